/*
 * Generic response that adds a single record and a list of records, both of type T, to what
 * BaseResponse3 already carries; a field that is never set stays null.
 */
package com.ixbebex.ZHChat.model.base;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

/**
 * 上送任意的数据-响应的数据类型
 *
 */

public class CBSResponse<T> extends BaseResponse3 {
    private T record;
    private List<T> records;

    public T getRecord() {
        return record;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecord(T record) {
        this.record = record;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}

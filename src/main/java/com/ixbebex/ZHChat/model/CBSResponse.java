/*
 * Generic response wrapper that adds either a single record of type T or a list of T records to
 * the fields inherited from BaseResponse3; each stays null until set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class CBSResponse<T> extends BaseResponse3 {

    /**
     * record : {}
     * records:[]
     */

    private T record;
    private List<T> records;

    public T getRecord() {
        return record;
    }

    public void setRecord(T record) {
        this.record = record;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}

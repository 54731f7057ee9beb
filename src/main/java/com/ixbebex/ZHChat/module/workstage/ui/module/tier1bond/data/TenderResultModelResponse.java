/*
 * Generic response payload that adds a count and a list of T, named tenderResultInfoList, to the
 * fields of BaseResponse3. The class places no bound on T, and both fields are null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class TenderResultModelResponse<T> extends BaseResponse3 {
    private Integer count;
    List<T> tenderResultInfoList;
    public Integer getCount() {
        return count;
    }
    public List<T> getTenderResultInfoList() {
        return tenderResultInfoList;
    }
    public void setCount(Integer count) {
        this.count = count;
    }
    public void setTenderResultInfoList(List<T> tenderResultInfoList) {
        this.tenderResultInfoList = tenderResultInfoList;
    }
}

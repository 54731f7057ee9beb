/*
 * Response extending BaseResponse3 that carries operation log entries as a list of
 * OrderHisOptList; the getter returns the stored list itself, which may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class OperateLogResult extends BaseResponse3 {
    private List<OrderHisOptList> orderHisOptList;

    public List<OrderHisOptList> getOrderHisOptList() {
        return orderHisOptList;
    }

    public void setOrderHisOptList(List<OrderHisOptList> orderHisOptList) {
        this.orderHisOptList = orderHisOptList;
    }
}

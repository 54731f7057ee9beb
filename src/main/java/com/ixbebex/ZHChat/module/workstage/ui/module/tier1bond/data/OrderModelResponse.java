/*
 * Server response that adds a total count and a list of orders of type T to the fields inherited
 * from BaseResponse3.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class OrderModelResponse<T> extends BaseResponse3 {

    /**
     * A boxed Integer, so an absent count reads as null rather than 0.
     */
    private Integer count;

    private List<T> orderList;

    public Integer getCount() {
        return count;
    }

    public List<T> getOrderList() {
        return orderList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setOrderList(List<T> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        return "CouponSummaryModelResponse{" +
                "count=" + count +
                ", orderList=" + orderList +
                '}';
    }
}

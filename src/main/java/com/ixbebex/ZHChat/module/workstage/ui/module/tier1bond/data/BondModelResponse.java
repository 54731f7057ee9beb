/*
 * Generic response body that adds a total count and a list of items of type T to BaseResponse3;
 * both fields start null, and toString prints them together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class BondModelResponse<T> extends BaseResponse3 {
    private Integer count;
    private List<T> bondList;

    @Override
    public String toString() {
        return "BondModelResponse{" +
                "count=" + count +
                ", bondList=" + bondList +
                '}';
    }

    public List<T> getBondList() {
        return bondList;
    }

    public Integer getCount() {
        return count;
    }

    public void setBondList(List<T> bondList) {
        this.bondList = bondList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

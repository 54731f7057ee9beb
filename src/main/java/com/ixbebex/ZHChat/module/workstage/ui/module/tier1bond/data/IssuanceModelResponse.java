/*
 * Wraps a generic list of items and a count as a response built on BaseResponse3; toString prints
 * both fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class IssuanceModelResponse<T> extends BaseResponse3 {
    /**
     * A boxed Integer, so it reads null when absent, and unboxing it into an int would then throw
     * NullPointerException.
     */
    private Integer count;
    private List<T> issuersltList;

    public Integer getCount() {
        return count;
    }

    public List<T> getIssuersltList() {
        return issuersltList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setIssuersltList(List<T> issuersltList) {
        this.issuersltList = issuersltList;
    }

    @Override
    public String toString() {
        return "IssuanceModelResponse{" +
                "count=" + count +
                ", issuersltList=" + issuersltList +
                '}';
    }
}

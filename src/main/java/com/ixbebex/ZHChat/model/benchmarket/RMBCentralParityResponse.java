/*
 * Generic wrapper that pairs a maxTm string with a List<T> of rows; T is chosen by whoever uses
 * the class and has no bound.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import java.util.List;

public class RMBCentralParityResponse<T> {
    private String maxTm;
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public String getMaxTm() {
        return maxTm;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setMaxTm(String maxTm) {
        this.maxTm = maxTm;
    }

    @Override
    public String toString() {
        // maxTm is printed without quotes, unlike the string fields in the other models here.
        return "RMBCentralParityResponse{" +
                "maxTm=" + maxTm +
                ", list=" + list +
                '}';
    }
}

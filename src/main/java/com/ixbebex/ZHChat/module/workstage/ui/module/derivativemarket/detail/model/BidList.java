/*
 * Response wrapper built on BaseResponse3 that carries the quotes as a list of BidBean; the list
 * stays null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class BidList extends BaseResponse3 {
    private List<BidBean> quoteList;

    public List<BidBean> getQuoteList() {
        return quoteList;
    }

    public void setQuoteList(List<BidBean> quoteList) {
        this.quoteList = quoteList;
    }

    @Override
    public String toString() {
        return "BidList{" +
                "quoteList=" + quoteList +
                '}';
    }
}

/*
 * Response wrapper built on BaseResponse3 that carries the history points as a list of
 * HistoryBean; the list stays null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class HistoryList extends BaseResponse3 {
    private List<HistoryBean> hisQuoteList;

    public List<HistoryBean> getHisQuoteList() {
        return hisQuoteList;
    }

    public void setHisQuoteList(List<HistoryBean> hisQuoteList) {
        this.hisQuoteList = hisQuoteList;
    }

    @Override
    public String toString() {
        return "HistoryList{" +
                "hisQuoteList=" + hisQuoteList +
                '}';
    }
}

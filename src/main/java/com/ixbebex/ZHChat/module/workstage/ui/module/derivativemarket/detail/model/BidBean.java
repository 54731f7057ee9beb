/*
 * Holds one quote's bid and ask prices as strings, its update time and contract name, and turns
 * either price into a labelled TimeLinePoint keyed by the update time. Equality and hashing use
 * only quoteId, so two quotes with the same id count as one in sets and maps whatever their
 * prices.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;

/**
 * 报价
 */
public class BidBean {
    private String bidQtPrc;
    private String askQtPrc;
    private long updTm;
    private String quoteId;
    private String contractName;

    @Override
    public boolean equals(Object o) {
        if (o instanceof BidBean) {
            BidBean bean = (BidBean) o;
            // quoteId must be set on this bean before equals or hashCode is called, since both
            // call methods on it directly.
            return quoteId.equals(bean.quoteId);
        }
        // Any other type falls back to identity comparison, which is false for a distinct object.
        return super.equals(o);
    }

    public String getAskQtPrc() {
        return askQtPrc;
    }

    public String getBidQtPrc() {
        return bidQtPrc;
    }

    public String getContractName() {
        return contractName;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public long getUpdTm() {
        return updTm;
    }

    @Override
    public int hashCode() {
        return quoteId.hashCode();
    }

    public void setAskQtPrc(String askQtPrc) {
        this.askQtPrc = askQtPrc;
    }

    public void setBidQtPrc(String bidQtPrc) {
        this.bidQtPrc = bidQtPrc;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    public TimeLinePoint toAsk() {
        TimeLinePoint point;
        // With no ask price the point is built from the time key alone; for updTm 1500 that key is
        // "1500".
        if (TextUtils.isEmpty(askQtPrc)) {
            point = TimeLinePoint.fromKey(updTm + "");
        } else {
            // The price goes in both as the original string and parsed to float, so a non-numeric
            // string throws NumberFormatException here.
            point = new TimeLinePoint(updTm + "", askQtPrc, Float.parseFloat(askQtPrc), 0, new PointF());
        }
        // The label is set in both branches, so even an empty point names its contract.
        point.setLabel(contractName);
        return point;
    }

    public TimeLinePoint toBid() {
        TimeLinePoint point;
        // Mirrors toAsk for the bid price, including the empty-price branch and the float parse.
        if (TextUtils.isEmpty(bidQtPrc)) {
            point = TimeLinePoint.fromKey(updTm + "");
        } else {
            point = new TimeLinePoint(updTm + "", bidQtPrc, Float.parseFloat(bidQtPrc), 0, new PointF());
        }
        point.setLabel(contractName);
        return point;
    }

    @Override
    public String toString() {
        return "BidBean{" +
                "bidQtPrc='" + bidQtPrc + '\'' +
                ", askQtPrc='" + askQtPrc + '\'' +
                ", updTm=" + updTm +
                ", quoteId='" + quoteId + '\'' +
                ", contractName='" + contractName + '\'' +
                '}';
    }
}

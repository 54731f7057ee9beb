/*
 * Plain holder for one quote's ask price, bid price, id and update time, all kept as unparsed
 * strings with no checks or conversion.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

/**
 * 报价
 */
public class Bid {
    private String askQtPrc;
    private String bidQtPrc;
    private String quoteId;
    private String updTm;

    public String getAskQtPrc() {
        return askQtPrc;
    }

    public String getBidQtPrc() {
        return bidQtPrc;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getUpdTm() {
        return updTm;
    }

    public void setAskQtPrc(String askQtPrc) {
        this.askQtPrc = askQtPrc;
    }

    public void setBidQtPrc(String bidQtPrc) {
        this.bidQtPrc = bidQtPrc;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setUpdTm(String updTm) {
        this.updTm = updTm;
    }
}

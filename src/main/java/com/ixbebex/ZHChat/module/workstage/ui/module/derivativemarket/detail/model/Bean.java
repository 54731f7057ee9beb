/*
 * Plain holder for one quote's bid price, traded quantity, update time and id, with numbers
 * already parsed into double and long and a toString for logging.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model;

/**
 * 报价
 */
public class Bean {
    private double bidQtPrc;
    private String quoteId;
    private double trdQnty;
    /**
     * A long here, whereas Bid keeps the update time as a string.
     */
    private long updTm;

    public double getBidQtPrc() {
        return bidQtPrc;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public double getTrdQnty() {
        return trdQnty;
    }

    public long getUpdTm() {
        return updTm;
    }

    public void setBidQtPrc(double bidQtPrc) {
        this.bidQtPrc = bidQtPrc;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setTrdQnty(double trdQnty) {
        this.trdQnty = trdQnty;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    @Override
    public String toString() {
        return "Bean{" +
                "bidQtPrc=" + bidQtPrc +
                ", trdQnty=" + trdQnty +
                ", updTm=" + updTm +
                ", quoteId='" + quoteId + '\'' +
                '}';
    }
}

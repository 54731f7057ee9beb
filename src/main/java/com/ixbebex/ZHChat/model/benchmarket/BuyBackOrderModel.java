/*
 * One rate row: rateNm, intRate and mktTm are held as text with plain getters and setters and no
 * parsing or defaults, so unset fields read as null.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 买断回购利率
 */

public class BuyBackOrderModel {
    private String rateNm;
    private String mktTm;
    private String intRate;


    public String getIntRate() {
        return intRate;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getRateNm() {
        return rateNm;
    }

    public void setIntRate(String intRate) {
        this.intRate = intRate;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setRateNm(String rateNm) {
        this.rateNm = rateNm;
    }

    /**
     * Lists intRate before mktTm, which is not the order the fields are declared in.
     */
    @Override
    public String toString() {
        return "BuyBackOrderModel{" +
                "rateNm='" + rateNm + '\'' +
                ", intRate='" + intRate + '\'' +
                ", mktTm='" + mktTm + '\'' +
                '}';
    }
}

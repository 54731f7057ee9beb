/*
 * Holds six strings: mktTm, prd, interRate, cnyRate, spotRate and swapPnt, with plain getters,
 * setters and a toString that prints them all in declaration order. No value is parsed here, so
 * the rates keep whatever text form they arrive in, and callers must convert them before any
 * arithmetic. Null or empty values pass through unchanged.
 */
package com.ixbebex.ZHChat.model;

public class ForeignImplicationIRResponse {

    private String mktTm;
    private String prd;
    private String interRate;
    private String cnyRate;
    private String spotRate;
    private String swapPnt;

    public String getCnyRate() {
        return cnyRate;
    }

    public String getInterRate() {
        return interRate;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getPrd() {
        return prd;
    }

    public String getSpotRate() {
        return spotRate;
    }

    public String getSwapPnt() {
        return swapPnt;
    }

    public void setCnyRate(String cnyRate) {
        this.cnyRate = cnyRate;
    }

    public void setInterRate(String interRate) {
        this.interRate = interRate;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setSpotRate(String spotRate) {
        this.spotRate = spotRate;
    }

    public void setSwapPnt(String swapPnt) {
        this.swapPnt = swapPnt;
    }

    @Override
    public String toString() {
        return "ForeignImplicationIRResponse{" +
                "mktTm='" + mktTm + '\'' +
                ", prd='" + prd + '\'' +
                ", interRate='" + interRate + '\'' +
                ", cnyRate='" + cnyRate + '\'' +
                ", spotRate='" + spotRate + '\'' +
                ", swapPnt='" + swapPnt + '\'' +
                '}';
    }
}

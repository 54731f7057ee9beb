/*
 * One forward row with six text fields: mktTm, prd, swapSrc, swapPnt, fullRate and remoteDt.
 * fullRate is stored as given rather than computed from swapPnt here, so the two agree only if the
 * supplied values do. Unset fields read as null.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 外汇掉期
 */

public class ForeignSwapResponse {
    /**
     * 更新时间
     */
    private String mktTm;
    /**
     * 期限品种
     */
    private String prd;
    /**
     * swapSrc and remoteDt have no descriptive comments; like the other fields, they are stored
     * and returned unchanged.
     */
    private String swapSrc;
    /**
     * 掉期点
     */
    private String swapPnt;
    /**
     * 远期汇率
     */
    private String fullRate;
    private String remoteDt;

    public String getFullRate() {
        return fullRate;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getPrd() {
        return prd;
    }

    public String getRemoteDt() {
        return remoteDt;
    }

    public String getSwapPnt() {
        return swapPnt;
    }

    public String getSwapSrc() {
        return swapSrc;
    }

    public void setFullRate(String fullRate) {
        this.fullRate = fullRate;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setRemoteDt(String remoteDt) {
        this.remoteDt = remoteDt;
    }

    public void setSwapPnt(String swapPnt) {
        this.swapPnt = swapPnt;
    }

    public void setSwapSrc(String swapSrc) {
        this.swapSrc = swapSrc;
    }

    /**
     * Follows the declaration order and quotes every value.
     */
    @Override
    public String toString() {
        return "ForeignSwapResponse{" +
                "mktTm='" + mktTm + '\'' +
                ", prd='" + prd + '\'' +
                ", swapSrc='" + swapSrc + '\'' +
                ", swapPnt='" + swapPnt + '\'' +
                ", fullRate='" + fullRate + '\'' +
                ", remoteDt='" + remoteDt + '\'' +
                '}';
    }
}

/*
 * Flat row of twelve String fields for one tenor: fxdPrd, mrtyDt, mktDataUpdDt, expireDay,
 * cnyRate, frgnCcyRate, impldVltlty, fxSwapPnt, spotPrc, stakRate, callOptnDlt and putOptnDlt.
 * Nothing here computes one field from another. For example, expireDay is stored as given rather
 * than derived from mrtyDt and mktDataUpdDt, and the delta fields are not derived from spotPrc,
 * stakRate or impldVltlty. The values agree with each other only if whoever fills the row supplies
 * them that way.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 外汇期权
 */

public class ForeignOptionDeltaResponse {
    /**
     * 期限
     */
    private String fxdPrd;
    /**
     * 到期日
     */
    private String mrtyDt;
    /**
     * 更新时间
     */
    private String mktDataUpdDt;
    /**
     * 到期天数
     */
    private String expireDay;
    /**
     * 人民币利率
     */
    private String cnyRate;
    /**
     * 外币利率
     */
    private String frgnCcyRate;
    /**
     * 平值隐含波动率
     */
    private String impldVltlty;
    /**
     * 远期点数
     */
    private String fxSwapPnt;
    /**
     * 即期汇率
     */
    private String spotPrc;
    /**
     * 执行价
     */
    private String stakRate;
    /**
     * call期权Delta点数
     */
    private String callOptnDlt;
    /**
     * put期权Delta点数
     */
    private String putOptnDlt;

    /**
     * Accessors are sorted by name rather than by field order, and each returns the stored text
     * unchanged, or null if it was never set.
     */
    public String getCallOptnDlt() {
        return callOptnDlt;
    }

    public String getCnyRate() {
        return cnyRate;
    }

    public String getExpireDay() {
        return expireDay;
    }

    public String getFrgnCcyRate() {
        return frgnCcyRate;
    }

    public String getFxSwapPnt() {
        return fxSwapPnt;
    }

    public String getFxdPrd() {
        return fxdPrd;
    }

    public String getImpldVltlty() {
        return impldVltlty;
    }

    public String getMktDataUpdDt() {
        return mktDataUpdDt;
    }

    public String getMrtyDt() {
        return mrtyDt;
    }

    public String getPutOptnDlt() {
        return putOptnDlt;
    }

    public String getSpotPrc() {
        return spotPrc;
    }

    public String getStakRate() {
        return stakRate;
    }

    /**
     * Setters accept any text, so rates, points and prices can hold strings that do not parse as
     * numbers. Any conversion has to happen where the values are used.
     */
    public void setCallOptnDlt(String callOptnDlt) {
        this.callOptnDlt = callOptnDlt;
    }

    public void setCnyRate(String cnyRate) {
        this.cnyRate = cnyRate;
    }

    public void setExpireDay(String expireDay) {
        this.expireDay = expireDay;
    }

    public void setFrgnCcyRate(String frgnCcyRate) {
        this.frgnCcyRate = frgnCcyRate;
    }

    public void setFxSwapPnt(String fxSwapPnt) {
        this.fxSwapPnt = fxSwapPnt;
    }

    public void setFxdPrd(String fxdPrd) {
        this.fxdPrd = fxdPrd;
    }

    public void setImpldVltlty(String impldVltlty) {
        this.impldVltlty = impldVltlty;
    }

    public void setMktDataUpdDt(String mktDataUpdDt) {
        this.mktDataUpdDt = mktDataUpdDt;
    }

    public void setMrtyDt(String mrtyDt) {
        this.mrtyDt = mrtyDt;
    }

    public void setPutOptnDlt(String putOptnDlt) {
        this.putOptnDlt = putOptnDlt;
    }

    public void setSpotPrc(String spotPrc) {
        this.spotPrc = spotPrc;
    }

    public void setStakRate(String stakRate) {
        this.stakRate = stakRate;
    }

    /**
     * Follows the declaration order and quotes each of the twelve values, so a field that was
     * never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "ForeignOptionDeltaResponse{" +
                "fxdPrd='" + fxdPrd + '\'' +
                ", mrtyDt='" + mrtyDt + '\'' +
                ", mktDataUpdDt='" + mktDataUpdDt + '\'' +
                ", expireDay='" + expireDay + '\'' +
                ", cnyRate='" + cnyRate + '\'' +
                ", frgnCcyRate='" + frgnCcyRate + '\'' +
                ", impldVltlty='" + impldVltlty + '\'' +
                ", fxSwapPnt='" + fxSwapPnt + '\'' +
                ", spotPrc='" + spotPrc + '\'' +
                ", stakRate='" + stakRate + '\'' +
                ", callOptnDlt='" + callOptnDlt + '\'' +
                ", putOptnDlt='" + putOptnDlt + '\'' +
                '}';
    }
}

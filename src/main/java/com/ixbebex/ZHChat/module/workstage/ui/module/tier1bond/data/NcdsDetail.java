/*
 * Holds eleven string fields for one detail record, including issuer, period, coupon type,
 * spreads, rating and reference yield, each behind a final getter and setter with no checks. The
 * class is final and Serializable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

public final class NcdsDetail implements Serializable {
    private String benchmarkInterestRateName;
    private String couponType;
    private String dpstRdshwCd;
    /**
     * A String despite its is prefix, so the flag is read by comparing text, not as a boolean; it
     * is null until set.
     */
    private String isSubscribe;
    private String issuer;
    private String issuerAccount;
    private String period;
    private String sendGroupId;
    /**
     * Spreads and yield are stored as text; nothing here parses them, so any numeric handling
     * happens wherever they are read.
     */
    private String spreads;
    private String subjectRating;
    private String theReferenceYield;

    public final String getBenchmarkInterestRateName() {
        return this.benchmarkInterestRateName;
    }

    public final String getCouponType() {
        return this.couponType;
    }

    public final String getDpstRdshwCd() {
        return this.dpstRdshwCd;
    }

    public final String getIssuer() {
        return this.issuer;
    }

    public final String getIssuerAccount() {
        return this.issuerAccount;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final String getSendGroupId() {
        return this.sendGroupId;
    }

    public final String getSpreads() {
        return this.spreads;
    }

    public final String getSubjectRating() {
        return this.subjectRating;
    }

    public final String getTheReferenceYield() {
        return this.theReferenceYield;
    }

    /**
     * Named isSubscribe() rather than getIsSubscribe(); because it returns String, JavaBeans
     * introspection does not treat it as a getter.
     */
    public final String isSubscribe() {
        return this.isSubscribe;
    }

    public final void setBenchmarkInterestRateName( String benchmarkInterestRateName) {
        this.benchmarkInterestRateName = benchmarkInterestRateName;
    }

    public final void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public final void setDpstRdshwCd(String dpstRdshwCd) {
        this.dpstRdshwCd = dpstRdshwCd;
    }

    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public final void setIssuerAccount(String issuerAccount) {
        this.issuerAccount = issuerAccount;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final void setSendGroupId(String sendGroupId) {
        this.sendGroupId = sendGroupId;
    }

    public final void setSpreads(String spreads) {
        this.spreads = spreads;
    }

    public final void setSubjectRating(String subjectRating) {
        this.subjectRating = subjectRating;
    }

    /**
     * The setter drops the is prefix, so by JavaBeans naming it exposes a write-only property
     * called subscribe.
     */
    public final void setSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public final void setTheReferenceYield(String theReferenceYield) {
        this.theReferenceYield = theReferenceYield;
    }


}

/*
 * Holds one row per ccy: a spotPrc, a threeFwdPrc and a sixFwdPrc, stamped with mktTm. Every price
 * is a string, so comparing or charting them needs parsing by the caller, and an unset price reads
 * as null.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class SDDSExchargeRateModel {
    private String ccy;
    private String spotPrc;
    private String threeFwdPrc;
    private String sixFwdPrc;
    private String mktTm;

    public String getCcy() {
        return ccy;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getSixFwdPrc() {
        return sixFwdPrc;
    }

    public String getSpotPrc() {
        return spotPrc;
    }

    public String getThreeFwdPrc() {
        return threeFwdPrc;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setSixFwdPrc(String sixFwdPrc) {
        this.sixFwdPrc = sixFwdPrc;
    }

    public void setSpotPrc(String spotPrc) {
        this.spotPrc = spotPrc;
    }

    public void setThreeFwdPrc(String threeFwdPrc) {
        this.threeFwdPrc = threeFwdPrc;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, each in single quotes, so a null price shows as
        // 'null'.
        return "SDDSExchargeRateModel{" +
                "ccy='" + ccy + '\'' +
                ", spotPrc='" + spotPrc + '\'' +
                ", threeFwdPrc='" + threeFwdPrc + '\'' +
                ", sixFwdPrc='" + sixFwdPrc + '\'' +
                ", mktTm='" + mktTm + '\'' +
                '}';
    }
}

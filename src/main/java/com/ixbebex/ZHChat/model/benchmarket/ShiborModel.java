/*
 * Carries one row per prd: shiborPrc, its prcChngPnt, the ma5, ma10 and ma20 values, and mktTm.
 * All of them are strings. Nothing here computes ma5, ma10 or ma20 from shiborPrc, so they are
 * only as current as whatever set them.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class ShiborModel {

    private String prd;
    private String shiborPrc;
    private String prcChngPnt;
    private String ma5;
    private String ma10;
    private String ma20;
    private String mktTm;

    public String getMa10() {
        return ma10;
    }

    public String getMa20() {
        return ma20;
    }

    public String getMa5() {
        return ma5;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getPrcChngPnt() {
        return prcChngPnt;
    }

    public String getPrd() {
        return prd;
    }

    public String getShiborPrc() {
        return shiborPrc;
    }

    public void setMa10(String ma10) {
        this.ma10 = ma10;
    }

    public void setMa20(String ma20) {
        this.ma20 = ma20;
    }

    public void setMa5(String ma5) {
        this.ma5 = ma5;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setPrcChngPnt(String prcChngPnt) {
        this.prcChngPnt = prcChngPnt;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setShiborPrc(String shiborPrc) {
        this.shiborPrc = shiborPrc;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, prd first and mktTm last, each in single quotes so a
        // null shows as 'null'.
        return "ShiborModel{" +
                "prd='" + prd + '\'' +
                ", shiborPrc='" + shiborPrc + '\'' +
                ", prcChngPnt='" + prcChngPnt + '\'' +
                ", ma5='" + ma5 + '\'' +
                ", ma10='" + ma10 + '\'' +
                ", ma20='" + ma20 + '\'' +
                ", mktTm='" + mktTm + '\'' +
                '}';
    }
}

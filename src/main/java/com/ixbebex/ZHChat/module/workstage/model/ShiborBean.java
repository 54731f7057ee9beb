/*
 * Serializable record holding prd and shiborPrc as strings and mktTm as a long. Each setter
 * returns this, so a bean can be filled in one chained expression.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import java.io.Serializable;

public class ShiborBean implements Serializable {

    private long mktTm;
    private String prd;
    private String shiborPrc;

    public long getMktTm() {
        return mktTm;
    }

    public String getPrd() {
        return prd;
    }

    public String getShiborPrc() {
        return shiborPrc;
    }

    public ShiborBean setMktTm(long mktTm) {
        this.mktTm = mktTm;
        return this;
    }

    public ShiborBean setPrd(String prd) {
        this.prd = prd;
        return this;
    }

    public ShiborBean setShiborPrc(String shiborPrc) {
        this.shiborPrc = shiborPrc;
        return this;
    }
}

/*
 * Serializable record holding prd, prc and prcChngPnt as strings and dataTm as a long. Unlike
 * ShiborBean, its setters return void, so they cannot be chained.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import java.io.Serializable;

public class UsdCirorBean implements Serializable {

    private long dataTm;
    private String prc;
    private String prcChngPnt;
    private String prd;

    public long getDataTm() {
        return dataTm;
    }

    public String getPrc() {
        return prc;
    }

    public String getPrcChngPnt() {
        return prcChngPnt;
    }

    public String getPrd() {
        return prd;
    }

    public void setDataTm(long dataTm) {
        this.dataTm = dataTm;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public void setPrcChngPnt(String prcChngPnt) {
        this.prcChngPnt = prcChngPnt;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }
}

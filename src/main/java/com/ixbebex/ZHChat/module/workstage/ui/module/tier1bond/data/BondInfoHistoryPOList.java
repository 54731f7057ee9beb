/*
 * Holds one record of serializable data in thirteen fields, twelve Strings and one long, each with
 * a plain getter and setter and no other logic.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value and stops older serialized copies from being read.
 */
public class BondInfoHistoryPOList implements Serializable {
    private String appid;
    private String chngClmn;
    private String chngClmnNm;
    /**
     * The only numeric field. It is 0 when unset, while every String field is null when unset.
     */
    private long crtTm;
    private String fldVlAftrUpd;
    private String fldVlBfrUpd;
    /**
     * Stored as a String, not a boolean, so callers must compare it as text.
     */
    private String isHsow;
    private String pbBondId;
    private String pbOperateId;
    private String rcrdVrsn;
    private String rmk;
    private String srNoId;
    private String updTm;

    /**
     * Each getter returns the stored value unchanged, or null for a String field that was never
     * set.
     */
    public String getAppid() {
        return appid;
    }

    public String getChngClmn() {
        return chngClmn;
    }

    public String getChngClmnNm() {
        return chngClmnNm;
    }

    public long getCrtTm() {
        return crtTm;
    }

    public String getFldVlAftrUpd() {
        return fldVlAftrUpd;
    }

    public String getFldVlBfrUpd() {
        return fldVlBfrUpd;
    }

    public String getIsHsow() {
        return isHsow;
    }

    public String getPbBondId() {
        return pbBondId;
    }

    public String getPbOperateId() {
        return pbOperateId;
    }

    public String getRcrdVrsn() {
        return rcrdVrsn;
    }

    public String getRmk() {
        return rmk;
    }

    public String getSrNoId() {
        return srNoId;
    }

    public String getUpdTm() {
        return updTm;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChngClmn(String chngClmn) {
        this.chngClmn = chngClmn;
    }

    public void setChngClmnNm(String chngClmnNm) {
        this.chngClmnNm = chngClmnNm;
    }

    public void setCrtTm(long crtTm) {
        this.crtTm = crtTm;
    }

    public void setFldVlAftrUpd(String fldVlAftrUpd) {
        this.fldVlAftrUpd = fldVlAftrUpd;
    }

    public void setFldVlBfrUpd(String fldVlBfrUpd) {
        this.fldVlBfrUpd = fldVlBfrUpd;
    }

    public void setIsHsow(String isHsow) {
        this.isHsow = isHsow;
    }

    public void setPbBondId(String pbBondId) {
        this.pbBondId = pbBondId;
    }

    public void setPbOperateId(String pbOperateId) {
        this.pbOperateId = pbOperateId;
    }

    public void setRcrdVrsn(String rcrdVrsn) {
        this.rcrdVrsn = rcrdVrsn;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public void setSrNoId(String srNoId) {
        this.srNoId = srNoId;
    }

    public void setUpdTm(String updTm) {
        this.updTm = updTm;
    }
}

/*
 * Serializable entry in a red packet's record list: a user name, org code and name, account,
 * picture URL, amount and update time, all kept as strings. Accessors store and return values
 * unchanged, with no checks.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets.model;

import java.io.Serializable;

public final class RedPacketRecordInfo implements Serializable {
    private String integral;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text.
     */
    private String isBest;
    private String oaAccount;
    private String orgCode;
    private String orgName;
    private String picUrl;
    private String updateTime;
    private String userName;

    public final String getIntegral() {
        return integral;
    }

    public final String getOaAccount() {
        return oaAccount;
    }

    public final String getOrgCode() {
        return orgCode;
    }

    public final String getOrgName() {
        return orgName;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

    public final String getUserName() {
        return userName;
    }

    /**
     * The getter is isBest() and the setter setBest(); both pass the raw text through, null or
     * empty included.
     */
    public final String isBest() {
        return isBest;
    }

    public final void setBest(String isBest) {
        this.isBest = isBest;
    }

    public final void setIntegral(String integral) {
        this.integral = integral;
    }

    public final void setOaAccount(String oaAccount) {
        this.oaAccount = oaAccount;
    }

    public final void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public final void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}

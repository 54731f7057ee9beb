/*
 * Holds the details of a logged-in user and their institution as ten independent string fields,
 * each with a plain getter and setter. Nothing ties the fields together or checks them, so any
 * combination, nulls included, can be stored. The only behaviour beyond the accessors is toString,
 * which renders every field.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

public class LoginInfoModel implements Serializable {

    /**
     * Every field starts null and none is required by this class, so readers must handle a missing
     * value.
     */
    private String userName;
    private String userId;
    private String userFrom;
    private String instnCd;
    private String instnCfetsCd;
    private String orgFullNm;
    /**
     * adminType, pushType, remeberType and contactType are stored as free text, so any allowed
     * values are decided by the code that sets and reads them.
     */
    private String adminType;
    private String pushType;
    private String remeberType;
    private String contactType;

    public String getAdminType() {
        return adminType;
    }

    public String getContactType() {
        return contactType;
    }

    public String getInstnCd() {
        return instnCd;
    }

    public String getInstnCfetsCd() {
        return instnCfetsCd;
    }

    public String getOrgFullNm() {
        return orgFullNm;
    }

    public String getPushType() {
        return pushType;
    }

    public String getRemeberType() {
        return remeberType;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setInstnCd(String instnCd) {
        this.instnCd = instnCd;
    }

    public void setInstnCfetsCd(String instnCfetsCd) {
        this.instnCfetsCd = instnCfetsCd;
    }

    public void setOrgFullNm(String orgFullNm) {
        this.orgFullNm = orgFullNm;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRemeberType(String remeberType) {
        this.remeberType = remeberType;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, so logging this object writes userId,
        // userName and the institution codes along with the rest.
        return "LoginInfoModel{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", userFrom='" + userFrom + '\'' +
                ", instnCd='" + instnCd + '\'' +
                ", instnCfetsCd='" + instnCfetsCd + '\'' +
                ", orgFullNm='" + orgFullNm + '\'' +
                ", adminType='" + adminType + '\'' +
                ", pushType='" + pushType + '\'' +
                ", remeberType='" + remeberType + '\'' +
                ", contactType='" + contactType + '\'' +
                '}';
    }
}

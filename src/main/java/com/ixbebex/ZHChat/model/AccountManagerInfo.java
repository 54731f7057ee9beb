/*
 * Plain getter and setter bean on top of BaseResponse3. It holds two login names, a mobile phone,
 * an email, a passport value and two flags, with no checks on any of them.
 */
package com.ixbebex.ZHChat.model;

public class AccountManagerInfo extends BaseResponse3 {

    private String rmbLoginName;
    private String fxLoginName;
    private String mobilePhone;
    private String email;
    private String passport;
    /**
     * Both flags are kept as strings rather than booleans, so callers must compare text. No
     * allowed values are enforced here.
     */
    private String isModifiedPassport;
    private String isHavePwd;

    public String getRmbLoginName() {
        return rmbLoginName;
    }

    public void setRmbLoginName(String rmbLoginName) {
        this.rmbLoginName = rmbLoginName;
    }

    public String getFxLoginName() {
        return fxLoginName;
    }

    public void setFxLoginName(String fxLoginName) {
        this.fxLoginName = fxLoginName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getIsModifiedPassport() {
        return isModifiedPassport;
    }

    public void setIsModifiedPassport(String isModifiedPassport) {
        this.isModifiedPassport = isModifiedPassport;
    }

    public String getIsHavePwd() {
        return isHavePwd;
    }

    public void setIsHavePwd(String isHavePwd) {
        this.isHavePwd = isHavePwd;
    }
}

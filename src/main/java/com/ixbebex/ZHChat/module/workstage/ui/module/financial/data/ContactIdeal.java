/*
 * A serializable, mutable contact record holding an account, the institution code and name, a user
 * id, name and source, phone, landline and email, and several type strings. Equality uses only
 * account, instnCfetsCd, userId and userFrom. Two records that differ only in userName, phone,
 * remark or any other field therefore count as the same contact in sets, maps and list lookups
 * such as contains or indexOf. Objects are built through the no-arg constructor and filled by
 * setters, with no validation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * 联系人信息
 */
public class ContactIdeal implements Serializable {

    /**
     * 指定对手方的账户ID
     */
    private String account;
    /**
     * 成员包含的类型
     */
    private String adminType;
    /**
     * 认证信息
     */
    private String authString;
    /**
     * 可交易品种
     */
    private String businessScope;
    /**
     * 联系人类型
     */
    private String contactType;
    /**
     * 联系人邮箱
     */
    private String email;
    /**
     * 用户类型
     */
    private String idealUserType;
    /**
     * 机构编号
     */
    private String instnCfetsCd;
    /**
     * 机构名称
     */
    private String instnCfetsName;
    /**
     * 机构代码
     */
    private String orgCode;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 推送方式
     */
    private String pushType;
    /**
     * 对手方备注
     */
    private String remark;
    private String remeberType;
    /**
     * 固定电话
     */
    private String tel;
    /**
     * 用户来源
     */
    private String userFrom;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户名
     */
    private String userName;

    /**
     * Leaves every field null; callers fill the fields through the setters.
     */
    public ContactIdeal() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares the exact class rather than using instanceof, so an instance of a subclass
        // never equals a ContactIdeal, even when the key fields match.
        if (o == null || ContactIdeal.class != o.getClass()) return false;
        ContactIdeal that = (ContactIdeal) o;
        // Objects.equals counts two nulls as equal, so records whose four key fields are all null
        // are equal to one another. For example, a record with account A, instnCfetsCd C, userId U
        // and userFrom F equals any other record with those four values, whatever its userName or
        // phone.
        return Objects.equals(this.account, that.account) &&
                Objects.equals(this.instnCfetsCd, that.instnCfetsCd) &&
                Objects.equals(this.userId, that.userId)
                && Objects.equals(this.userFrom, that.userFrom);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, which keeps equal records
        // consistent in hash-based collections. A field added to equals must also be added here.
        // If any of these four changes after the object is stored in a HashSet or used as a
        // HashMap key, lookups no longer find it.
        return Objects.hash(account, instnCfetsCd, userId, userFrom);
    }

    public String getAccount() {
        return account;
    }

    public String getAdminType() {
        return adminType;
    }

    public String getAuthString() {
        return authString;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getContactType() {
        return contactType;
    }

    public String getEmail() {
        return email;
    }

    public String getIdealUserType() {
        return idealUserType;
    }

    public String getInstnCfetsCd() {
        return instnCfetsCd;
    }

    public String getInstnCfetsName() {
        return instnCfetsName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPushType() {
        return pushType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemeberType() {
        return remeberType;
    }

    public String getTel() {
        return tel;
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

    /**
     * account, instnCfetsCd, userId and userFrom are the identity fields, so calling any of their
     * setters changes what equals and hashCode return.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public void setAuthString(String authString) {
        this.authString = authString;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdealUserType(String idealUserType) {
        this.idealUserType = idealUserType;
    }

    public void setInstnCfetsCd(String instnCfetsCd) {
        this.instnCfetsCd = instnCfetsCd;
    }

    public void setInstnCfetsName(String instnCfetsName) {
        this.instnCfetsName = instnCfetsName;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemeberType(String remeberType) {
        this.remeberType = remeberType;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
}

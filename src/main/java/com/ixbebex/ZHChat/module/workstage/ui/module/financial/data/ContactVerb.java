/*
 * A serializable, mutable holder for one contact entry. It stores the contact's name, mobile,
 * landline and email, the institution code and name, a remark, a default-contact flag, several
 * business strings and an int id. It defines no equals or hashCode, so two instances are equal
 * only if they are the same object.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

/**
 * There is no validation: every setter accepts null or any string and stores it as given.
 */
public class ContactVerb implements Serializable {
    /**
     * 业务范畴
     */
    private String businessScope;
    /**
     * 邮箱
     */
    private String contactMail;
    /**
     * 联系人姓名
     */
    private String contactName;
    /**
     * 手机号码
     */
    private String contactPhone;
    /**
     * 固定电话
     */
    private String contactTel;
    /**
     * 是否默认联系人
     */
    private String defaultContact;
    private String fxBusiness;
    private String fxCnyBusiness;
    /**
     * The id is a primitive int, so an id that was never set reads 0 rather than null. That
     * default differs from DELETE_TAG's value of -1.
     */
    private int id;
    /**
     * 机构编号
     */
    private String instnCfetsCd;
    /**
     * 机构名称
     */
    private String instnCfetsName;
    /**
     * 备注
     */
    private String remark;
    private String rmbBusiness;
    private String rmbManager;
    private String rmbProxy;

    /**
     * The id that marks a deleted contact in the events the contact screens post.
     */
    public static final int DELETE_TAG = -1;

    public String getBusinessScope() {
        return businessScope;
    }

    public String getContactMail() {
        return contactMail;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactTel() {
        return contactTel;
    }

    /**
     * The flag is held as a string, not a boolean, and this class gives its values no meaning.
     */
    public String getDefaultContact() {
        return defaultContact;
    }

    public String getFxBusiness() {
        return fxBusiness;
    }

    public String getFxCnyBusiness() {
        return fxCnyBusiness;
    }

    /**
     * Compare this value with DELETE_TAG to tell the deletion marker apart from a real contact id.
     */
    public int getId() {
        return id;
    }

    public String getInstnCfetsCd() {
        return instnCfetsCd;
    }

    public String getInstnCfetsName() {
        return instnCfetsName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRmbBusiness() {
        return rmbBusiness;
    }

    public String getRmbManager() {
        return rmbManager;
    }

    public String getRmbProxy() {
        return rmbProxy;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDefaultContact(String defaultContact) {
        this.defaultContact = defaultContact;
    }

    public void setFxBusiness(String fxBusiness) {
        this.fxBusiness = fxBusiness;
    }

    public void setFxCnyBusiness(String fxCnyBusiness) {
        this.fxCnyBusiness = fxCnyBusiness;
    }

    /**
     * Any int is accepted here, DELETE_TAG included.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInstnCfetsCd(String instnCfetsCd) {
        this.instnCfetsCd = instnCfetsCd;
    }

    public void setInstnCfetsName(String instnCfetsName) {
        this.instnCfetsName = instnCfetsName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRmbBusiness(String rmbBusiness) {
        this.rmbBusiness = rmbBusiness;
    }

    public void setRmbManager(String rmbManager) {
        this.rmbManager = rmbManager;
    }

    public void setRmbProxy(String rmbProxy) {
        this.rmbProxy = rmbProxy;
    }

}

/*
 * A serializable, mutable record of one member's invoicing details. It holds taxpayer name,
 * number, registered address, phone, bank and account, plus invoice type, recipient and mailing
 * details, electronic-invoice contact data, department, member code and institution names. Every
 * field is a String set through a setter, with no validation and no defaults, so any field never
 * set reads null. toString prints all 22 fields in declaration order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two models with identical field values are still distinct
 * objects.
 */
public class InvoiceInfoModel implements Serializable {

    /**
     * 部门
     */
    private String dprtmnt;
    /**
     * 电子发票联系人
     */
    private String einvcCntct;
    /**
     * 电子发票联系人电话
     */
    private String einvcCntctTel;
    /**
     * 电子邮件地址
     */
    private String emlAdrs;
    /**
     * 固定电话
     */
    private String fixTel;
    /**
     * 机构中文全称
     */
    private String institutionChineseFullName;
    /**
     * 机构名称
     */
    private String institutionIdentityChineseName;
    /**
     * 发票类型
     */
    private String invcTp;
    /**
     * The value is a string rather than a boolean, and this class gives it no meaning.
     */
    private String isInvc;
    /**
     * 成员编号
     */
    private String mbrCd;
    private String num;
    /**
     * 地址
     */
    private String orgAdrs;
    /**
     * 电话
     */
    private String orgTel;
    /**
     * 邮编
     */
    private String orgZip;
    /**
     * 收票人姓名
     */
    private String recipientsNm;
    /**
     * 寄出地
     */
    private String sendCity;
    /**
     * 纳税人名称
     */
    private String taxNm;
    /**
     * 纳税人识别号
     */
    private String taxNo;
    /**
     * 纳税人开户账号
     */
    private String taxRgstrAcnt;
    /**
     * 纳税人注册地址
     */
    private String taxRgstrAdrs;
    /**
     * 纳税人开户银行
     */
    private String taxRgstrBnk;
    /**
     * 纳税人注册电话
     */
    private String taxRgstrTel;

    public String getDprtmnt() {
        return dprtmnt;
    }

    public String getEinvcCntct() {
        return einvcCntct;
    }

    public String getEinvcCntctTel() {
        return einvcCntctTel;
    }

    public String getEmlAdrs() {
        return emlAdrs;
    }

    public String getFixTel() {
        return fixTel;
    }

    public String getInstitutionChineseFullName() {
        return institutionChineseFullName;
    }

    /**
     * FilterResult has a field with this name that defaults to 9, but this one has no default and
     * reads null until set.
     */
    public String getInstitutionIdentityChineseName() {
        return institutionIdentityChineseName;
    }

    public String getInvcTp() {
        return invcTp;
    }

    public String getIsInvc() {
        return isInvc;
    }

    public String getMbrCd() {
        return mbrCd;
    }

    public String getNum() {
        return num;
    }

    public String getOrgAdrs() {
        return orgAdrs;
    }

    public String getOrgTel() {
        return orgTel;
    }

    public String getOrgZip() {
        return orgZip;
    }

    public String getRecipientsNm() {
        return recipientsNm;
    }

    public String getSendCity() {
        return sendCity;
    }

    public String getTaxNm() {
        return taxNm;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getTaxRgstrAcnt() {
        return taxRgstrAcnt;
    }

    public String getTaxRgstrAdrs() {
        return taxRgstrAdrs;
    }

    public String getTaxRgstrBnk() {
        return taxRgstrBnk;
    }

    public String getTaxRgstrTel() {
        return taxRgstrTel;
    }

    /**
     * Every setter stores the value as given, null and empty strings included.
     */
    public void setDprtmnt(String dprtmnt) {
        this.dprtmnt = dprtmnt;
    }

    public void setEinvcCntct(String einvcCntct) {
        this.einvcCntct = einvcCntct;
    }

    public void setEinvcCntctTel(String einvcCntctTel) {
        this.einvcCntctTel = einvcCntctTel;
    }

    public void setEmlAdrs(String emlAdrs) {
        this.emlAdrs = emlAdrs;
    }

    public void setFixTel(String fixTel) {
        this.fixTel = fixTel;
    }

    public void setInstitutionChineseFullName(String institutionChineseFullName) {
        this.institutionChineseFullName = institutionChineseFullName;
    }

    public void setInstitutionIdentityChineseName(String institutionIdentityChineseName) {
        this.institutionIdentityChineseName = institutionIdentityChineseName;
    }

    public void setInvcTp(String invcTp) {
        this.invcTp = invcTp;
    }

    public void setIsInvc(String isInvc) {
        this.isInvc = isInvc;
    }

    public void setMbrCd(String mbrCd) {
        this.mbrCd = mbrCd;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrgAdrs(String orgAdrs) {
        this.orgAdrs = orgAdrs;
    }

    public void setOrgTel(String orgTel) {
        this.orgTel = orgTel;
    }

    public void setOrgZip(String orgZip) {
        this.orgZip = orgZip;
    }

    public void setRecipientsNm(String recipientsNm) {
        this.recipientsNm = recipientsNm;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public void setTaxNm(String taxNm) {
        this.taxNm = taxNm;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTaxRgstrAcnt(String taxRgstrAcnt) {
        this.taxRgstrAcnt = taxRgstrAcnt;
    }

    public void setTaxRgstrAdrs(String taxRgstrAdrs) {
        this.taxRgstrAdrs = taxRgstrAdrs;
    }

    public void setTaxRgstrBnk(String taxRgstrBnk) {
        this.taxRgstrBnk = taxRgstrBnk;
    }

    public void setTaxRgstrTel(String taxRgstrTel) {
        this.taxRgstrTel = taxRgstrTel;
    }

    /**
     * Each field is printed inside single quotes in declaration order. Because of string
     * concatenation, an unset field prints as 'null', for example taxRgstrTel='null'. The output
     * includes the tax number, bank account and contact phones, so it carries the whole record.
     */
    @Override
    public String toString() {
        return "InvoiceInfoModel{" +
                "dprtmnt='" + dprtmnt + '\'' +
                ", einvcCntct='" + einvcCntct + '\'' +
                ", einvcCntctTel='" + einvcCntctTel + '\'' +
                ", emlAdrs='" + emlAdrs + '\'' +
                ", fixTel='" + fixTel + '\'' +
                ", institutionChineseFullName='" + institutionChineseFullName + '\'' +
                ", institutionIdentityChineseName='" + institutionIdentityChineseName + '\'' +
                ", invcTp='" + invcTp + '\'' +
                ", isInvc='" + isInvc + '\'' +
                ", mbrCd='" + mbrCd + '\'' +
                ", num='" + num + '\'' +
                ", orgAdrs='" + orgAdrs + '\'' +
                ", orgTel='" + orgTel + '\'' +
                ", orgZip='" + orgZip + '\'' +
                ", recipientsNm='" + recipientsNm + '\'' +
                ", sendCity='" + sendCity + '\'' +
                ", taxNm='" + taxNm + '\'' +
                ", taxNo='" + taxNo + '\'' +
                ", taxRgstrAcnt='" + taxRgstrAcnt + '\'' +
                ", taxRgstrAdrs='" + taxRgstrAdrs + '\'' +
                ", taxRgstrBnk='" + taxRgstrBnk + '\'' +
                ", taxRgstrTel='" + taxRgstrTel + '\'' +
                '}';
    }
}

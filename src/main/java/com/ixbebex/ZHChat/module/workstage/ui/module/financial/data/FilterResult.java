/*
 * Filter criteria held as strings: member code and name, agency and asset-management institution
 * codes, business and expense types, a start and end date, an amount and two invoice fields. Two
 * checks read different subsets. isChanged compares institutionIdentityChineseName with its
 * default 9 and also looks at the invoice fields and mbrNm. isChanged_noPay looks at the agency,
 * asset-management, business-type, date, amount, expense-type and mbrNm fields. Neither check
 * reads mbrCd or mbrCdStr. clone returns a copy that shares no mutable state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class FilterResult implements Serializable, Cloneable{
    /**
     * 代理机构
     */
    private String agncyInstnCfetsCd;
    /**
     * 资管方
     */
    private String astMgmtInstnCfetsCd;
    /**
     * 业务品种
     */
    private String bsnsTp;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * 默认 "9"
     */
    private String institutionIdentityChineseName = "9";
    private String invoiceFlag;
    private String invoiceType;
    /**
     * 成员编号
     */
    private String mbrCd;
    private String mbrCdStr;
    /**
     * 成员名称
     */
    private String mbrNm;
    /**
     * 余额
     */
    private String srplsAmnt;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 费用类型
     */
    private String tpOfExpns;

    public String getAgncyInstnCfetsCd() {
        return agncyInstnCfetsCd;
    }

    public String getAstMgmtInstnCfetsCd() {
        return astMgmtInstnCfetsCd;
    }

    public String getBsnsTp() {
        return bsnsTp;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInstitutionIdentityChineseName() {
        return institutionIdentityChineseName;
    }

    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getMbrCd() {
        return mbrCd;
    }

    public String getMbrCdStr() {
        return mbrCdStr;
    }

    public String getMbrNm() {
        return mbrNm;
    }

    public String getSrplsAmnt() {
        return srplsAmnt;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTpOfExpns() {
        return tpOfExpns;
    }

    /**
     * Returns true at the first difference found. institutionIdentityChineseName counts as changed
     * for any value other than 9, null included, while the other three fields count only when
     * non-empty. For example, a new object with only invoiceType set returns true at the third
     * check.
     */
    public boolean isChanged() {
        if (!"9".equals(institutionIdentityChineseName)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(invoiceFlag)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(invoiceType)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(mbrNm)) {
            return true;
        }
        return false;
    }

    /**
     * None of the eight fields read here has a default like the 9 used in isChanged. Each is
     * tested on its own, so a start date with no end date still counts as a change.
     */
    public boolean isChanged_noPay() {
        if (!LinkTextUtils.isEmptyText(agncyInstnCfetsCd)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(astMgmtInstnCfetsCd)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(bsnsTp)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(startDate)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(endDate)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(srplsAmnt)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(tpOfExpns)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(mbrNm)) {
            return true;
        }
        return false;
    }

    public void setAgncyInstnCfetsCd(String agncyInstnCfetsCd) {
        this.agncyInstnCfetsCd = agncyInstnCfetsCd;
    }

    public void setAstMgmtInstnCfetsCd(String astMgmtInstnCfetsCd) {
        this.astMgmtInstnCfetsCd = astMgmtInstnCfetsCd;
    }

    public void setBsnsTp(String bsnsTp) {
        this.bsnsTp = bsnsTp;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * isChanged treats any value other than 9 as a changed filter, so restoring the default means
     * setting 9, not null.
     */
    public void setInstitutionIdentityChineseName(String institutionIdentityChineseName) {
        this.institutionIdentityChineseName = institutionIdentityChineseName;
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setMbrCd(String mbrCd) {
        this.mbrCd = mbrCd;
    }

    public void setMbrCdStr(String mbrCdStr) {
        this.mbrCdStr = mbrCdStr;
    }

    public void setMbrNm(String mbrNm) {
        this.mbrNm = mbrNm;
    }

    public void setSrplsAmnt(String srplsAmnt) {
        this.srplsAmnt = srplsAmnt;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTpOfExpns(String tpOfExpns) {
        this.tpOfExpns = tpOfExpns;
    }

    @Override
    public FilterResult clone() {
        try {
            return (FilterResult) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}

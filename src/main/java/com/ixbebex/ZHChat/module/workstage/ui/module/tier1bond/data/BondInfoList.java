/*
 * Holds one bond's listing fields, mostly as strings, plus a nested list of TenderList entries and
 * a long update time, all reached through plain getters and setters. Because the class is
 * Serializable, the stored list and its elements must also be serializable at runtime for an
 * instance to be written out. The only logic is showName, which picks a display label from the
 * code, short name or full name. The order it tries them in depends on the exchange id, and a name
 * gets a suffix built by Tier1BondApi from the reissue, type and custodian fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;
import java.util.List;

public class BondInfoList implements Serializable {

    private String bondCategory;
    private String bondCode;
    private String bondID;
    private String bondName;
    private String bondShortName;
    private String bondStatus;
    private String bondType;
    private String cfetsInstnCd;
    /**
     * 息票率
     */
    private String corporateRate;
    private String custodian;
    private String instnCd;
    /**
     * Numeric-looking values such as issueScale, reissueTimes, term and totlBidQnty are kept as
     * strings, so callers parse them themselves, and null means the setter was never called.
     */
    private String issueScale;
    private String issuer;
    private String listingDate;
    private String payDate;
    private String reissueIndicator;
    private String reissueTimes;
    /**
     * Null until setTenderList is called; the setter stores the given list reference as is.
     */
    private List<TenderList> tenderList;
    private String tenderRange;
    private String tenderUnit;

    private String term;
    private String totlBidQnty;

    /**
     * Defaults to 0 when never set, unlike the string fields, which default to null.
     */
    private long updateTime;

    public String getBondCategory() {
        return bondCategory;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondID() {
        return bondID;
    }

    public String getBondName() {
        return bondName;
    }

    public String getBondShortName() {
        return bondShortName;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public String getBondType() {
        return bondType;
    }

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public String getCorporateRate() {
        return corporateRate;
    }

    public String getCustodian() {
        return custodian;
    }

    public String getInstnCd() {
        return instnCd;
    }

    public String getIssueScale() {
        return issueScale;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getReissueIndicator() {
        return reissueIndicator;
    }

    public String getReissueTimes() {
        return reissueTimes;
    }

    /**
     * Returns the stored reference itself, so changes made through it change this object's list.
     */
    public List<TenderList> getTenderList() {
        return tenderList;
    }

    public String getTenderRange() {
        return tenderRange;
    }

    public String getTenderUnit() {
        return tenderUnit;
    }

    public String getTerm() {
        return term;
    }

    public String getTotlBidQnty() {
        return totlBidQnty;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondID(String bondID) {
        this.bondID = bondID;
    }

    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    public void setCorporateRate(String corporateRate) {
        this.corporateRate = corporateRate;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setInstnCd(String instnCd) {
        this.instnCd = instnCd;
    }

    public void setIssueScale(String issueScale) {
        this.issueScale = issueScale;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setTenderList(List<TenderList> tenderList) {
        this.tenderList = tenderList;
    }

    public void setTenderRange(String tenderRange) {
        this.tenderRange = tenderRange;
    }

    public void setTenderUnit(String tenderUnit) {
        this.tenderUnit = tenderUnit;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTotlBidQnty(String totlBidQnty) {
        this.totlBidQnty = totlBidQnty;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Tries three fields in a fixed order and returns the first usable one. For example, with
     * exchangeId 1, bondCode empty and bondShortName "X", it returns "X" followed by the label
     * from buildReissueLabel(false, ...). With exchangeId 2, bondShortName null and bondName "N",
     * it returns "N" followed by buildReissueLabel(true, ...).
     */
    public String showName(int exchangeId) {
        // Only the value 1 puts bondCode first; every other value, including 0 and negatives,
        // takes the else branch.
        if (exchangeId == 1) {
            // An empty string counts as absent, the same as null, so the next field is tried.
            if (bondCode != null && !bondCode.isEmpty()) {
                return bondCode;
            }
            if (bondShortName != null && !bondShortName.isEmpty()) {
                // The short name gets the label built with false and the full name with true; that
                // flag is the only difference between the two calls.
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            }
            if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
            }
        } else {
            if (bondShortName != null && !bondShortName.isEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            }
            if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
            }
            if (bondCode != null && !bondCode.isEmpty()) {
                return bondCode;
            }
        }
        // Reached only when bondCode, bondShortName and bondName are all null or empty; no label
        // is appended here.
        return "--";
    }
}

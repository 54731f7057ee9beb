/*
 * Models one bond issuance result row: a wide set of string fields for the bond, its issuer,
 * underwriter and subscriber, plus an int issuance id. Beyond plain accessors it implements
 * BondDataItem, giving the issuance id as its unique value and key and pageTm as its update time.
 * showName builds a display name from the bond code, short name or full name, appending a label
 * from Tier1BondApi.buildReissueLabel to the two name forms. Rates and scale are held as text,
 * with separate Str fields that the class never derives from the raw ones.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;

public class IssuanceModel implements Serializable, BondDataItem {
    private String area;
    private String bidRate;//中标利率

    /**
     * 中标利率格式化
     */
    private String bidRateStr;
    private String bondCategory;
    private String bondMrgnlRate;
    private String bondCode;
    /**
     * All of these start as null. showName reads bondCode, bondShortName and bondName to pick a
     * name and passes reissueIndicator, reissueTimes, bondType and custodian to the label builder;
     * the rest are only stored and returned.
     */
    private String issuer, operatorId, operatorName, orgUserName, pageTm, subscOrgChShrtNm, underId, underUserName, rsltCrtTm, rsltUpdTm, subscUsrNm, subscId, underUsrNm
            , issuerEnglishFullName, bondID, remark, bondName, bondShortName, bondType, custodian,
            underOrgCnShrtNm,//主承销商
            term, payDate, bondMrgnlMltpls, closeTime, bondStatus, subscInstnCd, wghtdRate, bondFullMltpls, companyType, underInstnCd,
            underOrgEnFullNm, reissueIndicator, listingDate, corporateRate, expiryDate, subscOrgEhFullNm, tenderType,
            reissueTimes, issueDate, subscOrgEhShrtNm, issuerEnglishShortName, industrySector, underOrgEnShrtNm, wghtdRateStr;
    /**
     * Kept as text alongside issueScaleStr; setting one never updates the other, so a caller must
     * set each one it needs.
     */
    private String issueScale;
    private String issueScaleStr;


    /**
     * A primitive int, so an unset id is 0, and unique() then returns "0" for every such row,
     * giving them all the same key.
     */
    private int issuanceId;

    public String getArea() {
        return area;
    }

    public String getBidRate() {
        return bidRate;
    }

    public String getBidRateStr() {
        return bidRateStr;
    }

    public String getBondCategory() {
        return bondCategory;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondFullMltpls() {
        return bondFullMltpls;
    }

    /**
     * Distinct from bondCode, which showName uses; this value is not read anywhere else in the
     * class.
     */
    public String getBondID() {
        return bondID;
    }

    public String getBondMrgnlMltpls() {
        return bondMrgnlMltpls;
    }

    public String getBondMrgnlRate() {
        return bondMrgnlRate;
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

    public String getCloseTime() {
        return closeTime;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCorporateRate() {
        return corporateRate;
    }

    public String getCustodian() {
        return custodian;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIndustrySector() {
        return industrySector;
    }

    public int getIssuanceId() {
        return issuanceId;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueScale() {
        return issueScale;
    }

    public String getIssueScaleStr() {
        return issueScaleStr;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerEnglishFullName() {
        return issuerEnglishFullName;
    }

    public String getIssuerEnglishShortName() {
        return issuerEnglishShortName;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOrgUserName() {
        return orgUserName;
    }

    /**
     * This is the value updateTime() hands to BondDataItem users.
     */
    public String getPageTm() {
        return pageTm;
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

    public String getRemark() {
        return remark;
    }

    public String getRsltCrtTm() {
        return rsltCrtTm;
    }

    public String getRsltUpdTm() {
        return rsltUpdTm;
    }

    public String getSubscId() {
        return subscId;
    }

    public String getSubscInstnCd() {
        return subscInstnCd;
    }

    public String getSubscOrgChShrtNm() {
        return subscOrgChShrtNm;
    }

    public String getSubscOrgEhFullNm() {
        return subscOrgEhFullNm;
    }

    public String getSubscOrgEhShrtNm() {
        return subscOrgEhShrtNm;
    }

    public String getSubscUsrNm() {
        return subscUsrNm;
    }

    public String getTenderType() {
        return tenderType;
    }

    public String getTerm() {
        return term;
    }

    public String getUnderId() {
        return underId;
    }

    public String getUnderInstnCd() {
        return underInstnCd;
    }

    public String getUnderOrgCnShrtNm() {
        return underOrgCnShrtNm;
    }

    public String getUnderOrgEnFullNm() {
        return underOrgEnFullNm;
    }

    public String getUnderOrgEnShrtNm() {
        return underOrgEnShrtNm;
    }

    public String getUnderUserName() {
        return underUserName;
    }

    public String getUnderUsrNm() {
        return underUsrNm;
    }

    public String getWghtdRate() {
        return wghtdRate;
    }

    /**
     * Independent of wghtdRate; no code here keeps the two in step.
     */
    public String getWghtdRateStr() {
        return wghtdRateStr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBidRate(String bidRate) {
        this.bidRate = bidRate;
    }

    public void setBidRateStr(String bidRateStr) {
        this.bidRateStr = bidRateStr;
    }

    public void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    /**
     * Changes the first choice of showName(1) and the last fallback of every other mode; an empty
     * string counts as missing.
     */
    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondFullMltpls(String bondFullMltpls) {
        this.bondFullMltpls = bondFullMltpls;
    }

    public void setBondID(String bondID) {
        this.bondID = bondID;
    }

    public void setBondMrgnlMltpls(String bondMrgnlMltpls) {
        this.bondMrgnlMltpls = bondMrgnlMltpls;
    }

    public void setBondMrgnlRate(String bondMrgnlRate) {
        this.bondMrgnlRate = bondMrgnlRate;
    }

    /**
     * Reached by showName in mode 1 only when both the code and the short name are null or empty,
     * and in other modes once the short name is; its label is built with true as the first
     * argument.
     */
    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    /**
     * First choice of showName when its argument is not 1, second when it is; its label is built
     * with false as the first argument.
     */
    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    /**
     * Read only as an argument to the reissue label builder in showName.
     */
    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCorporateRate(String corporateRate) {
        this.corporateRate = corporateRate;
    }

    /**
     * Read only as an argument to the reissue label builder in showName.
     */
    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIndustrySector(String industrySector) {
        this.industrySector = industrySector;
    }

    public void setIssuanceId(int issuanceId) {
        this.issuanceId = issuanceId;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueScale(String issueScale) {
        this.issueScale = issueScale;
    }

    public void setIssueScaleStr(String issueScaleStr) {
        this.issueScaleStr = issueScaleStr;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setIssuerEnglishFullName(String issuerEnglishFullName) {
        this.issuerEnglishFullName = issuerEnglishFullName;
    }

    public void setIssuerEnglishShortName(String issuerEnglishShortName) {
        this.issuerEnglishShortName = issuerEnglishShortName;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOrgUserName(String orgUserName) {
        this.orgUserName = orgUserName;
    }

    /**
     * Whatever is stored here, null included, is what updateTime() returns.
     */
    public void setPageTm(String pageTm) {
        this.pageTm = pageTm;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * Passed together with reissueTimes, bondType and custodian to Tier1BondApi.buildReissueLabel,
     * so changing any of them can change the suffix showName appends to a name.
     */
    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRsltCrtTm(String rsltCrtTm) {
        this.rsltCrtTm = rsltCrtTm;
    }

    public void setRsltUpdTm(String rsltUpdTm) {
        this.rsltUpdTm = rsltUpdTm;
    }

    public void setSubscId(String subscId) {
        this.subscId = subscId;
    }

    public void setSubscInstnCd(String subscInstnCd) {
        this.subscInstnCd = subscInstnCd;
    }

    public void setSubscOrgChShrtNm(String subscOrgChShrtNm) {
        this.subscOrgChShrtNm = subscOrgChShrtNm;
    }

    public void setSubscOrgEhFullNm(String subscOrgEhFullNm) {
        this.subscOrgEhFullNm = subscOrgEhFullNm;
    }

    public void setSubscOrgEhShrtNm(String subscOrgEhShrtNm) {
        this.subscOrgEhShrtNm = subscOrgEhShrtNm;
    }

    public void setSubscUsrNm(String subscUsrNm) {
        this.subscUsrNm = subscUsrNm;
    }

    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUnderId(String underId) {
        this.underId = underId;
    }

    public void setUnderInstnCd(String underInstnCd) {
        this.underInstnCd = underInstnCd;
    }

    public void setUnderOrgCnShrtNm(String underOrgCnShrtNm) {
        this.underOrgCnShrtNm = underOrgCnShrtNm;
    }

    public void setUnderOrgEnFullNm(String underOrgEnFullNm) {
        this.underOrgEnFullNm = underOrgEnFullNm;
    }

    public void setUnderOrgEnShrtNm(String underOrgEnShrtNm) {
        this.underOrgEnShrtNm = underOrgEnShrtNm;
    }

    public void setUnderUserName(String underUserName) {
        this.underUserName = underUserName;
    }

    public void setUnderUsrNm(String underUsrNm) {
        this.underUsrNm = underUsrNm;
    }

    public void setWghtdRate(String wghtdRate) {
        this.wghtdRate = wghtdRate;
    }

    public void setWghtdRateStr(String wghtdRateStr) {
        this.wghtdRateStr = wghtdRateStr;
    }


    /**
     * Picks a display name by priority: when showBond is 1 the bond code comes first, then the
     * short name, then the full name; any other value, 0 or 2 for example, tries short name, full
     * name, then code. A candidate counts only if it is non-null and non-empty. Names get the
     * reissue label appended, built with false for the short name and true for the full name,
     * while the code is returned bare. Example: showBond 1, bondCode "" and bondShortName "A"
     * gives "A" plus the label; with all three empty the result is "--".
     */
    public String showName(int showBond) {
        if (showBond == 1) {//优先显示债券代码
            if (bondCode != null && !bondCode.isEmpty()) {
                return bondCode;
            } else if (bondShortName != null && !bondShortName.isEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            } else if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
            }
        } else {
            if (bondShortName != null && !bondShortName.isEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            } else if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
            } else if (bondCode != null && !bondCode.isEmpty()) {
                return bondCode;
            }
        }
        // Reached when none of the three fields is usable, whichever order was chosen.
        return "--";
    }

    /**
     * String.valueOf on the int id, so id 42 yields "42"; the result is never null.
     */
    @Override
    public String unique() {
        return String.valueOf(getIssuanceId());
    }

    /**
     * Returns pageTm itself, typed as Object, so null passes through when pageTm was never set.
     */
    @Override
    public Object updateTime() {
        return getPageTm();
    }

    /**
     * Fixed text "rsltUpdTm", the same as the name of that field in this class; it does not depend
     * on any field's value.
     */
    @Override
    public String timeKey() {
        return "rsltUpdTm";
    }

    /**
     * Names the field that unique() reads, issuanceId.
     */
    @Override
    public String uniqueKey() {
        return "issuanceId";
    }
}

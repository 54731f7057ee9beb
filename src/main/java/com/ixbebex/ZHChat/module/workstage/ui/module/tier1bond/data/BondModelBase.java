/*
 * Holds one bond issuance record as plain string fields and exposes it to the module through the
 * BondDataItem contract, with times, rates and amounts kept as text. Identity comes from bondID:
 * unique() returns it, and equals and hashCode both derive from unique(), so two items compare by
 * id and not by content. Three helper getters turn the numeric codes in issueWay, tenderSubject
 * and tenderType into Chinese labels and pass unknown codes through unchanged. showName picks a
 * display name from bondCode, bondShortName and bondName in an order set by its argument, and
 * appends a label from Tier1BondApi when it returns a name.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;

/**
 * 新版发行申请基本数据类型（各种时间以字符串方式接收）
 */
public class BondModelBase implements Serializable, BondDataItem {
    /**
     * Every field is a String that stores the value exactly as set, including times, dates, rates
     * and amounts, so this class does no parsing or range checking; a field that is never set
     * stays null.
     */
    private String allVisible;
    private String allowModify;
    private String alreadySend;
    private String announcementFee;
    private String area;
    private String attention;
    private String bondCategory;
    /**
     * Read by showName, which returns it as the display name first when the argument is 1 and last
     * otherwise.
     */
    private String bondCode;
    private String bondGroupStatus;
    /**
     * The identity of the record: unique() returns it, so equals and hashCode depend on this field
     * alone.
     */
    private String bondID;
    private String bondIssueOrgEnFullName;
    private String bondIssueOrgEnName;
    private String bondIssueOrgName;
    /**
     * Fallback display name in showName, used only when bondShortName is null or empty; its label
     * is built with the first argument true.
     */
    private String bondName;
    /**
     * Preferred display name in showName whenever the argument is not 1; its label is built with
     * the first argument false.
     */
    private String bondShortName;
    private String bondSource;
    private String bondStatus;
    private String bondTenderLimit;
    /**
     * Passed with custodian, reissueIndicator and reissueTimes into Tier1BondApi.buildReissueLabel
     * each time showName returns a short or full name.
     */
    private String bondType;
    //CFETS相关的特殊字段
    private String cfetsInstnCode;
    private String cfetsTenderRange;
    private String cfetsTenderUnit;
    private String closeTime;
    private String companyType;
    private String corporateRate;
    private String couponFrequency;
    private String couponRate;
    private String couponType;
    private String custodian;
    private String detailInfo;
    private String detailTitle;
    private String expiryDate;
    private String fee;
    private String feeAmnt;
    private String feeRate;
    private String fullMul;
    /**
     * Read and written by two accessor pairs, getISIN/setISIN and getIsin/setIsin, so a value
     * stored through either name is visible through the other.
     */
    private String ISIN;
    private String industrySector;
    private String isSubscribe;
    private String issueDate;
    private String issuePlace;
    private String issueScale;
    /**
     * Holds a code that getIssueWayDes maps to a label; the raw code is still returned unchanged
     * by getIssueWay.
     */
    private String issueWay;
    private String issuer;
    private String issuerCode;
    private String issuerEnglishFullName;
    private String issuerEnglishShortName;
    private String leadUnderwriter;
    private String linkMan;
    private String listingDate;
    private String marginalMul;
    private String marginalRate;
    private String markerID;
    private String operatorId;
    private String operatorName;
    private String organizationCode;
    private String partyID;
    private String partyName;
    private String payDate;
    private String referenceRate;
    /**
     * Passed to Tier1BondApi.buildReissueLabel together with reissueTimes when showName builds a
     * name; this class never interprets it itself.
     */
    private String reissueIndicator;
    private String reissueTimes;
    private String remarks;
    private String sendID;
    private String sendMethod;
    private String singleBidLimit;
    private String subscribed;
    private String tenderEndTime;
    private String tenderMarker;
    private String tenderQuantity;
    private String tenderRange;
    private String tenderStartTime;
    /**
     * Code that getTenderSubjectDes maps to a label, for example "2" becomes 利率.
     */
    private String tenderSubject;
    /**
     * Code that getTenderTypeDes maps to a label, for example "1" becomes 荷兰式.
     */
    private String tenderType;
    private String tenderUnit;
    private String term;
    private String underwriterID;
    private String isHasRight;

    /**
     * Equal to any BondDataItem, not only this class, whose unique() matches this one's;
     * TextUtils.equals treats two null ids as equal, so two records with no bondID compare equal.
     */
    @Override
    public boolean equals(Object d) {
        if (d == null) return false;
        if (d instanceof BondDataItem) {
            BondDataItem dd = (BondDataItem) d;
            // Comparing unique() values instead of fields means two records with the same bondID
            // but different content are equal, which is what lets collections treat an updated
            // record as the same item.
            return TextUtils.equals(dd.unique(), this.unique());
        } else {
            return false;
        }
    }

    /**
     * Derived from unique() like equals, so equal items always share a hash; a null id maps to 0,
     * matching the case where equals treats two null ids as equal.
     */
    @Override
    public int hashCode() {
        String u = this.unique();
        return u == null ? 0 : u.hashCode();
    }

    public String getAllVisible() {
        return allVisible;
    }

    public String getAllowModify() {
        return allowModify;
    }

    public String getAlreadySend() {
        return alreadySend;
    }

    public String getAnnouncementFee() {
        return announcementFee;
    }

    public String getArea() {
        return area;
    }

    public String getAttention() {
        return attention;
    }

    public String getBondCategory() {
        return bondCategory;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondGroupStatus() {
        return bondGroupStatus;
    }

    public String getBondID() {
        return bondID;
    }

    public String getBondIssueOrgEnFullName() {
        return bondIssueOrgEnFullName;
    }

    public String getBondIssueOrgEnName() {
        return bondIssueOrgEnName;
    }

    public String getBondIssueOrgName() {
        return bondIssueOrgName;
    }

    public String getBondName() {
        return bondName;
    }

    public String getBondShortName() {
        return bondShortName;
    }

    public String getBondSource() {
        return bondSource;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public String getBondTenderLimit() {
        return bondTenderLimit;
    }

    /**
     * The only constructor, and it takes no arguments, so every field starts null until a setter
     * fills it.
     */
    public BondModelBase() { }

    public String getBondType() {
        return bondType;
    }

    public String getCfetsInstnCode() {
        return cfetsInstnCode;
    }

    public String getCfetsTenderRange() {
        return cfetsTenderRange;
    }

    public String getCfetsTenderUnit() {
        return cfetsTenderUnit;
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

    public String getCouponFrequency() {
        return couponFrequency;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCustodian() {
        return custodian;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeAmnt() {
        return feeAmnt;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public String getFullMul() {
        return fullMul;
    }

    public String getISIN() {
        return ISIN;
    }

    public String getIndustrySector() {
        return industrySector;
    }

    public String getIsHasRight() {
        return isHasRight;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    /**
     * Second getter for the same ISIN field that getISIN returns.
     */
    public String getIsin() {
        return ISIN;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePlace() {
        return issuePlace;
    }

    public String getIssueScale() {
        return issueScale;
    }

    public String getIssueWay() {
        return issueWay;
    }

    /**
     * Maps issueWay codes "1" to "4" to labels, for example "3" gives 私募; the checks run on the
     * constant side, so a null issueWay skips them all.
     */
    public String getIssueWayDes() {
        if ("1".equals(issueWay))
            return "招标发行";
        if ("2".equals(issueWay))
            return "簿记建档";
        if ("3".equals(issueWay))
            return "私募";
        if ("4".equals(issueWay))
            return "报价发行";
        // Any other code, or null, is returned as is, so callers always get either a label or the
        // raw value.
        return issueWay;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public String getIssuerEnglishFullName() {
        return issuerEnglishFullName;
    }

    public String getIssuerEnglishShortName() {
        return issuerEnglishShortName;
    }

    public String getLeadUnderwriter() {
        return leadUnderwriter;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getMarginalMul() {
        return marginalMul;
    }

    public String getMarginalRate() {
        return marginalRate;
    }

    public String getMarkerID() {
        return markerID;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getReferenceRate() {
        return referenceRate;
    }

    public String getReissueIndicator() {
        return reissueIndicator;
    }

    public String getReissueTimes() {
        return reissueTimes;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSendID() {
        return sendID;
    }

    public String getSendMethod() {
        return sendMethod;
    }

    public String getSingleBidLimit() {
        return singleBidLimit;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getTenderEndTime() {
        return tenderEndTime;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public String getTenderRange() {
        return tenderRange;
    }

    public String getTenderStartTime() {
        return tenderStartTime;
    }

    public String getTenderSubject() {
        return tenderSubject;
    }

    /**
     * Same pattern as getIssueWayDes: "1" to "4" become labels, for example "4" gives 数量.
     */
    public String getTenderSubjectDes() {
        if ("1".equals(tenderSubject))
            return "价格";
        if ("2".equals(tenderSubject))
            return "利率";
        if ("3".equals(tenderSubject))
            return "利差";
        if ("4".equals(tenderSubject))
            return "数量";
        // Unknown codes and null fall through and are returned unchanged.
        return tenderSubject;
    }

    public String getTenderType() {
        return tenderType;
    }

    /**
     * Maps tenderType codes "1" to "4" to labels, for example "2" gives 美国式.
     */
    public String getTenderTypeDes() {
        if ("1".equals(tenderType))
            return "荷兰式";
        if ("2".equals(tenderType))
            return "美国式";
        if ("3".equals(tenderType))
            return "混合式";
        if ("4".equals(tenderType))
            return "数量式";
        // Unknown codes and null are returned unchanged rather than mapped to a default label.
        return tenderType;
    }

    public String getTenderUnit() {
        return tenderUnit;
    }

    public String getTerm() {
        return term;
    }

    public String getUnderwriterID() {
        return underwriterID;
    }

    public void setAllVisible(String allVisible) {
        this.allVisible = allVisible;
    }

    public void setAllowModify(String allowModify) {
        this.allowModify = allowModify;
    }

    public void setAlreadySend(String alreadySend) {
        this.alreadySend = alreadySend;
    }

    public void setAnnouncementFee(String announcementFee) {
        this.announcementFee = announcementFee;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondGroupStatus(String bondGroupStatus) {
        this.bondGroupStatus = bondGroupStatus;
    }

    public void setBondID(String bondID) {
        this.bondID = bondID;
    }

    public void setBondIssueOrgEnFullName(String bondIssueOrgEnFullName) {
        this.bondIssueOrgEnFullName = bondIssueOrgEnFullName;
    }

    public void setBondIssueOrgEnName(String bondIssueOrgEnName) {
        this.bondIssueOrgEnName = bondIssueOrgEnName;
    }

    public void setBondIssueOrgName(String bondIssueOrgName) {
        this.bondIssueOrgName = bondIssueOrgName;
    }

    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondSource(String bondSource) {
        this.bondSource = bondSource;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public void setBondTenderLimit(String bondTenderLimit) {
        this.bondTenderLimit = bondTenderLimit;

    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCfetsInstnCode(String cfetsInstnCode) {
        this.cfetsInstnCode = cfetsInstnCode;
    }

    public void setCfetsTenderRange(String cfetsTenderRange) {
        this.cfetsTenderRange = cfetsTenderRange;
    }

    public void setCfetsTenderUnit(String cfetsTenderUnit) {
        this.cfetsTenderUnit = cfetsTenderUnit;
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

    public void setCouponFrequency(String couponFrequency) {
        this.couponFrequency = couponFrequency;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeAmnt(String feeAmnt) {
        this.feeAmnt = feeAmnt;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setFullMul(String fullMul) {
        this.fullMul = fullMul;
    }

    public void setISIN(String ISIN) {
        this.ISIN = ISIN;
    }

    public void setIndustrySector(String industrySector) {
        this.industrySector = industrySector;
    }

    public void setIsHasRight(String isHasRight) {
        this.isHasRight = isHasRight;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * Writes the same field as setISIN, so whichever setter runs last wins.
     */
    public void setIsin(String isin) {
        ISIN = isin;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePlace(String issuePlace) {
        this.issuePlace = issuePlace;
    }

    public void setIssueScale(String issueScale) {
        this.issueScale = issueScale;
    }

    public void setIssueWay(String issueWay) {
        this.issueWay = issueWay;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public void setIssuerEnglishFullName(String issuerEnglishFullName) {
        this.issuerEnglishFullName = issuerEnglishFullName;
    }

    public void setIssuerEnglishShortName(String issuerEnglishShortName) {
        this.issuerEnglishShortName = issuerEnglishShortName;
    }

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setMarginalMul(String marginalMul) {
        this.marginalMul = marginalMul;
    }

    public void setMarginalRate(String marginalRate) {
        this.marginalRate = marginalRate;
    }

    public void setMarkerID(String markerID) {
        this.markerID = markerID;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public void setSendMethod(String sendMethod) {
        this.sendMethod = sendMethod;
    }

    public void setSingleBidLimit(String singleBidLimit) {
        this.singleBidLimit = singleBidLimit;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public void setTenderEndTime(String tenderEndTime) {
        this.tenderEndTime = tenderEndTime;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }

    public void setTenderRange(String tenderRange) {
        this.tenderRange = tenderRange;
    }

    public void setTenderStartTime(String tenderStartTime) {
        this.tenderStartTime = tenderStartTime;
    }

    public void setTenderSubject(String tenderSubject) {
        this.tenderSubject = tenderSubject;
    }

    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }

    public void setTenderUnit(String tenderUnit) {
        this.tenderUnit = tenderUnit;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUnderwriterID(String underwriterID) {
        this.underwriterID = underwriterID;
    }

    /**
     * Returns a display name by trying three fields in order and skipping any that is null or
     * empty; a short or full name gets a suffix from Tier1BondApi.buildReissueLabel, and a code is
     * returned bare. If all three are null or empty the result is "--".
     */
    public String showName(int type) {
        // Type 1 prefers the code: with bondCode "ABC" the result is "ABC"; with bondCode empty
        // and bondShortName "X" it is "X" plus the reissue label.
        if (type == 1) {//券种代码
            if (bondCode != null && !bondCode.isEmpty())
                return bondCode;
            if (bondShortName != null && !bondShortName.isEmpty())
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            if (bondName != null && !bondName.isEmpty())
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
        } else {
            // Every type other than 1, including 0 and negatives, takes this order: short name,
            // then full name, then code.
            if (bondShortName != null && !bondShortName.isEmpty())
                return bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
            if (bondName != null && !bondName.isEmpty())
                return bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
            if (bondCode != null && !bondCode.isEmpty())
                return bondCode;
        }
        // Reached only when all three candidate fields are null or empty in either branch.
        return "--";
    }

    /**
     * Feeds equals and hashCode, so a subclass that overrides this changes the identity of its
     * instances too.
     */
    @Override
    public String unique() {
        return getBondID();
    }

    /**
     * Returns the fixed key name "updateTime", although updateTime() in this class returns null.
     */
    @Override
    public String timeKey() {
        return "updateTime";
    }

    /**
     * Returns the name of the field that unique() reads, "bondID".
     */
    @Override
    public String uniqueKey() {
        return "bondID";
    }

    /**
     * Always null in this class.
     */
    @Override
    public Object updateTime() {
        return null;
    }
}

/*
 * Holds one tender result for a bond as plain strings, filled through setters and read by list
 * views through the BondDataItem methods. Bond names leave the object with a label appended:
 * getBondName, getBondShortName and showName pass the reissue indicator, reissue count, bond type
 * and custodian to Tier1BondApi.buildReissueLabel and concatenate its result, while the fields
 * themselves keep the bare names. unique and updateTime return the tender ID and the update time,
 * and uniqueKey and timeKey return the names of those same fields as text. All state is per
 * instance, and the labels reflect the reissue fields as they stand at the moment of each call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;

import java.io.Serializable;

/**
 * FirstMarketTenderResult
 */
public class TenderResultModel implements Serializable, BondDataItem {

    private String bidQuantity;
    private String bondCategory;
    private String bondCode;//债券交易代码
    private String bondID;
    private String bondName;//债券全称
    private String bondShortName;//债券简称
    private String bondType; //债券类型
    private String centerScalar;
    private String corporateRate;
    private String cpnRate;
    private String custodian;
    private String expireFlag;
    private String expiryDate;
    private String instnEnFullName;
    private String instnEnName;
    private String instnName;
    private String issuer;
    private String issuerEnglishFullName;
    private String issuerEnglishShortName;
    private String issueScale;//计划发行量
    private String listingDate;
    private String partyID;
    private String partyName;//债券主体中文
    private String payDate;
    private String referenceRate;
    private String tenderID;
    private String tenderMarker;
    private String tenderQuantity;
    private String term;//期限
    private String ticketID;
    private String ticketStatus;
    private String tradePrice;
    private String traderId;
    private String traderName;
    private String updateTime;

    /**
     * Together with bondType and custodian, these two feed Tier1BondApi.buildReissueLabel whenever
     * a name is read through getBondName, getBondShortName or showName. They are read at each
     * call, so setting them after the names changes what those methods return.
     */
    private String reissueIndicator;
    private String reissueTimes;

    public String getBidQuantity() {
        return bidQuantity;
    }

    public String getBondCategory() {
        return bondCategory;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondID() {
        return bondID;
    }

    /**
     * Returns the stored full name followed by the label built with true as the first argument,
     * which is the form this class uses for full names; the field itself is not changed. Passing
     * this result back into setBondName would store the label in the field, and a later read would
     * append it a second time.
     */
    public String getBondName() {
        String labelStr = Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
        return bondName + labelStr;
    }

    /**
     * Works like getBondName but for the short name, passing false as the first argument to
     * buildReissueLabel, which is the form this class uses for short names.
     */
    public String getBondShortName() {
        String labelStr = Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
        return bondShortName + labelStr;
    }

    public String getBondType() {
        return bondType;
    }

    public String getCenterScalar() {
        return centerScalar;
    }

    public String getCorporateRate() {
        return corporateRate;
    }

    public String getCpnRate() {
        return cpnRate;
    }

    public String getCustodian() {
        return custodian;
    }

    public String getExpireFlag() {
        return expireFlag;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getInstnEnFullName() {
        return instnEnFullName;
    }

    public String getInstnEnName() {
        return instnEnName;
    }

    public String getInstnName() {
        return instnName;
    }

    public String getIssueScale() {
        return issueScale;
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

    public String getTenderID() {
        return tenderID;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public String getTerm() {
        return term;
    }

    public String getTicketID() {
        return ticketID;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public String getTraderId() {
        return traderId;
    }

    public String getTraderName() {
        return traderName;
    }

    public String getUpdateTime() {
        return updateTime;
    }


    /**
     * Setters store values unchanged with no validation, so quantities, rates and dates stay as
     * the strings received.
     */
    public void setBidQuantity(String bidQuantity) {
        this.bidQuantity = bidQuantity;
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

    /**
     * Stores the bare name. The label is added only on read, so the field never holds one unless
     * the caller passes a name that already has it.
     */
    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCenterScalar(String centerScalar) {
        this.centerScalar = centerScalar;
    }

    public void setCorporateRate(String corporateRate) {
        this.corporateRate = corporateRate;
    }

    public void setCpnRate(String cpnRate) {
        this.cpnRate = cpnRate;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setExpireFlag(String expireFlag) {
        this.expireFlag = expireFlag;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setInstnEnFullName(String instnEnFullName) {
        this.instnEnFullName = instnEnFullName;
    }

    public void setInstnEnName(String instnEnName) {
        this.instnEnName = instnEnName;
    }

    public void setInstnName(String instnName) {
        this.instnName = instnName;
    }

    public void setIssueScale(String issueScale) {
        this.issueScale = issueScale;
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

    public void setTenderID(String tenderID) {
        this.tenderID = tenderID;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Picks a display name by priority and skips any candidate that is null or empty. Type 1
     * prefers the trading code, then the short name, then the full name. Any other value,
     * including 2, prefers the short name, then the full name, then the code. A code is returned
     * as is, while either name gets its matching reissue label. For example, type 1 with bondCode
     * "" and bondShortName "A" returns "A" plus the short-form label.
     */
    public String showName(int showType) {
        // This is the fallback returned when every candidate in the chosen order is null or empty.
        String dString = "--";
        switch (showType) {
            case 1: {
                if (bondCode != null && !bondCode.isEmpty()) {
                    return bondCode;
                } else if (bondShortName != null && !bondShortName.isEmpty()) {
                    dString = bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
                    return dString;
                } else if (bondName != null && !bondName.isEmpty()) {
                    dString = bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
                    return dString;
                }
            }
            // Control reaches this point only when none of the three type 1 candidates is usable.
            // The break keeps control out of the default block, so the result is "--" rather than
            // a second search in another order.
            break;

            // Any showType other than 1 lands here, so 0 or 3 behave the same as 2.
            case 2:
            default: {
                if (bondShortName != null && !bondShortName.isEmpty()) {
                    dString = bondShortName + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
                    return dString;

                } else if (bondName != null && !bondName.isEmpty()) {
                    dString = bondName + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
                    return dString;
                } else if (bondCode != null && !bondCode.isEmpty()) {
                    return bondCode;
                }
            }
        }
        // Control reaches this line only with dString still "--", since every branch that sets it
        // also returns.
        return dString;
    }


    /**
     * Prints the raw name fields without the reissue labels that the getters add, so logged names
     * can differ from the names shown in the UI.
     */
    @Override
    public String toString() {
        return "TenderResultModel{" +
                "bidQuantity='" + bidQuantity + '\'' +
                ", bondCategory='" + bondCategory + '\'' +
                ", bondCode='" + bondCode + '\'' +
                ", bondID='" + bondID + '\'' +
                ", bondName='" + bondName + '\'' +
                ", bondShortName='" + bondShortName + '\'' +
                ", centerScalar='" + centerScalar + '\'' +
                ", cpnRate='" + cpnRate + '\'' +
                ", expireFlag='" + expireFlag + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", instnEnFullName='" + instnEnFullName + '\'' +
                ", instnEnName='" + instnEnName + '\'' +
                ", instnName='" + instnName + '\'' +
                ", issuer='" + issuer + '\'' +
                ", issuerEnglishFullName='" + issuerEnglishFullName + '\'' +
                ", issuerEnglishShortName='" + issuerEnglishShortName + '\'' +
                ", listingDate='" + listingDate + '\'' +
                ", payDate='" + payDate + '\'' +
                ", referenceRate='" + referenceRate + '\'' +
                ", tenderID='" + tenderID + '\'' +
                ", tenderMarker='" + tenderMarker + '\'' +
                ", tenderQuantity='" + tenderQuantity + '\'' +
                ", term='" + term + '\'' +
                ", ticketID='" + ticketID + '\'' +
                ", ticketStatus='" + ticketStatus + '\'' +
                ", tradePrice='" + tradePrice + '\'' +
                ", traderId='" + traderId + '\'' +
                ", traderName='" + traderName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", corporateRate='" + corporateRate + '\'' +
                ", issueScale='" + issueScale + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyID='" + partyID + '\'' +
                ", reissueIndicator='" + reissueIndicator + '\'' +
                ", reissueTimes='" + reissueTimes + '\'' +
                '}';
    }

    /**
     * Identifies the record by its tender ID. It must agree with uniqueKey, which names the same
     * field.
     */
    @Override
    public String unique() {
        return getTenderID();
    }

    /**
     * Returns the update time string as stored, typed as Object to match the interface.
     */
    @Override
    public Object updateTime() {
        return getUpdateTime();
    }

    /**
     * The returned text matches the field name updateTime, which is read by updateTime(). Renaming
     * that field requires changing this string too.
     */
    @Override
    public String timeKey() {
        return "updateTime";
    }

    /**
     * Matches the field name tenderID, which is read by unique(). The field and this string must
     * change together.
     */
    @Override
    public String uniqueKey() {
        return "tenderID";
    }
}

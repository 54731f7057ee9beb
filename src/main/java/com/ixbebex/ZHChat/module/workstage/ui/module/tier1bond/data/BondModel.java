/*
 * Describes one bond entry with tender, fee, party, operator and sending fields layered over what
 * BaseBondInfoModel supplies, and implements BondDataItem so generic code can identify items and
 * read their time. Identity comes from the inherited getBondID: unique returns it, and equals
 * compares unique values. As a result, two instances with the same bond id are equal whatever
 * their other fields hold. updateTime exposes the long update time as an Object, while timeKey and
 * uniqueKey return fixed key names as literal strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;

import java.io.Serializable;

public class BondModel extends BaseBondInfoModel implements Serializable,BondDataItem {
    private String allVisible;
    private String allowModify;
    private String alreadySend;
    private String bondSource;

    private String cfetsInstnCode;
    private String cfetsTenderRange;
    private String cfetsTenderUnit;
    private String detailInfo;
    private String detailTitle;
    private String feeAmnt;
    private String feeRate;

    private String issuerCode;

    private String leadUnderwriter;
    private String markerID;

    private String operatorId;
    private String operatorName;
    private String partyID;
    private String partyName;

    /**
     * 参考利率
     */
    private String referenceRate;

    private String sendMethod;
    private String tenderMarker;
    private String tenderQuantity;
    /**
     * Defaults to 0 until setUpdateTime is called; this is the value updateTime() reports.
     */
    private long updateTime;

    /**
     * Equality rests on unique() alone, so every field except the bond id is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The check is against the interface, not this class, so an item of any BondDataItem type
        // can compare equal to a BondModel.
        if (o instanceof BondDataItem) {
            // TextUtils.equals treats two nulls as equal, so two items that both lack an id
            // compare equal.
            return TextUtils.equals(((BondDataItem) o).unique(), unique());
        } else {
            return false;
        }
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

    public String getBondSource() {
        return bondSource;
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

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getFeeAmnt() {
        return feeAmnt;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public String getLeadUnderwriter() {
        return leadUnderwriter;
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

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getReferenceRate() {
        return referenceRate;
    }

    public String getSendMethod() {
        return sendMethod;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public long getUpdateTime() {
        return updateTime;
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

    public void setBondSource(String bondSource) {
        this.bondSource = bondSource;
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

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public void setFeeAmnt(String feeAmnt) {
        this.feeAmnt = feeAmnt;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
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

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public void setSendMethod(String sendMethod) {
        this.sendMethod = sendMethod;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String unique() {
        return getBondID();
    }

    @Override
    public Object updateTime() {
        return getUpdateTime();
    }

    @Override
    public String timeKey() {
        return "updateTime";
    }

    @Override
    public String uniqueKey() {
        return "bondID";
    }
}

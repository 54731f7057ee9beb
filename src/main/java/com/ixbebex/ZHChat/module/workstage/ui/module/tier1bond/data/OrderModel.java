/*
 * Describes one bond order: bond identity, trader, issuer, order state and subscription details,
 * almost all stored as plain strings. Display names are derived rather than stored. getBondName,
 * getBondShortName and showName append a reissue label that Tier1BondApi.buildReissueLabel builds
 * from reissueIndicator, reissueTimes, bondType and custodian. updateByBondInfo refreshes the
 * bond-related fields from a BondModel that has the same bondID. The BondDataItem methods expose
 * orderID as the identity and timestamp as the update time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;

public class OrderModel implements Serializable,BondDataItem {
    private String bondCategory; //债券大类
    private String bondCode; //债券代码
    private String bondID; //债券唯一标示
    private String bondName; //债券名称
    private String bondShortName; //债券简称
    private String bondSource;
    private String bondStatus; //债券状态
    private String bondType; //债券类型
    private String counterDept; //	交易员部门
    private String counterEnFullDept; //	交易员英文部门
    private String counterEnShortDept; //交易员英文部门缩写
    private String counterID; //交易员UserID
    private String counterName; //	交易员中文名
    private String issueScale; //	发行规模
    private String issuer; //	发行人
    private String issuerEnglishFullName; //	发行人英文全称
    private String issuerEnglishShortName; //	发行人英文简称
    private String orderDire; //	报价方向
    private String orderID; //	订单ID
    private String orderSource; //	订单来源
    private String orderStatus; //报价状态
    private String orderUptTime; //报价更新时间
    private String tenderRange;
    private String tenderUnit; //数量单位
    private String term; //债券期限
    private String timestamp; //报价时间
    private String totlBidQnty; //	报价总量
    private String corporateRate; //企业评级
    private String tenderMarkerSummary;
    private String subscTotalSizeCap;// 认购规模
    private String subscRemark;
    private String partyName;
    private String partyID;
    /**
     * Separate from orderID; unique and uniqueKey use orderID, not this id.
     */
    private String id;

    //重发标志
    private String reissueIndicator;
    /**
     * Together with reissueIndicator, bondType and custodian, this is passed to buildReissueLabel
     * every time a bond name or short name is produced, so changing any of them changes the
     * displayed names.
     */
    private String reissueTimes;
    //托管机构
    private String custodian;
    /**
     * These subsc* trader fields sit alongside the counter* trader fields, and nothing in this
     * class fills one set from the other.
     */
    private String subscDept;// --交易员部门
    private String subscUsrNm;// --交易员简称
    private String subscId;// --交易员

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
        // A non-empty name gets the full-form label (first argument true) appended. A null or
        // empty name is returned unchanged, so null stays null and "" stays "" with no label. The
        // stored name without the label appears only in toString.
        if (!TextUtils.isEmpty(bondName)){
            return bondName + Tier1BondApi.buildReissueLabel(true,reissueIndicator,reissueTimes,bondType,custodian);
        }
        return bondName;
    }

    public String getBondShortName() {
        // Same as getBondName but passes false, which asks buildReissueLabel for its short-form
        // label.
        if (!TextUtils.isEmpty(bondShortName)){
            return bondShortName + Tier1BondApi.buildReissueLabel(false,reissueIndicator,reissueTimes,bondType,custodian);
        }
        return bondShortName;
    }

    public String getBondSource() {
        return bondSource;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public String getBondType() {
        return bondType;
    }

    public String getCorporateRate() {
        return corporateRate;
    }

    public String getCounterDept() {
        return counterDept;
    }

    public String getCounterEnFullDept() {
        return counterEnFullDept;
    }

    public String getCounterEnShortDept() {
        return counterEnShortDept;
    }

    public String getCounterID() {
        return counterID;
    }

    public String getCounterName() {
        return counterName;
    }

    public String getCustodian() {
        return custodian;
    }

    public String getId() {
        return id;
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

    /**
     * minCrcltn is declared further down, after the setters; an instance field may be used in a
     * method before its declaration.
     */
    public String getMinCrcltn() {
        return minCrcltn;
    }

    public String getOrderDire() {
        return orderDire;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderUptTime() {
        return orderUptTime;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getReissueIndicator() {
        return reissueIndicator;
    }

    public String getReissueTimes() {
        return reissueTimes;
    }

    public String getSubscDept() {
        return subscDept;
    }

    public String getSubscId() {
        return subscId;
    }

    public String getSubscRemark() {
        // Null is mapped to "", so callers never get null here, while a stored empty string passes
        // through unchanged.
        if(subscRemark == null) {
            return "";
        }
        return subscRemark;
    }

    public String getSubscTotalSizeCap() {
        // Same null-to-empty mapping as getSubscRemark.
        if(subscTotalSizeCap == null) {
            return "";
        }
        return subscTotalSizeCap;
    }

    public String getSubscUsrNm() {
        return subscUsrNm;
    }

    public String getTenderMarkerSummary() {
        return tenderMarkerSummary;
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

    public String getTimestamp() {
        return timestamp;
    }

    public String getTotlBidQnty() {
        return totlBidQnty;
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

    public void setBondSource(String bondSource) {
        this.bondSource = bondSource;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCorporateRate(String corporateRate) {
        this.corporateRate = corporateRate;
    }

    public void setCounterDept(String counterDept) {
        this.counterDept = counterDept;
    }

    public void setCounterEnFullDept(String counterEnFullDept) {
        this.counterEnFullDept = counterEnFullDept;
    }

    public void setCounterEnShortDept(String counterEnShortDept) {
        this.counterEnShortDept = counterEnShortDept;
    }

    public void setCounterID(String counterID) {
        this.counterID = counterID;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setMinCrcltn(String minCrcltn) {
        this.minCrcltn = minCrcltn;
    }

    public void setOrderDire(String orderDire) {
        this.orderDire = orderDire;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderUptTime(String orderUptTime) {
        this.orderUptTime = orderUptTime;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setSubscDept(String subscDept) {
        this.subscDept = subscDept;
    }

    public void setSubscId(String subscId) {
        this.subscId = subscId;
    }

    public void setSubscRemark(String subscRemark) {
        this.subscRemark = subscRemark;
    }

    public void setSubscTotalSizeCap(String subscTotalSizeCap) {
        this.subscTotalSizeCap = subscTotalSizeCap;
    }

    public void setSubscUsrNm(String subscUsrNm) {
        this.subscUsrNm = subscUsrNm;
    }

    public void setTenderMarkerSummary(String tenderMarkerSummary) {
        this.tenderMarkerSummary = tenderMarkerSummary;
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

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotlBidQnty(String totlBidQnty) {
        this.totlBidQnty = totlBidQnty;
    }

    /**
     * Has no initializer, so its place after the accessors makes no difference; it starts as null
     * like the other fields.
     */
    private String minCrcltn;  //最小面额


    //1---优先债券代码，其他---优先债券简称
    public String showName(int type) {
        // Type 1 tries code, then short name, then name; any other value, including 0 or a
        // negative, tries short name, then name, then code. A candidate counts only if it is
        // non-null and non-empty, and names get the same labels as the getters. Example: type 1
        // with bondCode "" and bondShortName "ABC" skips the code and returns "ABC" plus the short
        // label. Type 2 with only bondCode set returns the code.
        if (type == 1) {
            if (bondCode != null && !bondCode.isEmpty()) {
                // The code is returned bare, with no reissue label, in both branches.
                return bondCode;
            } else if (bondShortName != null && !bondShortName.isEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(false,reissueIndicator,reissueTimes,bondType,custodian);
            } else if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true,reissueIndicator,reissueTimes,bondType,custodian);
            }
        } else {
            if (bondShortName != null && !bondShortName.isEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(false,reissueIndicator,reissueTimes,bondType,custodian);
            } else if (bondName != null && !bondName.isEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(true,reissueIndicator,reissueTimes,bondType,custodian);
            } else if (bondCode != null && !bondCode.isEmpty()) {
                return bondCode;
            }
        }
        // Reached only when bondCode, bondShortName and bondName are all null or empty.
        return "--";
    }

    @Override
    public String toString() {
        // Prints the raw stored fields, so the names appear without the reissue label and null
        // fields print as 'null'. reissueIndicator, reissueTimes, custodian, minCrcltn, subscDept,
        // subscUsrNm and subscId are not printed.
        return "OrderModel{" +
                "bondCategory='" + bondCategory + '\'' +
                ", bondCode='" + bondCode + '\'' +
                ", bondID='" + bondID + '\'' +
                ", bondName='" + bondName + '\'' +
                ", bondShortName='" + bondShortName + '\'' +
                ", bondStatus='" + bondStatus + '\'' +
                ", bondType='" + bondType + '\'' +
                ", bondSource='" + bondSource + '\'' +
                ", counterDept='" + counterDept + '\'' +
                ", counterEnFullDept='" + counterEnFullDept + '\'' +
                ", counterEnShortDept='" + counterEnShortDept + '\'' +
                ", counterID='" + counterID + '\'' +
                ", counterName='" + counterName + '\'' +
                ", id='" + id + '\'' +
                ", issueScale='" + issueScale + '\'' +
                ", issuer='" + issuer + '\'' +
                ", issuerEnglishFullName='" + issuerEnglishFullName + '\'' +
                ", issuerEnglishShortName='" + issuerEnglishShortName + '\'' +
                ", orderDire='" + orderDire + '\'' +
                ", orderID='" + orderID + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderUptTime='" + orderUptTime + '\'' +
                ", tenderRange='" + tenderRange + '\'' +
                ", tenderUnit='" + tenderUnit + '\'' +
                ", term='" + term + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", totlBidQnty='" + totlBidQnty + '\'' +
                ", corporateRate='" + corporateRate + '\'' +
                ", tenderMarkerSummary='" + tenderMarkerSummary + '\'' +
                ", subscTotalSizeCap='" + subscTotalSizeCap + '\'' +
                ", subscRemark='" + subscRemark + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyID='" + partyID + '\'' +
                '}';
    }

    @Override
    public String unique() {
        // The identity is orderID, which matches the "orderID" string from uniqueKey; a null
        // orderID gives a null identity.
        return getOrderID();
    }

    /**
     * 根据债券信息更新报价本身的信息
     *
     * @param model 债券信息
     */
    public void updateByBondInfo(BondModel model) {
        // A null model leaves the order untouched.
        if (model == null) return;
        // Only bond info for the same bond is applied. TextUtils.equals treats two nulls as equal,
        // so an order and a model that both lack a bondID still match.
        if (!TextUtils.equals(this.bondID,model.getBondID())) return;
        // The reissue fields are not copied, so names produced later still take their labels from
        // this order's own reissueIndicator, reissueTimes, bondType and custodian.
        this.bondName = model.getBondNameStr();
        this.bondShortName = model.getBondShortNameStr();
        this.bondStatus = model.getBondStatus();
        this.corporateRate = model.getCorporateRate();
        this.bondCategory = model.getBondCategory();
        this.bondCode = model.getBondCode();
        // When the model's partyID is null or empty, the party comes from the model's operator
        // instead; id and name always come from the same source. Example: partyID "" and
        // operatorId "U1" set partyID to "U1" and partyName to the operator name.
        if (TextUtils.isEmpty(model.getPartyID())){
            this.partyID = model.getOperatorId();
            this.partyName = model.getOperatorName();
        }else {
            this.partyID = model.getPartyID();
            this.partyName = model.getPartyName();
        }
    }

    @Override
    public Object updateTime() {
        // Returns the raw timestamp string as the update time, which pairs with the "timestamp"
        // key from timeKey.
        return getTimestamp();
    }

    @Override
    public String timeKey() {
        // The string equals the name of the field that updateTime reads, so renaming that field
        // leaves the two out of step.
        return "timestamp";
    }

    @Override
    public String uniqueKey() {
        // Likewise equals the name of the field whose value unique returns.
        return "orderID";
    }
}

/*
 * Holds one order row of the tier-one bond reply as String, boolean and list fields filled by
 * Gson, which accepts either orderID or labelSumID for the order number. Most accessors just store
 * and return fields. The two bond name getters append a label that Tier1BondApi builds from
 * reissueIndicator, reissueTimes, bondType and custodian, and the remark and size-cap getters turn
 * null into an empty string. toOrder copies a subset of fields into a new OrderModel, taking the
 * counterparty from either the under group or the subsc group. It reads fields directly, so the
 * model gets the unlabeled names and any nulls as they are.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;
import java.util.List;

/**
 * 订单表表格
 */
public class OrderDataInfoList implements Serializable {
    /**
     * Every scalar value here, amounts, rates, fees and dates included, is stored as a String
     * exactly as mapped, so any parsing or formatting falls to the caller; an absent key leaves
     * the field null.
     */
    private String allTndrQnty;// 总投标量
    private String announcementFee;// 公告费
    private String area;// 所在区域
    /**
     * The list getters hand back the stored list itself, not a copy, so a caller that edits it
     * changes this row; either list is null when never set.
     */
    private List<BidTenderList> bidTenderList;// 投标明细
    private String bondCategory;
    private String bondCode;// 债券代码
    private String bondID;
    private String bondName;
    private String bondShortName;// 债券简称
    private String bondSource;// 来源
    private String bondStatus;// 债券状态
    private String bondTenderLimit;// 投标量
    private String bondType;// 债券类型
    private String closeTime;// 收单截止时间
    private String companyType;// 企业类型
    private String corporateRate;// 债券中债估值
    private String custodian;// 托管
    /**
     * Primitive boolean, so it reads false when never set; getExistRefRate and isExistRefRate both
     * return it.
     */
    private boolean existRefRate;// 公式关联利率
    private String expiryDate;// 到期日期
    private String fee;// 手续费
    private String fullMul;// 全场乘数
    private String id;
    private String industrySector;// 行业板块
    private String isBid;// 是否已投标
    private String isEmergency;// 是否紧急发行
    private String isHasRight;// 是否有操作权限
    private String isSubscupt;// 是否认购
    private String issueDate;// 发行日期
    private String issueScale;// 发行规模
    private String issuer;// 发行人
    private String issuerEnglishFullName;// 发行人英文全称
    private String issuerEnglishShortName;// 发行人英文简称
    private String linkMan;// 联系人
    private String listingDate;// 上市日期
    private String marginalMul;// 边际乘数
    private String marginalRate;// 边际利率
    private String minCrcltn;// 最小流转规模
    private String orderDire;// 询价方向
    /**
     * Gson fills this from either the orderID or the labelSumID key, so rows from both reply forms
     * end up in the same field; serializing writes it back under orderID.
     */
    @SerializedName(value = "orderID", alternate = {"labelSumID"})
    private String orderID;// 询价编号
    private String orderSource;// 询价来源
    private String orderStatus;// 询价状态
    private String partyID;// 报价方ID
    private String partyName;// 报价方
    private String payDate;// 缴款日期
    private String reissueIndicator;// 续发标记
    private String reissueTimes;// 续发次数
    private String remarks;// 备注
    private String singleBidLimit;// 单笔投标量
    /**
     * The subsc group (subscDept, subscEnFullDept, subscId, subscName) supplies the counterparty
     * in toOrder for any removeSubsc other than 0.
     */
    private String subscDept;// 客户部门
    private String subscEnDept;// 客户英文部门
    private String subscEnFullDept;// 客户英文全部门
    private String subscId;// 客户ID
    private String subscName;// 客户
    private String subscRemark;
    private String subscTotalSizeCap;
    private String tenderEndTime;// 投标截止时间
    private List<TenderInfoList> tenderInfoList;// 标位标量明细
    private String tenderMark;// 标位
    private String tenderMarkerSummary;// 标位汇总
    private String tenderRange;// 询价范围
    private String tenderStartTime;// 投标起始时间
    private String tenderType;// 投标类型
    private String tenderUnit;// 询价单位
    private String term;// 期限
    /**
     * totalTender is an object while allTndrQnty and totlBidQnty are separate text values; toOrder
     * copies only totlBidQnty.
     */
    private BidTenderList totalTender;// 总投标量
    private String totlBidQnty;// 总投标量
    /**
     * The under group (underDept, underEnFullDept, underId, underName) supplies the counterparty
     * in toOrder when removeSubsc is 0; neither underEnDept nor subscEnDept is read there.
     */
    private String underDept;
    private String underEnDept;
    private String underEnFullDept;
    private String underId;
    private String underName;
    private String updateTime;// 询价更新时间
    private String updateTimestamp;
    private String version;

    /**
     * 转为订单对象；removeSubsc 为 0 时对手方取承销方信息，否则取客户信息
     */
    public OrderModel toOrder(int removeSubsc) {
        // Each call builds a fresh OrderModel and only reads this row's fields, so it can be
        // called more than once, for example with different removeSubsc values.
        OrderModel order = new OrderModel();

        // Fields are read directly rather than through the getters, so the model gets bondName and
        // bondShortName without the reissue label, and subscRemark and subscTotalSizeCap stay null
        // if they were null instead of becoming empty strings.
        order.setBondCategory(bondCategory);
        order.setBondCode(bondCode);
        order.setBondID(bondID);
        order.setBondName(bondName);
        order.setBondShortName(bondShortName);
        order.setBondStatus(bondStatus);
        order.setBondType(bondType);
        order.setSubscRemark(subscRemark);
        order.setSubscTotalSizeCap(subscTotalSizeCap);

        // Only exactly 0 picks the under side: with removeSubsc 0 the counter fields come from the
        // under fields, while 1, 2 or -1 all take the else branch and use the subsc fields.
        if (removeSubsc == 0) {
            order.setCounterDept(underDept);
            order.setCounterEnFullDept(underEnFullDept);
            // The short English department is set to an empty string in both branches, so no short
            // department value from this row reaches the model.
            order.setCounterEnShortDept("");
            order.setCounterID(underId);
            order.setCounterName(underName);

        } else {
            order.setCounterDept(subscDept);
            order.setCounterEnFullDept(subscEnFullDept);
            order.setCounterEnShortDept("");
            order.setCounterID(subscId);
            order.setCounterName(subscName);
        }

        order.setId(id);
        order.setIssuer(issuer);
        order.setIssuerEnglishFullName(issuerEnglishFullName);
        order.setIssuerEnglishShortName(issuerEnglishShortName);
        order.setIssueScale(issueScale);
        order.setOrderDire(orderDire);
        // orderID carries whatever Gson mapped from the orderID or labelSumID key.
        order.setOrderID(orderID);
        order.setOrderSource(orderSource);
        order.setOrderStatus(orderStatus);
        // Two fields change name on the way: updateTime becomes orderUptTime here and
        // updateTimestamp becomes the model timestamp below.
        order.setOrderUptTime(updateTime);
        order.setTenderRange(tenderRange);
        order.setTenderUnit(tenderUnit);
        order.setTerm(term);
        order.setTimestamp(updateTimestamp);
        order.setTotlBidQnty(totlBidQnty);
        order.setCorporateRate(corporateRate);
        order.setTenderMarkerSummary(tenderMarkerSummary);
        order.setPartyID(partyID);
        order.setPartyName(partyName);
        order.setReissueIndicator(reissueIndicator);
        order.setReissueTimes(reissueTimes);
        order.setMinCrcltn(minCrcltn);

        // Fields such as area, fee, the tender times, the two lists and totalTender are not
        // copied, so the model leaves them at whatever OrderModel holds by default.
        return order;
    }

    public String getAllTndrQnty() {
        return allTndrQnty;
    }

    public String getAnnouncementFee() {
        return announcementFee;
    }

    public String getArea() {
        return area;
    }

    public List<BidTenderList> getBidTenderList() {
        return bidTenderList;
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

    // 债券名称后附加续发标记
    public String getBondName() {
        // TextUtils.isEmpty is true for null and for an empty string, so both are returned
        // unchanged, null staying null; only a non-empty name gets the suffix.
        if (!TextUtils.isEmpty(bondName)) {
            // The label is rebuilt on every call from the current reissueIndicator, reissueTimes,
            // bondType and custodian, with true as the first argument for the full name; for a
            // stored name X the result is X followed by that label.
            return bondName
                    + Tier1BondApi.buildReissueLabel(true, reissueIndicator, reissueTimes, bondType, custodian);
        }
        return bondName;
    }

    // 债券简称后附加续发标记
    public String getBondShortName() {
        // Same guard as getBondName: a null or empty short name is returned as is.
        if (!TextUtils.isEmpty(bondShortName)) {
            // Passes false as the first argument, the only difference from the full-name call, so
            // the two getters may append different labels for the same row.
            return bondShortName
                    + Tier1BondApi.buildReissueLabel(false, reissueIndicator, reissueTimes, bondType, custodian);
        }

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

    /**
     * Besides this getter, custodian is read only when the two name getters build their reissue
     * label; toOrder does not copy it.
     */
    public String getCustodian() {
        return custodian;
    }

    public boolean getExistRefRate() {
        return existRefRate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFee() {
        return fee;
    }

    public String getFullMul() {
        return fullMul;
    }

    public String getId() {
        return id;
    }

    public String getIndustrySector() {
        return industrySector;
    }

    public String getIsBid() {
        return isBid;
    }

    public String getIsEmergency() {
        return isEmergency;
    }

    public String getIsHasRight() {
        return isHasRight;
    }

    public String getIsSubscupt() {
        return isSubscupt;
    }

    public String getIssueDate() {
        return issueDate;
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

    public String getMinCrcltn() {
        return minCrcltn;
    }

    public String getOrderDire() {
        return orderDire;
    }

    /**
     * Returns the value mapped from orderID or labelSumID, whichever key the JSON carried; if both
     * appear, Gson keeps the one it reads last.
     */
    public String getOrderID() {
        return orderID;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderStatus() {
        return orderStatus;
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

    /**
     * Returns the raw indicator with no label; only getBondName and getBondShortName turn it into
     * text after the name.
     */
    public String getReissueIndicator() {
        return reissueIndicator;
    }

    public String getReissueTimes() {
        return reissueTimes;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSingleBidLimit() {
        return singleBidLimit;
    }

    public String getSubscDept() {
        return subscDept;
    }

    public String getSubscEnDept() {
        return subscEnDept;
    }

    public String getSubscEnFullDept() {
        return subscEnFullDept;
    }

    public String getSubscId() {
        return subscId;
    }

    public String getSubscName() {
        return subscName;
    }

    public String getSubscRemark() {
        // Maps null to an empty string so callers can use the result directly; an empty stored
        // remark comes back as is.
        if (subscRemark == null)
            return "";
        return subscRemark;
    }

    public String getSubscTotalSizeCap() {
        // Same null-to-empty rule as getSubscRemark; a stored cap of "100" comes back unchanged.
        if (subscTotalSizeCap == null)
            return "";
        return subscTotalSizeCap;
    }

    public String getTenderEndTime() {
        return tenderEndTime;
    }

    public List<TenderInfoList> getTenderInfoList() {
        return tenderInfoList;
    }

    public String getTenderMark() {
        return tenderMark;
    }

    public String getTenderMarkerSummary() {
        return tenderMarkerSummary;
    }

    public String getTenderRange() {
        return tenderRange;
    }

    public String getTenderStartTime() {
        return tenderStartTime;
    }

    public String getTenderType() {
        return tenderType;
    }

    public String getTenderUnit() {
        return tenderUnit;
    }

    public String getTerm() {
        return term;
    }

    public BidTenderList getTotalTender() {
        return totalTender;
    }

    public String getTotlBidQnty() {
        return totlBidQnty;
    }

    public String getUnderDept() {
        return underDept;
    }

    public String getUnderEnDept() {
        return underEnDept;
    }

    public String getUnderEnFullDept() {
        return underEnFullDept;
    }

    public String getUnderId() {
        return underId;
    }

    public String getUnderName() {
        return underName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Reads the same field as getExistRefRate, so the two always agree.
     */
    public boolean isExistRefRate() {
        return existRefRate;
    }

    public void setAllTndrQnty(String allTndrQnty) {
        this.allTndrQnty = allTndrQnty;
    }

    public void setAnnouncementFee(String announcementFee) {
        this.announcementFee = announcementFee;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Stores the list reference as given; later edits to that list show through getBidTenderList.
     */
    public void setBidTenderList(List<BidTenderList> bidTenderList) {
        this.bidTenderList = bidTenderList;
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
     * Stores the raw name; getBondName adds the reissue label on read, so setting X and then
     * calling getBondName returns X plus the label, not X alone.
     */
    public void setBondName(String bondName) {
        this.bondName = bondName;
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

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCorporateRate(String corporateRate) {
        this.corporateRate = corporateRate;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public void setExistRefRate(boolean existRefRate) {
        this.existRefRate = existRefRate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFullMul(String fullMul) {
        this.fullMul = fullMul;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustrySector(String industrySector) {
        this.industrySector = industrySector;
    }

    public void setIsBid(String isBid) {
        this.isBid = isBid;
    }

    public void setIsEmergency(String isEmergency) {
        this.isEmergency = isEmergency;
    }

    public void setIsHasRight(String isHasRight) {
        this.isHasRight = isHasRight;
    }

    public void setIsSubscupt(String isSubscupt) {
        this.isSubscupt = isSubscupt;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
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

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * Changing the reissue indicator or times, like setBondType and setCustodian, alters what
     * getBondName and getBondShortName append on their next call.
     */
    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSingleBidLimit(String singleBidLimit) {
        this.singleBidLimit = singleBidLimit;
    }

    public void setSubscDept(String subscDept) {
        this.subscDept = subscDept;
    }

    public void setSubscEnDept(String subscEnDept) {
        this.subscEnDept = subscEnDept;
    }

    public void setSubscEnFullDept(String subscEnFullDept) {
        this.subscEnFullDept = subscEnFullDept;
    }

    public void setSubscId(String subscId) {
        this.subscId = subscId;
    }

    public void setSubscName(String subscName) {
        this.subscName = subscName;
    }

    /**
     * Null may be stored here; getSubscRemark still returns an empty string for it, though toOrder
     * passes the null on.
     */
    public void setSubscRemark(String subscRemark) {
        this.subscRemark = subscRemark;
    }

    public void setSubscTotalSizeCap(String subscTotalSizeCap) {
        this.subscTotalSizeCap = subscTotalSizeCap;
    }

    public void setTenderEndTime(String tenderEndTime) {
        this.tenderEndTime = tenderEndTime;
    }

    public void setTenderInfoList(List<TenderInfoList> tenderInfoList) {
        this.tenderInfoList = tenderInfoList;
    }

    public void setTenderMark(String tenderMark) {
        this.tenderMark = tenderMark;
    }

    public void setTenderMarkerSummary(String tenderMarkerSummary) {
        this.tenderMarkerSummary = tenderMarkerSummary;
    }

    public void setTenderRange(String tenderRange) {
        this.tenderRange = tenderRange;
    }

    public void setTenderStartTime(String tenderStartTime) {
        this.tenderStartTime = tenderStartTime;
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

    /**
     * totalTender stays on this row only; toOrder does not copy it.
     */
    public void setTotalTender(BidTenderList totalTender) {
        this.totalTender = totalTender;
    }

    public void setTotlBidQnty(String totlBidQnty) {
        this.totlBidQnty = totlBidQnty;
    }

    public void setUnderDept(String underDept) {
        this.underDept = underDept;
    }

    public void setUnderEnDept(String underEnDept) {
        this.underEnDept = underEnDept;
    }

    public void setUnderEnFullDept(String underEnFullDept) {
        this.underEnFullDept = underEnFullDept;
    }

    public void setUnderId(String underId) {
        this.underId = underId;
    }

    public void setUnderName(String underName) {
        this.underName = underName;
    }

    /**
     * updateTime and updateTimestamp feed the model's orderUptTime and timestamp when toOrder
     * runs.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    /**
     * version is stored and returned but not read by toOrder.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}

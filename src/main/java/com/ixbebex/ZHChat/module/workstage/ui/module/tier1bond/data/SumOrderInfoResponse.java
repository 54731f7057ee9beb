/*
 * Models a response that carries a list of label-summary order records and turns each record into
 * an OrderModel. The outer class only holds that list. Each nested SumOrderInfo keeps its fields
 * as strings exactly as set, and its toOrder copies the bond, issuer, party and tender fields
 * across. toOrder picks the counterparty from the sender or receiver side by comparing receiverID
 * with the login name from MyApplication. That lookup runs on each call, so the same record can
 * map to a different counterparty if another user is logged in.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SumOrderInfoResponse extends BaseResponse3 {
    /**
     * Null until set; the getter hands back this same list object, so callers must handle null and
     * will see each other's changes.
     */
    private List<SumOrderInfo> labelSumOrderInfoList;

    public List<SumOrderInfo> getLabelSumOrderInfoList() {
        return labelSumOrderInfoList;
    }

    public void setLabelSumOrderInfoList(List<SumOrderInfo> labelSumOrderInfoList) {
        this.labelSumOrderInfoList = labelSumOrderInfoList;
    }

    /**
     * Static, so records can be created without an enclosing response; dates, rates and quantities
     * are all strings, so no format is checked here.
     */
    public static class SumOrderInfo implements Serializable {
        private String bondCategory;    //	债券类型
        private String bondCode;    //	票面代码
        private String bondID;    //	bondID
        private String bondName;    //	债券名称
        private String bondShortName;    //	票面简称
        private String bondStatus;    //	债券状态
        private String bondType;    //	业务品种信息
        private String corporateRate;    //	企业最高发行利率
        private String createTime;    //	生成日期
        private String id;      //	id
        private String issueScale;    //	发行规模
        private String issuer;    //	发行人中文全称
        private String issuerEnglishFullName;    //	发行人英文全称
        private String issuerEnglishShortName;    //	发行人英文简称
        /**
         * toOrder copies this into the OrderModel's order ID, while the id field goes to the
         * OrderModel's id.
         */
        private String labelSumID;    //	标记汇总ID
        private String listingDate;    //	起息日期
        private String orderSource;    //	订单来源
        private String orderStatus;      //	订单状态
        private String partyID;      //	发行方ID
        private String partyName;      //	发行方名称
        private String payDate;      //	缴款日期
        private String receiverDept;      //	接收方部门
        /**
         * toOrder maps this to the full English counterparty department; there is no short English
         * department, so toOrder sets that one to an empty string.
         */
        private String receiverEnDept;      //	接收方英文部门
        /**
         * toOrder compares this with the login name to decide which side is the counterparty.
         */
        private String receiverID;      //	接收方ID
        private String receiverName;      //	接收方名称
        /**
         * The sender fields become counterparty data only when receiverID equals the current login
         * name.
         */
        private String senderDept;      //	发送方部门
        private String senderEnDept;      //	发送方英文部门
        private String senderID;      //	发送方ID
        private String senderName;      //	发送方名称
        private String tenderMarkerSummary;      //	我揭示的标识汇总
        private String tenderRange;      //	招标区间
        private String tenderUnit;      //	当前投标单位
        private String term;      //	期限
        private String timestamp;      //	最后更新时间
        private String totlBidQnty;      //	总意向量

        /**
         * The accessors below store and return values unchanged, with no trimming, parsing or null
         * defaults, so toOrder copies whatever was last set.
         */
        public String getBondCategory() {
            return bondCategory;
        }

        public void setBondCategory(String bondCategory) {
            this.bondCategory = bondCategory;
        }

        public String getBondCode() {
            return bondCode;
        }

        public void setBondCode(String bondCode) {
            this.bondCode = bondCode;
        }

        public String getBondID() {
            return bondID;
        }

        public void setBondID(String bondID) {
            this.bondID = bondID;
        }

        public String getBondName() {
            return bondName;
        }

        public void setBondName(String bondName) {
            this.bondName = bondName;
        }

        public String getBondShortName() {
            return bondShortName;
        }

        public void setBondShortName(String bondShortName) {
            this.bondShortName = bondShortName;
        }

        public String getBondStatus() {
            return bondStatus;
        }

        public void setBondStatus(String bondStatus) {
            this.bondStatus = bondStatus;
        }

        public String getBondType() {
            return bondType;
        }

        public void setBondType(String bondType) {
            this.bondType = bondType;
        }

        public String getCorporateRate() {
            return corporateRate;
        }

        public void setCorporateRate(String corporateRate) {
            this.corporateRate = corporateRate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIssueScale() {
            return issueScale;
        }

        public void setIssueScale(String issueScale) {
            this.issueScale = issueScale;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public String getIssuerEnglishFullName() {
            return issuerEnglishFullName;
        }

        public void setIssuerEnglishFullName(String issuerEnglishFullName) {
            this.issuerEnglishFullName = issuerEnglishFullName;
        }

        public String getIssuerEnglishShortName() {
            return issuerEnglishShortName;
        }

        public void setIssuerEnglishShortName(String issuerEnglishShortName) {
            this.issuerEnglishShortName = issuerEnglishShortName;
        }

        public String getLabelSumID() {
            return labelSumID;
        }

        public void setLabelSumID(String labelSumID) {
            this.labelSumID = labelSumID;
        }

        public String getListingDate() {
            return listingDate;
        }

        public void setListingDate(String listingDate) {
            this.listingDate = listingDate;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPartyID() {
            return partyID;
        }

        public void setPartyID(String partyID) {
            this.partyID = partyID;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getReceiverDept() {
            return receiverDept;
        }

        public void setReceiverDept(String receiverDept) {
            this.receiverDept = receiverDept;
        }

        public String getReceiverEnDept() {
            return receiverEnDept;
        }

        public void setReceiverEnDept(String receiverEnDept) {
            this.receiverEnDept = receiverEnDept;
        }

        public String getReceiverID() {
            return receiverID;
        }

        public void setReceiverID(String receiverID) {
            this.receiverID = receiverID;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getSenderDept() {
            return senderDept;
        }

        public void setSenderDept(String senderDept) {
            this.senderDept = senderDept;
        }

        public String getSenderEnDept() {
            return senderEnDept;
        }

        public void setSenderEnDept(String senderEnDept) {
            this.senderEnDept = senderEnDept;
        }

        public String getSenderID() {
            return senderID;
        }

        public void setSenderID(String senderID) {
            this.senderID = senderID;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getTenderMarkerSummary() {
            return tenderMarkerSummary;
        }

        public void setTenderMarkerSummary(String tenderMarkerSummary) {
            this.tenderMarkerSummary = tenderMarkerSummary;
        }

        public String getTenderRange() {
            return tenderRange;
        }

        public void setTenderRange(String tenderRange) {
            this.tenderRange = tenderRange;
        }

        public String getTenderUnit() {
            return tenderUnit;
        }

        public void setTenderUnit(String tenderUnit) {
            this.tenderUnit = tenderUnit;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getTotlBidQnty() {
            return totlBidQnty;
        }

        public void setTotlBidQnty(String totlBidQnty) {
            this.totlBidQnty = totlBidQnty;
        }

        /**
         * Builds a new OrderModel on every call, so changing the result leaves this record
         * untouched. createTime, listingDate and payDate are not copied into it.
         */
        public OrderModel toOrder() {
            OrderModel orderModel = new OrderModel();
            orderModel.setBondCategory(bondCategory);
            orderModel.setBondCode(bondCode);
            orderModel.setBondID(bondID);
            orderModel.setBondName(bondName);
            orderModel.setBondShortName(bondShortName);
            orderModel.setBondStatus(bondStatus);
            orderModel.setBondType(bondType);
            orderModel.setCorporateRate(corporateRate);
            // the counterparty is whichever side is not the current user
            if (Objects.toString(receiverID, "").equals(MyApplication.getInstance().getLoginName())) {
                // The current user is the receiver. For example, login "u1", receiverID "u1" and
                // senderID "u2" give counterID "u2" along with the sender's name and departments.
                orderModel.setCounterDept(senderDept);
                orderModel.setCounterEnFullDept(senderEnDept);
                // A summary record has no short English department, so both branches set it to an
                // empty string rather than leave it unset.
                orderModel.setCounterEnShortDept("");
                orderModel.setCounterID(senderID);
                orderModel.setCounterName(senderName);
            } else {
                // The current user is not the receiver, so the receiver is the counterparty. For
                // example, login "u1" with receiverID "u3" gives counterID "u3".
                orderModel.setCounterDept(receiverDept);
                orderModel.setCounterEnFullDept(receiverEnDept);
                orderModel.setCounterEnShortDept("");
                orderModel.setCounterID(receiverID);
                orderModel.setCounterName(receiverName);
            }
            orderModel.setId(this.id);
            orderModel.setIssuer(issuer);
            orderModel.setIssuerEnglishFullName(issuerEnglishFullName);
            orderModel.setIssuerEnglishShortName(issuerEnglishShortName);
            orderModel.setIssueScale(issueScale);
            // A summary record has no order direction, so it is set to an empty string.
            orderModel.setOrderDire("");
            orderModel.setOrderID(labelSumID);
            orderModel.setOrderSource(orderSource);
            orderModel.setOrderStatus(orderStatus);
            // timestamp fills both the order update time and the timestamp field, so the two
            // always read the same value.
            orderModel.setOrderUptTime(timestamp);
            orderModel.setTenderRange(tenderRange);
            orderModel.setTenderUnit(tenderUnit);
            orderModel.setTerm(term);
            orderModel.setTimestamp(timestamp);
            orderModel.setTotlBidQnty(totlBidQnty);
            orderModel.setCorporateRate(corporateRate);
            orderModel.setTenderMarkerSummary(tenderMarkerSummary);
            // Party ID and name are copied the same way whichever branch chose the counterparty.
            orderModel.setPartyID(partyID);
            orderModel.setPartyName(partyName);

            return orderModel;
        }
    }
}

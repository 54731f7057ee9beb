/*
 * Holds one entry of an order's operation history as a plain bean. Scalar fields describe the
 * order and who acted on it, and four lists carry the detailed changes: tender history rows, bond
 * info history rows, bid results and field changes. Every getter returns the stored reference
 * itself, so a caller that changes a returned list also changes this object's list. Nothing is
 * validated or defaulted: unset strings and lists stay null, and the int oRcrdVrsn reads 0 until
 * it is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.util.List;

public class OrderHisOptList {
    /**
     * Tender history rows for this operation; each OrderTenderHisPOList keeps old and new values
     * side by side and carries its own orderHistoryId.
     */
    private List<OrderTenderHisPOList> orderTenderHisPOList;
    private List<BondInfoHistoryPOList> bondInfoHistoryPOList;
    private List<BidResult> bidResultHisList;
    private String orderHistoryId;
    private String opType;
    private String orderID;
    private String orderStatus;
    private String cfetsInstnCd;
    private String subscId;
    private String underId;
    private String orderDirection;
    private String pbBondId;
    private String pbOperateId;
    private String pbOperateName;
    private String subscInstnId;
    private String attr;
    private String isEmergency;
    private String opChannel;
    private String subscName;
    private String underInstnId;
    private String underName;
    private String crtTm;
    private String updTm;
    /**
     * Kept as a String while oRcrdVrsn below is an int, so the two record versions must be
     * converted before they can be compared with each other.
     */
    private String bRcrdVrsn;
    /**
     * A primitive, so a missing value reads as 0 rather than null, and that cannot be told apart
     * from a version that really is 0.
     */
    private int oRcrdVrsn;
    private List<FieldChange> orderFieldChangeList;

    public String getAttr() {
        return attr;
    }

    /**
     * getBRcrdVrsn and getbRcrdVrsn further down both read this same bRcrdVrsn field, so either
     * spelling returns the same value.
     */
    public String getBRcrdVrsn() {
        return bRcrdVrsn;
    }

    public List<BidResult> getBidResultHisList() {
        return bidResultHisList;
    }

    public List<BondInfoHistoryPOList> getBondInfoHistoryPOList() {
        return bondInfoHistoryPOList;
    }

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public String getCrtTm() {
        return crtTm;
    }

    public String getIsEmergency() {
        return isEmergency;
    }

    /**
     * Like the pair for bRcrdVrsn, getORcrdVrsn and getoRcrdVrsn both return oRcrdVrsn.
     */
    public int getORcrdVrsn() {
        return oRcrdVrsn;
    }

    public String getOpChannel() {
        return opChannel;
    }

    public String getOpType() {
        return opType;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public List<FieldChange> getOrderFieldChangeList() {
        return orderFieldChangeList;
    }

    public String getOrderHistoryId() {
        return orderHistoryId;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<OrderTenderHisPOList> getOrderTenderHisPOList() {
        return orderTenderHisPOList;
    }

    public String getPbBondId() {
        return pbBondId;
    }

    public String getPbOperateId() {
        return pbOperateId;
    }

    public String getPbOperateName() {
        return pbOperateName;
    }

    public String getSubscId() {
        return subscId;
    }

    public String getSubscInstnId() {
        return subscInstnId;
    }

    public String getSubscName() {
        return subscName;
    }

    public String getUnderId() {
        return underId;
    }

    public String getUnderInstnId() {
        return underInstnId;
    }

    public String getUnderName() {
        return underName;
    }

    public String getUpdTm() {
        return updTm;
    }

    /**
     * Second getter for bRcrdVrsn, identical in result to getBRcrdVrsn.
     */
    public String getbRcrdVrsn() {
        return bRcrdVrsn;
    }

    public int getoRcrdVrsn() {
        return oRcrdVrsn;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * setBRcrdVrsn and setbRcrdVrsn write the same field, so whichever one is called last decides
     * the value.
     */
    public void setBRcrdVrsn(String bRcrdVrsn) {
        this.bRcrdVrsn = bRcrdVrsn;
    }

    public void setBidResultHisList(List<BidResult> bidResultHisList) {
        this.bidResultHisList = bidResultHisList;
    }

    public void setBondInfoHistoryPOList(List<BondInfoHistoryPOList> bondInfoHistoryPOList) {
        this.bondInfoHistoryPOList = bondInfoHistoryPOList;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    public void setCrtTm(String crtTm) {
        this.crtTm = crtTm;
    }

    public void setIsEmergency(String isEmergency) {
        this.isEmergency = isEmergency;
    }

    /**
     * setORcrdVrsn and setoRcrdVrsn both write oRcrdVrsn, so the last call decides the value.
     */
    public void setORcrdVrsn(int oRcrdVrsn) {
        this.oRcrdVrsn = oRcrdVrsn;
    }

    public void setOpChannel(String opChannel) {
        this.opChannel = opChannel;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }

    public void setOrderFieldChangeList(List<FieldChange> orderFieldChangeList) {
        this.orderFieldChangeList = orderFieldChangeList;
    }

    public void setOrderHistoryId(String orderHistoryId) {
        this.orderHistoryId = orderHistoryId;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTenderHisPOList(List<OrderTenderHisPOList> orderTenderHisPOList) {
        this.orderTenderHisPOList = orderTenderHisPOList;
    }

    public void setPbBondId(String pbBondId) {
        this.pbBondId = pbBondId;
    }

    public void setPbOperateId(String pbOperateId) {
        this.pbOperateId = pbOperateId;
    }

    public void setPbOperateName(String pbOperateName) {
        this.pbOperateName = pbOperateName;
    }

    public void setSubscId(String subscId) {
        this.subscId = subscId;
    }

    public void setSubscInstnId(String subscInstnId) {
        this.subscInstnId = subscInstnId;
    }

    public void setSubscName(String subscName) {
        this.subscName = subscName;
    }

    public void setUnderId(String underId) {
        this.underId = underId;
    }

    public void setUnderInstnId(String underInstnId) {
        this.underInstnId = underInstnId;
    }

    public void setUnderName(String underName) {
        this.underName = underName;
    }

    public void setUpdTm(String updTm) {
        this.updTm = updTm;
    }

    /**
     * Writes the same field as setBRcrdVrsn.
     */
    public void setbRcrdVrsn(String bRcrdVrsn) {
        this.bRcrdVrsn = bRcrdVrsn;
    }

    /**
     * Writes the same field as setORcrdVrsn.
     */
    public void setoRcrdVrsn(int oRcrdVrsn) {
        this.oRcrdVrsn = oRcrdVrsn;
    }
}

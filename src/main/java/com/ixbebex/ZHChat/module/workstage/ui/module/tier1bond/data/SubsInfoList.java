/*
 * Holds one subscribing institution's entry as five plain strings: department, ID, name, order
 * status and tender quantity. Nothing here parses or checks them, so a quantity such as "100"
 * stays text and any conversion falls to the reader. Serializable lets a whole entry go through
 * Java serialization.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

public class SubsInfoList implements Serializable {
    /**
     * 认购机构的部门
     */
    private String counterDept;
    /**
     * 认购机构的id
     */
    private String counterID;
    /**
     * 认购机构名称
     */
    private String counterName;
    /**
     * 认购方的状态
     */
    private String orderStatus;
    /**
     * 认购意向量
     */
    private String tenderQuantity;

    public String getCounterDept() {
        return counterDept;
    }

    public void setCounterDept(String counterDept) {
        this.counterDept = counterDept;
    }

    public String getCounterID() {
        return counterID;
    }

    public void setCounterID(String counterID) {
        this.counterID = counterID;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the quantity exactly as set; the setter accepts any string, so this may be null or
     * non-numeric.
     */
    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }
}

/*
 * Records one tender change in an order's history, keeping the old and new forms of the tender
 * quantity, tender marker and reference yield side by side, along with operateType and
 * orderHistoryId. All values except srNoId are strings. Nothing here parses or compares them, so
 * deciding what actually changed is up to the code that reads the pairs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

public class OrderTenderHisPOList {
    /**
     * Each New field has a matching Old field, and either side stays null if it is never set.
     */
    private String tndrQntyNew;
    private String tndrQntyOld;
    private String tenderMarkerNew;
    private String tenderMarkerOld;
    private String orderHistoryId;
    /**
     * A primitive long, so it reads 0 when not set.
     */
    private long srNoId;
    private String operateType;
    private String theRefYldNew;
    private String theRefYldOld;

    public String getOperateType() {
        return operateType;
    }

    public String getOrderHistoryId() {
        return orderHistoryId;
    }

    public long getSrNoId() {
        return srNoId;
    }

    public String getTenderMarkerNew() {
        return tenderMarkerNew;
    }

    public String getTenderMarkerOld() {
        return tenderMarkerOld;
    }

    public String getTheRefYldNew() {
        return theRefYldNew;
    }

    public String getTheRefYldOld() {
        return theRefYldOld;
    }

    public String getTndrQntyNew() {
        return tndrQntyNew;
    }

    public String getTndrQntyOld() {
        return tndrQntyOld;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setOrderHistoryId(String orderHistoryId) {
        this.orderHistoryId = orderHistoryId;
    }

    public void setSrNoId(long srNoId) {
        this.srNoId = srNoId;
    }

    public void setTenderMarkerNew(String tenderMarkerNew) {
        this.tenderMarkerNew = tenderMarkerNew;
    }

    public void setTenderMarkerOld(String tenderMarkerOld) {
        this.tenderMarkerOld = tenderMarkerOld;
    }

    public void setTheRefYldNew(String theRefYldNew) {
        this.theRefYldNew = theRefYldNew;
    }

    public void setTheRefYldOld(String theRefYldOld) {
        this.theRefYldOld = theRefYldOld;
    }

    public void setTndrQntyNew(String tndrQntyNew) {
        this.tndrQntyNew = tndrQntyNew;
    }

    public void setTndrQntyOld(String tndrQntyOld) {
        this.tndrQntyOld = tndrQntyOld;
    }
}

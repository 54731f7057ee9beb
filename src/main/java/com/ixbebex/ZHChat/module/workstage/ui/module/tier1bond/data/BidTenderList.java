/*
 * Serializable bean for one tender entry, holding five string fields with plain getters and
 * setters. Every field is null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the fields alters the computed one and breaks
 * reading previously serialized objects.
 */
public class BidTenderList implements Serializable {

    private String markerID;
    private String referenceRate;
    private String tenderMarker;
    /**
     * Quantity, rate and price are strings here; callers must parse them before doing arithmetic.
     */
    private String tenderQuantity;
    private String tradePrice;

    public String getMarkerID() {
        return markerID;
    }

    public String getReferenceRate() {
        return referenceRate;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setMarkerID(String markerID) {
        this.markerID = markerID;
    }

    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

}

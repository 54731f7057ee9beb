/*
 * Holds one tender entry as five strings: marker ID, extra tip, reference rate, tender marker and
 * quantity. Nothing is parsed or checked, so rates and quantities stay as text exactly as set.
 * Each field reads null until its setter runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * @Description: desc 市场揭示部分的业务信息
 */
public class TenderInfoList implements Serializable {
    private String markerID;
    private String otherTip;
    private String referenceRate;
    private String tenderMarker;
    /**
     * Unlike TenderList, this class has no chart-point conversion, so the quantity is not parsed
     * anywhere in it.
     */
    private String tenderQuantity;

    public String getMarkerID() {
        return markerID;
    }

    public void setMarkerID(String markerID) {
        this.markerID = markerID;
    }

    public String getOtherTip() {
        return otherTip;
    }

    public void setOtherTip(String otherTip) {
        this.otherTip = otherTip;
    }

    public String getReferenceRate() {
        return referenceRate;
    }

    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }
}

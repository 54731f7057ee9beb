/*
 * Serializable bean of five string fields, each with a plain getter and setter and no validation.
 * Every field is null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or renaming
 * a field therefore makes earlier serialized instances fail to deserialize.
 */
public class BidResult implements Serializable {
    /**
     * Values are kept as strings, so any numeric parsing or comparison is left to the code that
     * reads them.
     */
    private String operateType;
    private String referenceRateChange;
    private String tenderMarkerChange;
    private String tenderQuantityChange;
    private String tradePriceChange;

    public String getOperateType() {
        return operateType;
    }

    public String getReferenceRateChange() {
        return referenceRateChange;
    }

    public String getTenderMarkerChange() {
        return tenderMarkerChange;
    }

    public String getTenderQuantityChange() {
        return tenderQuantityChange;
    }

    public String getTradePriceChange() {
        return tradePriceChange;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setReferenceRateChange(String referenceRateChange) {
        this.referenceRateChange = referenceRateChange;
    }

    public void setTenderMarkerChange(String tenderMarkerChange) {
        this.tenderMarkerChange = tenderMarkerChange;
    }

    public void setTenderQuantityChange(String tenderQuantityChange) {
        this.tenderQuantityChange = tenderQuantityChange;
    }

    public void setTradePriceChange(String tradePriceChange) {
        this.tradePriceChange = tradePriceChange;
    }
}

/*
 * Holds one tender's summary as received: a reference rate, a tender marker and a total quantity,
 * all kept as unparsed strings, together with a list of SubsInfoList entries. The accessors only
 * store and return these values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;
import java.util.List;

public class BondTenderList implements Serializable {
    private String referenceRate;       //参考基准利率
    /**
     * The list is stored and returned by reference with no copy, so a caller that changes it
     * changes this object's state; it stays null until set.
     */
    private List<SubsInfoList> subsInfoList;
    private String tenderMarker;        //招标标识
    private String totalTenderQuantity; //招标总量


    public String getReferenceRate() {
        return referenceRate;
    }

    public List<SubsInfoList> getSubsInfoList() {
        return subsInfoList;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public String getTotalTenderQuantity() {
        return totalTenderQuantity;
    }


    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public void setSubsInfoList(List<SubsInfoList> subsInfoList) {
        this.subsInfoList = subsInfoList;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public void setTotalTenderQuantity(String totalTenderQuantity) {
        this.totalTenderQuantity = totalTenderQuantity;
    }

}

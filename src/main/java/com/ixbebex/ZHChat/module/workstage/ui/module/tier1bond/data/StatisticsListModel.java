/*
 * Holds the three lists of a statistics response: quoted bond IDs, selected bond info entries, and
 * bond IDs without quotes. These sit beside whatever BaseResponse3 adds. Each list is kept by
 * reference with no copying or null checks, so a getter returns null until its setter runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;

public class StatisticsListModel extends BaseResponse3 implements Serializable {
    /**
     * @Description: desc 报价债券id列表
     */
    private List<String> bidBondIDList;
    /**
     * @Description: desc 所选择的c扫描债券列表
     */
    private List<BondInfoList> bondInfoList;
    /**
     * @Description: desc 无报价债券id列表
     */
    private List<String> deleteBondIDList;

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this model.
     */
    public List<String> getBidBondIDList() {
        return bidBondIDList;
    }

    public void setBidBondIDList(List<String> bidBondIDList) {
        this.bidBondIDList = bidBondIDList;
    }

    public List<BondInfoList> getBondInfoList() {
        return bondInfoList;
    }

    public void setBondInfoList(List<BondInfoList> bondInfoList) {
        this.bondInfoList = bondInfoList;
    }

    public List<String> getDeleteBondIDList() {
        return deleteBondIDList;
    }

    public void setDeleteBondIDList(List<String> deleteBondIDList) {
        this.deleteBondIDList = deleteBondIDList;
    }
}

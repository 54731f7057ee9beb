/*
 * Server response whose only added field is a list of BondTenderList entries; it also implements
 * Serializable, so it can go through Java serialization.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;

public class StatisticsDetailModel extends BaseResponse3 implements Serializable {

    private List<BondTenderList> bondTenderList;

    public List<BondTenderList> getBondTenderList() {
        return bondTenderList;
    }

    public void setBondTenderList(List<BondTenderList> bondTenderList) {
        this.bondTenderList = bondTenderList;
    }
}

/*
 * Response body that adds one BondInfoModel to BaseResponse3, set and read through a plain getter
 * and setter pair.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

public class BondOperateStatusResponse extends BaseResponse3 {

    private BondInfoModel bondInfo;

    public BondInfoModel getBondInfo() {
        return bondInfo;
    }

    public void setBondInfo(BondInfoModel bondInfo) {
        this.bondInfo = bondInfo;
    }
}

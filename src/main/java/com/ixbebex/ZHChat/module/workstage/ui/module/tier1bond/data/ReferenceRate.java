/*
 * Server response carrying a single reference rate string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

public class ReferenceRate extends BaseResponse3 {

    private String referenceRate;	//参考利率

    public String getReferenceRate() {
        return referenceRate;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ReferenceRate setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
        return this;
    }
}

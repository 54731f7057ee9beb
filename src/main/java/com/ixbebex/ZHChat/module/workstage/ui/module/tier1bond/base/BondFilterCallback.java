/*
 * Read-write contract for one BondFilterResult; BondTierCallback combines it with the item count,
 * parameter and sub-tab contracts.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;

/**
 * 债券行情筛选回调
 */

public interface BondFilterCallback {
    BondFilterResult getFilterResult();

    void setFilterResult(BondFilterResult result);
}

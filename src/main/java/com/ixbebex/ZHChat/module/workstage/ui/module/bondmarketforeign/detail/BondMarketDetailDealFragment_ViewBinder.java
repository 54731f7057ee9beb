package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * bind returns a DealFragmentUnbinder built from the target, finder and source, which the caller
 * keeps so it can release the bindings later.
 */
public final class BondMarketDetailDealFragment_ViewBinder implements ViewBinder<BondMarketDetailDealFragment> {
    @Override
    public Unbinder bind(Finder finder, BondMarketDetailDealFragment target, Object source) {
        return new DealFragmentUnbinder<>(target, finder, source);
    }
}

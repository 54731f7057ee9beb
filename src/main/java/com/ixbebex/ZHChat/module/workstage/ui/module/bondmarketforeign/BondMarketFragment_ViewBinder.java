/*
 * Hands ButterKnife binding of a BondMarketFragment to BondMarketFragmentViewBinding, which
 * receives target, finder and source and serves as the returned Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketFragment_ViewBinder implements ViewBinder<BondMarketFragment> {
    @Override
    public Unbinder bind(Finder finder, BondMarketFragment target, Object source) {
        return new BondMarketFragmentViewBinding<>(target, finder, source);
    }
}

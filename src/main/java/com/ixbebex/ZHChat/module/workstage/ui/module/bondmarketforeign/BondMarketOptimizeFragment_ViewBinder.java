/*
 * Hands ButterKnife binding of a BondMarketOptimizeFragment to
 * BondMarketOptimizeFragment_Unbinder, which binds the tab group and pager.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketOptimizeFragment_ViewBinder implements ViewBinder<BondMarketOptimizeFragment> {
        @Override
        public Unbinder bind(Finder finder, BondMarketOptimizeFragment target, Object source) {
            return new BondMarketOptimizeFragment_Unbinder<>(target, finder, source);
        }
}

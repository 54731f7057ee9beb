/*
 * Hands ButterKnife binding of a BondMarketLendingFragment to BondMarketLendingFragment_Unbinder,
 * which looks up its views at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketLendingFragment_ViewBinder implements ViewBinder<BondMarketLendingFragment> {
        @Override
        public Unbinder bind(Finder finder, BondMarketLendingFragment target, Object source) {
            return new BondMarketLendingFragment_Unbinder<>(target, finder, source);
        }
}

/*
 * Hands ButterKnife binding of a BondMarketQuoteListFragment to
 * BondMarketQuoteListFragment_Unbinder, which is returned as the Unbinder for that fragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketQuoteListFragment_ViewBinder implements ViewBinder<BondMarketQuoteListFragment> {
        @Override
        public Unbinder bind(Finder finder, BondMarketQuoteListFragment target, Object source) {
            return new BondMarketQuoteListFragment_Unbinder<>(target, finder, source);
        }
}

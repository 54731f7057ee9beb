/*
 * Binds a MoneyMarketDetailFragment's views by creating its unbinder, which performs all lookups
 * at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoneyMarketDetailFragment_ViewBinder implements ViewBinder<MoneyMarketDetailFragment> {
    public MoneyMarketDetailFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, MoneyMarketDetailFragment target, Object source) {
        return new MoneyMarketDetailFragmentUnbinder<>(target, finder, source);
    }
}

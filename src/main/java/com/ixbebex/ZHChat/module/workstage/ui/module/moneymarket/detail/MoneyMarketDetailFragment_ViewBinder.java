/*
 * Connects the detail fragment to ButterKnife: bind passes the target, finder and source to a new
 * MoneyMarketDetailUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoneyMarketDetailFragment_ViewBinder implements ViewBinder<MoneyMarketDetailFragment> {
    @Override
    public Unbinder bind(Finder finder, MoneyMarketDetailFragment target, Object source) {
        return new MoneyMarketDetailUnbinder<>(target, finder, source);
    }
}

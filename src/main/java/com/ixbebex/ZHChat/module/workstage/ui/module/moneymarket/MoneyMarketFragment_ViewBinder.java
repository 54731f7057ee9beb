package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding for this fragment is handed to MoneyMarketFragmentUnbinder with the target, finder and
 * source.
 */
public final class MoneyMarketFragment_ViewBinder implements ViewBinder<MoneyMarketFragment> {
    @Override
    public Unbinder bind(Finder finder, MoneyMarketFragment target, Object source) {
        return new MoneyMarketFragmentUnbinder<>(target, finder, source);
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands the binding of the annotated views of BocHistoryRateActivity to
 * BocHistoryRateActivityBinding.
 */
public final class BocHistoryRateActivity_ViewBinder implements ViewBinder<BocHistoryRateActivity> {
    @Override
    public Unbinder bind(Finder finder, BocHistoryRateActivity target, Object source) {
        return new BocHistoryRateActivityBinding<>(target, finder, source);
    }
}

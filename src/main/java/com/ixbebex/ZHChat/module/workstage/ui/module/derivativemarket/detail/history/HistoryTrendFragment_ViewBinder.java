/*
 * ButterKnife entry point for the fragment; each bind call creates a new unbinder, which performs
 * the view lookup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryTrendFragment_ViewBinder implements ViewBinder<HistoryTrendFragment> {
    @Override
    public Unbinder bind(Finder finder, HistoryTrendFragment target, Object source) {
        return new HistoryTrendFragmentUnbinder<>(target, finder, source);
    }
}

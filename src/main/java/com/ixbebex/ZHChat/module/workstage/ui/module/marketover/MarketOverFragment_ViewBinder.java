/*
 * Implements the view binder for MarketOverFragment: bind passes the target, finder and source to
 * MarketOverFragmentUnbinder, which does the lookups and returns itself.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketOverFragment_ViewBinder implements ViewBinder<MarketOverFragment> {
    @Override
    public Unbinder bind(Finder finder, MarketOverFragment target, Object source) {
        return new MarketOverFragmentUnbinder<>(target, finder, source);
    }
}

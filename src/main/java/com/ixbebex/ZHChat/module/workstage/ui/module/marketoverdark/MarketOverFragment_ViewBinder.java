/*
 * Gives ButterKnife a binder for MarketOverFragment whose bind builds a
 * MarketOverFragment_Unbinder, binding the views in its constructor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketOverFragment_ViewBinder implements ViewBinder<MarketOverFragment> {
    @Override
    public Unbinder bind(Finder finder, MarketOverFragment target, Object source) {
        return new MarketOverFragment_Unbinder<>(target, finder, source);
    }
}

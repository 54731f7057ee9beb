/*
 * Adapts the binder interface to MarketOverDetailFragmentUnbinder. bind does every view lookup
 * through that constructor and returns the object whose unbind clears them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketOverDetailFragment_ViewBinder implements ViewBinder<MarketOverDetailFragment> {
  @Override 
  public Unbinder bind(final Finder finder, final MarketOverDetailFragment target, Object source) {
    return new MarketOverDetailFragmentUnbinder<>(target, finder, source);
  }
}

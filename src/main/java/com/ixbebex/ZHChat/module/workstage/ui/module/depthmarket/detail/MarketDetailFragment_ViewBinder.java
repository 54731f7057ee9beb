package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that binds MarketDetailFragment views by creating its MarketDetailBinder.
 */
public final class MarketDetailFragment_ViewBinder implements ViewBinder<MarketDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, MarketDetailFragment target, Object source) {
    return new MarketDetailBinder<>(target, finder, source);
  }
}

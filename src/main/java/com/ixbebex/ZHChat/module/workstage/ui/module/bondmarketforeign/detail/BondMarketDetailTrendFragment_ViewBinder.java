/*
 * Tells ButterKnife how to bind the trend fragment: bind returns a TrendFragmentUnbinder, which
 * fills the graph view field at once and clears it on unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketDetailTrendFragment_ViewBinder implements ViewBinder<BondMarketDetailTrendFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketDetailTrendFragment target, Object source) {
    return new TrendFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * ButterKnife entry point for BondMarketDetailTrendFragment: it passes the fragment, finder and
 * source to a new TrendFragmentUnbinder and returns that as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketDetailTrendFragment_ViewBinder implements ViewBinder<BondMarketDetailTrendFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketDetailTrendFragment target, Object source) {
    return new TrendFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * ButterKnife entry point for BondMarketDetailDealFragment: it passes the fragment, finder and
 * source to a new DealFragmentUnbinder and returns that as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketDetailDealFragment_ViewBinder implements ViewBinder<BondMarketDetailDealFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketDetailDealFragment target, Object source) {
    return new DealFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife a binder for BondMarketLendingFragment: bind builds a
 * BondMarketLendingFragmentViewBinding from target, finder and source and returns it as the
 * Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketLendingFragment_ViewBinder implements ViewBinder<BondMarketLendingFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketLendingFragment target, Object source) {
    return new BondMarketLendingFragmentViewBinding<>(target, finder, source);
  }
}

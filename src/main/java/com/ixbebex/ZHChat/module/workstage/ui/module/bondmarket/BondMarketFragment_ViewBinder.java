/*
 * Gives ButterKnife a binder for BondMarketFragment: bind wraps target, finder and source in a
 * BondMarketFragmentViewBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketFragment_ViewBinder implements ViewBinder<BondMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketFragment target, Object source) {
    return new BondMarketFragmentViewBinding<>(target, finder, source);
  }
}

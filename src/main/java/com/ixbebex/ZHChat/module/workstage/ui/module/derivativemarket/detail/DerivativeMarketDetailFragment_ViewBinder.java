/*
 * ButterKnife ViewBinder entry point for DerivativeMarketDetailFragment: bind creates a
 * DerivativeMarketDetailFragmentBinding, which fills the fragment's views at once, and returns it
 * as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DerivativeMarketDetailFragment_ViewBinder implements ViewBinder<DerivativeMarketDetailFragment> {
  @Override
  public Unbinder bind(final Finder finder, final DerivativeMarketDetailFragment target,
      Object source) {
    return new DerivativeMarketDetailFragmentBinding<>(target, finder, source);
  }
}

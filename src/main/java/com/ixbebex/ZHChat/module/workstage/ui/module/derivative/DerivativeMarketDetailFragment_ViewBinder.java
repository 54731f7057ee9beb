/*
 * Binds the fragment's views by returning a new DerivativeMarketDetailFragment_ViewBinding for the
 * target, with the finder locating views in the source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DerivativeMarketDetailFragment_ViewBinder implements ViewBinder<DerivativeMarketDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, DerivativeMarketDetailFragment target, Object source) {
    return new DerivativeMarketDetailFragment_ViewBinding<>(target, finder, source);
  }
}

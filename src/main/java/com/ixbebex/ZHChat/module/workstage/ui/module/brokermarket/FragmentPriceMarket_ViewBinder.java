/*
 * Butter Knife view binder for FragmentPriceMarket; bind returns, as the Unbinder, a new
 * PriceMarketBinding built from the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentPriceMarket_ViewBinder implements ViewBinder<FragmentPriceMarket> {
  @Override
  public Unbinder bind(Finder finder, FragmentPriceMarket target, Object source) {
    return new PriceMarketBinding<>(target, finder, source);
  }
}

/*
 * Provides the ButterKnife binder entry for the bond detail fragment: bind passes the target,
 * finder and source to a new BondMarketDetailFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** 由 ButterKnife 生成：单个债券详情页绑定入口。 */
public final class BondMarketDetailFragment_ViewBinder implements ViewBinder<BondMarketDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketDetailFragment target, Object source) {
    return new BondMarketDetailFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder: binds the views of a BondMarketOptimizeFragment by creating its
 * binding object, which is returned as the Unbinder that later releases them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketOptimizeFragment_ViewBinder implements ViewBinder<BondMarketOptimizeFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketOptimizeFragment target, Object source) {
    return new BondMarketOptimizeFragmentViewBinding<>(target, finder, source);
  }
}

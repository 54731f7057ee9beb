/*
 * Butter Knife view binder: binds the views of a BondMarketQuoteListFragment by creating its
 * binding object, which is returned as the Unbinder that later releases them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondMarketQuoteListFragment_ViewBinder implements ViewBinder<BondMarketQuoteListFragment> {
  @Override
  public Unbinder bind(Finder finder, BondMarketQuoteListFragment target, Object source) {
    return new BondMarketQuoteListFragmentViewBinding<>(target, finder, source);
  }
}

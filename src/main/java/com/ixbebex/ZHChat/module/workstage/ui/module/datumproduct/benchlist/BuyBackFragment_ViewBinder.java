/*
 * Butter Knife view binder for BuyBackFragment: bind creates a BuyBackFragmentBinding over target,
 * finder and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyBackFragment_ViewBinder implements ViewBinder<BuyBackFragment> {
  @Override
  public Unbinder bind(
      Finder finder, BuyBackFragment target, Object source) {
    return new BuyBackFragmentBinding<>(target, finder, source);
  }
}

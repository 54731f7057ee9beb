/*
 * ButterKnife view binder for BondPageFragment: bind passes the target, finder and source to a new
 * BondPageFragmentBinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BondPageFragment_ViewBinder implements ViewBinder<BondPageFragment> {
  @Override
  public Unbinder bind(Finder finder, BondPageFragment target, Object source) {
    return new BondPageFragmentBinder<>(target, finder, source);
  }
}

/*
 * Butter Knife binder that creates a new DepthMarketListFragmentBinder with the given target,
 * finder and source on each bind of a DepthMarketListFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthMarketListFragment_ViewBinder implements ViewBinder<DepthMarketListFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthMarketListFragment target, Object source) {
    return new DepthMarketListFragmentBinder<>(target, finder, source);
  }
}

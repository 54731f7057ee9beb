/*
 * Butter Knife binder that creates a new DepthMarketFragmentBinder with the given target, finder
 * and source on each bind of a DepthMarketFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthMarketFragment_ViewBinder implements ViewBinder<DepthMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthMarketFragment target, Object source) {
    return new DepthMarketFragmentBinder<>(target, finder, source);
  }
}

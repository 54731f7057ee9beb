/*
 * Builds a DepthDarkMarketFragment_Unbinder from ButterKnife's finder, the target fragment and the
 * source, and returns it as the Unbinder for that fragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthDarkMarketFragment_ViewBinder implements ViewBinder<DepthDarkMarketFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthDarkMarketFragment target, Object source) {
    return new DepthDarkMarketFragment_Unbinder<>(target, finder, source);
  }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that binds RealTimeFragment views by creating its RealTimeFragmentBinder.
 */
public final class RealTimeFragment_ViewBinder implements ViewBinder<RealTimeFragment> {
  @Override
  public Unbinder bind(Finder finder, RealTimeFragment target, Object source) {
    return new RealTimeFragmentBinder<>(target, finder, source);
  }
}

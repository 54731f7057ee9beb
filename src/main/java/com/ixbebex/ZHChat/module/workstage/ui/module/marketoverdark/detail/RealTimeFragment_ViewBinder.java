/*
 * Implements the binder interface for RealTimeFragment by handing every lookup to
 * RealTimeFragmentUnbinder and returning that object for later unbinding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealTimeFragment_ViewBinder implements ViewBinder<RealTimeFragment> {
  @Override 
  public Unbinder bind(final Finder finder, final RealTimeFragment target, Object source) {
    return new RealTimeFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Creates the binding object for an OperateLogFragment from the finder, target and source; the
 * returned object later unbinds those views.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OperateLogFragment_ViewBinder implements ViewBinder<OperateLogFragment> {
  @Override
  public Unbinder bind(Finder finder, OperateLogFragment target, Object source) {
    return new OperateLogFragmentBinding<>(target, finder, source);
  }
}

/*
 * Implements ButterKnife's ViewBinder for DarkOptionFragment by returning a
 * DarkOptionFragment_Unbinder built from the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DarkOptionFragment_ViewBinder implements ViewBinder<DarkOptionFragment> {
  @Override
  public Unbinder bind(Finder finder, DarkOptionFragment target, Object source) {
    return new DarkOptionFragment_Unbinder<>(target, finder, source);
  }
}

/*
 * Hands ButterKnife's finder, target fragment and source to a new
 * DepthDarkCSSOrIRSListFragment_Unbinder, and returns it so the bindings can be released later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepthDarkCSSOrIRSListFragment_ViewBinder implements ViewBinder<DepthDarkCSSOrIRSListFragment> {
  @Override
  public Unbinder bind(Finder finder, DepthDarkCSSOrIRSListFragment target, Object source) {
    return new DepthDarkCSSOrIRSListFragment_Unbinder<>(target, finder, source);
  }
}

/*
 * Binds a CurveFragment by returning a new CurveFragmentBinder built from the target, finder and
 * source, which serves as its Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurveFragment_ViewBinder implements ViewBinder<CurveFragment> {
  @Override
  public Unbinder bind(Finder finder, CurveFragment target, Object source) {
    return new CurveFragmentBinder<CurveFragment>(target, finder, source);
  }
}

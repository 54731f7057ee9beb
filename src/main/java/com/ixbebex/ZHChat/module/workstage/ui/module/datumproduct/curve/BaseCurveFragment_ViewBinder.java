/*
 * Butter Knife binder that returns a BaseCurveFragmentBinding built from the fragment, finder and
 * source as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseCurveFragment_ViewBinder implements ViewBinder<BaseCurveFragment> {
  @Override
  public Unbinder bind(Finder finder, final BaseCurveFragment target, Object source) {
    return new BaseCurveFragmentBinding(target, finder, source);
  }
}

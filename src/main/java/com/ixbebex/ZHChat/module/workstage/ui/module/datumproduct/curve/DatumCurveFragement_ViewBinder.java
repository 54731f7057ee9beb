/*
 * ButterKnife view binder for DatumCurveFragement: bind passes the target, finder and source to a
 * new DatumCurveFragmentBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DatumCurveFragement_ViewBinder implements ViewBinder<DatumCurveFragement> {
  @Override
  public Unbinder bind(Finder finder, DatumCurveFragement target, Object source) {
    return new DatumCurveFragmentBinding<>(target, finder, source);
  }
}

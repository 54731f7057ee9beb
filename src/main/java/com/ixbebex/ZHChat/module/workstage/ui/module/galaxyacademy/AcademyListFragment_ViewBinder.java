/*
 * A ButterKnife view binder for AcademyListFragment. bind creates an AcademyListBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyListFragment_ViewBinder implements ViewBinder<AcademyListFragment> {
  @Override
  public Unbinder bind(Finder finder, AcademyListFragment target, Object source) {
    return new AcademyListBinder<>(target, finder, source);
  }
}

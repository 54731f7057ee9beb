/*
 * A ButterKnife view binder for AcademyMoreFragment. bind creates an AcademyMoreBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyMoreFragment_ViewBinder implements ViewBinder<AcademyMoreFragment> {
  @Override
  public Unbinder bind(Finder finder, AcademyMoreFragment target, Object source) {
    return new AcademyMoreBinder<>(target, finder, source);
  }
}

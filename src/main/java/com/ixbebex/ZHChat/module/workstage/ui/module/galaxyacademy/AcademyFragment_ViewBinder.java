/*
 * Butter Knife binder for AcademyFragment that hands all binding to AcademyFragmentBinder, built
 * from target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyFragment_ViewBinder implements ViewBinder<AcademyFragment> {
  @Override
  public Unbinder bind(Finder finder, AcademyFragment target, Object source) {
    return new AcademyFragmentBinder<>(target, finder, source);
  }
}

/*
 * Hooks AcademyCourseSearchFragment into ButterKnife's binding by returning an
 * AcademyCourseSearchBinder built from the target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcademyCourseSearchFragment_ViewBinder implements ViewBinder<AcademyCourseSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, AcademyCourseSearchFragment target, Object source) {
    return new AcademyCourseSearchBinder<>(target, finder, source);
  }
}

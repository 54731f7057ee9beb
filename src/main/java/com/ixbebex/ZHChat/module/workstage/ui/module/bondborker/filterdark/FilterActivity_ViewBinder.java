/*
 * ButterKnife's view binder for FilterActivity: bind hands the finder, target and source to
 * FilterActivityBinder, whose returned Unbinder releases the bindings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterActivity_ViewBinder implements ViewBinder<FilterActivity> {
  @Override public Unbinder bind(Finder finder, FilterActivity target, Object source) {
    return new FilterActivityBinder<>(target, finder, source);
  }
}

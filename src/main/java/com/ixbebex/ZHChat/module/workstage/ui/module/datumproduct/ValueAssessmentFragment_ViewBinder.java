/*
 * Binds a ValueAssessmentFragment's views by building a ValueAssessmentFragmentBinding from the
 * finder and source and returning it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ValueAssessmentFragment_ViewBinder implements ViewBinder<ValueAssessmentFragment> {
  @Override
  public Unbinder bind(Finder finder, ValueAssessmentFragment target, Object source) {
    return new ValueAssessmentFragmentBinding<>(target, finder, source);
  }
}

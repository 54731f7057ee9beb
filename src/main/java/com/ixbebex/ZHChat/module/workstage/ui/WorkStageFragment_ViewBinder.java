/*
 * Tells ButterKnife how to bind WorkStageFragment, by creating an unbinder that also does the view
 * lookups.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkStageFragment_ViewBinder implements ViewBinder<WorkStageFragment> {
  @Override
  public Unbinder bind(Finder finder, WorkStageFragment target, Object source) {
    return new WorkStageFragmentUnbinder<>(target, finder, source);
  }
}

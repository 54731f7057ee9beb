package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new ValueAssessmentNewFragmentBinding for the given target and
 * source.
 */
public final class ValueAssessmentNewFragment_ViewBinder implements ViewBinder<ValueAssessmentNewFragment> {
  @Override
  public Unbinder bind(Finder finder, ValueAssessmentNewFragment target, Object source) {
    return new ValueAssessmentNewFragmentBinding<>(target, finder, source);
  }
}

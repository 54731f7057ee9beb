/*
 * Implements Butter Knife's ViewBinder for ServiceFeedbackFragment by returning a new
 * ServiceFeedbackFragmentUnbinder built from the given target, finder and source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceFeedbackFragment_ViewBinder implements ViewBinder<ServiceFeedbackFragment> {
  @Override
  public Unbinder bind(Finder finder, ServiceFeedbackFragment target, Object source) {
    return new ServiceFeedbackFragmentUnbinder<>(target, finder, source);
  }
}

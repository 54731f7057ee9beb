/*
 * Butter Knife's entry point for UserIssueFeedbackFragment: bind creates the unbinder, whose
 * constructor performs all the view lookups, and returns it so the caller can clear the bindings
 * later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserIssueFeedbackFragment_ViewBinder
    implements ViewBinder<UserIssueFeedbackFragment> {
  @Override
  public Unbinder bind(Finder finder, final UserIssueFeedbackFragment target, Object source) {
    return new UserIssueFeedbackFragmentUnbinder<>(target, finder, source);
  }
}

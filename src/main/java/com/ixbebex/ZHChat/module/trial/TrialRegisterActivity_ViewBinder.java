package com.ixbebex.ZHChat.module.trial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder: returns a TrialRegisterViewBinding built from the target activity, the
 * finder and the source object.
 */
public final class TrialRegisterActivity_ViewBinder implements ViewBinder<TrialRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, TrialRegisterActivity target, Object source) {
    return new TrialRegisterViewBinding<>(target, finder, source);
  }
}

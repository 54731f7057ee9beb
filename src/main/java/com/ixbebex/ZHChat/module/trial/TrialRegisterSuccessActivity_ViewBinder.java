package com.ixbebex.ZHChat.module.trial;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder: returns a TrialRegisterSuccessViewBinding for the target activity, looking
 * views up through the finder from the given source.
 */
public final class TrialRegisterSuccessActivity_ViewBinder implements ViewBinder<TrialRegisterSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, TrialRegisterSuccessActivity target, Object source) {
    return new TrialRegisterSuccessViewBinding<>(target, finder, source);
  }
}

/*
 * Entry point for binding TrialRegisterFragment: bind returns a TrialRegisterFragmentUnbinder
 * whose constructor performs every lookup and listener wiring.
 */
package com.ixbebex.ZHChat.module.trial.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrialRegisterFragment_ViewBinder implements ViewBinder<TrialRegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, TrialRegisterFragment target, Object source) {
    return new TrialRegisterFragmentUnbinder(target, finder, source);
  }
}

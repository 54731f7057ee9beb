/*
 * Butter Knife binder entry point for the field editor activity. It returns a new
 * InformationChangeBinder built from the target, finder and source it receives.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InformationChangeActivity_ViewBinder implements ViewBinder<InformationChangeActivity> {
  @Override
  public Unbinder bind(Finder finder, InformationChangeActivity target, Object source) {
    return new InformationChangeBinder<>(target, finder, source);
  }
}

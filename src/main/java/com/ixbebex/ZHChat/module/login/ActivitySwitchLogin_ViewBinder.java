/*
 * Butter Knife view binder for ActivitySwitchLogin; binding the target's views is handed to a new
 * SwitchLoginBinder built from the finder and source.
 */
package com.ixbebex.ZHChat.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivitySwitchLogin_ViewBinder implements ViewBinder<ActivitySwitchLogin> {
  @Override
  public Unbinder bind(Finder finder, ActivitySwitchLogin target, Object source) {
    return new SwitchLoginBinder<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder for GroupInviteConfirmActivity: bind() passes the target activity,
 * finder and source to a new GroupInviteConfirmActivityUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.home.invitemember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInviteConfirmActivity_ViewBinder implements ViewBinder<GroupInviteConfirmActivity> {
  @Override public Unbinder bind(Finder finder, GroupInviteConfirmActivity target, Object source) {
    return new GroupInviteConfirmActivityUnbinder<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point: bind passes the finder, target activity and source to a new
 * PushInviteManageActivity_ViewBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.home.invitemember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushInviteManageActivity_ViewBinder
    implements ViewBinder<PushInviteManageActivity> {

  @Override public Unbinder bind(final Finder finder, final PushInviteManageActivity target,
      Object source) {
    return new PushInviteManageActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point: bind passes the finder, target activity and source to a new
 * InviteDetailActivity_ViewBinding and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.invite;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteDetailActivity_ViewBinder
    implements ViewBinder<InviteDetailActivity> {

  @Override public Unbinder bind(final Finder finder, final InviteDetailActivity target,
      Object source) {
    return new InviteDetailActivity_ViewBinding<>(target, finder, source);
  }
}

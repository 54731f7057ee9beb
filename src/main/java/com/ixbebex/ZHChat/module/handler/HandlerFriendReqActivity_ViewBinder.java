/*
 * Butter Knife view binder for HandlerFriendReqActivity: bind() passes the target activity, finder
 * and source to a new HandlerFriendReqActivityUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.handler;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HandlerFriendReqActivity_ViewBinder implements ViewBinder<HandlerFriendReqActivity> {
  @Override public Unbinder bind(Finder finder, HandlerFriendReqActivity target, Object source) {
    return new HandlerFriendReqActivityUnbinder<>(target, finder, source);
  }
}

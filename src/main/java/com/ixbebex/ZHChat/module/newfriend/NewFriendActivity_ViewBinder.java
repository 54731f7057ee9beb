/*
 * Binds NewFriendActivity's views for ButterKnife by building a NewFriendActivity_Unbinder from
 * the target, finder and source, and returning it.
 */
package com.ixbebex.ZHChat.module.newfriend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewFriendActivity_ViewBinder implements ViewBinder<NewFriendActivity> {
  @Override
  public Unbinder bind(Finder finder, final NewFriendActivity target, Object source) {
    return new NewFriendActivity_Unbinder<>(target, finder, source);
  }
}

/*
 * ButterKnife entry point for FindFriendsOrGroupsActivity: bind returns a
 * FindFriendsOrGroupsActivityUnbinder, which sets the four view fields at once.
 */
package com.ixbebex.ZHChat.module.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindFriendsOrGroupsActivity_ViewBinder implements ViewBinder<FindFriendsOrGroupsActivity> {
  @Override
  public Unbinder bind(Finder finder, FindFriendsOrGroupsActivity target, Object source) {
    return new FindFriendsOrGroupsActivityUnbinder<>(target, finder, source);
  }
}

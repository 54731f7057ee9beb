/*
 * Connects GroupMemberActivity to its binder: each bind call creates a new
 * GroupMemberActivityUnbinder, which looks up the views and returns itself so they can be cleared
 * later.
 */
package com.ixbebex.ZHChat.module.home.groupmember;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMemberActivity_ViewBinder implements ViewBinder<GroupMemberActivity> {
  @Override public Unbinder bind(Finder finder, GroupMemberActivity target, Object source) {
    return new GroupMemberActivityUnbinder<>(target, finder, source);
  }
}

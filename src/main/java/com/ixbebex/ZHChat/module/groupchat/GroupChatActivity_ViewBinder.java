/*
 * ButterKnife binder that returns a GroupChatActivityUnbinder built from the finder, target
 * activity and source.
 */
package com.ixbebex.ZHChat.module.groupchat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupChatActivity_ViewBinder implements ViewBinder<GroupChatActivity> {
  @Override public Unbinder bind(Finder finder, GroupChatActivity target, Object source) {
    return new GroupChatActivityUnbinder<>(target, finder, source);
  }
}

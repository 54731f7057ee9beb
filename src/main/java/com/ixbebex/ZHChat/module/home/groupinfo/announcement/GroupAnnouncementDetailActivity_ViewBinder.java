/*
 * Butter Knife entry point for the detail screen: bind returns a GroupAnnouncementDetailBinder,
 * which assigns the screen's RecyclerView and later clears it.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupAnnouncementDetailActivity_ViewBinder implements ViewBinder<GroupAnnouncementDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupAnnouncementDetailActivity target, Object source) {
    return new GroupAnnouncementDetailBinder<>(target, finder, source);
  }
}

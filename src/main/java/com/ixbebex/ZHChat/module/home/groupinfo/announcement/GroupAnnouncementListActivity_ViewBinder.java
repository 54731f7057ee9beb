/*
 * Butter Knife entry point for the list screen: bind returns a GroupAnnouncementListBinder, which
 * fills the screen's three view fields and later clears them.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupAnnouncementListActivity_ViewBinder implements ViewBinder<GroupAnnouncementListActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupAnnouncementListActivity target, Object source) {
    return new GroupAnnouncementListBinder<>(target, finder, source);
  }
}

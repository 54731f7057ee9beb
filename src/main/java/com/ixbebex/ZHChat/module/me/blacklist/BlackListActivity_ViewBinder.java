/*
 * Butter Knife view binder for BlackListActivity; binding the target's views is handed to a new
 * BlackListBinder built from the finder and source.
 */
package com.ixbebex.ZHChat.module.me.blacklist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListActivity_ViewBinder implements ViewBinder<BlackListActivity> {
  @Override
  public Unbinder bind(Finder finder, BlackListActivity target, Object source) {
    return new BlackListBinder<>(target, finder, source);
  }
}

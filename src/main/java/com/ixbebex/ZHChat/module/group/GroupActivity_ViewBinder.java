/*
 * ButterKnife binder that hands GroupActivity to a new GroupActivityUnbinder built from the given
 * finder and source.
 */
package com.ixbebex.ZHChat.module.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupActivity_ViewBinder implements ViewBinder<GroupActivity> {
  @Override public Unbinder bind(Finder finder, GroupActivity target, Object source) {
    return new GroupActivityUnbinder<>(target, finder, source);
  }
}

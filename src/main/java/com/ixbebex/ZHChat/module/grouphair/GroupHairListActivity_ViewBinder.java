/*
 * Butter Knife entry point that binds GroupHairListActivity by creating a GroupHairListBinding for
 * the given finder and source.
 */
package com.ixbebex.ZHChat.module.grouphair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupHairListActivity_ViewBinder implements ViewBinder<GroupHairListActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupHairListActivity target, Object source) {
    return new GroupHairListBinding<>(target, finder, source);
  }
}

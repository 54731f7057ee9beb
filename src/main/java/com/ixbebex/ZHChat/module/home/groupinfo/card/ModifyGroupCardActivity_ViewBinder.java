/*
 * Butter Knife view binder for ModifyGroupCardActivity: bind() passes the target activity, finder
 * and source to a new ModifyGroupCardActivityUnbinder and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyGroupCardActivity_ViewBinder implements ViewBinder<ModifyGroupCardActivity> {
  @Override public Unbinder bind(Finder finder, ModifyGroupCardActivity target, Object source) {
    return new ModifyGroupCardActivityUnbinder<>(target, finder, source);
  }
}

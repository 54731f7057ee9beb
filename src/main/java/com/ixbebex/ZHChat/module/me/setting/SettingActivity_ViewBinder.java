/*
 * Binds SettingActivity's views for ButterKnife by building a SettingActivity_Unbinder from the
 * target, finder and source, and returning it.
 */
package com.ixbebex.ZHChat.module.me.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, final SettingActivity target, Object source) {
    return new SettingActivity_Unbinder<>(target, finder, source);
  }
}

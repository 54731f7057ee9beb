/*
 * The binding library calls this entry point for the activity. It hands all field lookups to
 * SettingAboutUsUnbinder, whose constructor does the binding and whose instance is returned to
 * undo it.
 */
package com.ixbebex.ZHChat.module.me.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingAboutUSActivity_ViewBinder implements ViewBinder<SettingAboutUSActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingAboutUSActivity target, Object source) {
    return new SettingAboutUsUnbinder<>(target, finder, source);
  }
}

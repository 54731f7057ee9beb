/*
 * Creates a ThemeSettingsActivityBinding for the activity; the Unbinder it returns is what later
 * releases the bound views.
 */
package com.ixbebex.ZHChat.module.me.ThemeSettings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeSettingsActivity_ViewBinder implements ViewBinder<ThemeSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, ThemeSettingsActivity target, Object source) {
    return new ThemeSettingsActivityBinding<>(target, finder, source);
  }
}

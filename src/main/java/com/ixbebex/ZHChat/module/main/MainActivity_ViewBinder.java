/*
 * ViewBinder for MainActivity: bind hands the lookups to a new MainActivityUnbinder and returns it
 * as the Unbinder.
 */
package com.ixbebex.ZHChat.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }
}

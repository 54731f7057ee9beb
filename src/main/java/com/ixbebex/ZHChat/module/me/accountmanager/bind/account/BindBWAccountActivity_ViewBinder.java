/*
 * Binds a BindBWAccountActivity by constructing its unbinder, which does every lookup at once and
 * is returned for a later unbind.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindBWAccountActivity_ViewBinder implements ViewBinder<BindBWAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, final BindBWAccountActivity target, Object source) {
    return new BindBWAccountActivityUnbinder<>(target, finder, source);
  }
}

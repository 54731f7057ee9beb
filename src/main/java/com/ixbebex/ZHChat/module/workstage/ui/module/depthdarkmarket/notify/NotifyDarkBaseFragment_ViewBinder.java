/*
 * Butter Knife's ViewBinder for NotifyDarkBaseFragment. bind returns a new NotifyDarkViewBinder
 * built from the target, finder and source as its Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotifyDarkBaseFragment_ViewBinder implements ViewBinder<NotifyDarkBaseFragment> {
  @Override
  public Unbinder bind(Finder finder, NotifyDarkBaseFragment target, Object source) {
    return new NotifyDarkViewBinder<>(target, finder, source);
  }
}

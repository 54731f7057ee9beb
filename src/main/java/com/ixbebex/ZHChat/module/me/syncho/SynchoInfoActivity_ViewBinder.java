/*
 * The binding library calls this entry point for the sync screen. It delegates all field and click
 * binding to SynchoInfoUnbinder and returns that instance for later release.
 */
package com.ixbebex.ZHChat.module.me.syncho;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SynchoInfoActivity_ViewBinder implements ViewBinder<SynchoInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SynchoInfoActivity target, Object source) {
    return new SynchoInfoUnbinder<>(target, finder, source);
  }
}

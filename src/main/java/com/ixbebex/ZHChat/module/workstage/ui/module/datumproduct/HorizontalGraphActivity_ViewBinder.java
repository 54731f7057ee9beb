/*
 * Binds the @BindView fields of a HorizontalGraphActivity by creating a
 * HorizontalGraphActivityBinding for the target and source, and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HorizontalGraphActivity_ViewBinder implements ViewBinder<HorizontalGraphActivity> {
  @Override
  public Unbinder bind(Finder finder, HorizontalGraphActivity target, Object source) {
    return new HorizontalGraphActivityBinding<>(target, finder, source);
  }
}

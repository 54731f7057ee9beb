/*
 * Binds BindTipActivity's views for ButterKnife by building a BindTipActivity_Unbinder from the
 * target, finder and source, and returning it.
 */
package com.ixbebex.ZHChat.module.multimodallogin.bindtip;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindTipActivity_ViewBinder implements ViewBinder<BindTipActivity> {
  @Override
  public Unbinder bind(Finder finder, final BindTipActivity target, Object source) {
    return new BindTipActivity_Unbinder<>(target, finder, source);
  }
}

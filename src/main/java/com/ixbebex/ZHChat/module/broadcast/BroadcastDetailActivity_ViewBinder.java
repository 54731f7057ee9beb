/*
 * Butter Knife entry point for BroadcastDetailActivity that creates the binding which fills that
 * activity's view fields and can later clear them.
 */
package com.ixbebex.ZHChat.module.broadcast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BroadcastDetailActivity_ViewBinder implements ViewBinder<BroadcastDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, BroadcastDetailActivity target, Object source) {
    return new BroadcastDetailActivityBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife entry point for BroadcastActivity: bind creates a BroadcastActivityBinding for the
 * target, finder and source and returns it as the Unbinder.
 */
package com.ixbebex.ZHChat.module.broadcast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BroadcastActivity_ViewBinder implements ViewBinder<BroadcastActivity> {
  @Override
  public Unbinder bind(Finder finder, BroadcastActivity target, Object source) {
    return new BroadcastActivityBinding<>(target, finder, source);
  }
}

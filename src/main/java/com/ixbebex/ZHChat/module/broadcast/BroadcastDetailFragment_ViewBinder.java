/*
 * Butter Knife entry point for BroadcastDetailFragment that creates the binding which fills that
 * fragment's four view fields.
 */
package com.ixbebex.ZHChat.module.broadcast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BroadcastDetailFragment_ViewBinder implements ViewBinder<BroadcastDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, BroadcastDetailFragment target, Object source) {
    return new BroadcastDetailFragmentBinding<>(target, finder, source);
  }
}

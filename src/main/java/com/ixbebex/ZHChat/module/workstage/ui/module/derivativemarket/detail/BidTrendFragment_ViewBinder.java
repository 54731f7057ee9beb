/*
 * Binds BidTrendFragment by passing the finder, target and source to BidTrendFragmentBinding,
 * which is returned as the Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BidTrendFragment_ViewBinder implements ViewBinder<BidTrendFragment> {
  @Override
  public Unbinder bind(Finder finder, BidTrendFragment target, Object source) {
    return new BidTrendFragmentBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife binder for BidTrendFragment: bind passes target, finder and source to a new
 * BidTrendFragment_Unbinder and returns that object.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.bid;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BidTrendFragment_ViewBinder implements ViewBinder<BidTrendFragment> {
  @Override public Unbinder bind(Finder finder, BidTrendFragment target, Object source) {
    return new BidTrendFragment_Unbinder<>(target, finder, source);
  }
}

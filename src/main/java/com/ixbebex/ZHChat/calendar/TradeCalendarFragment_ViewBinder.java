package com.ixbebex.ZHChat.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. Returns a TradeCalendarFragmentBinding for the target, finder and
 * source.
 */
public final class TradeCalendarFragment_ViewBinder implements ViewBinder<TradeCalendarFragment> {
  @Override public Unbinder bind(Finder finder, TradeCalendarFragment target, Object source) {
    return new TradeCalendarFragmentBinding<>(target, finder, source);
  }
}

/*
 * Entry point ButterKnife uses to bind TradeHolidayMessageFragment; bind returns the Unbinder that
 * the caller keeps and invokes to release the views.
 */
package com.ixbebex.ZHChat.calendar.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TradeHolidayMessageFragment_ViewBinder implements ViewBinder<TradeHolidayMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, final TradeHolidayMessageFragment target, Object source) {
    return new TradeHolidayMessageFragmentUnbinder<>(target, finder, source);
  }
}

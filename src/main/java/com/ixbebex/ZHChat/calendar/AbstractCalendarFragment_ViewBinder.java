/*
 * Hands every bind to a new AbstractCalendarFragmentUnbinder, which performs the view lookup and
 * later releases it.
 */
package com.ixbebex.ZHChat.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractCalendarFragment_ViewBinder implements ViewBinder<AbstractCalendarFragment> {
  @Override public Unbinder bind(Finder finder, AbstractCalendarFragment target, Object source) {
    return new AbstractCalendarFragmentUnbinder<>(target, finder, source);
  }
}

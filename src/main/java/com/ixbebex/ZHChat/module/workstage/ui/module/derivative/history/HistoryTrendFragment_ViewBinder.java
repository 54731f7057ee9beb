/*
 * ButterKnife binder for HistoryTrendFragment: bind passes target, finder and source to a new
 * HistoryTrendFragment_Unbinder and returns that object.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryTrendFragment_ViewBinder implements ViewBinder<HistoryTrendFragment> {
  @Override public Unbinder bind(Finder finder, HistoryTrendFragment target, Object source) {
    return new HistoryTrendFragment_Unbinder<>(target, finder, source);
  }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that binds HistoryFragment views by creating its HistoryFragmentBinder.
 */
public final class HistoryFragment_ViewBinder implements ViewBinder<HistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, HistoryFragment target, Object source) {
    return new HistoryFragmentBinder<>(target, finder, source);
  }
}

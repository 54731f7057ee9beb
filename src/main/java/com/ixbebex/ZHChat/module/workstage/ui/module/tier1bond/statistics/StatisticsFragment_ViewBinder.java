/*
 * Butter Knife binder for StatisticsFragment: bind passes the target, finder and source to a new
 * StatisticsFragmentUnbinder and returns it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StatisticsFragment_ViewBinder implements ViewBinder<StatisticsFragment> {
  @Override
  public Unbinder bind(Finder finder, StatisticsFragment target, Object source) {
    return new StatisticsFragmentUnbinder<>(target, finder, source);
  }
}

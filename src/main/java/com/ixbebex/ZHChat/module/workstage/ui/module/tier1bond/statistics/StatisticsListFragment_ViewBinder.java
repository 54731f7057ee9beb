/*
 * ButterKnife binder for StatisticsListFragment: bind passes the target, finder and source to a
 * new StatisticsListFragmentUnbinder, whose constructor does the lookups.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StatisticsListFragment_ViewBinder implements ViewBinder<StatisticsListFragment> {
  @Override
  public Unbinder bind(Finder finder, StatisticsListFragment target, Object source) {
    return new StatisticsListFragmentUnbinder<>(target, finder, source);
  }
}

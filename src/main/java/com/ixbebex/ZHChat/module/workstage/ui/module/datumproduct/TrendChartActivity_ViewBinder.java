/*
 * Binds the @BindView fields of a TrendChartActivity by returning a new TrendChartActivityBinding
 * for the target and source as its Unbinder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrendChartActivity_ViewBinder implements ViewBinder<TrendChartActivity> {
  @Override
  public Unbinder bind(Finder finder, TrendChartActivity target, Object source) {
    return new TrendChartActivityBinding<>(target, finder, source);
  }
}

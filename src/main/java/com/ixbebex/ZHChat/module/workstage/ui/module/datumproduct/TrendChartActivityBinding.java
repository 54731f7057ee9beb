/*
 * Butter Knife binder that assigns the trend chart activity's three KMixedLineGraph fields and its
 * tab layout from the source, each as a required view of that exact type, and releases them in
 * unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.KMixedLineGraph;

public class TrendChartActivityBinding<T extends TrendChartActivity> implements Unbinder {
  protected T target;

  /**
   * The class passed to each lookup is checked against the view that is found, so putting a
   * different widget under one of these ids fails at bind time.
   */
  public TrendChartActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mixedLineGraph1 = finder.findRequiredViewAsType(source, R.id.mixedLineGraph1, "field 'mixedLineGraph1'", KMixedLineGraph.class);
    target.mixedLineGraph2 = finder.findRequiredViewAsType(source, R.id.mixedLineGraph2, "field 'mixedLineGraph2'", KMixedLineGraph.class);
    target.mixedLineGraph3 = finder.findRequiredViewAsType(source, R.id.mixedLineGraph3, "field 'mixedLineGraph3'", KMixedLineGraph.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mixedLineGraph1 = null;
    target.mixedLineGraph2 = null;
    target.mixedLineGraph3 = null;
    target.tabLayout = null;

    this.target = null;
  }
}

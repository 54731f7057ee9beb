/*
 * Binds and releases the four views a StatisticsFragment reads. The constructor looks each one up
 * by id through the Finder and stores it on the target. unbind clears those fields and then the
 * target reference.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.StatisticsBarView;

public class StatisticsFragmentUnbinder<T extends StatisticsFragment> implements Unbinder {
  protected T target;

  public StatisticsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the source or the view has another
    // type, so the layout must hold all four views.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statisticsBarView = finder.findRequiredViewAsType(source, R.id.statisticsBarView, "field 'statisticsBarView'", StatisticsBarView.class);
    target.tv_bond_name = finder.findRequiredViewAsType(source, R.id.tv_bond_name, "field 'tv_bond_name'", TextView.class);
    target.tv_key_reference = finder.findRequiredViewAsType(source, R.id.tv_key_reference, "field 'tv_key_reference'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each unbinder can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.statisticsBarView = null;
    target.tv_bond_name = null;
    target.tv_key_reference = null;

    this.target = null;
  }
}

/*
 * Butter Knife binder for the value-assessment fragment: it assigns the pinned-header list, the
 * empty-state view and the pull-to-refresh layout from the source, and unbind nulls them so the
 * fragment drops its view references.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;

public class ValueAssessmentFragmentBinding<T extends ValueAssessmentFragment> implements Unbinder {
  protected T target;

  public ValueAssessmentFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The list field is read from the pinrcyl id and the refresh layout from smart_refresh, so
    // field names and id names differ here.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.pinrcyl, "field 'recyclerView'", PinnedHeaderRecyclerView.class);
    target.empty_view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.empty_view = null;
    target.mSmartRefreshLayout = null;

    this.target = null;
  }
}

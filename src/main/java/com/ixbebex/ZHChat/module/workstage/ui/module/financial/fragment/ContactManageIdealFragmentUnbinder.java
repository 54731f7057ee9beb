/*
 * Copies four required views of a ContactManageIdealFragment (refresh layout, list, empty-state
 * container and its text) from the source into the fragment's fields when constructed, and nulls
 * them in unbind. unbind clears its own target, so a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContactManageIdealFragmentUnbinder<T extends ContactManageIdealFragment> implements Unbinder {
  protected T target;

  public ContactManageIdealFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // No type is passed for this lookup, so rlNoData is assigned as a plain View with no cast
    // check.
    target.rlNoData = finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'");
    target.tvNoData = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerView = null;
    target.rlNoData = null;
    target.tvNoData = null;

    this.target = null;
  }
}

/*
 * Binds LPRInnerFragment's time label, refresh layout and list by resource id when constructed,
 * and clears the same three fields on unbind. It follows the ButterKnife binder pattern, where a
 * required lookup fails with an error naming the field if the id is absent from source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LPRInnerFragmentBinding<T extends LPRInnerFragment> implements Unbinder {
  protected T target;

  public LPRInnerFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Each binding can be released once; the first unbind nulls target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}

/*
 * Binds SDDSERFragment's time label, refresh layout and list from source by resource id in the
 * ButterKnife pattern. unbind nulls those fields so the fragment no longer references the views.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SDDSERFragmentBinding<T extends SDDSERFragment> implements Unbinder {
  protected T target;

  public SDDSERFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so calling unbind again throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}

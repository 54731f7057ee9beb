/*
 * Binds BuyBackFragment's views in the ButterKnife pattern. The constructor looks up three
 * required views by resource id through the Finder and stores them in the fragment's fields: the
 * time label, the refresh layout and the list. unbind sets those fields back to null so the
 * fragment stops holding them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BuyBackFragmentBinding<T extends BuyBackFragment> implements Unbinder {
  protected T target;

  public BuyBackFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}

/*
 * Binds RMBReferRateFragment's views in the ButterKnife pattern. The constructor fills four fields
 * by resource id: the time label, refresh layout, list and a hint text view. unbind clears all
 * four, in the same order, before dropping its target.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RMBReferRateFragmentBinding<T extends RMBReferRateFragment> implements Unbinder {
  protected T target;

  public RMBReferRateFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smartrefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Unlike the other list binders here, this one also requires a hint label, so the layout must
    // contain item_bench_market_hit or binding fails.
    target.mHintTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_hit, "field 'mHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be unbound only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.recyclerView = null;
    target.mHintTv = null;

    this.target = null;
  }
}

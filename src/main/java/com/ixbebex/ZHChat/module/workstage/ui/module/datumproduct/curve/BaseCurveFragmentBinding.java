/*
 * Wires seven views of a curve fragment's layout into the target's fields and clears them again on
 * unbind, using ButterKnife's Finder to look up each view by resource id in the given source. The
 * findRequired calls throw if a view is missing or has the wrong type, and the quoted field name
 * is what the error message reports. unbind nulls every field and then the target, so the binding
 * can be unbound only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;

public class BaseCurveFragmentBinding<T extends BaseCurveFragment> implements Unbinder {
  protected T target;

  public BaseCurveFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_time, "field 'mTimeTv'", TextView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.pinned_recycleview, "field 'mRecyclerView'", PinnedHeaderRecyclerView.class);
    target.mNoDataView = finder.findRequiredView(source, R.id.datum_nodata, "field 'mNoDataView'");
    target.mContentView = finder.findRequiredView(source, R.id.pinned_content, "field 'mContentView'");
    target.mHintTv = finder.findRequiredViewAsType(source, R.id.item_bench_market_hit, "field 'mHintTv'", TextView.class);
    target.mLeftHintImg = finder.findRequiredViewAsType(source, R.id.left_right_img, "field 'mLeftHintImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeTv = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataView = null;
    target.mContentView = null;
    target.mHintTv = null;
    target.mLeftHintImg = null;

    // Dropping the target is what makes a later unbind call hit the guard above.
    this.target = null;
  }
}

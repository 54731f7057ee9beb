/*
 * Connects the derivative market fragment's fields to views in an inflated layout and later
 * disconnects them. The constructor looks up each view by its resource id and assigns it to the
 * matching field on the target. unbind sets those same fields back to null and drops the target
 * reference, so both methods must cover the same list of fields. unbind may run only once per
 * binding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DerivativeFilterHeaderView;

public class DerivateMarketFragmentUnbinder<T extends DerivateMarketFragment> implements Unbinder {
  protected T target;

  public DerivateMarketFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws with the field's name in the message when the id is absent, so a
    // layout that lacks any of these ids cannot be bound.
    target.tip = finder.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.bottomLine = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.pinrcyl, "field 'recyclerView'", PinnedHeaderRecyclerView.class);
    target.emptyLayout = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.headerParent = finder.findRequiredView(source, R.id.header_parent, "field 'headerParent'");
    target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_derivative, "field 'mCustomLayout'", FrameLayout.class);
    target.mTimeTv = finder.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.filterHeaderView = finder.findRequiredViewAsType(source, R.id.derivative_filter_header, "field 'filterHeaderView'", DerivativeFilterHeaderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tip = null;
    target.bottomLine = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.headerParent = null;
    target.mCustomLayout = null;
    target.mTimeTv = null;
    target.filterHeaderView = null;

    this.target = null;
  }
}

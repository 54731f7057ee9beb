package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondQuoteTrendGraphView;

/**
 * Binds the @BindView fields of BondMarketDetailTrendFragment; unbind() clears them.
 */
public class TrendFragmentUnbinder<T extends BondMarketDetailTrendFragment> implements Unbinder {
  protected T target;

  public TrendFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTrendGraphView = finder.findRequiredViewAsType(source, R.id.bond_trend_line_view, "field 'mTrendGraphView'", BondQuoteTrendGraphView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTrendGraphView = null;

    this.target = null;
  }
}

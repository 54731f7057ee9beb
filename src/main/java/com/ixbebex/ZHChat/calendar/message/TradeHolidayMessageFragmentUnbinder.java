/*
 * Fills and clears the two view fields of TradeHolidayMessageFragment for ButterKnife. The
 * constructor looks up the refresh layout and the RecyclerView by id in source and assigns them,
 * and unbind sets both back to null.
 */
package com.ixbebex.ZHChat.calendar.message;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TradeHolidayMessageFragmentUnbinder<T extends TradeHolidayMessageFragment> implements Unbinder {
  protected T target;

  public TradeHolidayMessageFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails the binding instead of
    // leaving the field null.
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_trade_holiday_smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_trade_holiday_rc, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;

/**
 * Binds the @BindView fields of BondMarketDetailDealFragment; unbind() clears them.
 */
public class DealFragmentUnbinder<T extends BondMarketDetailDealFragment> implements Unbinder {
  protected T target;

  public DealFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDealParent = finder.findRequiredView(source, R.id.bond_market_detail_deal_parent, "field 'mDealParent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mDealParent = null;

    this.target = null;
  }
}

/*
 * Binds the deal fragment's parent view and RecyclerView into its fields at construction and
 * clears both in unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DealFragmentUnbinder<T extends BondMarketDetailDealFragment> implements Unbinder {
    protected T target;

    public DealFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // A missing id throws here, naming the field in the message.
        target.mDealParent = finder.findRequiredView(source, R.id.bond_market_detail_deal_parent, "field 'mDealParent'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once; a second call throws because target was set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDealParent = null;
        target.mRecyclerView = null;
        this.target = null;
    }
}

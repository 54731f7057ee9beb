/*
 * Binds the lending fragment's column header, update time label and RecyclerView from the source
 * by id, and clears them again on unbind. Each view is required, so binding fails if an id is
 * missing or has the wrong type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class BondMarketLendingFragment_Unbinder<T extends BondMarketLendingFragment> implements Unbinder {
    protected T target;

    public BondMarketLendingFragment_Unbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBondColumnParent = finder.findRequiredView(source, R.id.bond_column_parent, "field 'mBondColumnParent'");
        target.mMarketUptime = finder.findRequiredViewAsType(source, R.id.market_uptime, "field 'mMarketUptime'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBondColumnParent = null;
        target.mMarketUptime = null;
        target.mRecyclerView = null;
        this.target = null;
    }
}

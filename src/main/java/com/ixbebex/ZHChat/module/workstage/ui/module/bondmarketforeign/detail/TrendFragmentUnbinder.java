/*
 * Binds the trend fragment's graph view field at construction and sets it to null in unbind, after
 * which the fragment's posted redraws see null and skip drawing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondQuoteTrendGraphView;

public class TrendFragmentUnbinder<T extends BondMarketDetailTrendFragment> implements Unbinder {
    protected T target;

    public TrendFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTrendGraphView = finder.findRequiredViewAsType(source, R.id.bond_trend_line_view, "field 'mTrendGraphView'",
                BondQuoteTrendGraphView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTrendGraphView = null;
        this.target = null;
    }
}

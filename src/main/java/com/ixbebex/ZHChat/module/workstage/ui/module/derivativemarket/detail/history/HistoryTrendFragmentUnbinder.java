/*
 * Binds the fragment's chart view by id on creation and clears it on unbind, after which the
 * fragment sees hcvView as null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;

public class HistoryTrendFragmentUnbinder<T extends HistoryTrendFragment> implements Unbinder {
    protected T target;

    public HistoryTrendFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.hcvView = finder.findRequiredViewAsType(source, R.id.hcv_view, "field 'hcvView'", BidTrendHistoryLineMixedView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, since the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.hcvView = null;


        this.target = null;
    }
}

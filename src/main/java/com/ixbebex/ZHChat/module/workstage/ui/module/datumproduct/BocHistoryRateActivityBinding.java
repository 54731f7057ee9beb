/*
 * Binds a BocHistoryRateActivity's bocHisRateView field to the required view with the boc_view id
 * in the source, typed as BocHisRateView, and nulls it again on unbind. A second unbind throws
 * IllegalStateException because the stored target is already null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.BocHisRateView;

public class BocHistoryRateActivityBinding<T extends BocHistoryRateActivity> implements Unbinder {
    protected T target;

    public BocHistoryRateActivityBinding(T activity, Finder finder, Object source) {
        this.target = activity;
        activity.bocHisRateView = finder.findRequiredViewAsType(source, R.id.boc_view, "field 'bocHisRateView'", BocHisRateView.class);
    }

    @Override
    public void unbind() {
        T activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity.bocHisRateView = null;

        target = null;
    }
}

/*
 * Binds the market detail fragment's list, left and right title-bar panes, type and title labels,
 * and fragment container into its fields, then nulls them in unbind. No click handlers are
 * attached here, so unbinding only clears references. The constructor must run after the layout is
 * inflated, and unbind must run at most once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MarketDetailBinder<T extends MarketDetailFragment> implements Unbinder {
    protected T target;

    public MarketDetailBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each typed lookup fails immediately if the id is absent or the view is of a different
        // class, naming the field in the error.
        target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.leftPane = finder.findRequiredViewAsType(source, R.id.leftPane, "field 'leftPane'", LinearLayout.class);
        target.rightPane = finder.findRequiredViewAsType(source, R.id.rightPane, "field 'rightPane'", LinearLayout.class);
        target.rlCustomTitleBar = finder.findRequiredViewAsType(source, R.id.rl_custom_title_bar, "field 'rlCustomTitleBar'", RelativeLayout.class);
        target.tvType = finder.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mCustomLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind relies on target still being set. A second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.leftPane = null;
        target.rightPane = null;
        target.rlCustomTitleBar = null;
        target.tvType = null;
        target.tvTitle = null;
        target.mCustomLayout = null;

        // Clearing the binder's own reference last is what makes the guard above catch repeat
        // calls.
        this.target = null;
    }
}

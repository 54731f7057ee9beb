/*
 * Binds the views of a DepthMarketListFragment layout into the fragment's fields and clears them
 * again on unbind. These include its RecyclerView, the empty-data and no-permission views, the
 * head labels and the update-time row. No listeners are attached, so unbind only has to null
 * fields. The constructor must run before the fragment reads any of these fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DepthMarketListFragmentBinder<T extends DepthMarketListFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws through the Finder if its id is missing, and the AsType lookups also
     * throw if the view has another class. The quoted strings name the field in that error.
     */
    public DepthMarketListFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mContainerView = finder.findRequiredView(source, R.id.fragment_depth_market_container, "field 'mContainerView'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.fragment_depth_market_frameLayout, "field 'mCustomLayout'", FrameLayout.class);
        target.mNoDataView = finder.findRequiredView(source, R.id.fragment_depth_market_nodata, "field 'mNoDataView'");
        target.mNoPermissionView = finder.findRequiredView(source, R.id.fragment_depth_market_no_permission, "field 'mNoPermissionView'");
        target.mNoDataTv = finder.findRequiredView(source, R.id.fragment_depth_market_nodata_tv, "field 'mNoDataTv'");
        target.mHead1 = finder.findRequiredView(source, R.id.fragment_depth_tab_head1, "field 'mHead1'");
        target.mHead3 = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_head3, "field 'mHead3'", TextView.class);
        target.mHead4 = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_head4, "field 'mHead4'", TextView.class);
        target.mTImeLL = finder.findRequiredView(source, R.id.market_uptime_parent, "field 'mTImeLL'");
        target.mTimeTv = finder.findRequiredViewAsType(source, R.id.fragment_depth_tab_time, "field 'mTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mContainerView = null;
        target.mRecyclerView = null;
        target.mCustomLayout = null;
        target.mNoDataView = null;
        target.mNoPermissionView = null;
        target.mNoDataTv = null;
        target.mHead1 = null;
        target.mHead3 = null;
        target.mHead4 = null;
        target.mTImeLL = null;
        target.mTimeTv = null;
        this.target = null;
    }
}

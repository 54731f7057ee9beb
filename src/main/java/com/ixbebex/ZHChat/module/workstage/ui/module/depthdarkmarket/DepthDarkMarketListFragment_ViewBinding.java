/*
 * Finds each view a DepthDarkMarketListFragment needs in the given source object and stores it in
 * that fragment's fields, then clears those fields when unbind runs. Binding happens once, in the
 * constructor. unbind may run only once after that, and the fragment must not touch the fields
 * afterwards. No click listeners are attached, so unbind has nothing to detach.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DepthDarkMarketListFragment_ViewBinding<T extends DepthDarkMarketListFragment> implements Unbinder {
    /**
     * target is non-null from construction until unbind, which uses null to mark the binding as
     * already cleared.
     */
    protected T target;

    /**
     * findRequiredView fails when the id is absent from obj, and the quoted text names the field
     * in that failure. findRequiredViewAsType also fails if the view is not of the given class. A
     * layout change to any of these ids or types therefore breaks binding at once rather than
     * later.
     */
    public DepthDarkMarketListFragment_ViewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mContainerView = finder.findRequiredView(obj, R.id.fragment_depth_market_container, "field 'mContainerView'");
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.fragment_depth_market_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        t.mCustomLayout = finder.findRequiredViewAsType(obj, R.id.fragment_depth_market_frameLayout, "field 'mCustomLayout'", FrameLayout.class);
        t.mNoDataView = finder.findRequiredView(obj, R.id.fragment_depth_market_nodata, "field 'mNoDataView'");
        t.mNoPermissionView = finder.findRequiredView(obj, R.id.fragment_depth_market_no_permission, "field 'mNoPermissionView'");
        t.mNoDataTv = finder.findRequiredView(obj, R.id.fragment_depth_market_nodata_tv, "field 'mNoDataTv'");
        t.mHead1 = finder.findRequiredView(obj, R.id.fragment_depth_tab_head1, "field 'mHead1'");
        t.mHead3 = finder.findRequiredViewAsType(obj, R.id.fragment_depth_tab_head3, "field 'mHead3'", TextView.class);
        t.mHead4 = finder.findRequiredViewAsType(obj, R.id.fragment_depth_tab_head4, "field 'mHead4'", TextView.class);
        t.mTimeTv = finder.findRequiredViewAsType(obj, R.id.fragment_depth_tab_time, "field 'mTimeTv'", TextView.class);
        t.mDepthBrokerImg = finder.findRequiredViewAsType(obj, R.id.fragment_depth_broker_img, "field 'mDepthBrokerImg'", ImageView.class);
        t.latestTitle = finder.findRequiredView(obj, R.id.fragment_depth_tab_head2, "field 'latestTitle'");
        t.mSortParent = finder.findRequiredView(obj, R.id.sort_parent, "field 'mSortParent'");
        t.mIvSortUp = finder.findRequiredViewAsType(obj, R.id.iv_sort_up, "field 'mIvSortUp'", ImageView.class);
        t.mIvSortDown = finder.findRequiredViewAsType(obj, R.id.iv_sort_down, "field 'mIvSortDown'", ImageView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target null and throws, because the first call cleared it as its
        // last step.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Each field bound in the constructor is reset here so the fragment does not keep its
        // views alive after teardown. A newly bound field needs a matching line in both places.
        t.mContainerView = null;
        t.mRecyclerView = null;
        t.mCustomLayout = null;
        t.mNoDataView = null;
        t.mNoPermissionView = null;
        t.mNoDataTv = null;
        t.mHead1 = null;
        t.mHead3 = null;
        t.mHead4 = null;
        t.mTimeTv = null;
        t.mDepthBrokerImg = null;
        t.latestTitle = null;
        t.mSortParent = null;
        t.mIvSortUp = null;
        t.mIvSortDown = null;
        this.target = null;
    }
}

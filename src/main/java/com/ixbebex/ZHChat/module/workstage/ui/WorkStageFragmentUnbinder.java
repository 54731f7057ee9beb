/*
 * Binds four views of the workbench fragment to its fields by id, through a ButterKnife Finder,
 * and clears them again on unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, so the constructor needs the layout to contain all four.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;

public class WorkStageFragmentUnbinder<T extends WorkStageFragment> implements Unbinder {
    protected T target;

    public WorkStageFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBannerView = finder.findRequiredViewAsType(source, R.id.fragment_work_bannerview, "field 'mBannerView'", AdvertViewPager.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_work_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mGroup = finder.findRequiredViewAsType(source, R.id.fragment_work_app_group, "field 'mGroup'", Group.class);
        target.mCustomLayout = finder.findRequiredViewAsType(source, R.id.custom_view_parent, "field 'mCustomLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // The first call nulls the four view fields and drops the target. A second call finds
        // target null and throws IllegalStateException.
        T boundTarget = this.target;
        if (boundTarget != null) {
            boundTarget.mBannerView = null;
            boundTarget.mRecyclerView = null;
            boundTarget.mGroup = null;
            boundTarget.mCustomLayout = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Assigns the list screen's RecyclerView, no-data layout and refresh layout from the layout, and
 * nulls them on unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * binding. The activity's showEmptyState checks these fields for null because unbind clears them.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupAnnouncementListBinder<T extends GroupAnnouncementListActivity>
        implements Unbinder {
    protected T target;

    public GroupAnnouncementListBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView =
                finder.findRequiredViewAsType(source, R.id.group_announcement_recyclerView,
                        "field 'mRecyclerView'", RecyclerView.class);
        target.mNodata = finder.findRequiredViewAsType(source, R.id.nodata_ly,
                "field 'mNodata'", LinearLayout.class);
        target.mSmartRefreshLayout =
                finder.findRequiredViewAsType(source, R.id.group_announcement_smartlayout,
                        "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // The target is cleared at the end of the first unbind, so a second call throws here
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mNodata = null;
        target.mSmartRefreshLayout = null;

        this.target = null;
    }
}

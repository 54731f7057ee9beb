/*
 * Assigns the detail screen's RecyclerView field from the layout and releases it on unbind. Butter
 * Knife's required lookup throws when the id is missing or the view has another type. Calling
 * unbind a second time throws, because the target is cleared after the first call.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class GroupAnnouncementDetailBinder<T extends GroupAnnouncementDetailActivity>
        implements Unbinder {
    protected T target;

    public GroupAnnouncementDetailBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mRecyclerView = finder.findRequiredViewAsType(source,
                R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerView = null;
        this.target = null;
    }
}

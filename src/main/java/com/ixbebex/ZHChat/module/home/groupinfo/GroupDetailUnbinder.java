/*
 * Binds the activity's recyclerView field when constructed and clears it on unbind. Because the
 * target is dropped on the first unbind, a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class GroupDetailUnbinder<T extends GroupDetailActivity> implements Unbinder {
    protected T target;

    public GroupDetailUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // ButterKnife throws if the layout has no view with this ID or it is not a RecyclerView.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.group_detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.recyclerView = null;
            this.target = null;
        }
    }
}

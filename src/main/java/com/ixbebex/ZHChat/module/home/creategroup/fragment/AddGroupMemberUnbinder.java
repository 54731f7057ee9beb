/*
 * Binds and releases the member fragment's two views. The constructor looks up the recycler view
 * and the letter index view by id through the Finder, which requires both to exist, and writes
 * them into the fragment. unbind nulls both fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixbebex.ZHChat.module.home.creategroup.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.CharIndexView;

/**
 * Simple unbinder.  Set fields to null, for safety
 */

public class AddGroupMemberUnbinder<T extends AddGroupMemberFragment> implements Unbinder {

    protected T target;

    public AddGroupMemberUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_add_group_member_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCharIndexView = finder.findRequiredViewAsType(source, R.id.fragment_add_group_member_charview, "field 'mCharIndexView'", CharIndexView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mCharIndexView = null;

        this.target = null;
    }
}

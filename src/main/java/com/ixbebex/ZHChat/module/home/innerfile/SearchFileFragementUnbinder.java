/*
 * Binds SearchFileFragement's list and no-data view by ID when constructed. unbind nulls both
 * fields and drops the fragment; calling it a second time throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class SearchFileFragementUnbinder<T extends SearchFileFragement> implements Unbinder {
    protected T target;

    public SearchFileFragementUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Fails if the view is missing or is not a RecyclerView, instead of leaving the field
        // null.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'mRecyclerView'", RecyclerView.class);
        target.mNodataView = finder.findRequiredView(source, R.id.fragment_search_user_nodata, "field 'mNodataView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            target.mNodataView = null;
            this.target = null;
        }
    }
}

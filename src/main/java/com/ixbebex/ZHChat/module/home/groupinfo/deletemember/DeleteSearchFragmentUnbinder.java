/*
 * Binds three views of DeleteSearchFragment by resource ID in the constructor and clears them in
 * unbind, following ButterKnife's Unbinder contract. The lookups are required ones, so a layout
 * lacking any of these IDs fails during binding.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class DeleteSearchFragmentUnbinder<T extends DeleteSearchFragment> implements Unbinder {
    protected T target;

    public DeleteSearchFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_delete_search_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoDataView = finder.findRequiredView(source, R.id.fragment_delete_search_user_nodata, "field 'mNoDataView'");
        target.mNodataTv = finder.findRequiredViewAsType(source, R.id.fragment_delete_search_user_nodata_tv, "field 'mNodataTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mNoDataView = null;
        target.mNodataTv = null;

        // Dropping the fragment reference here is what makes a repeated unbind detectable.
        this.target = null;
    }
}

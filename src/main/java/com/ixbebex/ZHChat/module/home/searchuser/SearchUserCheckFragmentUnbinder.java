/*
 * Sets SearchUserCheckFragment's list, no-data view and hint text view by ID when constructed.
 * unbind nulls all three and drops the fragment; a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.home.searchuser;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class SearchUserCheckFragmentUnbinder<T extends SearchUserCheckFragment> implements Unbinder {
    protected T target;

    public SearchUserCheckFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Required lookups fail if a view is missing, and typed lookups also fail on the wrong
        // class. So the fragment never gets a null or wrongly typed view.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_search_user_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoDataView = finder.findRequiredView(source, R.id.fragment_search_user_nodata, "field 'mNoDataView'");
        target.mHintTv = finder.findRequiredViewAsType(source, R.id.fragment_search_user_nodata_tv, "field 'mHintTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            target.mNoDataView = null;
            target.mHintTv = null;

            this.target = null;
        }
    }
}

/*
 * Binds and clears the search fragment's view fields for ButterKnife. The constructor finds each
 * required view in the source through the Finder, casting it where a class is given; the
 * description string names the field for error reporting. unbind nulls the same ten fields and
 * then the target. A second unbind finds the target null and throws, and after unbind the
 * fragment's fields are null, which its posted callbacks check for.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bertsir.zbar.R;

import com.ixbebex.ZHChat.view.ClearableEditText;

public class SearchDarkFragmentUnbinder<T extends SearchDarkFragment> implements Unbinder {
    /**
     * Null once unbind has run; that null is how a repeated unbind is detected.
     */
    protected T target;

    public SearchDarkFragmentUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // findRequiredViewAsType casts the found view to ClearableEditText before storing it.
        t.mSearchBar = finder.findRequiredViewAsType(obj, R.id.search_bar, "field 'mSearchBar'", ClearableEditText.class);
        t.mSearchBodyParent = finder.findRequiredView(obj, cn.com.chinamoney.ideal.rmb.R.id.search_body_parent, "field 'mSearchBodyParent'");
        t.mRecyclerView = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        t.mSearchEmptyTv = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.search_empty_tv, "field 'mSearchEmptyTv'", TextView.class);
        t.mCancelTv = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        t.mHistory_ll = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.history_ll, "field 'mHistory_ll'", LinearLayout.class);
        t.mHistoryTv = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.history_tv, "field 'mHistoryTv'", TextView.class);
        t.mDeleteAllHistoryTv = finder.findRequiredViewAsType(obj, cn.com.chinamoney.ideal.rmb.R.id.delete_all_history_tv, "field 'mDeleteAllHistoryTv'", TextView.class);
        t.mSearchLayout = finder.findRequiredView(obj, cn.com.chinamoney.ideal.rmb.R.id.search_layout, "field 'mSearchLayout'");
        t.mLine = finder.findRequiredView(obj, cn.com.chinamoney.ideal.rmb.R.id.line, "field 'mLine'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // Guards against clearing the bindings twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSearchBar = null;
        t.mSearchBodyParent = null;
        t.mRecyclerView = null;
        t.mSearchEmptyTv = null;
        t.mCancelTv = null;
        t.mHistory_ll = null;
        t.mHistoryTv = null;
        t.mDeleteAllHistoryTv = null;
        t.mSearchLayout = null;
        t.mLine = null;
        this.target = null;
    }
}

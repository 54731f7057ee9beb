/*
 * Connects the fragment's ten view fields to views found in the source, and detaches them again.
 * The constructor fills each field through the Finder as soon as it is built, so binding happens
 * on construction. unbind nulls the same fields and then the target, making the instance
 * single-use; a second call throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bertsir.zbar.R;

import com.ixbebex.ZHChat.view.ClearableEditText;

public class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
    protected T target;
    public SearchFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: the Finder is given the field description to name in its error
        // when the view is absent or of another type.
        target.mSearchBar = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", ClearableEditText.class);
        target.mSearchBodyParent = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.search_body_parent, "field 'mSearchBodyParent'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSearchEmptyTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.search_empty_tv, "field 'mSearchEmptyTv'", TextView.class);
        target.mCancelTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mHistory_ll = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.history_ll, "field 'mHistory_ll'", LinearLayout.class);
        target.mHistoryTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.history_tv, "field 'mHistoryTv'", TextView.class);
        target.mDeleteAllHistoryTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.delete_all_history_tv, "field 'mDeleteAllHistoryTv'", TextView.class);
        target.mSearchLayout = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.search_layout, "field 'mSearchLayout'");
        target.mLine = finder.findRequiredView(source, cn.com.chinamoney.ideal.rmb.R.id.line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so this guard rejects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

         target.mSearchBar = null;
         target.mSearchBodyParent = null;
         target.mRecyclerView = null;
         target.mSearchEmptyTv = null;
         target.mCancelTv = null;
         target.mHistory_ll = null;
         target.mHistoryTv = null;
         target.mDeleteAllHistoryTv = null;
         target.mSearchLayout = null;
         target.mLine = null;

        this.target = null;
    }
}

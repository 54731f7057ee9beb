/*
 * Binds AddGroupFragment's view fields for ButterKnife. The constructor looks up each required
 * view by id in the source, casting where a type is given; unbind nulls every field and drops the
 * target.
 */
package com.ixbebex.ZHChat.module.find.group;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class AddGroupFragmentUnbinder<T extends AddGroupFragment> implements Unbinder {
    protected T target;

    /**
     * The required-view lookups throw when an id is missing, and the quoted field names appear in
     * that error.
     */
    public AddGroupFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mEtSearchUser = finder.findRequiredViewAsType(source, R.id.et_serach_user, "field 'mEtSearchUser'", EditText.class);
        target.mSearchLabel = finder.findRequiredViewAsType(source, R.id.et_search_label, "field 'mSearchLabel'", TextView.class);
        target.search_label_ll = finder.findRequiredView(source, R.id.search_label_ll, "field 'search_label_ll'");
        target.mSearchLabelParent = finder.findRequiredView(source, R.id.search_label_parent, "field 'mSearchLabelParent'");
        target.mIvClear = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
        target.mSearchBtn = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");
        target.rv_stranger = finder.findRequiredViewAsType(source, R.id.rv_stranger, "field 'rv_stranger'", RecyclerView.class);
        target.tv_empty_view = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtSearchUser = null;
        target.mSearchLabel = null;
        target.search_label_ll = null;
        target.mSearchLabelParent = null;
        target.mIvClear = null;
        target.mSearchBtn = null;
        target.rv_stranger = null;
        target.tv_empty_view = null;


        this.target = null;
    }
}

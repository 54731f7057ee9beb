/*
 * Ties each @BindView field of the add-friend fragment to its view. The constructor resolves every
 * id through the Finder from the given source and writes the view into the fragment field, and
 * unbind writes null back into the same eleven fields. unbind can succeed only once, since it
 * clears its own target reference and throws on a second call. The fields set here must stay in
 * step with the @BindView list in the fragment.
 */
package com.ixbebex.ZHChat.module.find.friend;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Looks up the views of {@link AddFriendFragment} and clears them again on unbind.
 */
public class AddFriendViewUnbinder<T extends AddFriendFragment> implements Unbinder {
    /**
     * The bound fragment.
     */
    protected T target;

    /**
     * Creates a new unbinder instance.
     *
     * @param target Fragment whose fields are bound.
     * @param finder Finder to map views in the target.
     * @param source Source for Finding view.
     */
    public AddFriendViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Required lookups fail at bind time if an id is missing or has the wrong type, instead of
        // leaving the field null.
        target.mEtSearchUser = finder.findRequiredViewAsType(source, R.id.et_serach_user, "field 'mEtSearchUser'", EditText.class);
        target.mSearchLabel = finder.findRequiredViewAsType(source, R.id.et_search_label, "field 'mSearchLabel'", TextView.class);
        // Fields declared as plain View use the untyped lookup, so no cast is needed.
        target.search_label_ll = finder.findRequiredView(source, R.id.search_label_ll, "field 'search_label_ll'");
        target.mSearchLabelParent = finder.findRequiredView(source, R.id.search_label_parent, "field 'mSearchLabelParent'");
        target.mIvClear = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
        target.mSearchBtn = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn'");

        target.rv_stranger = finder.findRequiredViewAsType(source, R.id.rv_stranger, "field 'rv_stranger'", RecyclerView.class);
        target.tv_empty_view = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
        target.tv_batch_add = finder.findRequiredViewAsType(source, R.id.tv_batch_add, "field 'tv_batch_add'", TextView.class);
        target.tv_select_all = finder.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        target.iv_select_all = finder.findRequiredViewAsType(source, R.id.iv_select_all, "field 'iv_select_all'", ImageView.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtSearchUser = null;
        target.mSearchLabel = null;
        target.search_label_ll = null;
        target.mSearchLabelParent = null;
        target.mIvClear = null;
        target.mSearchBtn = null;
        target.rv_stranger = null;
        target.tv_empty_view = null;
        target.tv_batch_add = null;
        target.tv_select_all = null;
        target.iv_select_all = null;

        // Dropping the reference releases the fragment and marks this unbinder as used.
        this.target = null;
    }
}

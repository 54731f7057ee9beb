/*
 * Butter Knife binding for the quote list fragment. Construction looks up the new-quote view and
 * its tip view, the RecyclerView, and the empty-state layout with its image and title, and fails
 * if any id is missing. unbind nulls all six fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.NewQuoteTipView;

public class BondMarketQuoteListFragmentViewBinding<T extends BondMarketQuoteListFragment>
        implements Unbinder {
    protected T target;

    /**
     * Typed lookups fail when the view at an id is not the named class, so any layout change to
     * these ids must keep their view types.
     */
    public BondMarketQuoteListFragmentViewBinding(T target, Finder finder, Object object) {
        this.target = target;

        target.mNewQuote = finder.findRequiredView(object, R.id.appear_new_quote, "field 'mNewQuote'");
        target.mNewQuoteTip = finder.findRequiredViewAsType(object, R.id.new_quote_tip, "field 'mNewQuoteTip'", NewQuoteTipView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(object, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBondEmptyLayout = finder.findRequiredView(object, R.id.bond_empty_layout, "field 'mBondEmptyLayout'");
        target.mBondEmptyImg = finder.findRequiredViewAsType(object, R.id.bond_empty_img, "field 'mBondEmptyImg'", ImageView.class);
        target.mBondEmptyTitle = finder.findRequiredViewAsType(object, R.id.bond_empty_title, "field 'mBondEmptyTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first left target null. No listeners are attached, so
        // nulling fields is the whole cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mNewQuote = null;
        target.mNewQuoteTip = null;
        target.mRecyclerView = null;
        target.mBondEmptyLayout = null;
        target.mBondEmptyImg = null;
        target.mBondEmptyTitle = null;

        this.target = null;
    }
}

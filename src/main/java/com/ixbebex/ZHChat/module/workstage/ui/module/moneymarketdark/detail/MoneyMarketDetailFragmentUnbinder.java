/*
 * Binds four views of MoneyMarketDetailFragment into its fields: the back icon, the title bar, the
 * title text and the list. unbind clears them, and a second unbind throws IllegalStateException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class MoneyMarketDetailFragmentUnbinder<T extends MoneyMarketDetailFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, and the quoted field names label the finder's error for a missing
     * view. The title bar is kept as a plain View, so it needs no cast.
     */
    public MoneyMarketDetailFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mIvLeft = (AppCompatImageView) finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
        target.mTitleBar = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.tvTitle = (TextView) finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerView = (RecyclerView) finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvLeft = null;
            target.mTitleBar = null;
            target.tvTitle = null;
            target.recyclerView = null;
            this.target = null;
        }
    }
}

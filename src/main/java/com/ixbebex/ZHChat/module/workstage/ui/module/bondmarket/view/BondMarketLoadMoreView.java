/*
 * Supplies the load-more footer for bond market lists. It points the base LoadMoreView at its own
 * layout and its loading, failure and end views. After the base binding, it recolours the loading
 * and prompt texts from the darkStyle flag fixed at construction.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.graphics.Color;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.LoadMoreView;

public final class BondMarketLoadMoreView extends LoadMoreView {
    public boolean darkStyle = false;

    public BondMarketLoadMoreView(boolean darkStyle) {
        this.darkStyle = darkStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bond_market_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // With darkStyle false both texts become opaque white; with it true both take the fixed
        // colour #212540.
        if (!darkStyle) {
            holder.setTextColor(R.id.loading_text, 0xffffffff);
            holder.setTextColor(R.id.tv_prompt, 0xffffffff);
        } else {
            holder.setTextColor(R.id.loading_text, Color.parseColor("#212540"));
            holder.setTextColor(R.id.tv_prompt, Color.parseColor("#212540"));
        }

    }
}

/*
 * Shows a list of selector groups, each row holding the group's title and a three-column grid
 * whose cells come from a new MarketCcyGridAdapter over that group's items. The checked flags live
 * in the BondCheckItem objects, so a rebuilt inner adapter shows the same selection.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.util.List;

public class MarketSelectorAdapter extends SkinQuickAdapter<MarketSelectorAdapter.SelectorItem, BaseViewHolder> {

    public interface SelectorItem {

        String getTitle();

        List<BondCheckItem> getItems();

        int type();
    }

    /**
     * Starts as the shared no-op listener and is handed to every inner grid adapter.
     */
    private MarketCcyGridAdapter.GridListener listener = NoOpGridListener.INSTANCE;

    public MarketSelectorAdapter() {
        super(R.layout.item_market_selector_parent_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectorItem item) {
        helper.setText(R.id.pop_market_ccy_tv, item.getTitle());
        RecyclerView view = helper.getView(R.id.pop_market_ccy_recyclerview);
        MarketCcyGridAdapter adapter = new MarketCcyGridAdapter(item, listener);
        SkinUtils.skinAdapterView(mContext, adapter);
        GridLayoutManager manager = new GridLayoutManager(helper.itemView.getContext(), 3);
        view.setLayoutManager(manager);
        // With no animator, the notifyItemChanged calls made by checkbox toggles redraw cells
        // without a change animation.
        view.setItemAnimator(null);
        adapter.bindToRecyclerView(view);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, SelectorItem item, THEMESTYLE theme) {

    }
}

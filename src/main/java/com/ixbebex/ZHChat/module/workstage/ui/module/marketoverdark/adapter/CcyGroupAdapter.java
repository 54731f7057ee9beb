/*
 * Lists currency groups, each row showing a title, a divider line on every row but the first, and
 * a nested grid of checkable items from CcyGridAdapter. Each bind builds a fresh grid adapter from
 * the GroupData, skins it, chooses the column count from the mode given at construction, and
 * attaches it to the row's RecyclerView. GroupData is the contract the rows read: a title and the
 * BondCheckItem list the grid toggles.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.List;

public class CcyGroupAdapter extends SkinQuickAdapter<CcyGroupAdapter.GroupData,BaseViewHolder> {

    /**
     * Defaults to the shared no-op instance, so grids never receive null.
     */
    private CcyGridAdapter.SelectionListener selectionListener = NoOpSelectionListener.INSTANCE;
    private String   mode;

    public CcyGroupAdapter(String mode ) {
        super(R.layout.item_market_over_dark_selector_parent_layout);
        this.mode = mode;
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, GroupData item, THEMESTYLE themestyle) {

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupData item) {
        helper.setText(R.id.pop_market_ccy_tv, item.getTitle());
        helper.setVisible(R.id.line, getItemPosition(item) != 0);
        RecyclerView recyclerView = helper.getView(R.id.pop_market_ccy_recyclerview);
        // A new grid adapter is built on every bind. Checked state therefore lives in the BondCheckItem
        // objects.
        CcyGridAdapter categoryAdapter= new CcyGridAdapter(item, selectionListener);

        SkinUtils.skinAdapterView(mContext, categoryAdapter);
        // Mode "OPTION" gives three columns; any other value, including null, gives four.
        int count = "OPTION".equals(mode) ? 3 : 4 ;
         recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), count));
        // Without an item animator, notifyItemChanged from a toggle redraws the cell in place
        // instead of running the change animation.
        recyclerView.setItemAnimator(null);
        categoryAdapter.bindToRecyclerView(recyclerView);
        categoryAdapter.notifyDataSetChanged();
    }

    public interface GroupData {
        int type();
        String getTitle();
        List<BondCheckItem> getCcyList();

    }
}

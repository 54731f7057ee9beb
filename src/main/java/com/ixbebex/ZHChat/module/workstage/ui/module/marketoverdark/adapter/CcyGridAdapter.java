/*
 * Renders one group's BondCheckItem list as a grid of toggleable labels, where a checked item is
 * shown bold and selected and a tap flips that item's own checked flag. convert binds text, weight
 * and selection from the item and installs the click handler. The handler asks isNoneSelected to
 * keep at least one item checked, then calls notifyItemChanged so convert runs again and redraws
 * the cell from the item. bindSkinItem picks text colours and backgrounds per theme, and in the
 * dark theme it reads the view's current selected state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;

public class CcyGridAdapter extends SkinQuickAdapter<BondCheckItem, BaseViewHolder> {

    public CcyGridAdapter(CcyGroupAdapter.GroupData groupData, SelectionListener selectionListener) {
        super(R.layout.item_market_over_dark_ccy_grid_item, groupData.getCcyList());
    }

    @Override
    protected void convert(BaseViewHolder helper, BondCheckItem item) {
        TextView checkBox = helper.getView(cn.bertsir.zbar.R.id.checkbox);

        if (item.isChecked()) {
            checkBox.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            checkBox.setTypeface(Typeface.DEFAULT);
        }

        helper.setText(cn.bertsir.zbar.R.id.checkbox, item.getBond().bondString());
        checkBox.setSelected(item.isChecked());
        // The position is captured at bind time, and the click handler uses it to refresh this
        // cell.
        int position = helper.getAdapterPosition();
        checkBox.setOnClickListener(view -> {
            // Toggling changes the BondCheckItem itself, so the state survives the grid adapter being
            // recreated.
            item.setChecked(!item.isChecked());
            checkBox.setSelected(item.isChecked());

            // at least one item must stay selected
            if (isNoneSelected()) {
                // Example: with A checked and B unchecked, tapping A unchecks it and none remain,
                // so A is checked again; the view was already set unselected two lines up, and
                // only the rebind below restores it.
                item.setChecked(true);
            }
            notifyItemChanged(position);
        });
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, BondCheckItem item, THEMESTYLE themestyle) {
        // Without a context the colour resources cannot be looked up, so the item keeps its
        // current styling.
        if (mContext == null)
            return;
        switch (themestyle) {
            case STYLE_DEFAULT:
                ((TextView) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setTextColor(mContext.getResources()
                        .getColorStateList(R.color.selector_tab_title_text4));
                ((TextView) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setBackgroundResource(R.drawable.selector_trade_pop_btn_bg);
                break;
            // The dark theme sets plain colours chosen from the view's selected state, unlike the
            // default theme's colour state list, which follows selection by itself.
            case STYLE_DEPTH_BLACK:
                TextView checkBox = helper.getView(cn.bertsir.zbar.R.id.checkbox);
                checkBox.setTextColor(mContext.getResources().getColor(checkBox.isSelected() ? R.color.color_32323F :
                        R.color.color_B7B8BF));
                checkBox.setBackgroundResource(checkBox.isSelected() ? R.drawable.bg_r17_5cc0f6 :R.drawable.bg_r17_5f6b93);
                break;
        }
    }

    public interface SelectionListener {
    }

    /**
     * Also returns true for an empty list, since no item there is checked.
     */
    public boolean isNoneSelected() {
        for (BondCheckItem ccy : getData()) {
            if (ccy.isChecked()) {
                return false;
            }
        }
        return true;
    }
}

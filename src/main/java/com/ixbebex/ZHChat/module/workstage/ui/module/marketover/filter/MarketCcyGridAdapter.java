/*
 * Binds each BondCheckItem of one selector group to a checkbox cell, showing the bond text and
 * mirroring the item's checked flag. A toggle writes the new state into the item, then
 * isAllUnchecked decides whether to force it back on so the group never ends with nothing checked,
 * and notifyItemChanged redraws the cell. bindSkinItem styles the same checkbox per theme.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

public class MarketCcyGridAdapter extends SkinQuickAdapter<BondCheckItem, BaseViewHolder> {

    public interface GridListener {
    }

    public MarketCcyGridAdapter(MarketSelectorAdapter.SelectorItem selectorItem,
                                GridListener listener) {
        super(R.layout.market_ccy_grid_item, selectorItem.getItems());
    }

    @Override
    protected void convert(BaseViewHolder helper, BondCheckItem item) {
        CheckBox checkBox = helper.getView(cn.bertsir.zbar.R.id.checkbox);
        TextPaint textPaint = checkBox.getPaint();
        // Filling and stroking the glyphs with a 0.81 px stroke makes the label look slightly
        // bolder than a plain fill.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(0.81f);
        helper.setText(cn.bertsir.zbar.R.id.checkbox, item.getBond().bondString());
        // The old listener is removed first, so setting the checked state of a recycled cell does
        // not fire a listener that still points at the previously bound item.
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, null);
        helper.setChecked(cn.bertsir.zbar.R.id.checkbox, item.isChecked());
        // Captured at bind time; the listener refreshes this position rather than looking it up
        // when toggled.
        int position = helper.getAdapterPosition();
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                // at least one item must stay checked
                if (isAllUnchecked()) {
                    // Example: with three items and only this one checked, unchecking sets it
                    // false, isAllUnchecked then returns true, and it is set back to true.
                    item.setChecked(true);
                }
                // The rebind re-reads item.isChecked(), which is what puts the tick back on screen
                // after a forced recheck.
                notifyItemChanged(position);
            }
        });

    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, BondCheckItem item, THEMESTYLE theme) {
        if (mContext == null) {
            return;
        }
        // Themes not listed leave the checkbox's colours and background as they were.
        switch (theme) {

            case STYLE_DEFAULT:
                ((CheckBox) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setTextColor(mContext.getResources().getColorStateList(R.color.selector_tab_title_text4));
                ((CheckBox) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setBackgroundResource(R.drawable.selector_trade_pop_btn_bg);
                break;
            case STYLE_DEPTH_BLACK:
                ((CheckBox) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_tab_title_text6));
                ((CheckBox) helper.getView(cn.bertsir.zbar.R.id.checkbox)).setBackgroundResource(R.drawable.selector_trade_pop_btn_bg_black);
                break;
        }
    }

    /**
     * Also returns true for an empty list, since the loop never finds a checked item.
     */
    public boolean isAllUnchecked() {
        for (BondCheckItem item :
                getData()) {
            if (item.isChecked()) {
                return false;
            }
        }
        return true;
    }


}

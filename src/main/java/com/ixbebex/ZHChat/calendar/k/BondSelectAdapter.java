/*
 * Binds bond check items to checkbox cells and keeps each item's checked flag in step with its
 * checkbox. When a box is unchecked and that leaves no checked item of the same bond type, the
 * item is checked again and the list redrawn, so every type keeps at least one checked item. Other
 * toggles fill the shared SelectionState with whether all items of that type are checked and with
 * the type, then pass it to the listener. Both type checks scan the whole data list.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.widget.CompoundButton;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

public class BondSelectAdapter extends BaseQuickAdapter<BondCheckItem, BaseViewHolder> {
    /**
     * One instance is reused for every callback, so a listener receives the same object on each
     * toggle.
     */
    private SelectionState selection = new SelectionState();
    private CommonListener<SelectionState> listener;


    public static class SelectionState {
        public void setAllSelected(boolean b) {
        }

        public void setBondType(int i) {
        }
    }

    public BondSelectAdapter() {
        super(R.layout.trade_bond_grid_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BondCheckItem item) {
        helper.setText(cn.bertsir.zbar.R.id.checkbox, item.getBond().bondString());
        // The old listener is removed before setChecked, so restoring a recycled checkbox's state
        // does not fire the previous item's handler.
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, null);
        helper.setChecked(cn.bertsir.zbar.R.id.checkbox, item.isChecked());
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated first so that isTypeUnselected sees the new state.
                item.setChecked(isChecked);
                if (!isChecked && isTypeUnselected(item.getBond().bondType())) {
                    // Example: type 2 has A checked and B unchecked. Unchecking A leaves no
                    // checked item of type 2, so A is checked again, the redraw puts its box back,
                    // and the listener is not told.
                    item.setChecked(true);
                    notifyDataSetChanged();
                    return;
                }
                if (listener != null) {
                    selection.setAllSelected(isSelectedAll(item.getBond().bondType()));
                    selection.setBondType(item.getBond().bondType());
                    listener.onBack(selection);
                }

            }
        });
    }

    /**
     * Returns true when no item of this type is checked, and also when the list holds no item of
     * this type.
     */
    public boolean isTypeUnselected(int bondType) {
        for (BondCheckItem item : getData()) {
            if (item.getBond().bondType() == bondType) {
                if (item.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true when every item of this type is checked, and also when there is none of that
     * type.
     */
    public boolean isSelectedAll(int bondType) {
        for (BondCheckItem item : getData()) {
            if (item.getBond().bondType() == bondType) {
                if (!item.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }
}

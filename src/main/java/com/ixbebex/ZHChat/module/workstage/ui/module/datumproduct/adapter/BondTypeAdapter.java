/*
 * Grid adapter of bond-type checkboxes. Each change updates the item's checked flag and, when a
 * listener is set, reports the type together with whether all items of that bond type are now
 * checked.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.widget.CompoundButton;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.workstage.model.BondInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.HashMap;

public class BondTypeAdapter extends BaseQuickAdapter<BondInfo, BaseViewHolder> {
    public BondTypeAdapter(){
        super(R.layout.bond_type_grid_item);
    }

    private HashMap<String, Integer> map = new HashMap<>();

    /**
     * Returns true when every item of the given type is checked, and also when no item has that
     * type.
     */
    public boolean isSelectedAll(int type){
        for(BondInfo info : getData()){
            if(info.getBondtype().getType() == type){
                if(!info.isChecked()){
                    return false;
                }
            }
        }
        return true;
    }

    private CommonListener<HashMap<String, Integer>> listener;

    public void setListener(CommonListener<HashMap<String, Integer>> listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BondInfo item) {
        helper.setText(R.id.checkbox, item.getBondtype().getSimpleName());
        // The old listener is removed before setChecked, so a recycled checkbox does not report
        // the new state to the previous item.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, item.isChecked());
        helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                if(listener != null){
                    // The same map instance is cleared and refilled on each change, with
                    // isSelectAll as 1 or 0 plus the type, so a receiver that keeps it will see
                    // later values.
                    map.clear();
                    map.put("isSelectAll", isSelectedAll(item.getBondtype().getType()) ? 1 : 0);
                    map.put("type", item.getBondtype().getType());
                    listener.onBack(map);
                }
            }
        });
    }

}

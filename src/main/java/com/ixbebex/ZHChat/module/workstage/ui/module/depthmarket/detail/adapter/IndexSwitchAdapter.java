/*
 * Shows a list of named entries, each with an image toggle whose selected state mirrors the
 * entry's open flag. Tapping a toggle flips the flag, adjusts a running count of open entries, and
 * passes the entry and its position to the adapter's click listener. The minimum-open check
 * applies only after selectIndex has been called, because selectedIndex starts at -1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

import java.util.List;

public class IndexSwitchAdapter extends BaseRecyclerAdapter<OptionalEntry> {
    /**
     * -1 means selectIndex has not been called yet, which turns off the minimum-open check in the
     * click handler.
     */
    private int selectedIndex=-1;
    private int openCount=0;

    public IndexSwitchAdapter(Context context, List<OptionalEntry> data) {
        super(context, data);
    }

    public IndexSwitchAdapter(Context context) {
        super(context);
    }

    /**
     * Records the index, then adds the number of currently open entries to openCount; it adds to
     * the existing count rather than replacing it.
     */
    public void selectIndex(int index){
        selectedIndex=index;
        if(mData!=null && mData.size()>0){
            for(OptionalEntry optionalEntry:mData){
                if(optionalEntry.isOpen()){
                    openCount++;
                }
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_superposition_index;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final OptionalEntry data) {
        TextView itemTxt = holder.getView(R.id.item_superposition_index_name);
        final ImageView selectSwitch = holder.getView(R.id.item_superposition_index_switch);
        // All spaces are removed from the name before it is shown.
        itemTxt.setText(data.getName().replace(" ",""));
        selectSwitch.setTag(position);
        selectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of what the view shows now, which the bind step
                // below keeps equal to data.isOpen().
                boolean isSelected = !selectSwitch.isSelected();
                if(selectedIndex!=-1){
                    // Turning a toggle off is refused with a toast ("show at least one curve")
                    // when selectedIndex is not below openCount. For example, selectedIndex 2 with
                    // openCount 2 blocks it, and both the flag and the view stay unchanged.
                    if(!isSelected && selectedIndex>=openCount){
                        CustomToast.showAppToast("最少展示一条曲线");
                        return;
                    }
                    if(isSelected){
                        openCount++;
                    }else{
                        openCount--;
                    }
                }
                data.setOpen(isSelected);
                selectSwitch.setSelected(isSelected);
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(data, position);
                }
            }
        });

        // This is applied on every bind, because a recycled view would otherwise keep another
        // entry's state.
        selectSwitch.setSelected(data.isOpen());

    }

}

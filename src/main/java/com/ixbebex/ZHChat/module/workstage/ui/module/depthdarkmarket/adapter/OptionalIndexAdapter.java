/*
 * Lists OptionalEntry names, each with a switch image whose selected state mirrors entry.isOpen().
 * Tapping the switch flips it, writes the new state to the entry and reports the tap through the
 * base class's setOnClickListener. When selectedIndex is set (not -1), openCount tracks how many
 * switches are on, and turning one off is refused with a toast when selectedIndex >= openCount.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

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

public class OptionalIndexAdapter extends BaseRecyclerAdapter<OptionalEntry> {

    private int selectedIndex = -1;
    private int openCount;
    public OptionalIndexAdapter(Context context) {
        super(context);
    }
    public OptionalIndexAdapter(Context context, List<OptionalEntry> list) {
        super(context,list);
    }

    /**
     * Adds the number of open entries in mData to openCount without resetting it first. Example:
     * with three open entries and openCount 0, it becomes 3.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if(mData != null && mData.size()>0){
            for(OptionalEntry entry:mData){
                if(entry.isOpen())openCount++;
            }
        }
    }
    @Override
    protected int attachLayoutRes() {
        return R.layout.item_superposition_index_dark;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, OptionalEntry item) {
        TextView nameView = (TextView) holder.getView(R.id.item_superposition_index_name);
        ImageView switchView = (ImageView) holder.getView(R.id.item_superposition_index_switch);
        nameView.setText(item.getName());
        switchView.setTag(position);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !switchView.isSelected();
                // At -1 there is no limit and openCount is not updated.
                if(selectedIndex != -1 ){
                    if(selected){
                        openCount++;
                    }else {
                        // Example: with selectedIndex 1 and openCount 1, turning a switch off
                        // shows the toast and nothing changes. With openCount 2, it is allowed and
                        // openCount drops to 1.
                        if(selectedIndex >= openCount){
                            CustomToast.showAppToast("最少展示一条曲线");
                            return;
                        }
                        openCount--;
                    }
                }
                item.setOpen(selected);
                switchView.setSelected(selected);

                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(item, position);
                }
            }
        });

        // The switch starts each bind from the entry's stored state, so recycled views show the
        // right state.
        switchView.setSelected(item.isOpen());
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

/**
 * Grid of tenor / currency chips for the depth market filters. The caller's selected list is only
 * read here: a tap asks the listener (interceptSelect) and hands the item to onSelected or
 * onUnselected, which update that list. With a linked count set (GOLD spot and swap grids, the
 * CCS pair toggles) the items selected here and there together stay within MAX_SELECTED.
 * A skin other than the default draws the unselected chips dark.
 */
public class DeadLineAdapter extends RecyclerView.Adapter<DeadLineAdapter.Holder> implements ThemeAware {

    public static final int MAX_SELECTED = 9;

    public interface OnSelectListener {
        void onSelected(DerivateDeadLine deadLine);

        void onUnselected(DerivateDeadLine deadLine);

        /** True keeps the item as it is; selected is its state before the tap. */
        boolean interceptSelect(DerivateDeadLine deadLine, Boolean selected);
    }

    private final Context context;
    private List<DerivateDeadLine> items;
    private List<DerivateDeadLine> selectedList;
    private OnSelectListener onSelectListener;
    /** 1: several items may be selected; otherwise a selected item stays selected when tapped. */
    private int selectMode;
    /** Items selected in the linked grid, or -1 when no limit applies. */
    private int linkedCount = -1;
    private Options options;

    public DeadLineAdapter(Context context, List<DerivateDeadLine> items, List<DerivateDeadLine> selectedList) {
        this.context = context;
        this.items = items;
        this.selectedList = selectedList;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelectedList(List<DerivateDeadLine> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public void setData(List<DerivateDeadLine> items, List<DerivateDeadLine> selectedList) {
        this.items = items;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public void setLinkedCount(int linkedCount) {
        this.linkedCount = linkedCount;
    }

    @Override
    public void attachThemeStyle() {
        notifyDataSetChanged();
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public void refresh(boolean animate) {
        notifyDataSetChanged();
    }

    private boolean isSelected(DerivateDeadLine item) {
        return selectedList != null && selectedList.contains(item);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DerivateDeadLine item = items.get(position);
        boolean selected = isSelected(item);
        holder.textView.setText(item.getNameOtherShow() != null ? item.getNameOtherShow() : item.getName());
        holder.textView.setSelected(selected);
        boolean dark = options != null && !options.isDefaultState();
        holder.textView.setTextColor(selected ? Color.WHITE : dark ? 0xFFCCCCCC : 0xFF333333);
        holder.textView.setBackgroundColor(selected ? 0xFF2F7BEA : dark ? 0xFF2A2F3A : 0xFFEEEEEE);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    private void onItemClick(DerivateDeadLine item) {
        boolean selected = isSelected(item);
        if (onSelectListener == null || onSelectListener.interceptSelect(item, selected)) return;
        if (selected) {
            if (selectMode != 1) return;
            onSelectListener.onUnselected(item);
        } else {
            int count = selectedList == null ? 0 : selectedList.size();
            if (linkedCount >= 0 && count + linkedCount >= MAX_SELECTED) return;
            onSelectListener.onSelected(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}

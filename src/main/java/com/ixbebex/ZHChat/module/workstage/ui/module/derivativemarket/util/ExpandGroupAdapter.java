package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over groups that open and close: each group is a header row followed, while it is
 * expanded, by one row per child. mIndexMap maps each flat position to its group and child; it is
 * rebuilt whenever the item count is asked for, so it follows every expand change.
 */
public abstract class ExpandGroupAdapter<G, C, VH extends RecyclerView.ViewHolder> extends PinnedSectionAdapter<VH> {
    protected List<ExpandGroupItemEntity<G, C>> mDataList;
    protected SparseArray<GroupChildIndex> mIndexMap = new SparseArray<>();

    /** Starts with no groups; setData fills it. */
    public ExpandGroupAdapter() {
        this(null);
    }

    public ExpandGroupAdapter(List<ExpandGroupItemEntity<G, C>> dataList) {
        this.mDataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public List<ExpandGroupItemEntity<G, C>> getData() {
        return mDataList;
    }

    public void setData(List<ExpandGroupItemEntity<G, C>> dataList) {
        this.mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        mIndexMap.clear();
        int position = 0;
        for (int group = 0; group < mDataList.size(); group++) {
            mIndexMap.put(position++, new GroupChildIndex(group, -1));
            ExpandGroupItemEntity<G, C> entity = mDataList.get(group);
            if (entity.isExpand() && entity.getChildList() != null) {
                for (int child = 0; child < entity.getChildList().size(); child++) {
                    mIndexMap.put(position++, new GroupChildIndex(group, child));
                }
            }
        }
        return position;
    }

    /**
     * Opens or closes the group whose header is at the flat position; a child row's position
     * toggles its group.
     */
    public void switchExpand(int position) {
        GroupChildIndex index = mIndexMap.get(position);
        if (index == null) return;
        ExpandGroupItemEntity<G, C> entity = mDataList.get(index.getGroupIndex());
        entity.setExpand(!entity.isExpand());
        notifyDataSetChanged();
    }

    /** A group's header row is type 0, a child row type 1. */
    @Override
    public int getItemViewType(int position) {
        GroupChildIndex index = mIndexMap.get(position);
        return index != null && index.getChildIndex() >= 0 ? 1 : 0;
    }

    /**
     * A group's header row is the pinned row.
     */
    @Override
    public boolean isPinnedPosition(int position) {
        GroupChildIndex index = mIndexMap.get(position);
        return index != null && index.getChildIndex() < 0;
    }
}

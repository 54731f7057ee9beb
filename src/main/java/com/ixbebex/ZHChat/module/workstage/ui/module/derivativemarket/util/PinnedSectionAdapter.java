/*
 * Base adapter for lists with pinnable group rows: subclasses report which positions are groups,
 * and the pinned-holder create and bind hooks fall back to the ordinary adapter methods.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PinnedSectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 返回目标Position是否为分组的position
     *
     * @param position RecyclerView的position
     */
    public abstract boolean isPinnedPosition(int position);

    public void onBindPinnedViewHolder(VH viewHolder, int position) {
        onBindViewHolder(viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }
}

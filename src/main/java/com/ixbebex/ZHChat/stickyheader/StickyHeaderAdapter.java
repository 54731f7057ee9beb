/*
 * Supplies a header id per adapter position, where -1 means no header, and creates and binds the
 * header holders.
 */
package com.ixbebex.ZHChat.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int i);

    T createHolder(ViewGroup viewGroup);

    void bindHolder(T t, int i);
}

package com.ixbebex.ZHChat.module.communicate.index;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A contact list grouped by first letter: what GroupItemDecoration asks for to draw each group's
 * header. getFirstCharAt returns -1 for a position without a header.
 */
public interface ContactListCallback<VH extends RecyclerView.ViewHolder> {

    long getFirstCharAt(int position);

    VH createHeaderHolder(ViewGroup parent);

    void bindHeaderHolder(VH viewHolder, int position);
}

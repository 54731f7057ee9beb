package com.ixbebex.ZHChat.chatting.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides access to the RecyclerView bound to a chat list adapter.
 */
public interface RecyclerProvider {
    /**
     * Returns the RecyclerView that displays message rows.
     * @return chat recycler view
     */
    RecyclerView getChattingRecyclerView();
}

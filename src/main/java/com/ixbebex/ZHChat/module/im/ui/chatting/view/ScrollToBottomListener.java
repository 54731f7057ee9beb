/*
 * One-shot scroll listener that completes a scroll to the bottom. When the list goes idle, it
 * calls scrollToBottom, removes itself and clears the list's scrollListener field so that
 * scheduleScrollToBottom can add a new one.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollToBottomListener extends RecyclerView.OnScrollListener {
    final ChatAutoHidePanelRecyclerView recyclerView;

    ScrollToBottomListener(ChatAutoHidePanelRecyclerView rv) {
        super();
        recyclerView = rv;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // scrollToBottom posts its work, so that work runs after this callback returns.
            this.recyclerView.scrollToBottom();
            this.recyclerView.removeOnScrollListener(this.recyclerView.scrollListener);
            this.recyclerView.scrollListener = null;
        }
    }
}

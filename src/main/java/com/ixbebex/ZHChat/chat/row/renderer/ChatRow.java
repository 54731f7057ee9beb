/*
 * Contract for a chat row kind: it reports its row type and builds the view holder for an inflated
 * view.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.View;

import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;

public interface ChatRow {
    ChattingRowType getRowType();

    ChattingBaseViewHolder createViewHolder(View view);
}

package com.ixbebex.ZHChat.chatting.adapter;

import android.app.Activity;
import android.view.View;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;

import java.util.List;

/**
 * 消息列表，控制类
 * Host contract implemented by chat screens that display messages and expose action callbacks.
 */
public interface ChatAdapterHost {
    /**
     * Returns the backing list of chat messages.
     *
     * @return ordered chat messages
     */
    List<ChatMessage> getMessages();

    /**
     * Returns the shared click listener used by chat rows.
     *
     * @return click listener
     */
    View.OnClickListener getClickListener();

    /**
     * Returns the shared long-click listener used by chat rows.
     *
     * @return long-click listener
     */
    View.OnLongClickListener getLongClickListener();

    /**
     * Returns the current activity host.
     *
     * @return chat activity
     */
    Activity getActivity2();

    /**
     * Not read by the row click handling; that path checks the activity type and finishing state
     * instead.
     */
    boolean isReadOnly();

    boolean isEditable();

    void openContextMenu(View view);

    String getReceiverId();

    void setLastItemPosition(int pos);

    ChattingFooter getFooter();

    /**
     * The click listener uses this adapter to refresh a single row and as the image source for the
     * preview screen.
     */
    BaseQuickAdapter<?, ?> getAdapter2();

    String getChatName();

    /**
     * Used as the session id for opened actions and, hashed with MD5, as the suffix of the chat
     * message table name.
     */
    String getConversationId2();
}

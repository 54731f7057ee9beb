/*
 * A long-click listener shared by chat rows. It reads the pressed view's ChattingViewTag, and when
 * the tag, its message and the host are all present it registers the host activity as the view's
 * context-menu creator. It then asks the host to open the menu for that view.
 */
package com.ixbebex.ZHChat.chatting.adapter.action;

import android.app.Activity;
import android.view.View;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.utils.Logger;

/**
 * 消息长按事件
 */
public class ChattingListLongClickListener implements View.OnLongClickListener {

    /**
     * The host is held for the listener's whole lifetime; when it is null, every long press
     * returns false.
     */
    private final ChatAdapterHost chatView;

    public ChattingListLongClickListener(ChatAdapterHost chatView) {
        this.chatView = chatView;
    }


    @Override
    public boolean onLongClick(View v) {
        Logger.debug("ChattingListLongClickListener", "ChattingListLongClickListener onLongClick");
        ChattingViewTag tag = (ChattingViewTag) v.getTag();
        if (tag == null || tag.detail == null || chatView == null) {
            // Returning false leaves the long press unconsumed when there is no message to act on.
            return false;
        }
        if ((ChattingViewTag) v.getTag() == null) {
            return false;
        }
        Activity activity = chatView.getActivity2();
        if (activity != null) {
            // The activity must be the view's creator before openContextMenu runs, so the menu is
            // built for this view. True is returned even when there is no activity.
            v.setOnCreateContextMenuListener(activity);
            chatView.openContextMenu(v);
        }
        return true;
    }

}

/*
 * Renders a group announcement chat row. The message content is parsed as JSON into an
 * announcement object whose title fills the content view. The row container is then tagged with
 * the message, code 12 and the adapter position before its click listeners are bound.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;

public class GroupAnnounceHolder extends ChattingBaseViewHolder {
    public GroupAnnounceHolder(View itemView) {
        super(itemView);
    }

    public TextView getContentView() {
        return (TextView) getView(R.id.item_chat_group_announce_content);
    }

    public void bindGroupAnnounce(ChatAdapterHost host, ChatMessage msg, int position) {
        // Gson returns null for null or empty content, and in that case the title view is left
        // untouched.
        GroupAnnounceResponse info = new Gson().fromJson(msg.getContent(),
                GroupAnnounceResponse.class);
        if (info != null) {
            // 显示公告标题
            getContentView().setText(info.getTitle());
        }
        ChattingViewTag tag = ChattingViewTag.create(msg, 12, position);
        getView(R.id.item_chat_group_announce_ll).setTag(tag);
        bindClickListeners(host, R.id.item_chat_group_announce_ll);
    }
}

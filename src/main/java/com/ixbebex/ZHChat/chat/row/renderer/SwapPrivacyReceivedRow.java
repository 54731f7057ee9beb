/*
 * Renders a received swap privacy snapshot through SwapPrivacyHolder.bindSwapPrivacy. Sender info
 * and highlighting are added by the base class, and no send status is shown.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.SwapPrivacyHolder;

/**
 * 接收到的互换隐私快照消息
 */
public class SwapPrivacyReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.SWAP_PRIVACY_SNAPSHOT_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        // This holder type must match the cast in bindContent, which assumes it without checking.
        return new SwapPrivacyHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        ((SwapPrivacyHolder) chatBaseViewHolder).bindSwapPrivacy(chatAdapterView, detail, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_swap_privacy_snapshot_receive;
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        // Returns true without adding any menu items, unlike the image and link rows, which add
        // items and return false.
        return true;
    }
}

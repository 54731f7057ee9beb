/*
 * Renders a received bond snapshot message. It reports its row type and layout, builds a
 * BondSnapShotRowHolder, and passes the message to that holder's bindBondSnapshot for the body,
 * while sender info and highlighting come from the base class. No send status is bound for a
 * received message, and its context menu gets no items.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.BondSnapShotRowHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;

/**
 * 接收到的券行消息
 */
public class BondSnapshotReceivedRow extends BaseChattingRow {


    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.BOND_SNAPSHOT_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {

        return new BondSnapShotRowHolder(itemView);
    }


    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        // The cast relies on the adapter passing in the holder that createViewHolder built for
        // this row type.
        BondSnapShotRowHolder holder = (BondSnapShotRowHolder) chatBaseViewHolder;
        holder.bindBondSnapshot(chatAdapterView, detail, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        ChattingViewTag tag = (ChattingViewTag) v.getTag();
        if (detail.getSenderoperation() == 3 && !chatView.isEditable()) {
            chatView.isReadOnly();
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_bond_snapshot_receive;
    }
}

/*
 * Renders a transmit-side bond snapshot message as a chat row. The adapter takes the row type and
 * layout from here and wraps the inflated view in a BondSnapShotRowHolder. Each bind fills in the
 * snapshot and then the send status. On long-press, a revoke option is added only when the base
 * class's canRevoke allows it.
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
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class BondSnapshotTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.BOND_SNAPSHOT_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new BondSnapShotRowHolder(contentView);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage chatMessage, int position) {
        // The cast assumes the holder came from createViewHolder above; a holder of any other
        // class throws ClassCastException here.
        BondSnapShotRowHolder bondSnapShotRowHolder = (BondSnapShotRowHolder) holder;
        bondSnapShotRowHolder.bindBondSnapshot(host, chatMessage, position);
        bindSendStatus(host, position, holder, chatMessage);
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        // The pressed view's tag must be a ChattingViewTag. Its position becomes the menu group
        // id, so the chosen item carries the row position.
        ChattingViewTag chattingViewTag = (ChattingViewTag) v.getTag();
        int position = chattingViewTag.position;
        if (value.getSenderoperation() == 3 && !host.isEditable()) {
            host.isReadOnly();
        }
        // Revoke uses 14 as both item id and order.
        if (canRevoke(host, value)) {
            menu.add(position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_bond_snapshot_transmit;
    }
}

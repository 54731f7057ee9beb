/*
 * Renders a sent file message row with the transmit-side file layout. Binding fills the file
 * content through FileRowHolder, then applies the inherited send-status binding to the same
 * holder. The context menu always offers forward, and adds revoke only when the inherited
 * canRevoke check passes for this host and message.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.FileRowHolder;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class FileTransmitRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.FILE_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new FileRowHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        FileRowHolder viewHolder = (FileRowHolder) holder;
        viewHolder.bindFile(host, message, position);
        // Runs after bindFile, on the same holder, position and message; the received file row
        // skips this step.
        bindSendStatus(host, position, viewHolder, message);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        ChattingViewTag hold = (ChattingViewTag) v.getTag();
        menu.add(hold.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        if (canRevoke(host, message)) {
            // Item id and order are both 14, so revoke sorts above forward (15) even though it is
            // added second.
            menu.add(hold.position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_file_transmit;
    }
}

/*
 * Renders a received file message row with the receive-side file layout. The view is wrapped in a
 * FileRowHolder, and bindFile fills in the content. No send status is bound. The context menu
 * offers only the forward entry.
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

public class FileReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.FILE_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new FileRowHolder(view);
    }

    /**
     * The cast holds only for holders made by createViewHolder above; any other holder type throws
     * ClassCastException.
     */
    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        ((FileRowHolder) holder).bindFile(host, message, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        // The view must carry a ChattingViewTag, whose position becomes the menu group id; item id
        // and order are both 15.
        menu.add(((ChattingViewTag) v.getTag()).position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_file_receive;
    }
}

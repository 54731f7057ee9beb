/*
 * Renders a received red packet row with RedPacketHolder and the receive layout. On bind it casts
 * the holder and calls showRedPacket with host, message and position when host and message are
 * both non-null. Unlike the transmit row, it runs no send-status step, and it adds no context menu
 * items.
 */
package com.ixbebex.ZHChat.chat.row.renderer

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.RedPacketHolder

class RedPacketReceivedRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.RED_PACKET_ROW_RECEIVED
    }

    /**
     * Returns the concrete RedPacketHolder type, the same type that bindContent casts back to.
     */
    override fun createViewHolder(view: View): RedPacketHolder {
        return RedPacketHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_red_packet_receive
    }

    override fun bindContent(host: ChatAdapterHost?, holder: ChattingBaseViewHolder?, message: ChatMessage?, position: Int) {
        // Throws unless the holder is a non-null RedPacketHolder. Content is drawn only when
        // both host and message are present.
        val redPacketHolder = holder as RedPacketHolder
        if (message != null && host != null) {
            redPacketHolder.showRedPacket(host, message, position)
        }
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }
}

/*
 * Renders a transmit red packet row with RedPacketHolder and the transmit layout. Binding shows
 * the red packet when host and message are both non-null, then calls bindSendStatus directly
 * rather than through a companion wrapper. The context menu gets no items.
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

class RedPacketTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.RED_PACKET_ROW_TRANSMIT
    }

    override fun createViewHolder(view: View): RedPacketHolder {
        return RedPacketHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_red_packet_transmit
    }

    override fun bindContent(host: ChatAdapterHost?,
                             holder: ChattingBaseViewHolder?,
                             message: ChatMessage?,
                             position: Int) {
        // Throws if holder is null or not a RedPacketHolder.
        val redPacketHolder = holder as RedPacketHolder
        if (message != null && host != null) {
            redPacketHolder.showRedPacket(host, message, position)
        }
        // Sits outside the null check, so it runs with a null host or message too, after
        // showRedPacket has had its chance.
        bindSendStatus(host, position, redPacketHolder, message)
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }
}

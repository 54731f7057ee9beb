/*
 * Binds a transmit NCD list message in two steps. The cast holder gets bindNcdsList when host and
 * message are both present. Then forwardToBase hands host, position, holder and message to
 * bindSendStatus, whether those values are null or not. Position reaches only that second step. No
 * context menu items are added.
 */
package com.ixbebex.ZHChat.chat.row.bond

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond.NcdsListHolder
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow

/**
 * Sent NCD list row. It shares NcdsListHolder with the received row but uses the transmit
 * layout.
 */
class FirstClassNcdTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_NCD_ROW_TRANSMIT
    }


    override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return NcdsListHolder(view)
    }

    override fun bindContent(host: ChatAdapterHost?, holder: ChattingBaseViewHolder?, message: ChatMessage?, position: Int) {
        // Throws on a null holder or on any type other than NcdsListHolder.
        val ncdsListHolder = holder as NcdsListHolder
        if (host != null && message != null) {
            ncdsListHolder.bindNcdsList(host, message)
        }
        forwardToBase(host, position, ncdsListHolder, message)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_ncd_transmit
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }

    companion object {

        /**
         * JVM-static wrapper that only delegates to bindSendStatus; lockHeld is passed through as
         * the holder.
         */
        @JvmStatic
        fun forwardToBase(host: ChatAdapterHost?, position: Int, lockHeld: ChattingBaseViewHolder?, message: ChatMessage?) {
            bindSendStatus(host, position, lockHeld, message)
        }
    }
}

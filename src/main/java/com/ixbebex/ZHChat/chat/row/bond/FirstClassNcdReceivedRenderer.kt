/*
 * Renders the received NCD list row through NcdsListHolder and its receive layout. Binding casts
 * the holder, then calls bindNcdsList with host and message only when both are non-null; the
 * adapter position is not passed on. No send-status step runs, and no context menu items are
 * added.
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

class FirstClassNcdReceivedRenderer : BaseChattingRow() {
    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_NCD_ROW_RECEIVED
    }

    override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return NcdsListHolder(view)
    }


    override fun bindContent(host: ChatAdapterHost?, holder: ChattingBaseViewHolder?, message: ChatMessage?, position: Int) {
        // Throws if holder is null or not an NcdsListHolder, which ties this cast to
        // createViewHolder above.
        val ncdsListHolder = holder as NcdsListHolder
        if (host != null && message != null) {
            ncdsListHolder.bindNcdsList(host, message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_ncd_receive
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }
}

/*
 * Renders the transmit bid gather row with the same BidGatherHolder as the received row but its
 * own layout. Binding casts the holder and fills it from host, message and position when both are
 * non-null. Then, whether or not that ran, it calls forwardToBase, which passes its arguments
 * unchanged to bindSendStatus. The context menu gets no items.
 */
package com.ixbebex.ZHChat.chat.row.bond

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond.BidGatherHolder
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow

class FirstClassBidGatherTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_BID_GATHER_ROW_TRANSMIT
    }

    override fun createViewHolder(view: View): BidGatherHolder {
        return BidGatherHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_bid_gather_tramit
    }

    override fun bindContent(host: ChatAdapterHost?, holder: ChattingBaseViewHolder?, message: ChatMessage?, position: Int) {
        // Throws if the holder is null or not a BidGatherHolder.
        val gatherHolder = holder as BidGatherHolder
        if (message != null && host != null) {
            gatherHolder.bindData(host, message, position)
        }
        // Sits outside the null check, so bindSendStatus receives host and message even when
        // either is null.
        forwardToBase(host, position, gatherHolder, message)
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }

    companion object {

        /**
         * JVM-static so Java code can call it on the class without an instance; lockHeld is the
         * holder, passed straight through.
         */
        @JvmStatic
        fun forwardToBase(host: ChatAdapterHost?, position: Int, lockHeld: ChattingBaseViewHolder?, message: ChatMessage?) {
            bindSendStatus(host, position, lockHeld, message)
        }
    }
}

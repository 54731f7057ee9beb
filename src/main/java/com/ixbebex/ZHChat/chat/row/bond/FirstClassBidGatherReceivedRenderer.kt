/*
 * Renders the received bid gather row with BidGatherHolder and the bid gather receive layout.
 * Binding casts the holder and calls bindData with host, message and position only when host and
 * message are both non-null. No send-status step follows, and the context menu gets no items.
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

class FirstClassBidGatherReceivedRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_BID_GATHER_ROW_RECEIVED
    }

    override fun createViewHolder(view: View): BidGatherHolder {
        return BidGatherHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_bid_gather_receive
    }

    override fun bindContent(host: ChatAdapterHost?, holder: ChattingBaseViewHolder?, message: ChatMessage?, position: Int) {
        // Throws if holder is null or not a BidGatherHolder, so it has to be the holder that
        // createViewHolder above built.
        val gatherHolder = holder as BidGatherHolder
        if (message != null && host != null) {
            gatherHolder.bindData(host, message, position)
        }
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }
}

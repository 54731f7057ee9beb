/*
 * Renders a received purchase order row with BondOrderHolder and the purchase receive layout.
 * Binding casts the holder and calls bindMessage with host, message and position only when host
 * and message are both non-null. Unlike the transmit row, nothing runs after that, and the context
 * menu gains no items.
 */
package com.ixbebex.ZHChat.chat.row.bond

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond.BondOrderHolder
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow

/**
 * 一级市场认购
 */
class FirstClassPurchaseReceivedRenderer : BaseChattingRow() {

    /**
     * This must stay paired with BondOrderHolder and the receive layout below.
     */
    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_PURCHASE_ROW_RECEIVED
    }

    public override fun createViewHolder(view: View): ChattingBaseViewHolder {
        // bindContent casts back to BondOrderHolder, so changing this type means changing that
        // cast as well.
        return BondOrderHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_purchase_receive
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {
        // Throws on a null holder or one that is not a BondOrderHolder.
        val bondOrderHolder = chattingBaseViewHolder as BondOrderHolder
        // Example: a null host with a valid message leaves the holder unbound and returns without
        // error.
        if (messagePageAble != null && detail != null) {
            bondOrderHolder.bindMessage(messagePageAble, detail, position)
        }
    }

    /**
     * Adds no menu items.
     */
    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }

}

/*
 * Renders a transmit purchase order row through BondOrderHolder and the purchase transmit layout.
 * bindContent casts the holder and calls bindMessage when host and message are both non-null.
 * Then, whether or not that ran, it calls forwardToBase, which passes host, position, holder and
 * message straight to bindSendStatus. The context menu gets no items.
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
class FirstClassPurchaseTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_PURCHASE_ROW_TRANSMIT
    }

    public override fun createViewHolder(view: View): ChattingBaseViewHolder {
        // Must match the cast in bindContent.
        return BondOrderHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_purchase_transmit
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {
        // Throws on a null holder or on one that is not a BondOrderHolder.
        val bondOrderHolder = chattingBaseViewHolder as BondOrderHolder
        if (messagePageAble != null && detail != null) {
            bondOrderHolder.bindMessage(messagePageAble, detail, position)
        }
        // Runs even when host or message is null, after content binding has had its chance.
        forwardToBase(messagePageAble, position, bondOrderHolder, detail)
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }

    companion object {

        /**
         * JVM-static pass-through with no logic of its own.
         */
        @JvmStatic
        fun forwardToBase(messagePageAble: ChatAdapterHost?, position: Int, baseViewHolder: ChattingBaseViewHolder?, detail: ChatMessage?) {
            bindSendStatus(messagePageAble, position, baseViewHolder, detail)
        }
    }

}

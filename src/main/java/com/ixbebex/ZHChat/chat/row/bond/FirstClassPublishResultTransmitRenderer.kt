/*
 * Renders a transmit publish result row with the same IssuanceListHolder as the received row but
 * the transmit layout. bindContent first fills the holder from host, message and position when
 * host and message both exist. Then it calls forwardToBase, which forwards the same four values to
 * bindSendStatus. Because of this order, the send-status step runs after content binding. The
 * context menu stays empty.
 */
package com.ixbebex.ZHChat.chat.row.bond

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond.IssuanceListHolder
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow

class FirstClassPublishResultTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_PUBLISH_RESULT_ROW_TRANSMIT
    }

    public override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return IssuanceListHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_publish_result_trasmit
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {
        // Throws on a null holder or on one that is not an IssuanceListHolder.
        val publishResultHolder = chattingBaseViewHolder as IssuanceListHolder
        if (messagePageAble != null && detail != null) {
            publishResultHolder.bindData(messagePageAble, detail, position)
        }
        // Called outside the null check, so bindSendStatus sees nulls when host or message is
        // absent.
        forwardToBase(messagePageAble, position, publishResultHolder, detail)
    }

    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }

    companion object {

        /**
         * JVM-static so Java code can call it on the class.
         */
        @JvmStatic
        fun forwardToBase(messagePageAble: ChatAdapterHost?, position: Int, baseViewHolder: ChattingBaseViewHolder?, detail: ChatMessage?) {
            bindSendStatus(messagePageAble, position, baseViewHolder, detail)
        }
    }
}

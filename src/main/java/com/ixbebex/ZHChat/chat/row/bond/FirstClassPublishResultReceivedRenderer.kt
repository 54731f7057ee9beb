/*
 * Renders a received publish result row using IssuanceListHolder and the receive layout. Binding
 * casts the holder and calls bindData with host, message and position only when host and message
 * are both non-null. Otherwise the holder is left as it was. No send-status step follows, and the
 * context menu gets no items.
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

class FirstClassPublishResultReceivedRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_PUBLISH_RESULT_ROW_RECEIVED
    }

    public override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return IssuanceListHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_publish_result_receive
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {
        // Throws on a null holder or one that is not a IssuanceListHolder.
        val publishResultHolder = chattingBaseViewHolder as IssuanceListHolder
        // A null host or message skips binding, so the holder keeps whatever content it already
        // had.
        if (messagePageAble != null && detail != null) {
            publishResultHolder.bindData(messagePageAble, detail, position)
        }
    }

    /**
     * Adds no items to the context menu.
     */
    override fun buildContextMenu(menu: ContextMenu?, v: View?, message: ChatMessage?, host: ChatAdapterHost?): Boolean {
        return false
    }
}

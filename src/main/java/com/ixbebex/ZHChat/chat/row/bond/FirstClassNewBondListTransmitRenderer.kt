/*
 * Renders the transmit new bond list row through BondListHolder and the transmit layout. Binding
 * fills the holder when host and message are non-null. Then, whether or not that ran, it calls
 * forwardToBase, a JVM-static pass-through to bindSendStatus. Its context menu can offer up to two
 * items, both grouped under the tag's position: forward, and revoke when canRevoke allows it for
 * this host and message.
 */
package com.ixbebex.ZHChat.chat.row.bond

import android.view.ContextMenu
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond.BondListHolder
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

class FirstClassNewBondListTransmitRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_NEW_BOND_LIST_ROW_TRANSMIT
    }

    override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return BondListHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_newbondlist_transmit
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {
        // Throws unless the holder is a non-null BondListHolder.
        val listHolder = chattingBaseViewHolder as BondListHolder
        if (messagePageAble != null && detail != null) {
            listHolder.bindData(messagePageAble, detail, position)
        }
        // Runs outside the null check, so a null host or message still reaches bindSendStatus.
        forwardToBase(messagePageAble, position, listHolder, detail)
    }

    override fun buildContextMenu(contextMenu: ContextMenu,
                                  targetView: View,
                                  detail: ChatMessage,
                                  messagePageAble: ChatAdapterHost): Boolean {
        // Throws unless the view's tag is a ChattingViewTag. Its position is the group id of both
        // menu items.
        val viewTag = targetView.tag as ChattingViewTag
        // item 15: forward, offered for sender operation 3 when the page is not in editing mode
        if (detail.senderoperation == 3 && !messagePageAble.isEditable) {
            // Example: senderoperation 2 skips this item, and so does 3 while the page is
            // editable.
            contextMenu.add(viewTag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward))
        }

        // item 14: revoke
        if (canRevoke(messagePageAble, detail)) {
            // Order 14 sorts revoke ahead of forward (order 15) in the menu, even though revoke is
            // added second.
            contextMenu.add(viewTag.position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke))
        }
        // The result is false whichever items were added.
        return false
    }

    companion object {

        @JvmStatic
        fun forwardToBase(messagePageAble: ChatAdapterHost?, position: Int, baseViewHolder: ChattingBaseViewHolder?, detail: ChatMessage?) {
            bindSendStatus(messagePageAble, position, baseViewHolder, detail)
        }
    }
}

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

/**
 * Received new-bond-list row. Besides binding content, it can offer a forward item in the context
 * menu.
 */
class FirstClassNewBondListReceivedRenderer : BaseChattingRow() {

    override fun getRowType(): ChattingRowType {
        return ChattingRowType.FIRST_CLASS_NEW_BOND_LIST_ROW_RECEIVED
    }

    override fun createViewHolder(view: View): ChattingBaseViewHolder {
        return BondListHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_item_first_class_newbondlist_receive
    }

    protected override fun bindContent(messagePageAble: ChatAdapterHost?,
                                       chattingBaseViewHolder: ChattingBaseViewHolder?,
                                       detail: ChatMessage?,
                                       position: Int) {

        // Throws if the holder is null or not a BondListHolder. Content is bound
        // only when host and message are both non-null.
        val listHolder = chattingBaseViewHolder as BondListHolder
        if (messagePageAble != null && detail != null) {
            listHolder.bindData(messagePageAble, detail, position)
        }
    }

    /**
     * All parameters are non-null here, so menu, view, message and host must all be supplied.
     */
    override fun buildContextMenu(contextMenu: ContextMenu,
                                  targetView: View,
                                  detail: ChatMessage,
                                  messagePageAble: ChatAdapterHost): Boolean {
        // Throws unless the view's tag is a ChattingViewTag. Its position is used as the menu group
        // id.
        val viewTag = targetView.tag as ChattingViewTag
        // item 15: forward, offered for sender operation 3 when the page is not in editing mode
        if (detail.senderoperation == 3 && !messagePageAble.isEditable) {
            contextMenu.add(viewTag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward))
        }
        return false
    }
}

/*
 * Picks each search result's view type. Beans flagged searchType use one extra SearchTextRow,
 * which is registered under 9999 in the shared row map at construction. Every other bean, null
 * included, gets its type from ChattingRowTypes.resolveViewType.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter

import com.ixbebex.ZHChat.chatting.adapter.ChattingRowTypes
import com.ixbebex.ZHChat.chat.row.renderer.ChatRow
import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowDelegate

class SearchChatTypeDelegate(mRowItems: HashMap<Int, ChatRow>) :
    ChattingRowDelegate<SearchChatBean>(mRowItems) {

    private val searchItemType = 9999

    init {
        val row = SearchTextRow()
        mRowItems[searchItemType] = row
        registerItemType(searchItemType, row.layoutId)
    }

    override fun getItemType(bean: SearchChatBean?): Int {
        bean?.let {
            if (it.searchType) {
                return searchItemType
            }
        }
        return ChattingRowTypes.resolveViewType(bean, true)
    }

}

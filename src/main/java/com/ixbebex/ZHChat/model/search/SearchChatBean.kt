/*
 * Search model for chat messages. toSearchBean copies a ChatMessage's fields into this instance,
 * and getIndexOfHits finds where a keyword first appears in the text, ignoring case. start and end
 * are plain fields that the code here never sets.
 */
package com.ixbebex.ZHChat.model.search

import android.text.TextUtils
import com.ixbebex.ZHChat.model.ChatMessage
import java.util.Locale

/**
 * 聊天内容的搜索模型，继承了ChatMessage；
 */
class SearchChatBean : ChatMessage() {
    var start = 0
    var end = 0

    fun getIndexOfHits(keyword: String): List<Int> {
        val indexs: MutableList<Int> = ArrayList()
        var content: String? = content
        // Messages of type 3 are searched in param1 instead of content.
        if (messagetype == 3) {
            content = param1
        }
        // Null or empty text gives an empty list; otherwise the result is either empty or holds a
        // start and an exclusive end.
        if (TextUtils.isEmpty(content)) return indexs
        content = content!!.lowercase(Locale.ROOT)
        val keyword2 = keyword.lowercase(Locale.ROOT)
        // Only the first match is reported, so "Hello" with keyword "LL" gives [2, 4].
        val start = content.indexOf(keyword2)
        if (start != -1) {
            indexs.add(start)
            indexs.add(start + keyword.length)
        }
        return indexs
    }

    var searchType = false
    /**
     * A null message leaves this object unchanged.
     */
    fun toSearchBean(message: ChatMessage?) {
        if (message != null) {
            setLocalmessageid(message.localmessageid)
            setNetmessageid(message.netmessageid)
            setLocalconversationID(message.localconversationID)
            setMessagetype(message.messagetype)
            content = message.content
            setUniversalinfo(message.universalinfo)
            setMessagetime(message.messagetime)
            setSender(message.sender)
            setReceiver(message.receiver)
            setSenderoperation(message.senderoperation)
            setReceiveroperation(message.receiveroperation)
            setDisplaymessagetime(message.displaymessagetime)
            param1 = message.param1
            param2 = message.param2
            param3 = message.param3
            setRevokeInfo(message.revokeInfo)
            usersToAttract = message.usersToAttract
        }
    }
}

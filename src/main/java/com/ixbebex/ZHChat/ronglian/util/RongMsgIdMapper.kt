/*
 * Keeps one process-wide table, shared through the companion object, from local message ids to ids
 * given by putMapping. When putMappingFromMessage sees a registered local id, it sends
 * updateMessageId with the stored id, the message's network id and the fixed type 2, then drops
 * the entry. The request uses a fresh random tag, and its result is discarded by RecallSubscriber.
 */
package com.ixbebex.ZHChat.ronglian.util

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.utils.UuidUtils

class RongMsgIdMapper {
    companion object {
        private val localToNetIds = HashMap<String, String?>()

        fun putMapping(localMsgId: String, id: String) {
            localToNetIds[localMsgId] = id
        }

        fun putMappingFromMessage(message: ChatMessage) {
            // This adds nothing to the table, and local ids that were never registered are
            // ignored.
            recallIfMapped(message.getLocalmessageid(), message.getNetmessageid())
        }

        // 本地消息id已登记时，带上网络消息id发送请求并移除登记
        private fun recallIfMapped(localMsgId: String, netMsgId: String) {
            if (localToNetIds.containsKey(localMsgId)) {
                sendRecall(localToNetIds[localMsgId], netMsgId)
                // The entry is removed as soon as the request is issued, whatever its outcome, so
                // each mapping triggers one request along this path.
                removeMapping(localMsgId)
            }
        }

        fun sendRecall(id: String?, netMsgId: String) {
            val params = HashMap<String, Any?>()
            params["token"] = MyApplication.getInstance().getToken()
            params["userFrom"] = Constant.USER_FROM
            params["userlogin"] = MyApplication.getInstance().getLoginName()
            params["id"] = id
            params["msgId"] = netMsgId
            params["type"] = 2
            val subscriber = RecallSubscriber(UuidUtils.randomUuid())
            ApiClient.getInstance().updateMessageId(params, subscriber)
        }

        fun removeMapping(localMsgId: String) {
            localToNetIds.remove(localMsgId)
        }
    }
}

/*
 * Builds message-send requests for a group or for a single receiver and posts both through
 * ApiClient.sendMessage. Each map carries the application's token and login name, the user source
 * and the content. The subscriber passed in by the caller receives the outcome.
 */
package com.ixbebex.ZHChat.ronglian.util

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.model.Constant

class RongMessageHelper {
    companion object {
        fun sendGroupMessage(content: String, groupId: String, groupName: String, subscriber: ApiSubscriber<*>) {
            val param = HashMap<String, Any?>()
            param["token"] = MyApplication.getInstance().getToken()
            param["userFrom"] = Constant.USER_FROM
            param["userlogin"] = MyApplication.getInstance().getLoginName()
            param["content"] = content
            param["groupId"] = groupId
            param["groupName"] = groupName
            ApiClient.getInstance().sendMessage(param, subscriber)
        }

        /**
         * Uses the same endpoint as sendGroupMessage. The only difference in the map is that
         * receiveUser, receiverName and receiverOrg take the place of groupId and groupName.
         */
        fun sendPrivateMessage(content: String, receiveUser: String, receiverName: String, receiverOrg: String, subscriber: ApiSubscriber<*>) {
            val param = HashMap<String, Any?>()
            param["token"] = MyApplication.getInstance().getToken()
            param["userFrom"] = Constant.USER_FROM
            param["userlogin"] = MyApplication.getInstance().getLoginName()
            param["content"] = content
            param["receiveUser"] = receiveUser
            param["receiverName"] = receiverName
            param["receiverOrg"] = receiverOrg
            ApiClient.getInstance().sendMessage(param, subscriber)
        }
    }
}

/*
 * Sends the red packet network calls and turns their answers into UI actions. queryRedPacketState
 * reports through a Boolean listener whether a group's state is "2". openRedPacket and queryRecord
 * both build the shared parameters with buildParams and go through sendRequest, where type 1 or 2
 * picks the unpack or record endpoint and OpenCallback passes the body on. openFromMessage reads a
 * message's param1 JSON and, unless the stored status is "3", asks the server for the latest
 * status, which RecordCallback writes back into the message before opening either the record page
 * or RedPacketPreviewDialog. Each path that shows the loading dialog dismisses it in its callback,
 * on success or failure.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketConfigInfo
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketInfo
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The private constructor keeps callers from creating instances, so the calls are reached through
 * the companion RedPacketApi.
 */
class RedPackets private constructor() {
    /**
     * 红包操作API
     * 封装了抢红包、查询记录、查询状态等网络操作
     */
    companion object RedPacketApi {
        /**
         * 查询群组红包状态回调
         *
         * 功能：解析API返回的红包状态，state为"2"时回调true，否则回调false
         *
         * @property listener 结果回调，接收布尔值
         */
        private class StateQueryCallback(
            private val listener: CommonListener<Boolean>?
        ) : ApiSubscriber<RedPacketConfigInfo>() {

            override fun onSuccess(info: RedPacketConfigInfo?) {
                // A null info is treated like a non-zero code, so the listener is not called at
                // all and callers cannot count on an answer.
                if (info != null && info.code == 0) {
                    listener?.onBack(info.state == "2")
                }
                // code非0时不回调
            }

            override fun onError(errorMsg: String) {
                Log.e(StateQueryCallback::class.java.name, errorMsg)
                // 网络错误时不回调
            }
        }

        /**
         * 开启红包回调
         *
         * 功能：处理开启红包或查询记录的API响应
         *
         * 流程：
         * 1. 关闭加载框
         * 2. 校验响应结果
         * 3. 成功则回调数据，失败则显示错误提示
         *
         * @property listener 结果回调，返回红包信息
         */
        private class OpenCallback(
            private val listener: CommonListener<RedPacketInfo>?
        ) : ApiSubscriber<ERSResponse3<RedPacketInfo>>() {

            override fun onSuccess(response: ERSResponse3<RedPacketInfo>?) {
                // Loading is dismissed first so the dialog closes whether or not the listener
                // runs; this pairs with showLoading in openRedPacket and queryRecord.
                LoadingDialogUtil.dismissLoading()
                // A null response or non-zero code skips the listener; a toast appears only when a
                // message is present, so a null response shows nothing.
                if (response != null && response.code == 0) {
                    listener?.onBack(response.body)
                } else {
                    response?.message?.let { AlertDialogs.showToast(it) }
                }
            }

            /**
             * Network errors reach onError instead, where the error text itself is shown as a
             * toast and the listener is not called.
             */
            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()
                Log.e(OpenCallback::class.java.name, errorMsg)
                AlertDialogs.showToast(errorMsg)
            }
        }

        /**
         * 查询红包最新状态回调
         *
         * 功能：更新聊天消息的红包状态字段
         *
         * 业务逻辑：
         * - status=1: 跳转到记录页面
         * - 其他: 显示预览弹窗
         *
         * 同时更新本地消息的param1字段，保证UI状态一致
         *
         * @property json 当前消息的param1 JSON对象（用于更新）
         * @property message 要更新状态的聊天消息
         * @property listener 消息更新回调
         * @property context 上下文，用于显示UI和跳转页面
         * @property groupId 群组ID
         * @property redPacketId 红包ID
         * @property remark 红包备注
         */
        private class RecordCallback(
            private val json: JSONObject,
            private val message: ChatMessage,
            private val listener: CommonListener<ChatMessage>?,
            private val context: Context,
            private val groupId: String,
            private val redPacketId: String,
            private val remark: String
        ) : Callback<com.alibaba.fastjson2.JSONObject> {

            override fun onResponse(
                call: Call<com.alibaba.fastjson2.JSONObject>?,
                response: Response<com.alibaba.fastjson2.JSONObject>?
            ) {
                // Closes the loading dialog shown by openFromMessage before anything else, so it
                // closes on every response.
                LoadingDialogUtil.dismissLoading()
                val body = response?.body()
                // getInteger returns a nullable Integer, so a missing code compares unequal to 0
                // and lands in the toast branch; for example {"code":0,"data":{"status":"1"}}
                // updates the JSON and opens the record page.
                if (body != null && body.getInteger("code") == 0) {
                    val data = body.getJSONObject("data")
                    val status = data.getString("status")
                    val time = data.getString("time")
                    // 更新消息JSON
                    json.put("status", status)
                    // TextUtils.isEmpty is true for null and empty strings, so a response without
                    // time keeps the time already stored in the JSON, which the preview dialog
                    // uses for its expiry text.
                    if (!TextUtils.isEmpty(time)) {
                        json.put("time", time)
                    }
                    // Only the in-memory message changes here; any saving is left to the listener,
                    // which is called before the record page or dialog opens.
                    message.param1 = json.toString()
                    // 通知消息更新
                    listener?.onBack(message)
                    // 根据状态决定操作
                    if (status == "1") {
                        // 跳转到记录页面
                        RedPacketRecordUI.LAUNCHER.launch(context, groupId, redPacketId, remark, null)
                    } else {
                        // 显示预览/过期提示
                        RedPacketPreviewDialog(context, groupId, message).show()
                    }
                } else {
                    // On a failed code the server's message is shown when the body has one; a null
                    // body shows nothing.
                    body?.getString("message")?.let { AlertDialogs.showToast(it) }
                }
            }

            override fun onFailure(call: Call<com.alibaba.fastjson2.JSONObject>?, t: Throwable) {
                // A transport failure only closes the loading dialog; no toast is shown and the
                // listener is not called.
                LoadingDialogUtil.dismissLoading()
            }
        }

        // ==================== API 请求方法 ====================

        /**
         * 查询群组红包状态
         *
         * @param context 上下文
         * @param groupId 群组ID
         * @param listener 结果回调
         */
        fun queryRedPacketState(
            context: Context?,
            groupId: String?,
            listener: CommonListener<Boolean>?
        ) {
            // A missing group id or context ends the call before any request, and the listener is
            // never called.
            if (groupId == null || context == null) return
            val callback = StateQueryCallback(listener)
            val params: MutableMap<String, Any> = HashMap<String, Any>()
            params["userlogin"] = MyApplication.getInstance()
                .loginName
            params["token"] = MyApplication.getInstance().getToken()
            params["userFrom"] = Constant.USER_FROM
            params["groupId"] = groupId
            ApiClient.getInstance().postStateQuery(params, callback)
        }

        /**
         * 构建API请求参数
         *
         * 公共参数：
         * - userlogin: 用户登录名
         * - token: 用户令牌
         * - userFrom: 用户来源标识
         * - orgCode: 机构代码
         * - orgName: 机构名称
         * - picUrl: 用户头像URL
         * - userName: 用户昵称
         * - redPacketId: 红包ID
         * - groupId: 群组ID
         *
         * @param packetId 红包ID
         * @param groupId 群组ID
         * @return 参数Map，供API请求使用
         */
        fun buildParams(packetId: String?, groupId: String?): HashMap<String, Any?> {
            // Values are nullable, so a null packetId, groupId, avatar or nickname goes into the
            // map as null rather than being left out.
            val params = HashMap<String, Any?>()
            params["userlogin"] = MyApplication.getInstance().loginName
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            // 添加当前用户的组织信息
            val orgInfo = MyApplication.getInstance().userInfo?.getOrganizationBean()
            // orgCode and orgName are added only when the user has an organization bean; otherwise
            // those keys are absent.
            if (orgInfo != null) {
                params["orgCode"] = orgInfo.getOrganizationID()
                params["orgName"] = orgInfo.name
            }
            params["redPacketId"] = packetId
            // 添加当前用户的头像和昵称
            params["picUrl"] = MyApplication.getInstance().userInfo?.getAvatar()
            params["userName"] = MyApplication.getInstance().userInfo?.getNickName()
            params["groupId"] = groupId
            return params
        }

        /**
         * 发送API请求（开启或查询）
         *
         * @param type 请求类型：1=开启红包，2=查询记录
         * @param packetId 红包ID
         * @param groupId 群组ID
         * @param listener 结果回调
         */
        private fun sendRequest(
            type: Int,
            packetId: String?, groupId: String?,
            listener: CommonListener<RedPacketInfo>
        ) {
            // One OpenCallback serves both request types, so opening and record queries share the
            // loading dismissal and error toasts.
            val callback = OpenCallback(listener)
            val params = buildParams(packetId, groupId)
            // Only types 1 and 2 send a request; the two callers in this object pass just those
            // values.
            when (type) {
                1 -> ApiClient.getInstance().postRequest(
                    "/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/unpack",
                    params,
                    callback
                )

                2 -> ApiClient.getInstance().postRequest(
                    "/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/queryrecord",
                    params,
                    callback
                )
            }
        }

        /**
         * 打开红包
         *
         * @param context 上下文
         * @param redPacketId 红包ID
         * @param groupId 群组ID
         * @param listener 结果回调
         */
        fun openRedPacket(
            context: Context?,
            redPacketId: String?,
            groupId: String?,
            listener: CommonListener<RedPacketInfo>?
        ) {
            // Without a context no loading dialog can be shown, so the call returns and the
            // listener is never called; a null redPacketId is still sent, unlike in queryRecord.
            if (context == null) return
            LoadingDialogUtil.showLoading(context)
            // Wrapping allows a null listener, in which case results are simply dropped.
            sendRequest(1, redPacketId, groupId, ForwardingListener(listener))
        }

        /**
         * 查询红包记录
         *
         * @param context 上下文
         * @param redPacketId 红包ID
         * @param groupId 群组ID
         * @param listener 结果回调
         */
        fun queryRecord(
            context: Context?,
            redPacketId: String?,
            groupId: String?,
            listener: CommonListener<RedPacketInfo>?
        ) {
            // Requires a non-null redPacketId as well as a context before showing loading and
            // sending.
            if (redPacketId == null || context == null) return
            LoadingDialogUtil.showLoading(context)
            sendRequest(2, redPacketId, groupId, DelegatingListener(listener))
        }

        /**
         * 从聊天消息打开红包
         *
         * 说明：
         * 1. 解析消息的param1字段获取红包信息
         * 2. 判断红包状态：status=3表示已过期，显示预览弹窗
         * 3. 否则调用API查询最新状态
         *
         * @param context 上下文
         * @param message 聊天消息
         * @param listener 消息回调（用于更新消息状态）
         */
        fun openFromMessage(
            context: Context?,
            message: ChatMessage?,
            listener: CommonListener<ChatMessage>?
        ) {
            // A null message or context returns without any UI or listener call.
            if (message == null || context == null) return
            // 解析红包JSON信息
            val json = JSONObject(message.param1)
            val remark = json.optString("remark")
            val redPacketId = json.optString("redPacketId")
            // The message's receiver is used as the group id for both the dialog and the request.
            val groupId = message.receiver
            // A stored status of "3" skips the network and the dialog renders the expired state
            // from the stored time; every other value, including "0", "2" or a missing status,
            // asks the server first.
            when (json.optString("status")) {
                "3" ->                     // 红包已过期，显示预览弹窗
                    RedPacketPreviewDialog(context, groupId, message).show()

                else -> {
                    // 查询最新红包状态
                    LoadingDialogUtil.showLoading(context)
                    // The same JSONObject and message are handed to RecordCallback, which changes
                    // them in place when the response arrives.
                    ApiClient.getInstance().postOpenCall(
                        buildParams(redPacketId, groupId),
                        RecordCallback(json, message, listener, context, groupId, redPacketId, remark)
                    )
                }
            }
        }

        // ==================== 回调实现类 ====================

        /**
         * 委托回调类
         * 将回调直接传递给外部监听器
         */
        private class DelegatingListener(
            private val listener: CommonListener<RedPacketInfo>?
        ) : CommonListener<RedPacketInfo> {

            override fun onBack(info: RedPacketInfo?) {
                // Passes info through unchanged, including null, and does nothing when no listener
                // was given.
                listener?.onBack(info)
            }
        }

        /**
         * 转发回调类
         * 将回调传递给外部监听器
         */
        private class ForwardingListener(
            private val listener: CommonListener<RedPacketInfo>?
        ) : CommonListener<RedPacketInfo> {

            override fun onBack(info: RedPacketInfo?) {
                // Same pass-through as DelegatingListener; a null info is forwarded as it is.
                listener?.onBack(info)
            }
        }
    }
}

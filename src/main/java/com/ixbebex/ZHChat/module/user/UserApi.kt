/*
 * Builds request parameter maps for friend, blacklist, medal and user-lookup calls and hands each
 * one to ApiClient together with a callback object created for that call. Each public function
 * reads the current identifier or login name and token from MyApplication. Where
 * Constant.isFromLocal() is checked, it chooses between a local and a remote endpoint. The nested
 * callback turns the response into a listener call, and on a failed result it often shows the
 * server message as a toast. sendFriendRequest opens a loading dialog that its callback closes on
 * both success and error, and no state is kept between calls.
 */
package com.ixbebex.ZHChat.module.user

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.ActivityTracker
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.AgreeState
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.IMUserInfoPassport
import com.ixbebex.ZHChat.model.UserInfoBean
import com.ixbebex.ZHChat.model.UserMedal
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.Base64Utils as Base64
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.UuidUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

/**
 * Holds no instance state; every entry point lives in the companion object and is called as
 * UserApi.someFunction.
 */
class UserApi {

    companion object {

        /**
         * Sends the friend account and notice value along with the caller's identifier and token,
         * and the listener receives true only when the response reports isSucceed.
         */
        fun setFriendNotice(friendAccount: String, notice: Int, listener: CustomListener<Boolean>) {
            val callback = FriendNoticeCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["account"] = MyApplication.getInstance().identifier
            map["token"] = MyApplication.getInstance().token
            map["friendAccount"] = friendAccount
            map["notice"] = notice
            val client = ApiClient.getInstance()
            client.setFriendNotice(map, callback)
        }

        class FriendNoticeCallback(private val listener: CustomListener<Boolean>) :
            ApiSubscriber<BaseResponse3>() {
            /**
             * On a failed result the server message is shown as a toast before false is reported,
             * so callers do not need to display the error themselves.
             */
            override fun onSuccess(t: BaseResponse3) {
                if (t.isSucceed) {
                    listener.onBack(true)
                } else {
                    CustomToast.showAppToast(t.msg())
                    listener.onBack(false)
                }
            }

            /**
             * The error text is dropped and no toast is shown, so the listener only learns false.
             */
            override fun onError(errorMsg: String) {
                listener.onBack(false)
            }
        }

        /**
         * userFrom comes from the logged-in user's userType, unlike the blacklist and delete
         * calls, which send Constant.USER_FROM.
         */
        fun getUserMedal(userLogin: String?, listener: CustomListener<UserMedal>?) {
            val callback = UserMedalCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["userlogin"] = userLogin
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = MyApplication.getInstance().userInfo.userType
            val client = ApiClient.getInstance()
            client.getUserMedal(map, callback)
        }

        class UserMedalCallback(private val listener: CustomListener<UserMedal>?) :
            ApiSubscriber<UserMedal?>() {
            /**
             * The listener is called only for a non-null medal whose code is 0; a null body or any
             * other code produces no callback at all, so callers must not wait for a reply.
             */
            public override fun onSuccess(medal: UserMedal?) {
                if (null != medal && medal.code == 0) {
                    listener?.onBack(medal)
                }

            }

            /**
             * Errors are only logged, and the listener is never told.
             */
            public override fun onError(errorMsg: String) {
                Log.e(
                    UserMedalCallback::class.java.name, errorMsg
                )
            }
        }

        /**
         * Always uses the single removeBlacklist endpoint, whereas addBlacklist switches between
         * local and remote endpoints.
         */
        fun removeBlacklist(friendAccount: String, listener: CustomListener<Boolean>) {
            val callback = BlacklistRemoveCallback(listener)
            val map: MutableMap<String, Any> = HashMap()
            map["account"] = MyApplication.getInstance().identifier
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = Constant.USER_FROM
            map["useragent"] = "android"
            map["blackUserAccount"] = friendAccount
            ApiClient.getInstance().removeBlacklist(map, callback)
        }

        class BlacklistRemoveCallback(private val listener: CustomListener<Boolean>) :
            ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(t: BaseResponse3) {
                if (t.isSucceed) {
                    listener.onBack(true)
                } else {
                    CustomToast.showAppToast(t.msg())
                    listener.onBack(false)
                }
            }

            override fun onError(errorMsg: String) {
                listener.onBack(false)
            }
        }

        /**
         * Sends viewId together with the blocked account, and Constant.isFromLocal() selects the
         * endpoint; both branches share the same map and callback.
         */
        fun addBlacklist(
            friendAccount: String,
            viewId: String,
            listener: CustomListener<Boolean>
        ) {
            val callback = BlacklistAddCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["account"] = MyApplication.getInstance().identifier
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = Constant.USER_FROM
            map["useragent"] = "android"
            map["viewId"] = viewId
            map["blackUserAccount"] = friendAccount
            if (Constant.isFromLocal()) {
                ApiClient.getInstance().addBlacklistLocal(map, callback)
            } else {
                ApiClient.getInstance().addBlacklistRemote(map, callback)
            }
        }

        class BlacklistAddCallback(private val listener: CustomListener<Boolean>) :
            ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(t: BaseResponse3) {
                if (t.isSucceed) {
                    listener.onBack(true)
                } else {
                    CustomToast.showAppToast(t.msg())
                    listener.onBack(false)
                }
            }

            override fun onError(errorMsg: String) {
                listener.onBack(false)
            }
        }

        /**
         * A new random UUID is created for each call and passed to the subscriber's base
         * constructor, so concurrent queries do not share one tag.
         */
        fun queryUserInfo(queryInfo: String?, listener: ICommonListener) {
            val tag = UuidUtils.randomUuid()
            val subscriber = UserInfoQueryCallback(listener, tag, tag)
            val map: MutableMap<String, Any?> = HashMap()
            map["useragent"] = Constant.useragent
            map["userlogin"] = MyApplication.getInstance().userInfo.loginname
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = MyApplication.getInstance().userInfo.userType
            // A null query is sent as an empty string, so the queryinfo key is always present.
            map["queryinfo"] = if (queryInfo != null) queryInfo else ""
            val client = ApiClient.getInstance()
            client.queryUserInfo(map, subscriber)
        }

        class UserInfoQueryCallback(
            private val listener: ICommonListener,
            tag: String?,
            s: String?
        ) : ApiSubscriber<IMUserInfoPassport?>(s) {
            /**
             * Only a passport with error_code 0 and non-null data reaches onSucceed; a null
             * passport or a non-zero code ends silently, while transport errors go to onFailed.
             */
            public override fun onSuccess(passport: IMUserInfoPassport?) {
                if (passport == null) {
                    return
                }
                if (passport.error_code == 0 && passport.data != null) {
                    this.listener.onSucceed(passport)
                }
            }

            public override fun onError(errorMsg: String) {
                listener.onFailed(errorMsg)
            }
        }

        /**
         * Local mode sends the whole view list as groupViewIdList, while remote mode sends only
         * its first entry as groupViewId; for example, ["a","b"] becomes groupViewId "a", and a
         * null or empty list becomes "".
         */
        fun agreeFriendRequest(
            friendAddId: String, agreeStatus: Int,
            customViewList: List<String>?, refusedMsg: String?, listener: ICommonListener?
        ) {
            val callback = FriendAgreeCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["account"] = MyApplication.getInstance().identifier
            map["token"] = MyApplication.getInstance().token
            map["friendAddId"] = friendAddId
            map["agreeStatus"] = agreeStatus
            map["refusedMsg"] = refusedMsg
            map["useragent"] = Constant.useragent
            if (Constant.isFromLocal()) {
                map["groupViewIdList"] = customViewList
                ApiClient.getInstance().agreeFriendRequestLocal(map, callback)
            } else {
                map["groupViewId"] = if (customViewList.isNullOrEmpty()) "" else customViewList[0]
                ApiClient.getInstance().agreeFriendRequestRemote(map, callback)
            }
        }

        class FriendAgreeCallback(private val listener: ICommonListener?) :
            ApiSubscriber<ERSResponse3<Any?>>() {
            /**
             * On success the listener gets the whole response; on a failed result only a toast is
             * shown and the listener is not called.
             */
            override fun onSuccess(t: ERSResponse3<Any?>) {
                if (t.isSucceed) {
                    listener?.onSucceed(t)
                } else {
                    CustomToast.showAppToast(t.msg())
                }
            }

            /**
             * Network errors are passed to the listener as failures.
             */
            override fun onError(errorMsg: String) {
                // Listener is nullable, so with no listener the error is discarded.
                listener?.onFailed(errorMsg)
            }

            /**
             * When the error body is a map containing agreeStatus, that value is normalised to a
             * string and attached as AgreeState before the listener is told of the failure.
             */
            override fun onError2(response: ERSResponse3<Any?>) {
                if (response.body != null && response.body is Map<*, *>) {
                    val dataMap: Map<String, Any?> =
                        response.body as Map<String, Any?>
                    if (dataMap.containsKey("agreeStatus")) {
                        //返回的字段可能是 String 或者Double
                        if (dataMap["agreeStatus"] is Double) {
                            // Numeric JSON values arrive as Double, so 2.0 becomes 2 and then "2",
                            // which matches the string form handled in the other branch.
                            val agreeStatus = (dataMap["agreeStatus"] as Double).toInt().toString()
                            response.setData(AgreeState(agreeStatus))
                        } else {
                            val agreeStatus = dataMap["agreeStatus"] as String
                            response.setData(AgreeState(agreeStatus))
                        }
                    }
                }
                // The listener receives the response itself, with AgreeState attached when it was
                // found, so it can read the request's current status.
                listener?.onFailed(response)
                CustomToast.showAppToast(response.msg())
            }

        }

        //查询用户
        fun searchUser(context: Context?, identifier: String, back: CustomListener<UserInfoBean?>) {
            // Uses a plain Retrofit callback rather than ApiSubscriber and sends the caller's
            // identifier under the key userid.
            val callback = UserSearchCallback(back)
            val map: MutableMap<String, String> = HashMap()
            map["userid"] = MyApplication.getInstance().identifier
            map["queryinfo"] = identifier
            map["token"] = MyApplication.getInstance().token
            val client = ApiClient.getInstance()
            client.searchUser(map, callback)
        }

        private class UserSearchCallback(private val listener: CustomListener<UserInfoBean?>) :
            Callback<JSONObject?> {
            public override fun onResponse(
                call: Call<JSONObject?>,
                response: Response<JSONObject?>
            ) {
                // An empty body ends the call without notifying the listener.
                if (response.body() == null) {
                    return
                }
                // Continues only when error_code is present and equals 0; any other result
                // produces no callback.
                if (response.body()!!.containsKey("error_code") && response.body()!!.getIntValue("error_code") == 0) {
                    var userInfo: UserInfoBean? = null
                    try {
                        val dataJson: String
                        // In IM mode data is a Base64 string decoded to UTF-8 JSON; otherwise it
                        // is a nested JSON object turned back into text. Both forms are then
                        // parsed into UserInfoBean.
                        if (Constant.isFromIM()) {
                            val data = Base64.decode(response.body()!!.getString("data"))
                            dataJson = String(data, Charsets.UTF_8)
                        } else {
                            dataJson = response.body()!!.getJSONObject("data").toString()
                        }
                        //处理data
                        userInfo = GsonUtils.fromJson(dataJson, UserInfoBean::class.java)
                    } catch (e: Exception) {
                        // A decode or parse failure leaves userInfo null, and execution continues.
                        e.printStackTrace()
                    }
                    // Because of the catch above, the listener can receive null even though
                    // error_code was 0.
                    listener.onBack(userInfo)
                }
            }

            /**
             * Transport failures are ignored, so the listener is never called in that case.
             */
            public override fun onFailure(call: Call<JSONObject?>, t: Throwable) {}
        }

        fun sendFriendRequest(
            desc: String?, customViewList: List<String>?,
            receiveAccounts: Array<String>, listener: ICommonListener?
        ) {
            // Opened on the top activity; FriendRequestCallback closes it in both onSuccess and
            // onError, so every path through the callback closes it.
            LoadingDialogUtil.showLoading(ActivityTracker.getTopActivity())

            val callback = FriendRequestCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["token"] = MyApplication.getInstance().token
            map["useragent"] = "Android"
            map["account"] = MyApplication.getInstance().identifier
            // This later assignment replaces the earlier one, so the request is sent with
            // lowercase android.
            map["useragent"] = "android"
            // 检查desc是否为空
            if (TextUtils.isEmpty(desc)) {
                // A null or empty desc is replaced by a default message meaning that the other
                // party asks to add you as a friend.
                map["desc"] = "对方请求添加你为好友"
            } else {
                map["desc"] = desc
            }
            // Receivers are sent as an array, so one call can target several accounts.
            map["receiveAccounts"] = receiveAccounts
            if (Constant.isFromLocal()) {
                map["viewList"] = customViewList
                ApiClient.getInstance().sendFriendRequestLocal(map, callback)
            } else {
                // Same rule as agreeFriendRequest: the remote endpoint takes only the first view
                // id, or "" when there is none.
                map["viewId"] =
                    if (customViewList == null || customViewList.isEmpty()) ""
                    else customViewList[0]
                ApiClient.getInstance().sendFriendRequestRemote(map, callback)
            }
        }

        private class FriendRequestCallback (private val listener: ICommonListener?) :
            ApiSubscriber<BaseResponse3>() {

            override fun onSuccess(response3: BaseResponse3) {
                // Closed before any branch, so a failed result still removes the dialog.
                LoadingDialogUtil.dismissLoading()

                if (response3.isSucceed) {
                    listener?.onSucceed(response3)
                } else {
                    // A failed result shows only a toast; the listener is not called.
                    CustomToast.showAppToast(response3.msg())
                }
            }

            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()

                listener?.onFailed(errorMsg)
            }
        }

        /**
         * Constant.isFromLocal() selects the endpoint, and the map and callback are the same for
         * both.
         */
        fun deleteFriend(friendAccount: String?, listener: ICommonListener?) {
            val callback = FriendActionCallback(listener)
            val map: MutableMap<String, Any?> = HashMap()
            map["account"] = MyApplication.getInstance().identifier
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = Constant.USER_FROM
            map["friendAccount"] = friendAccount
            map["useragent"] = "Android"
            if (Constant.isFromLocal()) {
                ApiClient.getInstance().deleteFriendLocal(map, callback)
            } else {
                ApiClient.getInstance().deleteFriendRemote(map, callback)
            }
        }

        private class FriendActionCallback(private val listener: ICommonListener?) :
            ApiSubscriber<BaseResponse3>() {
            /**
             * Judges success by code 0 rather than isSucceed, and passes the message string (not
             * the response) to onSucceed or onFailed, with no toast in either case.
             */
            public override fun onSuccess(t: BaseResponse3) {
                if (t.code == 0) {
                    listener?.onSucceed(t.message)
                } else {
                    listener?.onFailed(t.message)
                }
            }

            public override fun onError(errorMsg: String) {
                listener?.onFailed(errorMsg)
            }
        }
    }
}

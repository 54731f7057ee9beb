/*
 * Sends the post-trade requests (account authorisation, notice list, notice operation, account
 * bind or unbind, authorised-user list) and returns the results through listeners supplied by the
 * caller. Each request method builds an anonymous ApiSubscriber and stores it in the inherited
 * apiClient field. It then takes the user id, token and user-source map from buildBaseParams, adds
 * its own keys, and passes the map and subscriber to the ApiClient singleton. Because every call
 * overwrites apiClient, that field holds only the subscriber of the most recently started request.
 * CommonListener callers receive a response body or a Boolean. OnUniversalListener callers receive
 * either the data list or a failure code and message.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.api.exception.ApiException
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuthUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNoticeFilter
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class PostTradePresenter: BasePresenter<PostTradeView>() {

    /**
     * The response body reaches the listener only when code is 0. Any other code, and any error,
     * produces no callback, so the caller must not wait for one.
     */
    fun queryPostTradeAuth(listener: CommonListener<PostTradeAuth>) {
        apiClient = object: ApiSubscriber<ERSResponse3<PostTradeAuth>>(requestTag) {
            override fun onSuccess(model: ERSResponse3<PostTradeAuth>) {
                if (model.code == 0) {
                    listener.onBack(model.body)
                }
            }

            override fun onError(msg: String) {

            }

        }
        ApiClient.getInstance().queryPostTradeAuth(buildBaseParams(), apiClient)
    }

    /**
     * 接口参数封装
     */
    fun buildBaseParams(): HashMap<String, Any> {
        // Builds a new map on each call, so every request can add its own keys without changing
        // the parameters of another request.
        val hashMap = hashMapOf<String, Any>()
        val currentUser = MyApplication.getInstance().userId2
        hashMap["userId"] = currentUser
        hashMap["token"] = MyApplication.getInstance().getToken()
        hashMap["userFrom"] = Constant.USER_FROM
        return hashMap
    }

    /**
     * Requests one page of 20 notices with status fixed at "1" and the given adminType. On failure
     * the listener gets the server code as a string, or "-1" when the subscriber's onError(String)
     * fires.
     */
    fun queryNotices(pageNum: Int, filter: PostTradeNoticeFilter, adminType: String, listener: OnUniversalListener<List<PostTradeNotice>>) {
        apiClient = object: ApiSubscriber<ERSResponseList<PostTradeNotice>>(requestTag) {
            override fun onNext(model: ERSResponseList<PostTradeNotice>?) {
                super.onNext(model)
                // A null model triggers neither onSuccess nor onFail.
                if (model != null) {
                    if (model.code == 0) {
                        listener.onSuccess(model.data)
                    } else {
                        listener.onFail(model.code.toString(), model.message)
                    }
                }
            }

            override fun onError(msg: String) {
                listener.onFail("-1", msg)
            }

            override fun onSuccess(model: ERSResponseList<PostTradeNotice>) {
            }

        }
        val builder = buildBaseParams()
        builder.put("pageNum", pageNum)
        builder.put("pageSize", 20)
        builder.put("status", "1")
        builder.put("adminType", adminType)
        // Because of the safe call plus "== true", a null or empty filter field is left out of the
        // request. For example, startTime "" sends no startTime key.
        if (filter.endTime?.isNotEmpty() == true) {
            builder["endTime"] = filter.endTime!!
        }
        if (filter.startTime?.isNotEmpty() == true) {
            builder["startTime"] = filter.startTime!!
        }
        if (filter.noticeTitle?.isNotEmpty() == true) {
            builder["noticeTitle"] = filter.noticeTitle!!
        }
        ApiClient.getInstance().queryPostTradeNotices(builder, apiClient)
    }

    /**
     * Sends an operation string with a notice id. When code is 0, the listener receives the
     * returned notice.
     */
    fun operateNotice(operation: String, noticeId: String, listener: CommonListener<PostTradeNotice>) {
        apiClient = object: ApiSubscriber<ERSResponse3<PostTradeNotice>>(requestTag) {
            override fun onNext(model: ERSResponse3<PostTradeNotice>?) {
                super.onNext(model)
                if (model != null && model.code == 0) {
                    listener.onBack(model.body)
                }
            }

            override fun onError(msg: String) {

            }

            override fun onSuccess(model: ERSResponse3<PostTradeNotice>) {
            }

            // For an ApiException with code 1001, the listener gets a notice built only from the
            // operation and noticeId passed in, with every other field "" or "0". Other exception
            // codes produce no callback.
            override fun onError(e: ApiException?) {
                super.onError(e)
                if (e?.code == 1001) {
                    // 错误码 1001 时回传一个只带操作和通知 id 的占位通知
                    listener.onBack(PostTradeNotice(operation, "", noticeId, "", "0", "", "", "", "", "", ""))
                }
            }
        }
        val builder = buildBaseParams()
        builder["operation"] = operation
        builder["noticeId"] = noticeId
        ApiClient.getInstance().operatePostTradeNotice(builder, apiClient)
    }

    /**
     * The bind flag chooses between the bind and unbind endpoints, and both receive the same map
     * of account, password and randKey. The listener gets true only when code is 0. A nonzero code
     * or an error gives false and a toast with the message.
     */
    fun bindPostTradeAccount(bind: Boolean, account: String, pwd: String, randKey: String, listener: CommonListener<Boolean>) {
        view?.showLoading()
        apiClient = object: ApiSubscriber<ERSResponse3<String>>(requestTag) {
            override fun onNext(model: ERSResponse3<String>?) {
                super.onNext(model)
                // The loading indicator is hidden before the null check, so it is cleared even
                // when model is null, although in that case the listener is not called.
                view?.hideLoading()
                if (model != null) {
                    if (model.code == 0) {
                        listener.onBack(true)
                    } else {
                        AlertDialogs.showToast(model.message)
                        listener.onBack(false)
                    }
                }
            }

            override fun onError(msg: String) {
                view?.hideLoading()
                listener.onBack(false)
                AlertDialogs.showToast(msg)
            }

            override fun onSuccess(model: ERSResponse3<String>) {
            }
        }
        val map = buildBaseParams()
        map["postTradeAccount"] = account
        map["postTradeAccountPwd"] = pwd
        map["randKey"] = randKey
        if (bind) {
            ApiClient.getInstance().bindPostTradeAccount(map, apiClient)
        } else {
            ApiClient.getInstance().unbindPostTradeAccount(map, apiClient)
        }
    }

    /**
     * Follows the same pattern as queryNotices: pages of 20, server code or "-1" on failure.
     * Account and orgName are sent only when they are non-null and non-empty.
     */
    fun queryAuthUsers(pageNum: Int, account: String?, orgName: String?, listener: OnUniversalListener<List<PostTradeAuthUser>>) {
        apiClient = object: ApiSubscriber<ERSResponseList<PostTradeAuthUser>>(requestTag) {
            override fun onNext(model: ERSResponseList<PostTradeAuthUser>?) {
                super.onNext(model)
                if (model != null) {
                    if (model.code == 0) {
                        listener.onSuccess(model.data)
                    } else {
                        listener.onFail(model.code.toString(), model.message)
                    }
                }
            }

            override fun onError(msg: String) {
                listener.onFail("-1", msg)
            }

            override fun onSuccess(model: ERSResponseList<PostTradeAuthUser>) {
            }

        }
        val params = buildBaseParams()
        params["pageNum"] = pageNum
        params["pageSize"] = 20
        if (account?.isNotEmpty() == true) {
            params["postTradeAccount"] = account
        }
        if (orgName?.isNotEmpty() == true) {
            params["postTradeOrgName"] = orgName
        }
        ApiClient.getInstance().queryPostTradeAuthUsers(params, apiClient)
    }

}

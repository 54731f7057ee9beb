/*
 * Fetches trade authorization for a given user and submits a trade operation, showing results
 * through the bound PostTradeAuthView. Both requests start from the same base parameters (userId,
 * token, userFrom) built by buildCommonParams. Each request creates an ApiSubscriber tied to the
 * view and requestTag, stores it in the inherited apiClient field, and handles the reply in
 * onNext. A response with code 0 goes to the view, any other code shows the server's message as a
 * toast, and transport errors show the error text as a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class PostTradePresenter : BasePresenter<PostTradeAuthView>() {
    fun fetchTradeAuth(userId: String?) {
        // Results are handled in the onNext override; the onSuccess override is left empty.
        apiClient = object : ApiSubscriber<ERSResponse3<PostTradeAuth>>(this.view, requestTag) {
            override fun onSuccess(response: ERSResponse3<PostTradeAuth>) {
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }

            override fun onNext(bean: ERSResponse3<PostTradeAuth>?) {
                super.onNext(bean)
                // A null response ends handling silently, with no toast and no view update.
                if (bean == null) {
                    return
                }

                if (bean.code == 0) {
                    view.showAuth(bean.body)
                } else {
                    AlertDialogs.showToast(bean.message)
                }
            }
        }
        val params = buildCommonParams()
        // A null userId is sent as an empty string, so the request always carries the iDealUserId
        // key.
        params["iDealUserId"] = userId ?: ""
        ApiClient.getInstance().queryTradeAuthByUser(params, apiClient)
    }

    /**
     * A new map is built on every call, so keys added by one request never leak into another.
     */
    fun buildCommonParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userId"] = MyApplication.getInstance().userId2
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        return params
    }

    fun submitOperation() {
        apiClient = object : ApiSubscriber<BaseResponse3>(this.view, requestTag) {
            override fun onSuccess(response: BaseResponse3) {
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }

            override fun onNext(bean: BaseResponse3?) {
                super.onNext(bean)
                if (bean == null) {
                    return
                }
                if (bean.code == 0) {
                    AlertDialogs.showToast("操作成功")
                    // After a successful operation the view is asked to refresh, so the displayed
                    // authorization can be reloaded to match the server.
                    view?.refreshAuth()
                } else {
                    AlertDialogs.showToast(bean.message)
                }
            }
        }
        val params = buildCommonParams()
        // The view receives the same map object that is passed to submitTradeOperation on the next
        // line, so any change the view makes to it here is sent with the request.
        view?.showAuthResult(params)
        ApiClient.getInstance().submitTradeOperation(params, apiClient)
    }
}

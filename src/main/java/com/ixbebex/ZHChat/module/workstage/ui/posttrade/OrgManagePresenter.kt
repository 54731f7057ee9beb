/*
 * Fetches the post-trade authorization for the current user. requestPostTradeAuth builds the user
 * id, token and user-source parameters, stores a new subscriber in apiClient and passes both to
 * queryPostTradeAuth. Only a response with code 0 reaches the listener; errors and other codes are
 * dropped without any callback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth

class OrgManagePresenter : BasePresenter<Any?>() {
    /**
     * The parameter map is rebuilt on every call, so it picks up the current userId2 and token
     * each time.
     */
    fun buildRequestParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userId"] = MyApplication.getInstance().userId2
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        return params
    }

    fun requestPostTradeAuth(listener: CommonListener<PostTradeAuth?>) {
        apiClient = object : ApiSubscriber<ERSResponse3<PostTradeAuth?>>(requestTag) {
            override fun onError(errorMsg: String) {}
            override fun onSuccess(response: ERSResponse3<PostTradeAuth?>) {
                if (response.code == 0) {
                    // The body may still be null here, so listeners must handle null, as
                    // OrgManageAuthListener does.
                    listener.onBack(response.body)
                }
            }
        }
        val params = buildRequestParams()
        ApiClient.getInstance().queryPostTradeAuth(params, apiClient)
    }
}

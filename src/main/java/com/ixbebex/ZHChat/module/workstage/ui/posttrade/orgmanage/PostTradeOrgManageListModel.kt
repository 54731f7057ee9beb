/*
 * Presenter that posts a paged query for organisation-managed users and reports the outcome
 * through an OnUniversalListener. queryOrgManageUsers starts from the common user and token
 * parameters, adds paging and filter fields, and sends them through ApiClient. Its subscriber maps
 * a response code of 0 to onSuccess and any other code, or a transport error, to onFail.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser

class PostTradeOrgManageListModel : BasePresenter<Any>() {

    /**
     * Every request carries the current user id, token and the USER_FROM constant.
     */
    fun buildCommonParams(): HashMap<String, Any> {
        val requestParams = HashMap<String, Any>()
        requestParams["userId"] = MyApplication.getInstance().userId2
        requestParams["token"] = MyApplication.getInstance().getToken()
        requestParams["userFrom"] = Constant.USER_FROM
        return requestParams
    }

    fun queryOrgManageUsers(pageNum: Int, queryName: String?, queryAccount: String?, adminType: String?, listener: OnUniversalListener<List<PostTradeOrgManageUser>>) {
        val subscriber: ApiSubscriber<ERSResponseList<PostTradeOrgManageUser>> = object : ApiSubscriber<ERSResponseList<PostTradeOrgManageUser>>(this.requestTag) {
            public override fun onSuccess(response: ERSResponseList<PostTradeOrgManageUser>) {
            }

            // Results are delivered here rather than in the empty onSuccess. A null response calls
            // neither listener method.
            override fun onNext(response: ERSResponseList<PostTradeOrgManageUser>?) {
                super.onNext(response)
                response?.let {
                    if (it.code == 0) {
                        listener.onSuccess(it.data)
                    } else {
                        // The numeric server code is passed on as a string together with the
                        // server message.
                        listener.onFail(it.code.toString(), it.message)
                    }
                }
            }

            // Errors that carry no server code are reported with code "-1".
            override fun onError(errorMsg: String) {
                listener.onFail("-1", errorMsg)
            }
        }
        // The subscriber is stored in the inherited apiClient field before the request is sent.
        apiClient = subscriber
        val requestParams = buildCommonParams()
        requestParams["pageNum"] = pageNum
        // A page size of 20 matches the fragment's full-page threshold for opening load-more.
        requestParams["pageSize"] = 20
        // Null filters are sent as empty strings so that every key is always present.
        requestParams["queryAccount"] = queryAccount ?: ""
        requestParams["queryName"] = queryName ?: ""
        requestParams["adminType"] = adminType ?: ""
        ApiClient.getInstance().postOrgManageUsers(requestParams, subscriber)
    }
}

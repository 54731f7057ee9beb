/*
 * Fetches and submits write-off registrations for a post-trade view, and reports each outcome back
 * through the view's callbacks. Both requests start from buildBaseParams, which supplies the
 * token, the userId2 value and the user source. The list request then adds filter keys, while the
 * submit request first hands its map to the view. Both requests call hideLoading when an answer or
 * a failure arrives. List errors go to view.onLoadError, and submit errors go to a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register

import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationResponse
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostTradeRegistrationPresenter : BasePresenter<WriteOffRegistrationView>() {

    /**
     * 构建基础参数
     */
    fun buildBaseParams(): HashMap<String, Any?> {
        // A fresh map is built on each call, so keys one caller adds, such as year or usrNm, never
        // appear in another request.
        val map = HashMap<String, Any?>()
        map["userId"] = MyApplication.getInstance().userId2
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        return map
    }

    /**
     * 加载核销报名列表
     */
    fun loadWriteOffList(index: Int, year: String?, productCode: String?, user: PostTradeUser?) {
        apiClient = object : ApiSubscriber<ERSResponseList<PostTradeWriteOffRegistration>>(
            view, requestTag
        ) {
            override fun onSuccess(registrations: ERSResponseList<PostTradeWriteOffRegistration>) {}
            override fun onError(msg: String) {
                view?.hideLoading()
                view?.onLoadError()
            }

            // The result is handled here because onSuccess is empty. Code 0 passes the data and
            // the caller's index to showRegistrationList. Any other code toasts the server message
            // and calls onLoadError. A null result or a detached view only hides loading.
            override fun onNext(registrations: ERSResponseList<PostTradeWriteOffRegistration>?) {
                super.onNext(registrations)
                view?.hideLoading()
                if (registrations != null && view != null) {
                    if (registrations.getCode() == 0) {
                        view?.showRegistrationList(registrations.getData(), index)
                    } else {
                        AlertDialogs.showToast(registrations.getMessage())
                        view?.onLoadError()
                    }
                }
            }
        }
        val map = buildBaseParams()
        // usrNm is left out when there is no user, but year and productCode are always put, even
        // as null values.
        if (user != null) {
            map["usrNm"] = user.postTradeAccount
        }
        map["year"] = year
        map["productCode"] = productCode
        ApiClient.getInstance().getWriteOffRegistrationList(map, apiClient)
    }

    /**
     * 进行核销报名
     *
     * @param isRegister   是否是报名操作
     * @param registration 要报名的Item
     */
    fun submitRegistration(isRegister: Boolean, registration: PostTradeWriteOffRegistration?) {
        val param = buildBaseParams()
        // The view gets the same mutable map before the request is made, so any keys it adds are
        // sent too. Nothing here writes registration or isRegister into param.
        view?.onWriteOffRegistered(registration, isRegister, param)
        ApiClient.getInstance().submitWriteOffRegistration(param, object : Callback<JSONObject?> {
            override fun onResponse(call: Call<JSONObject?>, response: Response<JSONObject?>?) {
                view?.hideLoading()
                if (response != null) {
                    // A response with no body, as Retrofit gives for a non-2xx status, ends here
                    // and the user sees no message.
                    val body = response.body() ?: return
                    val code = body.getIntValue("code")
                    if (code == 0) {
                        // data is turned back into a JSON string and parsed by GsonUtils into
                        // RegistrationResponse. isRegister tells the view whether this was a
                        // sign-up or a cancellation.
                        view?.onRegistrationResult(
                            isRegister, GsonUtils.fromJson(
                                body.getJSONObject("data").toJSONString(),
                                RegistrationResponse::class.java
                            ) as RegistrationResponse
                        )
                    } else {
                        // The 2000 ms toast shows the fixed failure prefix for a sign-up or a
                        // cancellation, followed by the server's message field.
                        if (isRegister) {
                            CustomToast.showToastWithDuration(
                                MyApplication.getInstance(),
                                "报名失败，报名失败原因：" + body.getString("message"),
                                2000
                            )
                        } else {
                            CustomToast.showToastWithDuration(
                                MyApplication.getInstance(),
                                "取消报名失败，取消失败原因：" + body.getString("message"),
                                2000
                            )
                        }
                    }
                }
            }

            // A network failure only hides loading and shows no error.
            override fun onFailure(call: Call<JSONObject?>, throwable: Throwable) {
                view?.hideLoading()
            }
        })
    }
}

package com.ixbebex.ZHChat.groupnotification

import android.view.View
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.DataResponse
import com.ixbebex.ZHChat.model.GroupNotificationResponse
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel
import com.ixbebex.ZHChat.utils.LoadingDialog2

class GroupNotificationPresenter :
    BasePresenter<GroupNotificationView?>() {

    /**
     * The view's onCountLoaded receives the resulting invite state, not a count.
     */
    fun operateNotification(model: GroupNotificationModel, operate: Int) {

        val callback: ApiSubscriber<ERSResponse3<Any?>> =
            object : ApiSubscriber<ERSResponse3<Any?>>(view, requestTag) {

                override fun onSuccess(result: ERSResponse3<Any?>) {
                    if (result.code == 0) {
                        // Defaults to the requested operate code when the body carries no
                        // inviteState.
                        var inviteState = operate
                        if (result.body != null && result.body is Map<*, *>){
                            val mapData = result.body as Map<String, Any>
                            if (mapData.containsKey("inviteState")) {
                                // inviteState may arrive as a Double or as a numeric String; both
                                // become an Int, e.g. 2.0 -> 2 or "3" -> 3.
                                inviteState = if (mapData["inviteState"] is Double){
                                    (mapData["inviteState"] as Double).toInt()
                                } else {
                                    (mapData["inviteState"] as String).toInt()
                                }
                            }
                        }
                        view?.onCountLoaded(inviteState)
                    } else {
                        // A non-zero code is passed to the view as it is; the fragment handles
                        // some codes specially.
                        view?.showMessage(result.code, result.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view?.onfail(-1, errorMsg)
                }

                override fun onError2(result: ERSResponse3<Any?>) {
                    view?.showMessage(result.code, result.msg())
                }
            }

        val paramMap: HashMap<String, Any> = HashMap<String, Any>()
        paramMap["account"] = MyApplication.getInstance().identifier2
        paramMap["userFrom"] = MyApplication.getInstance().userInfo.userType
        paramMap["token"] = MyApplication.getInstance().token
        paramMap["operate"] = operate
        paramMap["verifyId"] = model.verifyId
        paramMap["deviceNo"] = "android"
        ApiClient.getInstance().post(paramMap, callback)
    }

    fun loadNotifications(anchorView: View?) {
        val startTime = System.currentTimeMillis()
        LoadingDialog2.showLoading(anchorView?.context)
        val callback: ApiSubscriber<DataResponse<GroupNotificationResponse>?> =
            object : ApiSubscriber<DataResponse<GroupNotificationResponse>?>(view, requestTag) {
                override fun onSuccess(response: DataResponse<GroupNotificationResponse>?) {
                    val duration = System.currentTimeMillis() - startTime
                    // 加载框至少显示 800 毫秒
                    val delay = if (duration > 800) 0L else 800 - duration
                    // Dismissal and delivery both run on the anchor view's handler after the
                    // delay, so results reach the view on the main thread.
                    anchorView?.postDelayed({
                        LoadingDialog2.dismissLoading()
                        if (response == null) return@postDelayed
                        if (response.code == 0) {
                            if (view != null) {
                                // With no groupVerifyInfos list, handling stops without calling
                                // the view.
                                val notificationModels = response.data?.groupVerifyInfos ?: return@postDelayed
                                view?.showGroupNotifications(notificationModels)
                            }
                        } else {
                            view?.onfail(response.code, response.msg())
                        }
                    }, delay)
                }

                override fun onError(errorMsg: String) {
                    LoadingDialog2.dismissLoading()
                    view?.onfail(-1, errorMsg)
                }
            }
        // Paging and filter values come from the view's buildRequestParams, so the caller sets
        // pageNumber before calling this.
        ApiClient.getInstance().queryGroupVerifyList(view!!.buildRequestParams(), callback)
    }
}

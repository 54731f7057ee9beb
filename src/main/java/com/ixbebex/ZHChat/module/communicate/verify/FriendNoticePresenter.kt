/*
 * Fetches one page of friend notifications for the bound view and reports the result back to it.
 * The request parameters come from the view's buildRequestParams, a loading dialog tied to the
 * anchor's context is shown while the request runs, and success or failure is delivered through
 * onNoticesLoaded or onfail.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.view.View
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.DataResponse
import com.ixbebex.ZHChat.model.verify.FriendNoticeDtoList
import com.ixbebex.ZHChat.utils.LoadingDialog2

class FriendNoticePresenter : BasePresenter<FriendNoticeView>() {

    fun loadFriendNotices(anchor: View?) {
        val startTime = System.currentTimeMillis()
        // The dialog is dismissed only in the callbacks below, on success after at least 800 ms.
        LoadingDialog2.showLoading(anchor?.context)

        val subscriber = object : ApiSubscriber<DataResponse<FriendNoticeDtoList>>(view, requestTag) {
            override fun onSuccess(response: DataResponse<FriendNoticeDtoList>) {
                // Keep the loading indicator visible for at least 800 ms
                val elapsed = System.currentTimeMillis() - startTime
                // Example: a reply after 300 ms waits another 500 ms; one after 1200 ms is handled
                // at once.
                val delay = if (elapsed > 800) 0L else 800L - elapsed
                anchor?.postDelayed(object : Runnable {
                    override fun run() {
                        LoadingDialog2.dismissLoading()
                        if (response != null) {
                            // Code 0 means success; any other code goes to onfail with the server
                            // message.
                            if (response.getCode() == 0) {
                                view?.onNoticesLoaded(response.getData()?.friendNoticeDtoList)
                            } else {
                                view?.onfail(response.getCode(), response.msg())
                            }
                        }
                    }
                }, delay)
            }

            override fun onError(errorMsg: String) {
                LoadingDialog2.dismissLoading()
                // Network-level errors use -1 as the error code and skip the minimum display
                // delay.
                view?.onfail(-1, errorMsg)
            }
        }

        // Requires an attached view, since its parameters are read here and view!! throws when
        // none is bound.
        ApiClient.getInstance().getFriendNoticeList(view!!.buildRequestParams(), subscriber)
    }
}

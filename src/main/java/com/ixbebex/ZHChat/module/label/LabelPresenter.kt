/*
 * Loads label lists and saves the user's chosen labels through ApiClient, handing results back to
 * the attached LabelView. Each method builds an ApiSubscriber tagged with requestTag, asks the
 * view for request parameters, then starts the call. Every view access is null-safe, so with no
 * view attached the parameters are null and the results are silently dropped.
 */
package com.ixbebex.ZHChat.module.label

import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.model.user.LabelInfoResponse
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.AppLogger

class LabelPresenter : BasePresenter<LabelView?>() {
    fun loadLabels(isAdd: Boolean) {
        val resultSubscriber = object : ApiSubscriber<ERSResponseList<LabelInfoResponse>>(requestTag) {
            override fun onError(errorMsg: String) {
                AppLogger.error(javaClass.name, errorMsg)
            }

            override fun onSuccess(response: ERSResponseList<LabelInfoResponse>?) {
                if (response == null) {
                    return
                }
                // Only code 0 reaches the view. Other codes are ignored without any message,
                // unlike the save call, which shows one.
                if (response.code == 0) {
                    view?.showLabelInfos(response.data)
                }
            }
        }


        // isAdd only picks which query endpoint is used. Both branches share the same parameters
        // and the same subscriber.
        if (isAdd) {
            ApiClient.getInstance().queryLabelsForAdd(view?.buildLabelParams(), resultSubscriber)
        } else {
            ApiClient.getInstance().queryLabels(view?.buildLabelParams(), resultSubscriber)
        }
    }

    fun submitSelectedLabels(selectList: MutableList<UserLabelInfo>) {
        val resultSubscriber = object : ApiSubscriber<BaseResponse3>(requestTag) {
            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
                AppLogger.debug(javaClass.name, errorMsg)
            }

            override fun onSuccess(response: BaseResponse3?) {
                // A null response fails quietly. A non-zero code shows the server message, if one
                // was sent.
                if (response == null || response.code != 0) {
                    if (response != null) {
                        response.message?.let { AlertDialogs.showToast(it) }
                    }
                    return
                }
                // The view gets back the list passed in, not data from the response. What was
                // actually saved came from buildSaveParams.
                view?.showUserLabels(selectList)
            }
        }
        ApiClient.getInstance().saveUserLabels(view?.buildSaveParams(), resultSubscriber)
    }
}

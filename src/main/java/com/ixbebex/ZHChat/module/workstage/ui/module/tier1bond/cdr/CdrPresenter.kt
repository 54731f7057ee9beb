/*
 * Sends Cdr requests through ApiClient for a CdrOrderView, reading each request's parameters from
 * the view and reporting back to it. Write actions share one pattern: showLoading first, then
 * hideLoading in onSuccess or onError2, with a toast of either a fixed text or the server message.
 * On success they call dismissDialog or showResultAndRefresh. Read actions add a number to
 * Tier1BondApi.buildLoginParams and pass a non-null body to showCdrInfo or showOrderInfo. onError
 * is empty in most subscribers, so string errors are silent there.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.ui.toast.CustomToast

class CdrPresenter : BasePresenter<CdrOrderView>() {
    /**
     * Reads the presenter's view each time it is accessed, so the callbacks reach the view as it
     * is when the response arrives.
     */
    private val requireView: CdrOrderView
        private get() = view

    /**
     * Only "1" (review, tenderParams) and "2" (cancel, refreshParams) send a request; any other
     * value, null included, sends no request.
     */
    private fun submitCdrAction(opt: String?) {
        view.showLoading()
        val request = object : ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(response: BaseResponse3) {
                requireView.hideLoading()
                if (response.isSucceed) {
                    CustomToast.showAppToast("操作成功")
                    requireView.dismissDialog()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError2(response: BaseResponse3) {
                // super runs first, so the base subscriber's own error handling happens before the
                // loading indicator is hidden and the message shown.
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        when (opt) {
            "1" -> ApiClient.getInstance().submitCdr(view.tenderParams, request)
            "2" -> ApiClient.getInstance().submitCdr(view.refreshParams, request)
        }
    }

    fun loadCdrInfo(cdrNo: String) {
        val request = object : ApiSubscriber<ERSResponse3<CdrInfo?>>() {
            override fun onSuccess(response: ERSResponse3<CdrInfo?>) {
                if (response.isSucceed) {
                    val api = view
                    val data = response.body
                    // A successful response with a null body updates nothing.
                    data?.let { api.showCdrInfo(it) }
                }
            }

            override fun onError2(response: ERSResponse3<CdrInfo?>) {
                super.onError2(response)
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
                // Unlike most subscribers here, a non-empty error string is shown as a toast; a
                // null or empty one is ignored.
                if (!it.isNullOrEmpty()) {
                    CustomToast.showAppToast(it)
                }
            }
        }
        val params = Tier1BondApi.buildLoginParams()
        // dpstRdshwCd carries the number passed in as cdrNo.
        params.put("dpstRdshwCd", cdrNo)
        ApiClient.getInstance().fetchCdrInfo(params, request)
    }

    fun submitApplication() {
        view.showLoading()
        val request = object : ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(response: BaseResponse3) {
                requireView.hideLoading()
                // Only success is handled; an unsuccessful response just hides loading and shows
                // no message, unlike the other submit calls.
                if (response.isSucceed) {
                    CustomToast.showAppToast("操作成功")
                    requireView.dismissDialog()
                }
            }

            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        ApiClient.getInstance().submitCdrApplication(view.submitParams, request)
    }

    fun submitReview() {
        // Maps to submitCdrAction option "1", which sends the view's tenderParams.
        submitCdrAction("1")
    }

    fun submitCancel() {
        // Maps to option "2", which sends the view's refreshParams through the same submitCdr
        // call.
        submitCdrAction("2")
    }

    fun loadCdrDetail(cdrNo: String) {
        val request = object : ApiSubscriber<ERSResponse3<CdrInfo?>>() {
            override fun onSuccess(response: ERSResponse3<CdrInfo?>) {
                if (response.isSucceed) {
                    val api = view
                    val data = response.body
                    data?.let { api.showCdrInfo(it) }
                }
            }

            override fun onError2(response: ERSResponse3<CdrInfo?>) {
                super.onError2(response)
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        val params = Tier1BondApi.buildLoginParams()
        params.put("dpstRdshwCd", cdrNo)
        // Differs from loadCdrInfo by also sending the logged-in login name as subAccount and by
        // calling fetchCdrDetail; both feed showCdrInfo.
        params.put("subAccount", MyApplication.getInstance().loginName)
        ApiClient.getInstance().fetchCdrDetail(params, request)
    }

    fun loadOrderInfo(orderNumber: String) {
        val request = object : ApiSubscriber<ERSResponse3<CdrOrderInfo?>>() {
            override fun onSuccess(response: ERSResponse3<CdrOrderInfo?>) {
                if (response.isSucceed) {
                    val api = view
                    val data = response.body
                    data?.let { api.showOrderInfo(it) }
                }
            }

            override fun onError2(response: ERSResponse3<CdrOrderInfo?>) {
                super.onError2(response)
                // The toast is suppressed only when the server message equals this exact text;
                // every other error message is shown.
                if ("程序运行异常" != response.msg()) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError(it: String?) {
            }
        }
        val params = Tier1BondApi.buildLoginParams()
        params.put("ncdsOrderNo", orderNumber)
        ApiClient.getInstance().fetchOrderInfo(params, request)
    }

    fun confirmDelete() {
        view.showLoading()
        val request = object : ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(response: BaseResponse3) {
                requireView.hideLoading()
                if (response.isSucceed) {
                    // After a delete, the view shows the result and reloads instead of closing a
                    // dialog.
                    requireView.showResultAndRefresh()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        ApiClient.getInstance().confirmCdrDelete(view.cdrRequestParams, request)
    }

    fun revokeCdr() {
        view.showLoading()
        val request = object : ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(response: BaseResponse3) {
                requireView.hideLoading()
                if (response.isSucceed) {
                    CustomToast.showAppToast("操作成功")
                    requireView.dismissDialog()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        // Revocation sends the view's bondQueryParams.
        ApiClient.getInstance().revokeCdrRequest(view.bondQueryParams, request)
    }

    fun checkAndSubmit() {
        // The view decides validity; when the form is invalid, no loading is shown and no request
        // is sent.
        if (!view.isFormValid) {
            return
        }
        view.showLoading()
        val request = object : ApiSubscriber<BaseResponse3>() {
            override fun onSuccess(response: BaseResponse3) {
                requireView.hideLoading()
                if (response.isSucceed) {
                    CustomToast.showAppToast("操作成功")
                    requireView.dismissDialog()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        ApiClient.getInstance().confirmCdrRequest(view.confirmParams, request)
    }

    fun fetchCdrContent() {
        // The same validity gate as checkAndSubmit runs before the request.
        if (!view.isFormValid) {
            return
        }
        view.showLoading()
        val request = object : ApiSubscriber<ERSResponse3<String?>>() {
            override fun onSuccess(response: ERSResponse3<String?>) {
                requireView.hideLoading()
                if (response.isSucceed) {
                    CustomToast.showAppToast("操作成功")
                    val data = response.body
                    // The body string, when present, is passed to the view's showToast right after
                    // the fixed success toast, so two messages appear in turn.
                    data?.let { requireView.showToast(it) }
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError2(response: ERSResponse3<String?>) {
                super.onError2(response)
                requireView.hideLoading()
                CustomToast.showAppToast(response.msg())
            }

            override fun onError(it: String?) {
            }
        }
        // The content request uses the view's cancelParams.
        ApiClient.getInstance().fetchCdrContent(view.cancelParams, request)
    }
}

/*
 * Fetches one CDR detail for CdrDetailFragment. requestCdrDetail adds the number under dpstRdshwCd
 * to the login parameters and hands an ApiSubscriber to ApiClient. Its callbacks either render the
 * body on the view or show a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.ui.toast.CustomToast

class CdrDetailPresenter: BasePresenter<CdrInfoView>() {
    fun requestCdrDetail(cdrNo: String) {
        val cdrDetailCallback = object : ApiSubscriber<ERSResponse3<CdrInfo>>() {
            // Transport errors are shown as a toast; the page is left as it was.
            override fun onError(message: String?) {
                if (!message.isNullOrEmpty()) {
                    CustomToast.showAppToast(message)
                }
            }

            // Business failures run the base handling first, then show the server message as a
            // toast.
            override fun onError2(response: ERSResponse3<CdrInfo>) {
                super.onError2(response)
                CustomToast.showAppToast(response.msg())
            }

            override fun onSuccess(response: ERSResponse3<CdrInfo>) {
                // A response that is not marked as succeeded, or that has no body, is ignored
                // silently, so the page stays as it was.
                if (response.isSucceed) {
                    val body = response.body
                    if (null != body) {
                        view.showCdrInfo(body)
                    }
                }
            }
        }
        val params = Tier1BondApi.buildLoginParams()
        params.put("dpstRdshwCd", cdrNo)

        ApiClient.getInstance().getCdrDetail(params, cdrDetailCallback)
    }
}

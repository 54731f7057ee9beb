/*
 * Fetches the derivative quote snapshot for the logged-in user and passes the quote list to the
 * attached view's showDerivativeMarket.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfoListResponse

class DerivateMarketPresenter : BasePresenter<DerivativeMarketView>() {

    fun requestMarketInfos() {
        val map = HashMap<String, Any>()
        // The request parameters are the token and login name taken from the application instance.
        map["token"] = MyApplication.getInstance().token
        map["userLogin"] = MyApplication.getInstance().loginName

        ApiClient.getInstance().getDerivateMarketInfoList(map, object : ApiSubscriber<DerivateMarketInfoListResponse>() {
            override fun onSuccess(response: DerivateMarketInfoListResponse?) {
                // Only code 0 counts as success. Any other code, a null response or an error
                // changes nothing, so the placeholder rows stay as they are.
                if (response == null || response.code != 0) {
                    return
                }
                // If no view is attached, the result is dropped.
                view?.showDerivativeMarket(response.quoteList)
            }

            override fun onError(errorMsg: String) {

            }
        })
    }
}

/*
 * Requests the bond-broker user authorization for the logged-in user and hands the result to an
 * optional callback. requestUserAuth builds an ApiSubscriber tagged with the presenter's
 * requestTag. It fills a parameter map from the application's login name, token and identifier,
 * and passes the map and subscriber to ApiClient. The subscriber's success or error callback then
 * forwards the response body, or null, to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.base.ERSResponse2
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse
import com.ixbebex.ZHChat.utils.AppLogger

/**
 * 中介居间授权task
 * */
class BondBrokerAuthTask : BasePresenter<Any>() {
    fun requestUserAuth(commonListener: CommonListener<BondBrokerUserAuthResponse>?) {
        val apiSubscriber: ApiSubscriber<ERSResponse2<BondBrokerUserAuthResponse>> = object : ApiSubscriber<ERSResponse2<BondBrokerUserAuthResponse>>(
            requestTag
        ) {
            override fun onSuccess(response: ERSResponse2<BondBrokerUserAuthResponse>?) {
                // A null response still reaches the listener as null; failures are logged and
                // also reach the listener as null.
                commonListener?.onBack(if (response != null) response.body else null)
            }
            override fun onError(errorMsg: String) {
                // javaClass here is the class of the anonymous subscriber object, so errors are
                // logged under that class's name.
                AppLogger.error(javaClass.getName(), errorMsg)
                commonListener?.onBack(null)
            }
        }
        // The token and login name go into the map under the keys token and userlogin and are also
        // passed to ApiClient as separate arguments; account carries the application identifier.
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["account"] = MyApplication.getInstance().identifier
        ApiClient.getInstance().requestBondBrokerUserAuth(
            MyApplication.getInstance().getToken(),
            MyApplication.getInstance().loginName,
            map, apiSubscriber
        )
    }
}

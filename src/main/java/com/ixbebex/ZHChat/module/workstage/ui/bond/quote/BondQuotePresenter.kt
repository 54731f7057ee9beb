/*
 * Builds request maps from the application's login name and token, sends two queries through
 * ApiClient, and hands results to the attached view or to a caller's listener. Both subscribers
 * are created with requestTag. For quotes, the view gets the first record, or an empty
 * BondQuoteInfoResponse when the list is empty or the call fails. Broker-permission results go to
 * the listener, and their errors are only logged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.base.ERSResponse2
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.utils.Logger

class BondQuotePresenter : BasePresenter<BondQuoteView>() {

    //查询债券信息
    fun loadBondQuote(screenBean: CompositeScreenBean?) {

        val callback = object : ApiSubscriber<ERSResponseList<BondQuoteInfoResponse>?>(requestTag) {
            override fun onSuccess(t: ERSResponseList<BondQuoteInfoResponse>?) {

                if (t != null) {
                    val dataList = t.data
                    if (dataList != null) {
                        // Only the first record is shown and later ones are ignored; a null
                        // response or null data list leaves the view untouched.
                        if (dataList.size > 0) {
                            val bondQuoteResponse = dataList[0]
                            view?.showBondQuote(bondQuoteResponse)

                        } else {

                            view?.showBondQuote(BondQuoteInfoResponse())
                        }
                    }
                }
            }

            override fun onError(errorMsg: String) {
                Logger.debug(javaClass.name, errorMsg)
                // A failure shows the same empty response as an empty list does.
                view?.showBondQuote(BondQuoteInfoResponse())
            }
        }

        val query = HashMap<String, Any?>()
        query["userlogin"] = MyApplication.getInstance().loginName
        query["token"] = MyApplication.getInstance().token
        // showCode is added to the map only when both screenBean and its showCode are non-null.
        if (screenBean != null) {

            val showCode = screenBean.showCode
            if (showCode != null) {
                query["showCode"] = showCode
            }
        }

        // showCodes is always sent as a one-element list, holding null when no code is known; for
        // showCode "A1" the map gets showCode="A1" and showCodes=["A1"].
        query["showCodes"] = arrayListOf(screenBean?.showCode)
        query["queryType"] = "0"
        ApiClient.getInstance()
            .queryBondQuoteInfo(query, callback)
    }

    //查询用户经纪人权限信息
    fun loadBrokerAuth(listener: CommonListener<BondBrokerUserAuthResponse?>?) {
        val apiSubscriber =
            object : ApiSubscriber<ERSResponse2<BondBrokerUserAuthResponse?>?>(requestTag) {
                override fun onSuccess(response: ERSResponse2<BondBrokerUserAuthResponse?>?) {
                    // A null response passes null to the listener, and on error the listener is
                    // never called.
                    listener?.onBack(response?.body)
                }

                override fun onError(errorMsg: String) {
                    Logger.error(javaClass.name, errorMsg)
                }
            }
        val query = HashMap<String, Any?>()
        query["userlogin"] = MyApplication.getInstance().loginName
        query["token"] = MyApplication.getInstance().token
        query["account"] = MyApplication.getInstance().identifier
        // The token and login name go both as separate arguments and inside the query map.
        ApiClient.getInstance().queryBrokerUserAuth(MyApplication.getInstance().token, MyApplication.getInstance().loginName,
            query, apiSubscriber)
    }
}

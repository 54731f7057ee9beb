/*
 * Sends the two tender requests of the bid-gathering screen and routes each reply to the attached
 * BidGatherListener view. Both methods put the logged-in user's name, token and the USER_FROM
 * constant into a parameter map, add their own keys and pass the map to ApiClient with an
 * anonymous ApiSubscriber. Code 0 counts as success. Any other code reaches the error callback as
 * text, while a failed call reaches it with an empty code, so the view can tell the two apart.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.tierbond.BidBookKeepBean
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.UuidUtils

class BidGatherPresenter : BasePresenter<BidGatherListener>() {

    /**
     * Runs the operation named by sendType on purchase prchsCd. On success the same sendType is
     * passed back to showMessage, so the view knows which operation finished.
     */
    fun submitOperation(sendType: String, prchsCd: String) {
        val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onError(errorMsg: String) {
                AppLogger.debug(javaClass.name, errorMsg)
                (view as BidGatherListener).showTenderResult("", errorMsg)
            }

            override fun onSuccess(bean: BaseResponse3) {
                if (bean.code == 0) {
                    (view as BidGatherListener).showMessage(sendType)
                } else {
                    (view as BidGatherListener).showTenderResult(bean.code.toString(), bean.message)
                }
            }
        }
        val params: MutableMap<String,Any> = HashMap()
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["prchsCd"] = prchsCd
        params["oprtnTp"] = sendType
        ApiClient.getInstance().operateTender(params, subscriber)
    }

    /**
     * Loads the bookkeeping data of one bond. The whole BidBookKeepBean goes to showBidBookKeep
     * only when its code is 0.
     */
    fun loadBookkeep(bondId: String) {
        val subscriber: ApiSubscriber<BidBookKeepBean> =
            object : ApiSubscriber<BidBookKeepBean>(UuidUtils.randomUuid()) {
                override fun onError(errorMsg: String) {
                    AppLogger.debug(javaClass.name, errorMsg)
                    (view as BidGatherListener).showBidError("", errorMsg)
                }

                override fun onSuccess(bean: BidBookKeepBean) {
                    if (bean.code == 0) {
                        (view as BidGatherListener).showBidBookKeep(bean)
                    } else {
                        (view as BidGatherListener).showBidError(bean.code.toString(), bean.message)
                    }

                }
            }
        val params: MutableMap<String,Any> = HashMap()

        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["bondID"] = bondId
        params["type"] = "1"
        ApiClient.getInstance().getBidBookKeep(params, subscriber)
    }
}

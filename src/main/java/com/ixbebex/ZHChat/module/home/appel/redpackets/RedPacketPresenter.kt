/*
 * Sends group red-packet requests for a RedPacketView: loadSurplus passes the fetched details to
 * showSurplus, and sendRedPacket posts a new packet and calls showEmpty on success. Each method
 * builds a parameter map that starts with the login name, token, USER_FROM and group id, then
 * gives it to ApiClient with an ApiSubscriber tied to the view and requestTag. Every reply or
 * error hides the loading state.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.util.Log
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketSurplus
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class RedPacketPresenter : BasePresenter<RedPacketView>() {

    /**
     * 获取群红包的其他信息
     *
     * @param groupId
     */
    fun loadSurplus(groupId: String?) {
        // With no group id, no request is made and the view gets no callback.
        if (groupId == null) {
            return
        }

        var subscriber = object : ApiSubscriber<ERSResponse3<RedPacketSurplus>>(view, requestTag) {
            override fun onSuccess(result: ERSResponse3<RedPacketSurplus>?) {
                view?.hideLoading()
                // A null result or any non-zero code is dropped without a message.
                if (result?.code == 0) {
                    view?.showSurplus(result.body)
                }
            }

            override fun onError(errorMsg: String) {
                Log.e(javaClass.name, errorMsg)
                view?.hideLoading()
            }
        }

        val params = HashMap<String, Any?>()
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["groupId"] = groupId

        ApiClient.getInstance().getRedPacketSurplus(params, subscriber)
    }

    /**
     * 发布群红包
     *
     * @param groupId
     * @param totalIntegral
     * @param totalPacket
     * @param remark
     */
    fun sendRedPacket(groupId: String?, totalIntegral: String, totalPacket: String, remark: String?) {
        if (groupId == null) {
            return
        }
        var subscriber = object : ApiSubscriber<ERSResponse3<Any>>(view, requestTag) {
            override fun onSuccess(result: ERSResponse3<Any>?) {
                view?.hideLoading()
                if (result?.code == 0) {
                    view?.showEmpty()
                } else {
                    // A non-zero code shows the server's message as a toast; a null message shows
                    // nothing.
                    result?.message?.let {
                        AlertDialogs.showToast(it)
                    }
                }
            }

            override fun onError(errorMsg: String) {
                Log.e(javaClass.name, errorMsg)
                view?.hideLoading()
                AlertDialogs.showToast(errorMsg)
            }
        }

        val map = HashMap<String, Any?>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        map["groupId"] = groupId
        map["totalIntegral"] = totalIntegral
        map["totalPacket"] = totalPacket
        // packetType is fixed at "1" for every packet sent here.
        map["packetType"] = "1"

        // Only an empty string gets the default remark; a null remark skips this branch and is
        // sent as "".
        if (remark?.length == 0) {
            map["remark"] = "交易平安，大吉大利"
        } else {
            map["remark"] = remark ?: ""
        }

        // orgCode and orgName are sent only when both userInfo and its organizationBean are
        // non-null.
        MyApplication.getInstance().userInfo?.organizationBean?.let {
            map["orgCode"] = it.organizationID
            map["orgName"] = it.name
        }
        ApiClient.getInstance().sendRedPacket(map, subscriber)
    }

}

/*
 * Sends the trade-confirmation network requests for the confirm screens, merging session
 * credentials with parameters that the view builds. loadDetail queries one tab's list and passes
 * the response's "data" object back to the view. submitTradeConfirm posts the selected rows and
 * parses the reply into TradeConfirmResponse for the view. Both callbacks hide the loading
 * indicator first. Failures either dismiss the dialog (loadDetail) or show a toast (submit).
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.alibaba.fastjson2.JSONObject
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TradeConfirmPresenter : BasePresenter<PostTradeConfirmView>() {
    /**
     * Returns a new map on each call, so callers can add entries freely; later putAll calls
     * replace any matching keys.
     */
    fun buildParams(): HashMap<String?, Any?> {
        val paramsMap = HashMap<String?, Any?>()
        paramsMap["userId"] = MyApplication.getInstance()!!.getUserId2()
        paramsMap["token"] = MyApplication.getInstance()!!.getToken()
        paramsMap["userFrom"] = Constant.USER_FROM
        return paramsMap
    }

    /**
     * 数据查询
     * @param tabIndex
     * @param isFixCondition
     */
    fun loadDetail(tabIndex: Int, isFixCondition: Boolean) {
        val map = buildParams().apply {
            // The view's query entries are merged after the base params and override them on
            // duplicate keys.
            putAll(view.buildQueryMap(tabIndex, isFixCondition))
        }

        val listener: Callback<JSONObject?> = object : Callback<JSONObject?> {
            override fun onFailure(call: Call<JSONObject?>, t: Throwable) {
                view?.hideLoading()
                view?.dismissDialog()
            }

            override fun onResponse(call: Call<JSONObject?>, response: Response<JSONObject?>) {
                view?.hideLoading()
                // A null body ends handling once loading is hidden.
                val resultObject: JSONObject = response.body() ?: return
                // A reply without "code" defaults to 1 and is handled as a failure.
                var code = 1
                if (resultObject.containsKey("code")) {
                    code = resultObject.getIntValue("code")
                }
                if (code == 0) {
                    // Exceptions from a missing "data" object or from the view's handling are
                    // printed and swallowed.
                    try {
                        val data: JSONObject = resultObject.getJSONObject("data")
                        view.showConfirmResult(data, isFixCondition, tabIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    view?.dismissDialog()
                }
            }
        }
        // tabIndex is passed to the client together with the merged map.
        ApiClient.getInstance().queryTradeConfirmList(tabIndex, map, listener)
    }

    fun submitTradeConfirm(tabIndex: Int, extraParams: Map<String, Any?>?, confirmList: List<LinkedTreeMap<String, Any?>>) {
        val paramsMap = buildParams()
        // Extra params go in before the view's confirm map, so confirm entries win on duplicate
        // keys.
        if (extraParams != null) {
            paramsMap.putAll(extraParams)
        }
        val tradeParams = view.buildConfirmMap(tabIndex, confirmList)
        paramsMap.putAll(tradeParams)
        val onResponseListener: Callback<JSONObject?> = object : Callback<JSONObject?> {
            override fun onFailure(call: Call<JSONObject?>?, t: Throwable?) {
                view?.hideLoading()
            }

            override fun onResponse(call: Call<JSONObject?>?, response: Response<JSONObject?>?) {
                view?.hideLoading()
                if (response != null) {
                    var responseObject: JSONObject? = response.body()
                    if (responseObject == null) {
                        AlertDialogs.showToast("确认失败")
                        return
                    }
                    val code = responseObject!!.getIntValue("code")
                    if (code == 0) {
                        // The "data" object is turned back into a JSON string so Gson can map it
                        // onto TradeConfirmResponse.
                        view?.showTradeConfirm(GsonUtils.fromJson<TradeConfirmResponse>(responseObject!!.getJSONObject("data").toJSONString(), TradeConfirmResponse::class.java))
                    } else {
                        // The server's "message" text is appended to the failure toast.
                        val errorMsg = responseObject!!.getString("message")
                        AlertDialogs.showToast("确认失败，确认失败原因：$errorMsg")
                    }
                }
            }
        }
        ApiClient.getInstance().submitTradeConfirm(paramsMap, onResponseListener)
    }
}

/*
 * Sends the intention-quote requests for the bond market screen and forwards each outcome to the
 * view. Every request starts from a map holding the login name, token and user-from constant, adds
 * its own fields, and goes to ApiClient with a callback. On code 0 each callback calls one view
 * method; otherwise it usually toasts the server message. loadQuoteList uses a plain Retrofit
 * callback and turns the returned data array into quote objects through the shared parser.
 * sendQuoteMessage nests a JSON-encoded card map inside its request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.creategroup.CreateAnonChat
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteOptimizer
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 意向报价 Presenter；列表解析委托 [BondMarketQuoteOptimizer.parseQuoteArray]。
 */
class BondIntentionQuotePresenter : BasePresenter<BondIntentionQuoteView>() {

    /**
     * Built with a null argument and used only by loadQuoteList to turn the returned data array
     * into quote objects.
     */
    val parser = BondMarketQuoteOptimizer(null)

    /**
     * Sends only the identity fields. On code 0 the view is switched to its loading state.
     */
    fun withdrawQuote() {
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = Constant.USER_FROM
        val subscriber =
            object : ApiSubscriber<BaseResponse3>(view, requestTag) {
                override fun onSuccess(response: BaseResponse3?) {
                    // A null response is dropped with no toast and no view change.
                    response ?: return
                    if (response.code == 0) {
                        view?.showIntentionLoading()
                    } else {
                        // When the server gives no message, a failing code produces no feedback at
                        // all.
                        response.message?.let { AlertDialogs.showToast(it) }
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.error(javaClass.name, errorMsg)
                    AlertDialogs.showToast(errorMsg)
                }
            }
        ApiClient.getInstance().withdrawIntentionQuote(map, subscriber)
    }

    /**
     * Same request shape as withdrawQuote, but success shows the view's empty state.
     */
    fun revokeQuote() {
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = Constant.USER_FROM
        val subscriber =
            object : ApiSubscriber<BaseResponse3>(view, requestTag) {
                override fun onSuccess(response: BaseResponse3?) {
                    response ?: return
                    if (response.code == 0) {
                        view?.showIntentionEmpty()
                    } else {
                        response.message?.let { AlertDialogs.showToast(it) }
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.error(javaClass.name, errorMsg)
                    AlertDialogs.showToast(errorMsg)
                }
            }
        ApiClient.getInstance().revokeIntentionQuote(map, subscriber)
    }

    /**
     * Unlike withdraw, revoke and cancel, this subscriber is built from requestTag alone, without
     * the view. On success the same status and bizData passed in are handed back to the view.
     */
    fun updateQuoteStatus(
        status: Boolean,
        bizData: BondIntentionQuoteInfo?,
    ) {
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = Constant.USER_FROM
        // true is sent as "1" and false as "0".
        map["type"] = if (status) "1" else "0"
        // A null bizData or quoteCode is sent as an empty string.
        map["quoteCode"] = bizData?.quoteCode ?: ""
        val subscriber =
            object : ApiSubscriber<BaseResponse3>(requestTag) {
                override fun onSuccess(response: BaseResponse3?) {
                    response ?: return
                    if (response.code == 0) {
                        view?.updateIntentionQuote(status, bizData)
                    } else {
                        response.message?.let { AlertDialogs.showToast(it) }
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.error(javaClass.name, errorMsg)
                    AlertDialogs.showToast(errorMsg)
                }
            }
        ApiClient.getInstance().updateIntentionQuoteStatus(map, subscriber)
    }

    /**
     * On success the view is given the same bizData object that was passed in.
     */
    fun cancelQuote(bizData: BondIntentionQuoteInfo?) {
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = Constant.USER_FROM
        map["quoteCode"] = bizData?.quoteCode ?: ""
        val subscriber =
            object : ApiSubscriber<BaseResponse3>(view, requestTag) {
                override fun onSuccess(response: BaseResponse3?) {
                    response ?: return
                    if (response.code == 0) {
                        view?.showIntentionDetail(bizData)
                    } else {
                        response.message?.let { AlertDialogs.showToast(it) }
                    }
                }

                override fun onError(errorMsg: String) {
                    Logger.error(javaClass.name, errorMsg)
                    AlertDialogs.showToast(errorMsg)
                }
            }
        ApiClient.getInstance().cancelIntentionQuote(map, subscriber)
    }

    /**
     * @param loadMore 为 true 时带 lastInfo 作游标追加加载
     */
    fun loadQuoteList(
        loadMore: Boolean,
        lastInfo: BondIntentionQuoteInfo?,
    ) {
        val map = HashMap<String, Any>()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = Constant.USER_FROM
        // Page size is fixed at 300, and the first page carries no cursor fields.
        map["size"] = 300
        // The cursor is sent only when both conditions hold. If loadMore is true but lastInfo is
        // null, the first page is fetched while the view is still told loadMore=true.
        if (loadMore && lastInfo != null) {
            map["updateTime"] = lastInfo.updateTime ?: ""
            map["id"] = lastInfo.id ?: ""
            map["id"] = lastInfo.id ?: ""
        }
        ApiClient.getInstance().queryIntentionQuoteList(
            map,
            object : Callback<JSONObject?> {
                override fun onResponse(
                    call: Call<JSONObject?>,
                    response: Response<JSONObject?>,
                ) {
                    // Retrofit leaves body() null for non-2xx responses, so these end here with
                    // only the loading state hidden.
                    if (response.body() == null) {
                        view?.hideIntentionLoading()
                    } else {
                        val json = response.body()!!
                        val code = json.getInteger("code")
                        // The code must be exactly 0 and a data key must exist. Any other reply
                        // hides loading without a toast.
                        if (code != null && code == 0 && json.containsKey("data")) {
                            val dataArray = json.getJSONArray("data")
                            var result: List<BondIntentionQuoteInfo>? = null
                            // Only dataArray varies between calls; the other arguments are fixed.
                            parser.let {
                                result =
                                    it.parseQuoteArray(
                                        null,
                                        null,
                                        null,
                                        null,
                                        dataArray,
                                        true,
                                        0,
                                    )
                            }
                            // The view receives the loadMore flag with the list, so it decides
                            // whether to append or replace.
                            view?.showIntentionQuotes(loadMore, result)
                        } else {
                            view?.hideIntentionLoading()
                        }
                    }
                }

                override fun onFailure(
                    call: Call<JSONObject?>,
                    t: Throwable,
                ) {
                    // A transport failure is handled like an empty reply: loading is hidden and
                    // nothing is shown to the user.
                    view?.hideIntentionLoading()
                }
            },
        )
    }

    /**
     * The request carries quoteCode, optype NEWSEND and groupId. The card fields travel inside it
     * as one JSON string under "msg".
     */
    fun sendQuoteMessage(
        groupId: String?,
        bizData: BondIntentionQuoteInfo?,
        isBuy: Boolean,
    ) {
        val subscriber =
            object : ApiSubscriber<BaseResponse3>(requestTag) {
                override fun onSuccess(response: BaseResponse3?) {
                }

                override fun onError(errorMsg: String) {
                }

                override fun onNext(baseResponse: BaseResponse3?) {
                    super.onNext(baseResponse)
                }
            }
        val map = HashMap<String, Any>()
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        map["userlogin"] = MyApplication.getInstance().loginName
        map["quoteCode"] = bizData?.quoteCode ?: ""
        map["optype"] = "NEWSEND"
        map["groupId"] = groupId ?: ""
        val msg = HashMap<String, Any?>()
        // Missing card fields fall back to "-", while the outer quoteCode and groupId fall back to
        // "".
        msg["quoteId"] = bizData?.quoteCode ?: "-"
        msg["quoteDept"] = bizData?.userOrgName ?: "-"
        msg["bondCode"] = bizData?.bondCode ?: "-"
        msg["bondShortName"] = bizData?.bondShortName ?: "-"
        // Buy is side "1" and uses the bid fields; sell is side "2" and uses the ofr fields.
        msg["quoteSide"] = if (isBuy) "1" else "2"
        val priceStr =
            if (isBuy) {
                formatPrice(bizData?.bidPrice, bizData?.bidQuoteStatus, bizData?.bidPriceType)
            } else {
                formatPrice(bizData?.ofrPrice, bizData?.ofrQuoteStatus, bizData?.ofrPriceType)
            }
        // A price that formatPrice blanks out is shown as "-".
        msg["yield"] = priceStr.ifEmpty { "-" }
        msg["market"] = ""
        msg["counterParty"] = ""
        msg["selfParty"] = MyApplication.getInstance().loginName
        val amount =
            if (isBuy) {
                bizData?.bidAmount
            } else {
                bizData?.ofrAmount
            } ?: ""
        msg["coupon"] = amount.ifEmpty { "-" }
        // Unlike the other fields this one has no fallback, so a null value can reach the JSON.
        msg["isAnonymity"] = bizData?.anonymousIndicator
        msg["widgetPage"] = ""
        msg["type"] = "iDeal_intentionQuote"
        msg["typeName"] = "意向&经纪报价窗口"
        msg["title"] = "意向报价"
        msg["platfrom"] = ""
        msg["groupId"] = ""
        msg["sendType"] = ""
        msg["senderId"] = ""
        msg["receiverId"] = ""
        msg["platform"] = ""
        msg["sender_deptinfo"] = ""
        msg["sendName"] = ""
        msg["sendRole"] = ""
        // The serialized map is stored as a string, so the card is JSON nested inside the request.
        map["msg"] = GsonUtils.toJson(msg).toString()
        ApiClient.getInstance().sendQuoteMessage(map, subscriber)
    }

    /**
     * The price is blanked when priceType is "0", "" or "106", or when status is "2"; a null
     * priceType does not blank it. Hyphens and spaces are then stripped. For example, price "-1.25
     * " with type "1" and status "1" gives "1.25". A null price gives "".
     */
    fun formatPrice(
        price: String?,
        status: String?,
        priceType: String?,
    ): String {
        var result = price
        if ("0" == priceType || "" == priceType) {
            result = ""
        }
        if (priceType == "106") {
            result = ""
        }
        if ("2" == status) {
            result = ""
        }
        // Stripping every "-" also removes a leading minus sign.
        return result?.replace("-", "")?.replace(" ", "") ?: ""
    }

    /**
     * The reply is handled in onNext. Codes 0 and 590017 both go to cb, 610001 shows a fixed
     * toast, and 100009 stays silent. Any other code toasts the message if there is one. A null
     * reply matches no code and has no message, so nothing happens.
     */
    fun createAnonChat(
        quoteCode: String?,
        dir: String?,
        cb: CustomListener<CreateAnonChat>?,
    ) {
        val subscriber =
            object : ApiSubscriber<CreateAnonChat>(requestTag) {
                override fun onNext(baseResponse: CreateAnonChat?) {
                    super.onNext(baseResponse)
                    if (baseResponse?.code == 0 || baseResponse?.code == 590017) {
                        cb?.onBack(baseResponse)
                    } else if (610001 == baseResponse?.code) {
                        AlertDialogs.showToast("同机构报价不支持点击")
                    } else if (100009 == baseResponse?.code) {
                        // 100009: no toast
                    } else {
                        baseResponse?.message?.let { AlertDialogs.showToast(it) }
                    }
                }

                override fun onError(errorMsg: String) {
                }

                override fun onSuccess(baseResponse: CreateAnonChat?) {
                }
            }
        val map = HashMap<String, Any>()
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        map["userlogin"] = MyApplication.getInstance().loginName
        // A null quoteCode or dir is sent as "".
        map["quoteCode"] = quoteCode ?: ""
        map["dir"] = dir ?: ""
        ApiClient.getInstance().createAnonChat(map, subscriber)
    }
}

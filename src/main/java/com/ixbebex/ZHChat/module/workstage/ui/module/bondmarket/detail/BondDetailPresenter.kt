/*
 * Loads the parts of a bond detail screen through ApiClient and reports each result to
 * BondDetailView. Each method builds an ApiSubscriber whose callbacks forward the response, then
 * passes it to ApiClient along with request parameters from view.getRequestTag(). The methods do
 * not depend on each other and may be called in any order; each reports through its own view
 * callback, except closing deals, which go to a caller-supplied listener. On error, basic info,
 * quote info and quote detail send a fallback to the view, while closing deals and trend only log.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.HistoryClosingDealInfo
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.Logger

/**
 * The view comes from BasePresenter and may be null; every method except loadQuoteDetail
 * null-checks it.
 */
class BondDetailPresenter : BasePresenter<BondDetailView>() {

    /**
     * 加载基础信息
     */
    fun loadBasicInfo() {
        val apiSubscriber = object : ApiSubscriber<ERSResponse3<BondBasicInfoResponse>>(requestTag) {
            override fun onSuccess(t: ERSResponse3<BondBasicInfoResponse>?) {
                // A null response or a null body produces no callback, so in that case the view is
                // never told that loading ended.
                if (t != null && t.getBody() != null) {
                    view?.onBasicInfoLoaded(true, t.getBody()!!)
                }
            }

            override fun onError(errorMsg: String) {
                Logger.error(javaClass.name, errorMsg)
                // On error the view receives false together with an empty BondBasicInfoResponse
                // rather than null.
                view?.onBasicInfoLoaded(false, BondBasicInfoResponse())
            }
        }

        ApiClient.getInstance().getBondBasicInfo(view?.getRequestTag(), apiSubscriber)
    }

    /**
     * 加载报价信息
     */
    fun loadQuoteInfo(info: BaseBondDetailInfo?) {
        val apiSubscriber = object : ApiSubscriber<ERSResponseList<BondQuoteInfoResponse>>(requestTag) {
            override fun onSuccess(t: ERSResponseList<BondQuoteInfoResponse>?) {
                // Only the first quote is used. An empty list sends an empty response object; null
                // data sends nothing.
                val list = t?.data
                if (list != null) {
                    if (list.size > 0) {
                        // If the first element itself is null, the !! throws inside onSuccess.
                        view?.onQuoteInfoLoaded(list[0]!!)
                    } else {
                        view?.onQuoteInfoLoaded(BondQuoteInfoResponse())
                    }
                }
            }

            override fun onError(errorMsg: String) {
                Logger.error(javaClass.name, errorMsg)
                view?.onQuoteInfoLoaded(BondQuoteInfoResponse())
            }
        }

        // The parameter map from getRequestTag is filled in place with showCodes, a one-element
        // list holding the bond's showCode (which may be null), and queryType "1". With no view,
        // null is sent.
        val data = view?.getRequestTag()
        if (data != null) {
            data["showCodes"] = arrayListOf(info?.showCode)
        }
        if (data != null) {
            data["queryType"] = "1"
        }

        ApiClient.getInstance().getBondQuoteInfo(data, apiSubscriber)
    }

    /**
     * 加载历史收盘成交
     */
    fun loadClosingDeals(listener: CommonListener<List<HistoryClosingDealInfo>>?) {
        val apiSubscriber = object : ApiSubscriber<ERSResponseList<HistoryClosingDealInfo>>(requestTag) {
            override fun onSuccess(t: ERSResponseList<HistoryClosingDealInfo>?) {
                // Only code 0 reaches the listener, and only when the listener is not null. Other
                // codes are dropped without notice, and errors are only logged.
                if (t == null) return
                when (t.code) {
                    0 -> if (listener != null) {
                        listener.onBack(t.data)
                    }
                }
            }

            override fun onError(errorMsg: String) {
                Logger.warn(javaClass.name, errorMsg)
            }
        }

        ApiClient.getInstance().getHistoryClosingDeals(view?.getRequestTag(), apiSubscriber)
    }

    /**
     * 加载走势数据
     */
    fun loadTrend(type: Int) {
        val apiSubscriber = object : ApiSubscriber<ERSResponseList<BondTrendInfo>>(requestTag) {
            override fun onSuccess(t: ERSResponseList<BondTrendInfo>?) {
                if (t == null) return
                when (t.code) {
                    // type is passed back unchanged so that the view can tell which trend was
                    // loaded. A nonzero code shows the server's message as a toast.
                    0 -> view?.onTrendLoaded(type, t.data)
                    else -> CustomToast.showAppToast(t.message)
                }
            }

            override fun onError(errorMsg: String) {
                Logger.warn(javaClass.name, errorMsg)
            }
        }

        ApiClient.getInstance().getBondTrend(view?.getRequestTag(), apiSubscriber)
    }

    /**
     * cleanNet is not sent to the server; it is passed back to onQuoteDetailLoaded in both success
     * and failure, and a successful call may still deliver a null body.
     */
    fun loadQuoteDetail(cleanNet: Boolean) {
        val apiSubscriber = object : ApiSubscriber<ERSResponse3<BondQuoteDetailInfo>>(requestTag) {
            override fun onSuccess(t: ERSResponse3<BondQuoteDetailInfo>?) {
                if (t == null) return
                view?.onQuoteDetailLoaded(true, t.getBody(), cleanNet)
            }

            override fun onError(errorMsg: String) {
                Logger.warn(javaClass.name, errorMsg)
                view?.onQuoteDetailLoaded(false, null, cleanNet)
            }
        }

        // view!! makes an attached view a precondition: with no view, this throws before any
        // request is made.
        ApiClient.getInstance().getBondQuoteDetail(view!!.getRequestTag(), apiSubscriber)
    }
}

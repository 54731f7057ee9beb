/*
 * Keeps per-key subscription state for broker market charts. subscribeIfNeeded decides whether to
 * fetch. requestHistory queries the quotation history API and, on success, records the key and its
 * tenor. pushHistory turns the response into bid and ask point lists that replace the key's series
 * in chartDataManager. handleQuoteMessage then appends live quote points to the same keys, but
 * only while currencies holds a matching tenor; subscribedFlags and currencies are shared by all
 * these methods and are written from the API callbacks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission

import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.model.QuotationHistory
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerMarketUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.LinePointUtils
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class BrokerSubscribeManager(index: Int) {

    val logTag = "BrokerMiniSubscribeDataManager"

    /**
     * Maps a key to true once its history request succeeded; a key is absent if it was never
     * requested, if its request failed, or after a tenor change.
     */
    val subscribedFlags: MutableMap<String, Boolean> = HashMap()
    /**
     * Maps each subscribed key to the tenor it was requested with; handleQuoteMessage compares the
     * incoming ccy_cd against this value.
     */
    val currencies: MutableMap<String, String> = HashMap()

    var chartDataManager: ChartDataManager? = null
        set(value) {
            field = value
            // Each new manager has initChannels called with an empty list right after it is
            // stored; assigning null only clears the field.
            value?.run { initChannels(ArrayList()) }
        }

    fun subscribeIfNeeded(
        key: String,
        singleIndex: Int,
        columnIndex: Int,
        hasSortedItem: BrokerMarketItem?,
        tenor: String?
    ) {
        // 如果之前成功订阅了其它tenor的行情，那么现在只能重新订阅最新tenor的行情
        val itemTenor = hasSortedItem?.tenor
        // Dropping both entries makes the key count as unsubscribed, so the request below runs
        // again for the new tenor.
        if (itemTenor != null && tenor != itemTenor) {
            subscribedFlags.remove(key)
            currencies.remove(key)
        }

        val hasSubscribed = subscribedFlags.containsKey(key)
        val flag = subscribedFlags[key]

        // 在订阅成功的时候, 则不需要再次订阅
        if (hasSubscribed && flag == true) return

        // Flags are written only when a response arrives, so until then the key stays absent and a
        // repeated call sends another request.
        if (!hasSubscribed) {
            requestHistory(key, singleIndex, columnIndex, hasSortedItem)
        }
    }

    fun handleQuoteMessage(channelName: String, messageJsonObject: JSONObject) {
        try {
            val contentJsonObject = messageJsonObject.getJSONObject("content")
            val ccy = contentJsonObject.optString("ccy_cd")
            val sendTime = messageJsonObject.optString("send_time")
            // A message without send_time is dropped whole, because every point needs its time.
            if (TextUtils.isEmpty(sendTime)) return
            val time = DateUtils.parseTime(sendTime, "yyyy/MM/dd HH:mm")
            val quotesJsonArray = contentJsonObject.optJSONArray("quotes")
            if (quotesJsonArray != null && quotesJsonArray.length() > 0) {
                for (j in 0 until quotesJsonArray.length()) {
                    val quoteItem = quotesJsonArray.get(j)
                    if (quoteItem is JSONObject) {
                        val volatility = quoteItem.optString("vltlty_tp")
                        val quoteItemArray = quoteItem.optJSONArray("content")
                        if (quoteItemArray != null && quoteItemArray.length() != 0) {
                            for (k in 0 until quoteItemArray.length()) {
                                val itemObject = quoteItemArray.get(k)
                                if (itemObject is JSONObject) {
                                    val productName = itemObject.getString("prd")
                                    var bidRate = itemObject.getString("bid_rate")
                                    // getString returns the text "null" for a JSON null, so it is
                                    // turned into an empty rate.
                                    if (bidRate == "null") bidRate = ""
                                    var askRate = itemObject.getString("ask_rate")
                                    if (askRate == "null") askRate = ""
                                    if (!TextUtils.isEmpty(productName)) {
                                        // Builds the chart key from channel, product and
                                        // volatility: channel "A", product "1Y" and volatility "V"
                                        // give "A1YV", while an empty or "null" volatility adds
                                        // nothing.
                                        var productCate = channelName + productName
                                        if (volatility.isNotEmpty() && volatility != "null") {
                                            productCate += volatility
                                        }
                                        // Points go only to keys that requestHistory stored with
                                        // the same ccy_cd as the stored tenor. On a mismatch the
                                        // currency entry is removed but subscribedFlags keeps
                                        // true, so subscribeIfNeeded will not request again and
                                        // later quotes for that key are ignored until its tenor
                                        // changes.
                                        if (currencies.containsKey(productCate) && ccy == currencies[productCate]) {
                                            val bidPoint = LinePointUtils.createPoint(bidRate, time)
                                            val askPoint = LinePointUtils.createPoint(askRate, time)
                                            chartDataManager?.updateLastPoint(productCate, bidPoint, askPoint)
                                        } else {
                                            currencies.remove(productCate)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            // A missing content, prd, bid_rate or ask_rate stops parsing here, and points already
            // applied from earlier entries stay in the chart.
            e.printStackTrace()
            AppLogger.printErrorStackTrace(logTag, e.cause, "parse message failed...")
        }
    }

    fun pushHistory(key: String, history: QuotationHistory?) {
        if (history != null) {
            val data = history.data ?: return
            // Conversion runs on the calling thread, and the result is delivered on the main
            // thread, where the chart is replaced.
            Observable.just(data)
                .map(HistoryConverter())
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Map<Int, List<TimeLinePoint>>> {
                    override fun call(stringListMap: Map<Int, List<TimeLinePoint>>) {
                        // Index 0 holds bid points and index 1 holds ask points; replaceSeries
                        // ignores keys that have no graph yet.
                        chartDataManager?.replaceSeries(key, stringListMap[0], stringListMap[1])
                    }
                })
        }
    }

    fun requestHistory(key: String, singleIndex: Int, columnIndex: Int, hasSortedItem: BrokerMarketItem?) {
        val params = HashMap<String, Any>()
        // A null path segment is sent as an empty string, as are missing item fields.
        params["prdct_cd"] = BrokerMarketUtils.getOrderPathSegment(singleIndex) ?: ""
        params["broker"] = columnIndex
        params["ccy_cd"] = hasSortedItem?.tenor ?: ""
        params["prd"] = hasSortedItem?.productName ?: ""
        params["prd_tp"] = hasSortedItem?.productCode ?: ""
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        ApiClient.getInstance().queryQuotationHistory(params, object : ApiSubscriber<QuotationHistory>(UuidUtils.randomUuid()) {

            override fun onSuccess(history: QuotationHistory?) {
                // The key counts as subscribed on any successful response, but the chart is
                // replaced only when error_code is 0.
                subscribedFlags[key] = true
                currencies[key] = hasSortedItem?.tenor ?: ""
                AppLogger.error(logTag, "succeed")
                if (history != null && history.error_code == 0) {
                    pushHistory(key, history)
                }
            }

            override fun onError(errorMsg: String) {
                AppLogger.error(logTag, errorMsg)
                // Clearing both entries lets the next subscribeIfNeeded call retry.
                subscribedFlags.remove(key)
                currencies.remove(key)
            }
        })
    }

    /** Splits the quotation history into bid points (key 0) and ask points (key 1). */
    private class HistoryConverter : Func1<List<QuotationHistory.Quotation>, Map<Int, List<TimeLinePoint>>> {

        override fun call(quotations: List<QuotationHistory.Quotation>): Map<Int, List<TimeLinePoint>> {
            val bids = ArrayList<TimeLinePoint>()
            val asks = ArrayList<TimeLinePoint>()
            val map = HashMap<Int, List<TimeLinePoint>>()
            map[0] = bids
            map[1] = asks

            var quotation: QuotationHistory.Quotation
            for (i in quotations.indices) {
                quotation = quotations[i]
                val tm = quotation.timestamp
                // Entries without a timestamp are skipped in both lists together, which keeps the
                // bid and ask lists the same length as replaceSeries requires; a non-numeric
                // timestamp makes parseLong throw.
                if (tm != null) {
                    val timestamp = java.lang.Long.parseLong(tm)
                    val bid = if (quotation.bid_rate == null) "" else quotation.bid_rate
                    val ask = if (quotation.ask_rate == null) "" else quotation.ask_rate
                    val bidPoint = LinePointUtils.createPoint(bid, timestamp)
                    val askPoint = LinePointUtils.createPoint(ask, timestamp)
                    bids.add(bidPoint)
                    asks.add(askPoint)
                }
            }

            return map
        }

    }

}

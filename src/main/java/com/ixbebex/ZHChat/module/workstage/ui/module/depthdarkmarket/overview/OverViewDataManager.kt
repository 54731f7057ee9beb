/*
 * Routes CometD depth-market pushes to the line charts held by a DepthDarkChartManager. subscribe4
 * records pairs in subscribedPairs and registers both listeners with DepthMarketManager under
 * subscriberId, and attachChart hands those pairs to the chart manager's initChannels.
 * channelListener treats three channel names that no chart is keyed by as withdraw pushes, which
 * reset the last point of matching charts. Keyed channels, plus the USD/CNY detail channel, go to
 * handleSpotPush or handleDetailPush, which replace a chart's whole series or append points to it.
 * Listeners are unregistered once the pair list empties or on unsubscribeAll.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import com.ixbebex.ZHChat.comet.DepthMarketManager
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager.ChannelMessageCallback
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager.SessionMessageCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.OverViewMiniLineChartView
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.LinePointUtils
import com.ixbebex.ZHChat.utils.JsonUtils
import com.ixbebex.ZHChat.utils.Logger
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONArray
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * subscriberId is the key under which this instance's listeners are registered and unregistered.
 */
class OverViewDataManager(private var subscriberId: Int) {
    private val g10TopicPrefix = "/marketdata/fxspt_g10/"
    private val cnyTopicPrefix = "/marketdata/fxspt_cny/"
    val swapTopicPrefix = "/marketdata/fxswp/"
    var chartManager: DepthDarkChartManager? = null
        private set
    /**
     * Holds the pairs without duplicates and in insertion order; becoming empty is what triggers
     * unregistering in unsubscribe.
     */
    private var subscribedPairs: ArrayList<String> = ArrayList()
    val tag = "OverViewSubscribeDataManager"

    /**
     * Call after subscribe4 so that initChannels sees the pairs, since subscribe4 never calls
     * initChannels itself.
     */
    fun attachChart(chartDataManager: DepthDarkChartManager) {
        this.chartManager = chartDataManager

        chartManager?.neutralColor = "#FFFFFF"
        chartManager?.initChannels(subscribedPairs)
    }

    /**
     * Session messages are only logged; all chart updates come from channelListener.
     */
    private val messageListener = object : SessionMessageCallback {
        override fun onMessage(message: Message?) {
            Logger.debug(tag, "message:" + message?.get(Message.SUBSCRIPTION_FIELD))
        }
    }

    /**
     * For example, "USD/CNY" gives "/marketdata/fxspt_cny/USD/CNY", "100JPY/CNY" gives
     * "/marketdata/fxspt_cny/JPY/CNY" because every "100" is removed, and "EUR/USD" gives
     * "/marketdata/fxspt_g10/EUR/USD".
     */
    private fun buildTopic(ccyPair: String): String {
        return if (ccyPair.endsWith("CNY", ignoreCase = true)) {
            if (ccyPair.contains("100JPY")) cnyTopicPrefix + ccyPair.replace("100", "") else cnyTopicPrefix + ccyPair
        } else {
            g10TopicPrefix + ccyPair
        }
    }

    private val channelListener = object : ChannelMessageCallback {
        override fun onMessage(channel: ClientSessionChannel?, message: Message) {
            // A message with no channel name is dropped.
            val channelName = message.channel ?: return
            // 不在已订阅的图表中且不是 USD/CNY 深度行情频道时, 按撤点推送处理
            val graphs = chartManager?.graphsByKey
            // A null chartManager also takes this path, so withdraw pushes then update nothing and
            // every other channel returns, except the USD/CNY detail channel.
            if (graphs == null || !graphs.containsKey(channelName)) {
                // The USD/CNY detail channel skips this block even when no chart is keyed by it,
                // so it always reaches handleDetailPush.
                if (channelName != "/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY") {
                    // marketdata/fxspt/withdraw
                    if (channelName == "/marketdata/fxspt/withdraw") {
                        // 推送过来的数据字段: dl_mkt_dt_tp, abnml_prc, ccy_pair, withdraw_time
                        val dataMap = message.dataAsMap
                        val data = JSONObject(dataMap)

                        val type = data.optString("dl_mkt_dt_tp")
                        // Only types "2" and "3" reset a point; any other type is read and
                        // ignored.
                        if (type == "2" || type == "3") {
                            data.optString("abnml_prc")
                            var ccyPair = data.optString("ccy_pair")
                            val updateTime = data.optLong("withdraw_time")
                            // The replacement point has an empty price string and the withdraw
                            // time.
                            val point = LinePointUtils.createPoint("", updateTime)
                            var topic: String = buildTopic(ccyPair)

                            // The spot topic is tried first; failing that, every depth-detail spot
                            // chart whose key ends with the pair is updated, whatever its source
                            // type.
                            if (chartManager?.graphsByKey?.containsKey(topic) == true) {
                                chartManager?.updateLastPoint(topic, point, 0)
                            } else {
                                if (ccyPair.contains("100JPY")) {
                                    ccyPair = ccyPair.replace("100", "")
                                }
                                chartManager?.graphsByKey?.keys?.let { keys ->
                                    for (k in keys) {
                                        if (k.contains("/DEPTHMKT/DTLS/SPOT")) {
                                            // For example, pair "100JPY/CNY" is stripped to
                                            // "JPY/CNY", so keys ending in "/JPY/CNY" match.
                                            if (k.endsWith("/$ccyPair")) {
                                                chartManager?.updateLastPoint(k, point, 0)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Withdraw messages never reach the append or replace handling below.
                        return
                    }
                    if (channelName == "/DEPTHMKT/SPOT/DL/WITHDRAW") {
                        val dataMap = message.dataAsMap
                        val data = JSONObject(dataMap)
                        var ccyPair = data.optString("ccyPairCd")
                        val cmmdtCd = data.optString("prdctCd")
                        val updateTime = data.optLong("mktDataUpdTm")
                        val type = data.optString("dlMktDtTp")
                        // If the contingency flag is present it must be "1"; a message without the
                        // flag is still processed.
                        if (data.has("cntngncy_wthdrw_f") && "1" != data.optString("cntngncy_wthdrw_f")) {
                            return
                        }

                        val point = LinePointUtils.createPoint("", updateTime)
                        val topic: String = buildTopic(ccyPair)

                        if (chartManager?.graphsByKey?.containsKey(topic) == true) {
                            chartManager?.updateLastPoint(topic, point, 0)
                        } else {
                            if (ccyPair.contains("100JPY")) {
                                ccyPair = ccyPair.replace("100", "")
                            }
                            chartManager?.graphsByKey?.keys?.let { keys ->
                                for (k in keys) {
                                    val dl_mkt_dt_tp: String
                                    // Maps the key's source segment to the push's type code: MXD
                                    // is "3", ODM is "2" and BIL is "1". Other keys get "", so
                                    // they match only a push whose type is missing or empty.
                                    when {
                                        k.contains("/DEPTHMKT/DTLS/SPOT/MXD") -> {
                                            dl_mkt_dt_tp = "3"
                                        }
                                        k.contains("/DEPTHMKT/DTLS/SPOT/ODM") -> {
                                            dl_mkt_dt_tp = "2"
                                        }
                                        k.contains("/DEPTHMKT/DTLS/SPOT/BIL") -> {
                                            dl_mkt_dt_tp = "1"
                                        }
                                        else -> {
                                            dl_mkt_dt_tp = ""
                                        }
                                    }
                                    // For example, type "2" with pair "EUR/USD" updates only keys
                                    // that contain "/DEPTHMKT/DTLS/SPOT/ODM" and end in
                                    // "/EUR/USD".
                                    if (dl_mkt_dt_tp == type && k.endsWith("/$ccyPair")) {
                                        chartManager?.updateLastPoint(k, point, 0)
                                    }
                                }
                            }
                        }
                        return
                    }
                    if (channelName == "/DEPTHMKT/SWAP/DL/WITHDRAW") {
                        val dataMap = message.dataAsMap
                        val data = JSONObject(dataMap)
                        var ccyPair = data.optString("ccyPairCd")
                        val cmmdtCd = data.optString("prdctCd")
                        val updateTime = data.optLong("mktDataUpdTm")
                        val type = data.optString("dlMktDtTp")
                        val prd = data.optString("prd")
                        if (data.has("cntngncy_wthdrw_f") && "1" != data.optString("cntngncy_wthdrw_f")) {
                            return
                        }

                        val point = LinePointUtils.createPoint("", updateTime)
                        // For example, pair "USD/CNY" with prd "1W" gives
                        // "/marketdata/fxswp/USD/CNY/1W". Unlike the spot path, "100JPY" is not
                        // stripped here.
                        val topic: String = swapTopicPrefix + ccyPair + "/" + prd

                        if (chartManager?.graphsByKey?.containsKey(topic) == true) {
                            chartManager?.updateLastPoint(topic, point, 0)
                        } else {
                            chartManager?.graphsByKey?.keys?.let { keys ->
                                for (k in keys) {
                                    val dl_mkt_dt_tp: String
                                    when {
                                        // Swap keys know only two type codes, BIL as "1" and CSWAP
                                        // as "2"; spot codes like "3" never match here.
                                        k.contains("/DEPTHMKT/DTLS/SWAP/BIL/DL") -> {
                                            dl_mkt_dt_tp = "1"
                                        }
                                        k.contains("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/") -> {
                                            dl_mkt_dt_tp = "2"
                                        }
                                        else -> {
                                            dl_mkt_dt_tp = ""
                                        }
                                    }
                                    // A key must end with "/prd", carry the same type code and
                                    // contain the pair as a path segment.
                                    if (k.endsWith("/$prd") && dl_mkt_dt_tp == type && k.contains("/$ccyPair/")) {
                                        chartManager?.updateLastPoint(k, point, 0)
                                    }
                                }
                            }
                        }
                        return
                    }
                    // Any other channel that no chart is keyed by is ignored.
                    return
                }
            }

            Logger.debug(tag, "\nChannelName:%s\n消息:%s".format(channelName, message.json))

            // Keyed channels are dispatched by prefix; a keyed channel with neither prefix is
            // ignored.
            val dataMap = message.dataAsMap
            when {
                channelName.startsWith("/marketdata") -> {
                    handleSpotPush(dataMap, channelName)
                }
                channelName.startsWith("/DEPTHMKT/DTLS/") -> {
                    handleDetailPush(dataMap, channelName)
                }
                else -> {
                }
            }
        }
    }

    /**
     * A "clear" value of 1 or a missing "spotDatas" array drops the push. An is_full_push of "1"
     * replaces the chart's series, "0" appends each entry, and any other value does nothing.
     */
    fun handleSpotPush(data: Map<String, Any>, channelName: String) {
        val json = JSONObject(data)
        val hasClear = json.optInt("clear") == 1
        if (hasClear) {
            return
        }
        val isFullPush = json.optString("is_full_push")
        val spotDatas = json.optJSONArray("spotDatas")
        if (spotDatas == null) {
            return
        }
        if ("1" == isFullPush) {
            val openPrcUpDown = json.optString("open_prc_up_down")

            // 全量推送: 替换图表中的数据
            if (chartManager != null) {
                // Schedulers.immediate runs the mapping on the calling thread; only replacePoints
                // is posted to the main thread, so it runs after this method returns.
                rx.Observable.just(spotDatas).map { array ->
                    val dataList: ArrayList<TimeLinePoint> = ArrayList()
                    val len = spotDatas.length()

                    for (i in 0 until len) {
                        val ele = spotDatas[i] as JSONObject
                        val price = ele.optString("ltst_prc")
                        // Spot entries carry their time in "upd_tm", while detail history entries
                        // use "mkt_data_upd_tm".
                        val time = ele.optLong("upd_tm")
                        dataList.add(LinePointUtils.createPoint(price, time))
                    }
                    dataList
                }.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe { points ->
                    chartManager?.replacePoints(channelName, points, 0)
                }
            }

        } else if ("0" == isFullPush) {
            // 不用剪切结构, 直接加入到现在的数据中
            if (chartManager != null) {
                // Incremental points are appended one by one, in array order, on the calling
                // thread.
                val len = spotDatas.length()
                for (i in 0 until len) {
                    val ele = spotDatas[i] as JSONObject
                    val price = ele.optString("ltst_prc")
                    val time = ele.optLong("upd_tm")
                    val point = LinePointUtils.createPoint(price, time)
                    val openPrcUpDown = ele.optString("open_prc_up_down")
                    chartManager?.appendPoint(channelName, point, 0)
                }
            }
        }
    }

    /**
     * getJSONObject throws when "data" is absent, and it runs before the clear check, so every
     * detail push must carry a data object.
     */
    fun handleDetailPush(data: Map<String, Any>, channelName: String) {
        val json = JSONObject(data)
        val hasClear = json.optInt("clear") == 1
        val fullPush = json.optString("full_push")
        val dataContent = json.getJSONObject("data")
        if (hasClear) {
            return
        }
        if ("1" == fullPush) {
            if (!dataContent.has("ltst_prc_hstry")) {
                return
            }
            // optJSONArray yields null for a missing or non-array value, and the type check below
            // rejects null as well.
            val spotDatas = dataContent.optJSONArray("ltst_prc_hstry")
            if (spotDatas !is JSONArray) {
                return
            }
            // 全量推送: 替换图表中的数据
            rx.Observable.just(spotDatas).map(HistoryPriceMapper(spotDatas)).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe { points ->
                chartManager?.replacePoints(channelName, points, 0)
            }

        } else if ("0" == fullPush) {
            // An incremental push counts as a withdraw only when "cntngncyWThdrwF" is exactly "1".
            val withdrawF = JsonUtils.getStringOrNull(dataContent, "cntngncyWThdrwF")
            //是撤点
            if ("1" == withdrawF) {
                val time = JsonUtils.getLongOrZero(dataContent, "dltm")
                val price = JsonUtils.getStringOrNull(dataContent, "dltPrc")
                //marketdata/fxspt_cny/USD/CNY
                val topic = buildTopic("USD/CNY")
                // Only the spot USD/CNY chart is touched, whichever detail channel carried the
                // push, and only when that chart is keyed and its view is an
                // OverViewMiniLineChartView whose enabled is false.
                val graphsContainTopic = chartManager?.graphsByKey?.get(topic)
                if (graphsContainTopic != null) {
                    val graphViewContainTopic = chartManager?.findView(topic)
                    if (graphViewContainTopic is OverViewMiniLineChartView && !graphViewContainTopic.enabled) {
                        // The point is keyed by the "dltm" time as a string; a missing time gives
                        // 0, so the key is "0".
                        val point = TimeLinePoint.fromKey(time.toString())
                        chartManager?.updateLastPoint(topic, point, 0)
                    }
                }
            } else {
                // 不用剪切结构, 直接加入到现在的数据中
                val price = dataContent.optString("ltst_prc")
                // An incremental detail push adds a single point to the channel's own chart.
                val time = dataContent.optLong("mkt_data_upd_tm")
                val point = LinePointUtils.createPoint(price, time)
                chartManager?.appendPoint(channelName, point, 0)
            }
        }
    }

    /**
     * 订阅汇率信息
     *
     * @param ccyPair 汇率币对
     */
    fun subscribe4(ccyPair: String?) {
        // Null or empty pairs are ignored without touching the registration.
        if (ccyPair == null || ccyPair.isEmpty()) {
            return
        }
        if (!subscribedPairs.contains(ccyPair)) {
            subscribedPairs.add(ccyPair)
        }
        // Registration happens on every accepted call, including a repeat of a pair that is
        // already stored.
        DepthMarketManager.getInstance().registerListeners(subscriberId, messageListener, channelListener)
    }

    /**
     * 取消订阅.
     *
     */
    fun unsubscribe(ccypair: String?) {
        if (ccypair == null || ccypair.isEmpty()) {
            return
        }
        // Removing a pair here does not remove its channel subscription; among these methods only
        // unsubscribeAll calls removeSubscriptions.
        if (subscribedPairs.contains(ccypair)) {
            subscribedPairs.remove(ccypair)
        }
        // Listeners are unregistered by subscriberId, only once no pairs remain in
        // subscribedPairs.
        if (subscribedPairs.isEmpty()) {
            DepthMarketManager.getInstance().unregisterListeners(subscriberId)
        }
    }

    /**
     *  取消全部订阅.
     *
     */
    fun unsubscribeAll() {
        // Does nothing when no pair is stored, and subscribedPairs keeps its entries after this
        // call.
        if (subscribedPairs.isNotEmpty()) {
            // All stored pairs are passed together as varargs.
            DepthMarketManager.getInstance().removeSubscriptions(*subscribedPairs.toTypedArray())
            DepthMarketManager.getInstance().unregisterListeners(subscriberId)
        }
    }
}

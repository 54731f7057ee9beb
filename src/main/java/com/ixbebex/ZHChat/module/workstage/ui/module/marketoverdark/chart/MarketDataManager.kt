/*
 * Subscribes to market-data channels through DepthMarketManager and turns pushed messages into
 * updates on chartDataManager. setCoinGroup converts pair names into channel strings, and
 * assigning chartDataManager hands the current channels to initChannels. subscribe then registers
 * the listeners under subscribeMode before adding the channels. ChannelListener routes each
 * message by channel: withdraw messages post an empty point at the withdraw time, full pushes
 * replace a chart's points on the main thread, and incremental pushes append points. While
 * chartDataManager is null, no message reaches a chart.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import android.text.TextUtils
import com.ixbebex.ZHChat.comet.DepthMarketManager
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.utils.JsonUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 订阅行情频道，并把推送的数据写入走势图
 */
class MarketDataManager(private var subscribeMode: Int) {


    val tag = "DataManager"

    private  val CNY_PREFIX = "/marketdata/fxspt_cny/"

    private val G10_PREFIX = "/marketdata/fxspt_g10/"
    
    val SWAP_PREFIX = "/marketdata/fxswp/"

    //币对组

    private var subscribedCoins = ArrayList<String>()

    /**
     * Setting this passes the channels built so far to initChannels, so setCoinGroup should run
     * first. A later setCoinGroup does not call initChannels again.
     */
    var chartDataManager: SimulatedGraphCache? = null
        set(value) {
            field = value
            value?.initChannels(subscribedCoins)
        }


    /**
     * Only logs the subscription field; chart data arrives through channelListener instead.
     */
    private val messageListener = CometDManager.SessionMessageCallback { message ->
        Logger.debug(tag, "message:" + message.get("subscription"))
    }

    private val channelListener = ChannelListener(this)


    /**
     * Pairs holding CNY (ignoring case) go under the CNY prefix, as the rows' chart keys do, and
     * everything else goes under G10. For example, "USD/CNY" becomes CNY_PREFIX + "USD/CNY",
     * "100JPY/CNY" becomes CNY_PREFIX + "JPY/CNY" and "EUR/USD" becomes G10_PREFIX + "EUR/USD".
     */
    private fun buildChannel(it: String):String {
        if (it.contains("CNY", true)) {
            if (it.startsWith("100JPY")) {
                return CNY_PREFIX + it.replace("100", "")
            } else {
                return CNY_PREFIX + it
            }
        } else {
            return G10_PREFIX + it
        }

    }

    /**
     * Replaces the whole channel list without touching subscriptions already added. unsubscribe
     * later removes whatever list is current at that time.
     */
    fun setCoinGroup(coinGroup: ArrayList<String>) {
        this.subscribedCoins.clear()
        coinGroup.forEach {
            this.subscribedCoins.add(buildChannel(it))
        }

    }

    fun subscribe() {
        if (subscribedCoins.isNotEmpty()) {
            DepthMarketManager.getInstance()
                .registerListeners(subscribeMode, messageListener, channelListener)
            DepthMarketManager.getInstance().addSubscriptions(*subscribedCoins.toTypedArray())
        }
    }

    /**
     * Reverses subscribe: channels are removed first, then the listeners for subscribeMode. With
     * an empty group nothing is unregistered.
     */
    fun unsubscribe() {
        if (subscribedCoins.isNotEmpty()) {
            DepthMarketManager.getInstance()
                .removeSubscriptions(*subscribedCoins.toTypedArray())
            DepthMarketManager.getInstance()
                .unregisterListeners(subscribeMode)
        }
    }


    /**
     * Branches on the message's own channel name, not on the channel argument, and reaches the
     * chart through the held manager.
     */
    class ChannelListener(private val manager: MarketDataManager) : CometDManager.ChannelMessageCallback {
        override fun onMessage(channel: ClientSessionChannel?, message: Message) {
            val channelName = message.channel
            Logger.debug(manager.tag, String.format("\nChannelName:%s\n消息:%s", channelName, message.json))
            val data = message.data
            if (channelName == null) return
            when (channelName) {
                "/marketdata/fxspt/withdraw" -> {
                    var dataMap = JSONObject(message.dataAsMap)
                    // Only withdraw types 2 and 3 act; other or missing types are ignored.
                    var dl_mkt_dt_tp = dataMap.optString("dl_mkt_dt_tp")
                    // 只处理类型 2 和 3
                    when (dl_mkt_dt_tp) {
                        "2", "3" -> {
                            val abnml_prc = dataMap.optString("abnml_prc")
                            val ccy_pair = dataMap.optString("ccy_pair")
                            val withdraw_time = dataMap.optLong("withdraw_time")
                            // The chart key is rebuilt with buildChannel, so "USD/CNY" maps to
                            // CNY_PREFIX + "USD/CNY". The update is skipped when no graph exists
                            // under that key.
                            val point = LinePointUtils.createPoint("",withdraw_time)
                            val channel = manager.buildChannel(ccy_pair)
                            manager.chartDataManager?.graphsByKey?.let {
                                if ( it.containsKey(channel)) {
                                    manager.chartDataManager?.updatePoint(channel, point, 0)
                                }
                            }
                        }
                    }
                }

                "/DEPTHMKT/SPOT/DL/WITHDRAW" -> {
                    var dataMap = JSONObject(message.dataAsMap)
                    var ccy_pair = dataMap.optString("ccyPairCd")
                    var prdctCd = dataMap.optString("prdctCd")
                    var mkt_data_upd_tm = dataMap.optLong("mktDataUpdTm")
                    var dl_mkt_dt_tp = dataMap.optString("dlMktDtTp")
                    // If the cntngncy_wthdrw_f key is present, any value other than "1" drops the
                    // message. If the key is absent, the withdraw is applied.
                    if (dataMap.has("cntngncy_wthdrw_f")) {
                        var cntngncy_wthdrw_f = dataMap.optString("cntngncy_wthdrw_f")
                        if (!"1".equals(cntngncy_wthdrw_f)) {
                            return
                        }
                    }

                    val point = LinePointUtils.createPoint("",mkt_data_upd_tm)
                    val channel = manager.buildChannel(ccy_pair)
                    manager.chartDataManager?.graphsByKey?.let {
                        if ( it.containsKey(channel)) {
                            manager.chartDataManager?.updatePoint(channel, point, 0)
                        }
                    }
                }
                "/DEPTHMKT/SWAP/DL/WITHDRAW" -> { // 掉期

                    var dataMap = JSONObject(message.dataAsMap)
                    var ccy_pair = dataMap.optString("ccyPairCd")
                    var prdctCd = dataMap.optString("prdctCd")
                    var mkt_data_upd_tm = dataMap.optLong("mktDataUpdTm")
                    var dl_mkt_dt_tp = dataMap.optString("dlMktDtTp")
                    var period = dataMap.optString("prd")
                    if (dataMap.has("cntngncy_wthdrw_f")) {
                        var cntngncy_wthdrw_f = dataMap.optString("cntngncy_wthdrw_f")
                        if (!"1".equals(cntngncy_wthdrw_f)) {
                            return
                        }
                    }

                    val point = LinePointUtils.createPoint("",mkt_data_upd_tm)
                    // Swap keys join prefix, pair and period with no separator. For example, pair
                    // "USD/CNY" and period "1W" give "/marketdata/fxswp/USD/CNY1W".
                    val channel = manager.SWAP_PREFIX + ccy_pair + period
                    manager.chartDataManager?.graphsByKey?.let {
                        if ( it.containsKey(channel)) {
                            manager.chartDataManager?.updatePoint(channel, point, 0)
                        }
                    }

                }
                "/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY" -> {
                    var dataMap = JSONObject(message.dataAsMap)
                    val clear = dataMap.optInt("clear")
                    val full_push = dataMap.optString("full_push")
                    // getJSONObject throws JSONException when data is missing, unlike the opt
                    // calls above.
                    val data = dataMap.getJSONObject("data")
                    // Goes on only for non-clearing messages whose full_push is exactly "0"; an
                    // absent full_push reads as "" and is dropped.
                    if (clear == 1 || "0" != full_push) {
                        return
                    }
                    var cntngncyWThdrwF = JsonUtils.getStringOrNull(data, "cntngncyWThdrwF")
                    // Posts to the USD/CNY spot key directly, without the graphsByKey check the
                    // other withdraw branches make.
                    if ("1" == cntngncyWThdrwF) {
                        val dltm = JsonUtils.getLongOrZero(data, "dltm")
                        var dlt_prc = JsonUtils.getStringOrNull(data, "dltPrc")
                        val point = TimeLinePoint.createEmptyLinePoint(dltm.toString())
                        val channel = manager.buildChannel("USD/CNY")
                        manager.chartDataManager?.updatePoint(channel,point,0)
                    }
                }
                else -> {
                    // All other channels are handled as price pushes carrying a map, and the
                    // channel name as it stands is used as the chart key.
                    if (data is Map<*, *>) {
                        var dataMap = JSONObject(data)
                        val clear = dataMap.optInt("clear")
                        val is_full_push = dataMap.optString("is_full_push")
                        val spotDatas = dataMap.optJSONArray("spotDatas")
                        if (clear == 1 || spotDatas == null) return
                        //全量推送
                        if ("1" == is_full_push) {
                            val open_prc_up_down = dataMap.optString("open_prc_up_down")
                            manager.chartDataManager?.let {
                                // Schedulers.immediate runs ParseTask on the thread delivering the
                                // message, and only ConsumeTask moves to the main thread. The
                                // direction comes from the message-level open_prc_up_down.
                                Observable.just(spotDatas)
                                    .map(ParseTask(spotDatas, open_prc_up_down, this, channelName, message, data))
                                    .subscribeOn(Schedulers.immediate())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ConsumeTask(spotDatas, open_prc_up_down, this, channelName, message, data))

                            }

                            //增量推送
                        } else if ("0" == is_full_push) {
                            manager.chartDataManager?.let {
                                (0..spotDatas.length()-1).forEach {
                                    val data = spotDatas.get(it) as JSONObject
                                    var ltstPrc = data.optString("ltst_prc")
                                    var updTm = data.optLong("upd_tm")
                                    val point = LinePointUtils.createPoint(ltstPrc, updTm)
                                    val open_prc_up_down = data.optString("open_prc_up_down")

                                    if (TextUtils.isEmpty(open_prc_up_down) || "0" == TextFormatUtils2.trimTrailingZeros(open_prc_up_down)) {
                                        //持平
                                        manager.chartDataManager!!.appendPoint(channelName, point, 0)
                                    }else if (open_prc_up_down.startsWith("-")) {
                                        //下跌
                                        manager.chartDataManager!!.appendPoint(channelName, point, -1)
                                    } else {
                                        //上涨
                                        manager.chartDataManager!!.appendPoint(channelName, point, 1)
                                    }

                                }
                            }

                        }
                    }

                }


            }

        }


        /**
         * Turns every spotDatas entry into a point in array order, with empty prices becoming
         * empty points. It reads the array it was built with, which is the same one
         * Observable.just emits as t.
         */
        class ParseTask(
            val spotDatas: JSONArray,
            val open_prc_up_down: String,
           val listener: ChannelListener,
            val channelName: String,
            val message: Message?,
            val data: Any?
        ) : Func1<JSONArray, ArrayList<TimeLinePoint>> {
            override fun call(t: JSONArray): ArrayList<TimeLinePoint> {

                var alist = ArrayList<TimeLinePoint>()
                // A non-numeric ltst_prc makes createPoint throw inside map, ending the stream
                // before ConsumeTask runs.
                for (i in 0..spotDatas.length()-1) {
                    val data = spotDatas.get(i) as JSONObject
                    var ltstPrc = data.optString("ltst_prc")
                    var updTm = data.optLong("upd_tm")
                    val point = LinePointUtils.createPoint(ltstPrc, updTm)
                    alist.add(point)
                }
                return  alist
            }
        }


        class ConsumeTask(
            array: JSONArray,
            val open_prc_up_down: String,
           val listener:ChannelListener,
            val channelName: String,
            val message: Message?,
            val data: Any?
        ) : rx.functions.Action1<ArrayList<TimeLinePoint>> {
            override fun call(t: ArrayList<TimeLinePoint>) {

                // For example, "0" or "" gives diff 0, "-0.3" gives -1 and "0.3" gives 1.
                // chartDataManager must still be non-null when the main thread reaches this.
                if (LinkTextUtils.isEmptyText(open_prc_up_down) || "0" == TextFormatUtils2.trimTrailingZeros(
                        open_prc_up_down
                    )
                ) {
                    //持平
                    listener.manager.chartDataManager!!.replacePoints(channelName, t, diff = 0)
                }else if (open_prc_up_down.startsWith("-")) {
                    //下跌
                    listener.manager.chartDataManager!!.replacePoints(channelName, t, diff = -1)
                } else {
                    //上涨
                    listener.manager.chartDataManager!!.replacePoints(channelName, t, diff = 1)
                }
            }
        }

    }
}

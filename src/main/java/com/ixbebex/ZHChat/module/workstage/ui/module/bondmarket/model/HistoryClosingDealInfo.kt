/*
 * Holds one historical closing deal and turns it into chart models. The four price getters strip
 * every "-" from the stored text, so "-1.25" reads as "1.25". Those prices feed the candle in
 * toMixedModel, and toBarPointModel builds the matching volume bar. Missing values become sentinel
 * candles and bars instead of parsed numbers. Deals sort newest first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import android.graphics.PointF
import com.ixbebex.ZHChat.graph.base.CandleItem
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.LabeledSeries
import com.ixbebex.ZHChat.graph.base.PointProvider
import com.ixbebex.ZHChat.graph.base.PointWindow
import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.point.DataPoint
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import java.io.Serializable

class HistoryClosingDealInfo : Serializable, Comparable<HistoryClosingDealInfo>, PointProvider<DataPoint> {
    /**
     * 成交量数据
     */
    var dealNumber: String? = null

    /**
     * 成交时间
     */
    var dealTime: Long? = 0

    /**
     * 最高价格
     */
	var highestPrice: String? = null
        get() = field?.replace("-", "")

    /**
     * 最新报价
     */
    var latestQuotePrice: String? = null

    /**
     * 最低价格
     */
	var lowestPrice: String? = null
        get() = field?.replace("-", "")

    /**
     * 报价机构
     */
    var quoteSource: String? = null

    /**
     * 报价类型
     */
    var quoteType: String? = null

    /**
     * 今日开盘
     */
	var todayOpeningPrice: String? = null
        get() = field?.replace("-", "")

    /**
     * 成交量面值
     */
    var tradeVolume: String? = null

    /**
     * 业务类型
     */
    var type: String? = null

    /**
     * 昨日收盘价
     */
	var yesterdayClosingPrice: String? = null
        get() = field?.replace("-", "")
    /**
     * A null dealTime reads as 0; this value drives sorting, labels and points.
     */
    val time: Long
        get() = dealTime ?: 0

    fun toBarPointModel(isNeedTrade: Boolean): ValuePoint {
        val model = ValuePoint()
        val value = if (isNeedTrade) {
            tradeVolume
        } else dealNumber
        if (LinkTextUtils.isEmptyText(value)) {
            model.valueY = -9999999.0
            model.rawValue = "--"
            model.state = -1000
        } else {
            if (value != null) {
                model.valueY = value.toDouble()
            }
            model.rawValue = value
            model.state = 0
        }
        // The bar is named by the raw time, so dealTime 1000 gives the name "1000".
        model.name = "" + time
        return model
    }

    fun toMixedModel(isLong: Boolean?, isNeedTrade: Boolean): LabeledSeries {
        // If any of the four candle prices is empty, the candle gets -9999999.0 for all four
        // values and trend -1000. The bar is still built normally.
        if (LinkTextUtils.isEmptyText(todayOpeningPrice) ||
            LinkTextUtils.isEmptyText(latestQuotePrice) ||
            LinkTextUtils.isEmptyText(highestPrice) ||
            LinkTextUtils.isEmptyText(lowestPrice)
        ) {
            val init = -9999999.0
            val candle = CandleItem(init,
                init,
                init,
                init, DateUtils.dateFormat.get()?.format(time))
            candle.trend = -1000
            val bar = toBarPointModel(isNeedTrade)
            return LabeledSeries(candle, bar)
        }
        // Values are passed as opening, latest, highest and lowest price, after the "-" stripping.
        // The time, formatted by DateUtils.dateFormat, is the label.
        val candle = CandleItem(todayOpeningPrice!!.toDouble(),
            latestQuotePrice!!.toDouble(),
            highestPrice!!.toDouble(),
            lowestPrice!!.toDouble(), DateUtils.dateFormat.get()?.format(time))
        val bar = toBarPointModel(isNeedTrade)
        val style = PointWindow()
        if (!LinkTextUtils.isEmptyText(latestQuotePrice)) {
            style.setFirst(createPoint("日线", latestQuotePrice!!.toDouble()))
        }
        candle.style = style
        // Only an explicit false sets trend 9999999; null or true leaves the candle's default
        // trend.
        if (isLong != null && !isLong) {
            candle.trend = 9999999
        }
        return LabeledSeries(candle, bar)
    }

    override fun compareTo(other: HistoryClosingDealInfo): Int {
        val otherTime = other.time
        // A later deal compares as -1 against an earlier one, so it sorts first.
        return if (otherTime < time) -1 else if (otherTime == time) 0 else 1
    }

    override fun toPoint(): DataPoint {
        return DataPoint(latestQuotePrice, time)
    }

    /**
     * Fixed-value ChartPoint used as the candle style's first point. key and originalKey return
     * the same string, state is always 0, and copy returns null.
     */
    class PricePoint(
        private val keyValue: String,
        private val valueYValue: Double,
        private val pointFValue: PointF
    ) : ChartPoint {
        override fun key(): String {
            return keyValue
        }

        override fun originalKey(): String {
            return keyValue
        }

        override fun pointF(): PointF {
            return pointFValue
        }

        override fun state(): Int {
            return 0
        }

        override fun valueY(): Double {
            return valueYValue
        }

        override fun valueYString(): String? {
            return "" + valueYValue
        }

        override fun copy(originalKey: String): ChartPoint? {
            return null
        }
    }

    private fun createPoint(key: String, valueY: Double): ChartPoint {
        val pointF = PointF()
        // The PointF is created at (0, 0), and PricePoint returns that same instance from
        // pointF().
        return PricePoint(key, valueY, pointF)
    }
}

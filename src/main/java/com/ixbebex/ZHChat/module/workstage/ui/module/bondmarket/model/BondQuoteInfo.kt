/*
 * Holds one bond quote with separate bid and offer sides, and defines how quotes are matched and
 * ordered. equals and hashCode key on quoteSource plus mktCondTp, or on quoteSource plus the
 * derived speed when the source is "12". Sorting puts newer quoteTime first and breaks ties with
 * sourceRank.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import com.ixbebex.ZHChat.utils.LinkTextUtils
import java.io.Serializable

class BondQuoteInfo : Serializable, Comparable<BondQuoteInfo> {
    /**
     * 买入是否可议标志
     */
    var bidNegotiateFlag: String? = null

    /**
     * 买入价格
     */
    var bidPrice //买入价
            : String? = null

    /**
     * 买入备注
     */
    var bidPriceRemark //报价备注
            : String? = null

    var bidQuoteSource //买入报价源
            : String? = null

    var bidQuoteType //买入报价类型
            : String? = null
    var bidStlmntSpdNm //买入结算速度
            : String? = null

    /**
     * 量
     */
    var bidVol //买入量
            : String? = null

    /**
     * 成交类型
     */
    var isClear: String? = null

    /**
     * 卖出是否可议标志
     */
    var ofrNegotiateFlag: String? = null

    /**
     * 价格
     */
    var ofrPrice //卖出价
            : String? = null

    /**
     * 卖出备注
     */
    var ofrPriceRemark //报价备注
            : String? = null

    var ofrQuoteSource //卖出报价源
            : String? = null

    var ofrQuoteType //卖出报价类型
            : String? = null
    var ofrStlmntSpdNm //卖出结算速度
            : String? = null

    /**
     * 量
     */
    var ofrVol //卖出量
            : String? = null

    /**
     * 价格差值
     */
    var priceDiff: String? = null

    /**
     * 报价源
     */
    var quoteSource: String? = null

    /**
     * 报价时间
     */
    var quoteTime: Long = 0

    /**
     * 更新时间
     */
    var updateTime: Long = 0

    /**
     * 工作台
     */
    var workBench: String? = null

    /**
     * Second identity key in equals and hashCode for every source except "12"; defaults to "0".
     */
    var mktCondTp: String = "0"

    /**
     * 报价归属
     */
    var quoteGroup: String = ""

    /**
     * 来源等级-同等时间下大小判定
     */
    private val sourceRank: Long
        /**
         * Lower rank sorts first among quotes with equal quoteTime: codes "1", "3", "6", "7", "8"
         * and "9" give 0, "12" gives 2, and null or any other code gives 1.
         */
        private get() {
            if (quoteSource == null) return 1
            return when (quoteSource) {
                "1", "3", "6", "7", "8", "9" -> 0
                "12" -> 2
                else -> 1
            }
        }

    /**
     * 拷贝买卖 价
     */
    fun copyPriceInfo(
        info: BondQuoteInfo?,
        isBid: Boolean
    ) {
        // A null target is ignored. Only the chosen side's price, volume, quote type, remark and
        // negotiate flag are copied, but updateTime is copied for either side; source and
        // settlement speed in the target stay unchanged.
        if (info != null) {
            if (isBid) {
                info.bidPrice = bidPrice
                info.bidVol = bidVol
                info.bidQuoteType = bidQuoteType
                info.bidPriceRemark = bidPriceRemark
                info.bidNegotiateFlag = bidNegotiateFlag
            } else {
                info.ofrPrice = ofrPrice
                info.ofrVol = ofrVol
                info.ofrQuoteType = ofrQuoteType
                info.ofrPriceRemark = ofrPriceRemark
                info.ofrNegotiateFlag = ofrNegotiateFlag
            }
            info.updateTime = updateTime
        }
    }

    override fun equals(other: Any?): Boolean {
        val isQuoteInfo = other is BondQuoteInfo
        if (isQuoteInfo) {
            val otherQuote = other as BondQuoteInfo?
            if (otherQuote!!.quoteSource == "12") {
                // For a source "12" quote the second key is speed instead of mktCondTp. Prices and
                // times are never compared, so two source "5" quotes with mktCondTp "0" are equal
                // whatever their prices.
                return quoteSource == otherQuote.quoteSource && speed == otherQuote.speed
            }
        }
        return isQuoteInfo && quoteSource == (other as BondQuoteInfo).quoteSource && mktCondTp == other.mktCondTp
    }

    val speed: String?
        get() = when {
            // Bid settlement speed wins when it is not empty; otherwise the offer speed is used,
            // and null when both are empty.
            !LinkTextUtils.isEmptyText(bidStlmntSpdNm) -> {
                bidStlmntSpdNm
            }
            !LinkTextUtils.isEmptyText(ofrStlmntSpdNm) -> {
                ofrStlmntSpdNm
            }
            else -> {
                null
            }
        }

    override fun hashCode(): Int {
        // Mirrors equals so that equal quotes hash alike; a null source or null second key
        // contributes 0.
        val second = if (quoteSource == "12") speed else mktCondTp
        return 31 * (quoteSource?.hashCode() ?: 0) + (second?.hashCode() ?: 0)
    }

    /**
     * 转换趋势图需要用到的model
     */
    fun toTrendInfo(): BondTrendInfo {
        // Remarks, negotiate flags, settlement speeds and mktCondTp are not carried over.
        val trendInfo = BondTrendInfo()
        trendInfo.bidQuoteSource = bidQuoteSource
        trendInfo.ofrQuoteSource = ofrQuoteSource
        trendInfo.bidVol = bidVol
        trendInfo.bidPrice = bidPrice
        trendInfo.bidQuoteType = bidQuoteType
        trendInfo.ofrVol = ofrVol
        trendInfo.ofrPrice = ofrPrice
        trendInfo.ofrQuoteType = ofrQuoteType
        trendInfo.updateTime = updateTime
        trendInfo.quoteTime = quoteTime
        return trendInfo
    }

    override operator fun compareTo(other: BondQuoteInfo): Int {
        //首先比较时间，时间大的放在前面
        val timeDiff = if (other.quoteTime < quoteTime) -1 else if (other.quoteTime == quoteTime) 0 else 1
        // Descending by quoteTime: a quote at time 200 sorts before one at 100.
        if (timeDiff != 0) {
            return timeDiff
        }
        //其次比较quoteSource
        val levelDiff = if (sourceRank < other.sourceRank) -1 else if (sourceRank == other.sourceRank) 0 else 1
        // At the same time, source "1" (rank 0) comes before source "12" (rank 2).
        return if (levelDiff != 0) {
            levelDiff
        } else 0
    }
}

/*
 * Serializable bond quote summary whose fields are mostly plain strings, with the yesterday close
 * and valuation rate kept behind explicit accessors. getPriceChangeRange compares a given price
 * against the sign-stripped yesterday close and returns a string flag, and it is the only method
 * here with logic beyond get and set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import com.ixbebex.ZHChat.utils.LinkTextUtils
import java.io.Serializable

/* *
 * @Description 债券报价信息
 *
 **/
class BondQuoteBasicInfo : Serializable {
    var bondCode: String? = null // bcode
    var bondID: String? = null
    var bondShortName: String? = null // 债券简称
    var bondType: String? = null
    var showCode: String? = null // 债券显示code
    var term: String? = null // 期限
    var tradeVolume: String? = null // 成交券种数目/成交量
    var dealNumber: String? = null // 成交笔数
    var latestQuotePrice: String? = null // 最新收盘价
    var todayOpeningPrice: String? = null // 今开盘
    private var yesterdayClosingPrice // 昨收盘
            : String? = null
    var priceChange: String? = null // 涨跌点数
    var lowestPrice // 最低价
            : String? = null
    var highestPrice // 最高价
            : String? = null
    var deltaPriceDirection // 最新一笔报价方向
            : String? = null
    var type: String? = null // 债券类型
    var isClear // 清算速度是否展示
            : Boolean? = false
    private var valuationRate // 估值收益率
            : String? = null
    var priceChangeFlag // 价格涨跌标识
            : String? = null

    // 昨收盘去掉负号
    fun getYesterdayClosingPrice(): String? {
        // Every "-" in the stored value is removed, so "-101.5" reads as "101.5" and null stays
        // null.
        return yesterdayClosingPrice?.replace("-", "")
    }


    fun getValuationRate(): String? {
        return valuationRate
    }

    fun setValuationRate(valuationRate: String?) {
        this.valuationRate = valuationRate
    }

    // 当前价相对昨收盘的涨跌: 1涨 2跌 3不变或无法比较
    fun getPriceChangeRange(priceStr: String?): String {
        var flag = "3"
        if (!LinkTextUtils.isEmpty(getYesterdayClosingPrice()) && !LinkTextUtils.isEmpty(priceStr)) {
            val price1 = priceStr!!.toDouble()
            val price2 = getYesterdayClosingPrice()!!.toDouble()
            // Example: a price of "100.25" against a stored close of "-100.00" is compared with
            // 100.00, giving a diff of 0.25 and flag "1"; equal values leave "3".
            val diff = price1 - price2
            if (diff > 0) {
                flag = "1"
            } else if (diff < 0) {
                flag = "2"
            }
        }
        return flag
    }

    fun setYesterdayClosingPrice(yesterdayClosingPrice: String?) {
        this@BondQuoteBasicInfo.yesterdayClosingPrice = yesterdayClosingPrice
    }
}

/*
 * Serializable holder for one bond's detail fields, all nullable strings apart from the loosely
 * typed indicator list. Two members derive values: bondIndctr exposes bondIndctrs as a list only
 * when it holds an ArrayList, and getSubjectDebt joins the issuer and debt ratings into one
 * display string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import java.io.Serializable

class BondQuoteDetailInfo : Serializable {
    var bondIndctrs: Any? = null // 债券指标列表
    val bondIndctr: List<*>
        get() = if (bondIndctrs is ArrayList<*>) {
            bondIndctrs as ArrayList<*>
        } else {
            emptyList<Any>()
        }
    var bondCode // 债券代码
            : String? = null
    var bondShortName // 债券简称
            : String? = null
    var issuer // 发行人名称
            : String? = null
    var showCode // 债券交易code
            : String? = null
    var txnMkt // 交易市场
            : String? = null
    var latestQuotePrice // 行情最新价,现券最新报价
            : String? = null
    var priceChange // 行情价格涨跌点数
            : String? = null
    var priceChangeFlag // 行情价格涨跌标识
            : String? = null
    var xBondLatestQuotePrice // X-Bond最新报价
            : String? = null
    var xBondPriceChange // X-Bond涨跌点数
            : String? = null
    var xBondPriceChangeFlag // X-Bond涨跌标识
            : String? = null
    var valuationNetPrice // 估值净价
            : String? = null
    var valuationYield // 估值收益率
            : String? = null
    var couponRate // 票面利率
            : String? = null
    var valuationDate: String? = null
    var duePymntDt: String? = null
    var valuationType: String? = null
    fun getSubjectDebt(): String {
        // Each rating falls back to "--" when null or empty, so an sbjctRtng of "AAA" with no
        // debtRtng gives "AAA/--", and neither rating gives "--/--".
        var subject = "--"
        if (!sbjctRtng.isNullOrEmpty()) {
            subject = sbjctRtng!!
        }
        var debt = "--"
        if (!debtRtng.isNullOrEmpty()) {
            debt = debtRtng!!
        }
        return "$subject/$debt"
    }

    var attention // 关注度
            : String? = null
    var sbjctRtng: String? = null // 主体评级
    var debtRtng: String? = null // 债项评级
    var maturityYield // 到期收益率
            : String? = null
    var maturityCleanPrice // 到期回售净价
            : String? = null
    var exerciseYield // 行权日收益率
            : String? = null
    var exerciseCleanPrice // 行权日回售净价
            : String? = null
    var ttm // 剩余期限
            : String? = null
    var issuerCode // 发行人代码
            : String? = null
}

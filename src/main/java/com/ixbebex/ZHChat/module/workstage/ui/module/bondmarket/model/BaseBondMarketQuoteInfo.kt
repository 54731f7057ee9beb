/*
 * Holds one bond's bid and offer quote as nullable strings, and turns them into float sort keys
 * for ordering quote lists. cleanData clears the live price and amount fields before the object is
 * reused. The sortOfr, sortBid and sortDeal getters read those same fields. After cleanData, all
 * three keys fall back to 0 unless a price type of "0" forces a fixed value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo

abstract class BaseBondMarketQuoteInfo : BaseBondDetailInfo(), MultiItemEntity {
    var bondCode: String? = null// 债券代码
    var bondShortName: String? = null// 债券名称
    var tradeMarket: String? = null//交易市场
    var settlementSpeed: String? = null//结算速度
    var latestPrice: String? = null
    var ofrAmount: String? = null
    var ofrPrice: String? = null
    var ofrPriceType: String? = null
        set
    var ofrQuoteStatus: String? = null
    var ofrPriceChangeFlag: String? = null
    var bidPrice: String? = null
    var bidAmount: String? = null
    var bidPriceType: String? = null
        set
    var bidQuoteStatus: String? = null
    var bidPriceChangeFlag: String? = null
    var ofrHighLightSoleId: String? = null
    var bidHighLightSoleId: String? = null
    var bidPriceRemark: String? = null
    var ofrPriceRemark: String? = null
    var bidVolRemark: String? = null
    var ofrVolRemark: String? = null
    var marketTime: String? = null// 行情更新时间
    var updateTime: String? = null// 全量数据更新时间
    /**
     * Only prices, amounts, change flags, times and the inherited term fields are reset. Price
     * types, quote statuses, remarks and highlight ids keep their values. The time fields become
     * empty strings, not null.
     */
    open fun cleanData() {
        bidPrice = null
        bidAmount = null
        bidPriceChangeFlag = null

        ofrPrice = null
        ofrAmount = null
        ofrPriceChangeFlag = null

        marketTime = ""
        updateTime = ""

        term = null
        termDay = 0F
    }

    override val sortOfr: Float get() {
        // A price type of "0" returns a fixed 0.0001 whatever the price or status.
        if ("0" == ofrPriceType) {
            return 0.0001f
        }
        // The price counts only when it is non-empty and the quote status is not "2"; otherwise
        // the key is 0.
        val ofrPrice: Float =
            if (!this.ofrPrice.isNullOrEmpty() && "2" != ofrQuoteStatus) java.lang.Float.valueOf(
                this.ofrPrice
            ) else 0f
        return ofrPrice
    }

    override val sortBid: Float get() {
        // This gives the ordering 0 for no usable bid, then 0.00001 for type "0", then 0.0001 for
        // a quoted zero, then real prices such as 0.5.
        if ("0" == bidPriceType) {
            return 0.00001f
        }
        if (!this.bidPrice.isNullOrEmpty() && "2" != bidQuoteStatus) {
            val bidPrice: Float = java.lang.Float.valueOf(this.bidPrice)
            // a quoted price of zero still sorts above an empty quote
            if (bidPrice == 0f) {
                return 0.0001f
            }
            return bidPrice
        }
        return 0f
    }

    override val sortDeal: Float get() {
        // An empty or null latest price sorts as 0.
        return if (!latestPrice.isNullOrEmpty()) java.lang.Float.valueOf(
            latestPrice
        ) else 0f
    }
}

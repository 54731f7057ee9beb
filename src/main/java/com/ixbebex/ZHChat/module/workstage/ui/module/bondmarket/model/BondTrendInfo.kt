/*
 * Serializable holder for one trend-chart point: both sides' price, volume, source and quote type
 * plus times, filled by BondQuoteInfo.toTrendInfo.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import java.io.Serializable

class BondTrendInfo : Serializable {
    var bidPrice //买入价格
            : String? = null
    var bidQuoteSource //买入报价源
            : String? = null
    var bidQuoteType //买入报价类型
            : String? = null
    var bidVol //买入量
            : String? = null
    var ofrPrice //卖出价格
            : String? = null
    var ofrQuoteSource //卖出报价源
            : String? = null
    var ofrQuoteType //卖出报价类型
            : String? = null
    var ofrVol //卖出量
            : String? = null

    /**
     * 更新时间
     */
    var updateTime: Long? = 0

    /**
     * 报价时间
     */
    var quoteTime: Long? = 0

    /**
     * 报价类型
     */
    var type: String? = null

    fun getTime(): Long {
        // A null updateTime is replaced by 0 in the field itself, so later reads also see 0.
        if (updateTime == null) {
            updateTime = 0
        }
        return updateTime!!
    }
}

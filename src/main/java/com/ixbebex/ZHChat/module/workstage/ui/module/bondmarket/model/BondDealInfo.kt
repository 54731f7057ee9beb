/*
 * Represents one trade record that is compared by id and ordered by deal time, newest first. It
 * converts itself into a bar point for volume charts and a data point for price charts. Both
 * points are keyed by the same time value from getTime.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.point.DataPoint
import com.ixbebex.ZHChat.utils.StringUtils
import java.io.Serializable

class BondDealInfo : Serializable, Comparable<BondDealInfo> {
    var id: String? = null
    var tradeVolume: String? = null//成交量
    var deltaPrice: String? = null//成交价
    var dealTime: Long? = 0L
    /**
     * The stored "DONE" reads as "TRD" and "OTHER" reads as "--"; any other value is returned
     * unchanged.
     */
    var deltaPriceDirection: String? = null
        get() {
            if ("DONE" == field) return "TRD"
            return if ("OTHER" == field) "--" else field
        }
    var createTime: String? = null
    var updateTime: String? = null
    var doneState: String? = null// 成交状态
    var isClear: String? = null//是否本方结算
    var workBench: String? = null//交易方式
    var quoteTime: String? = null
    var quoteType: String? = null
    var quoteSource: String? = null//报价来源
    /**
     * A null dealTime counts as 0, so such records sort last.
     */
    fun getTime(): Long {
        return if (dealTime == null) 0 else dealTime!!
    }

    /**
     * Equality uses only id, and hashCode matches it. Two records with null ids are therefore
     * equal.
     */
    override operator fun equals(other: Any?): Boolean {
        val result =
            if (other is BondDealInfo) id == other.id else false
        return result
    }

    override fun hashCode(): Int {
        return if (id == null) 0 else id.hashCode()
    }

    fun toBarPointModel(): ValuePoint {
        val mBar = ValuePoint()
        // An empty volume gives a bar with value -9999999.0, raw text "--" and state -1000.
        // Otherwise the volume is parsed and the state is 0.
        if (StringUtils.isEmptyText(tradeVolume)) {
            mBar.setValueY(-9999999.0)
            mBar.setRawValue("--")
            mBar.setState(-1000)
        } else {
            if (tradeVolume != null) mBar.setValueY(tradeVolume!!.toDouble())
            mBar.setRawValue(tradeVolume)
            mBar.setState(0)
        }
        mBar.setName(getTime().toString())
        return mBar
    }

    fun toPoint(): DataPoint {
        val last = DataPoint(deltaPrice, getTime())
        last.setUserData(deltaPriceDirection)
        last.setExtraData(id)
        return last
    }

    /**
     * The order is descending: a record at 200 compared with one at 100 returns -1, so the later
     * record comes first.
     */
    public override fun compareTo(other: BondDealInfo): Int {
        val thisTime = getTime()
        val otherTime = other.getTime()
        if (otherTime < thisTime) {
            return -1
        } else if (otherTime == thisTime) {
            return 0
        }
        return 1
    }
}

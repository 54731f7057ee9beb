/*
 * Holds the shared fields of one bond quote or deal row, and subclasses supply its bid, offer and
 * deal sort keys. Identity rests on quoteSoleId alone: equals also requires the same concrete
 * class, and hashCode uses the same key, so rows with equal quoteSoleId count as one in sets and
 * maps. The natural ordering puts the latest quoteTime first, and getSpeed turns a settlement
 * speed string into a single-bit value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.QuoteFrom
import java.io.Serializable

abstract class BaseBondDetailInfo : Comparable<BaseBondDetailInfo>, Serializable {
    var bondId: String? = ""
    var showCode: String? = ""
    var interbankCeaseNumber: String? = null
    var exchangeCeaseNumber: String? = null
    var dueDateTime: Long = 0
    var bidSettlementSpeed: String? = null
    var ofrSettlementSpeed: String? = null
    var bidPriceMethod: Int = 0
    var ofrPriceMethod: Int = 0
    var bidValuation: String? = null
    var ofrValuation: String? = null
    var prdctCd: String? = null
    var term: String? = null
    var termDay: Float = 0f
    abstract val sortBid: Float
    abstract val sortOfr: Float
    abstract val sortDeal: Float
    var id: String? = null
    var sortId: Float = 0f
    var isDealDirection: Boolean = false
    var quoteSoleId: String? = null
    var quoteFromSoleId: String? = null
    var quoteTime: String? = ""
    var quoteTimeSort: Long = 0
    var quoteStatus: String? = null
    var quoteSource: QuoteFrom? = null


    override fun equals(other: Any?): Boolean {
        return if (other != null && this.javaClass == other.javaClass) {
            quoteSoleId == (other as BaseBondDetailInfo).quoteSoleId
        } else {
            false
        }
    }

    /**
     * 获取结算速度
     *
     * @param bid 是否是取买入的
     */
    fun getSpeed(bid: Boolean): Int {
        // Picks the bid or offer speed string. Null gives 0, an empty string or any number outside
        // 1 to 4 gives 16, and non-integer text makes toInt throw NumberFormatException.
        val speed = if (bid) bidSettlementSpeed else ofrSettlementSpeed
        if (speed == null) {
            return 0
        }
        if (speed.length > 0) {
            val speedInt = speed.toInt()
            // Maps 1, 2, 3 and 4 to 1, 2, 4 and 8, one bit each; for example "3" returns 4.
            if (speedInt == 1) {
                return 1
            } else if (speedInt == 2) {
                return 2
            } else if (speedInt == 3) {
                return 4
            } else if (speedInt == 4) {
                return 8
            }
        }
        return 16
    }

    override fun hashCode(): Int {
        return if (quoteSoleId != null) quoteSoleId.hashCode() else 0
    }

    /**
     * Subclasses may override this. Here a row counts as revoked only when quoteStatus is exactly
     * "2".
     */
    open val isRevoked: Boolean
        /**
         * 是否是已撤的
         *
         * @return true 是
         */
        get() = "2" == quoteStatus

    /**
     * Compares other against this, so the later quoteTime string sorts first. Both quoteTime
     * values must be non-null, or the !! operator throws.
     */
    override fun compareTo(other: BaseBondDetailInfo ): Int {
        return other.quoteTime!!.compareTo(quoteTime!!)
    }
}

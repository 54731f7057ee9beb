/*
 * Describes a deal row: all three sort keys come from the latest string, and a direction of DONE
 * is reported as TRD.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model

class BondBrokerDealInfo : BaseBondDetailInfo() {
    var dealPriceType: String? = null
    var doneState: String? = null
    var settlementSpeedStr: String? = null
    var latest: String? = null
    var latestDirection: String? = null
        get() = if ("DONE" == field) "TRD" else field

    /**
     * A null or empty latest gives 0, and non-numeric text makes toFloat throw. For example,
     * "99.5" gives 99.5 for bid, offer and deal alike.
     */
    override val sortBid: Float
        get() = if (latest != null && latest!!.length > 0) latest!!.toFloat() else 0f
    override val sortOfr: Float
        get() = if (latest != null && latest!!.length > 0) latest!!.toFloat() else 0f
    override val sortDeal: Float
        get() = if (latest != null && latest!!.length > 0) latest!!.toFloat() else 0f

}

/*
 * Holds one price with its update time and coupon type, where only the coupon type is non-null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

data class CdrHistoryPrice(
    var updateTime: String?,
    var price: String?,
    var couponType: String,
)

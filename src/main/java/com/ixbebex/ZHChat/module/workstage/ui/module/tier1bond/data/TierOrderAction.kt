/*
 * Serializable bundle of userType, tabType, bondId and an OrderModel; tabIndex is nullable and
 * defaults to 0 when the caller omits it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class TierOrderAction  (
    var userType: Int,
    var  tabType: Int,
    var bondId: String,
    var  orderModel: OrderModel,
    var tabIndex: Int? = 0
): Serializable

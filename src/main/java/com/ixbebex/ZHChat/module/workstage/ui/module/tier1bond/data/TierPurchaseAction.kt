/*
 * Serializable holder of the ids, tab type and bond source for a purchase action, with tabIndex
 * defaulting to 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class TierPurchaseAction(
    var subId: String,
    var underid: String,
    var bondId: String,
    var tabType: Int,
    var bondSource: String,
    var tabIndex: Int? = 0
) : Serializable

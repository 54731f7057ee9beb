/*
 * Serializable pair of a tab type and a bond id.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class TierStaticsAction(
    var tabType: Int,
    var bondId: String
) : Serializable

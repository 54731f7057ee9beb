/*
 * A serializable group of organisation quotes for one prd, adapted to BondDataItem. It is keyed by
 * prd, while its timeKey and updateTime return fixed values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem

import java.io.Serializable

data class DueBanks(
    var prd: String?,
    var sort: String?,
    var top: String?,
    var updTm: String?,
    var orgs: MutableList<DueBanksOrgs>?
) : Serializable, BondDataItem {
    override fun unique(): String {
        // A null prd gives an empty key, so all such items share one key.
        return prd ?: ""
    }

    override fun timeKey(): String {
        return ""
    }

    override fun uniqueKey(): String {
        return "prd"
    }

    override fun updateTime(): Any {
        return "0"
    }
}

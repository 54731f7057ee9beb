/*
 * A row for one organisation code that holds a map of NcdsItem entries, and it always reports view
 * type 1 to the multi-item list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

import java.util.HashMap

data class HorizontalItem88(
    var orgCode: String,
    var orgName: String?,
    var priceMap: HashMap<String, NcdsItem>,
) : MultiItemEntity {
    override fun getItemType(): Int = 1
}

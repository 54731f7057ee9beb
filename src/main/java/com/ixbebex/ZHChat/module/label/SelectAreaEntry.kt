/*
 * A single list item whose item type is 2, used as the area-picker entry in the label list.
 */
package com.ixbebex.ZHChat.module.label

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

internal object SelectAreaEntry : MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }
}

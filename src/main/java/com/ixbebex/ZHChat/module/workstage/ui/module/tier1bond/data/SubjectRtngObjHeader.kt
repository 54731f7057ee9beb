/*
 * Wraps sbjctRtng as a MultiItemEntity so it can sit in a multi-type list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

data class SubjectRtngObjHeader (
    var sbjctRtng:String
): MultiItemEntity {

    /**
     * Returns 0 for every instance, whatever sbjctRtng holds.
     */
    override fun getItemType(): Int {
        return 0
    }
}

/*
 * Pairs sbjctRtng with a list of HorizontalItem entries; unlike its neighbours it is not
 * Serializable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

data class SubjectRtngObjModel(
    var sbjctRtng: String,
    var horizontallist: List<HorizontalItem>
)

/*
 * Serializable bundle of subTab, tabType and a BondModel, none of them nullable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class TierBondDetailAction  (
    var subTab: Int,
    var  tabType:Int,
    var  model: BondModel
): Serializable

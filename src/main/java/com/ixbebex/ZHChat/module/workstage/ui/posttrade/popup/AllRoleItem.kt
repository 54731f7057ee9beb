/*
 * Role picker entry for every role; PostTradeOrgPopup maps it to an empty role code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

internal object AllRoleItem : PopItemDescribable {
    override fun getPopItemDes(): String  = "全部"
}

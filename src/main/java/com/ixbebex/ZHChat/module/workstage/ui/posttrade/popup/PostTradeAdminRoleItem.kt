/*
 * Second role picker entry in PostTradeOrgPopup; choosing it sets the role code to "1".
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

internal object PostTradeAdminRoleItem : PopItemDescribable {
    override fun getPopItemDes(): String  = "交易后管理员"
}

/*
 * Third role picker entry in PostTradeOrgPopup; choosing it sets the role code to "2".
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

internal object NormalUserRoleItem : PopItemDescribable {
    override fun getPopItemDes(): String  = "普通用户"
}

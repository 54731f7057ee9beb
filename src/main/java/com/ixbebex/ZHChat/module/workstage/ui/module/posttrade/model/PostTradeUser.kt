/*
 * Serializable post-trade account with organization code and name, usable as a pop-up item.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

import java.io.Serializable

data class PostTradeUser(
    var postTradeAccount: String,
    var postTradeOrgCode: String,
    var postTradeOrgName: String
) : PopItemDescribable,
    Serializable {
    override fun getPopItemDes(): String {
        // Joins account and organization name with one space; the organization code is left out.
        return "$postTradeAccount $postTradeOrgName"
    }

}

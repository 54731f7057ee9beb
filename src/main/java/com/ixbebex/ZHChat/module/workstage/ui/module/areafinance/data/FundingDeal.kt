/*
 * Holds one funding deal as a serializable data class and exposes it through BondDataItem. The
 * deal's identity is pledgeNo and its timestamp is updateTime, and each is also returned as a
 * property-name string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

data class FundingDeal(
    var pledgeNo: String,
    var status: String?,
    var dir: String?,
    var prd: String?,
    var rate: String?,
    var originatorName: String?,
    var originatorAccount: String?,
    var originatorTraderAccountName: String?,
    var originatorOrgShortName: String?,
    var originatorTradeAccountNm: String?,
    var recipientAccount: String?,
    var recipientName: String?,
    var recipientTraderAccountName: String?,
    var recipientOrgCode: String?,
    var recipientOrgShortName: String?,
    var recipientTradeAccountNm: String?,
    var dealAmount: String?,
    var settlement: String?,
    var updateTime: String,
    var supplyInfo: String?,
    var remark: String?,
    var dealNo: String?,
    var dealStatus: String?,
    var groupId: String,
    var originatorOrgCode: String,
    var quoteId: String
) : Serializable, BondDataItem {
    /**
     * Identity rests on pledgeNo alone, so two deals that share a pledgeNo but differ in dealNo
     * return the same value.
     */
    override fun unique(): String {
        return pledgeNo
    }

    /**
     * Returns the raw updateTime string typed as Any, without parsing it.
     */
    override fun updateTime(): Any {
        return updateTime
    }

    /**
     * This text equals the updateTime property's name, and renaming that property leaves it
     * unchanged.
     */
    override fun timeKey(): String {
        return "updateTime"
    }

    /**
     * Names the property that unique() reads.
     */
    override fun uniqueKey(): String {
        return "pledgeNo"
    }
}

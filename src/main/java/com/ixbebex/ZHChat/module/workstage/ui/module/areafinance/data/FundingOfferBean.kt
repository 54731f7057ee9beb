/*
 * Holds one funding offer's fields as text and exposes them through BondDataItem, so generic code
 * can identify it by groupPledgeNo and date it by updateTime. Each value method is paired with a
 * method naming the property it reads.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem

import java.io.Serializable

data class FundingOfferBean(
    var groupPledgeNo: String,
    var groupId: String,
    var originatorName: String?,

    /*
     *发行商
     */
    var originatorOrgShortName: String?,

    /*
     *买卖方向
     */
    var dir: String?,

    /*
     *期限
     */
    var prd: String?,

    /*
     *剩余报价数
     */
    var lastAmount: String?,

    /*
     *状态
     */
    var status: String?,

    /*
     *发布时间
     */
    var publishTime: String?,

    var updateTime: String,

    var quoteUpdateTime: String?,

    /*
     *总报价量
     */
    var totalAmount: String?,

    /*
     *利率
     */
    var rate: String?,

    var quoteId: String,

    /*
     *发行商 key
     */
    var originatorTkrTrdrCd: String?
) :
    Serializable, BondDataItem {
    /**
     * Identity rests on groupPledgeNo alone, so two offers sharing it but differing in quoteId
     * yield the same key.
     */
    override fun unique(): String = this.groupPledgeNo


    override fun uniqueKey(): String = "groupPledgeNo"

    override fun updateTime(): Any = this.updateTime


    /**
     * This and uniqueKey return literal property names, which stop matching if the properties are
     * renamed.
     */
    override fun timeKey(): String = "updateTime"
}

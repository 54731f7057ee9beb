/*
 * Holds one intention quote as nullable, serializable string fields and gives callers its identity
 * and update time through BondDataItem.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem

import java.io.Serializable

data class IntentionQuote(
    var srNoId: String?,
    var oprtrId: String?,
    var oprtrNm: String?,
    var oprtrInstnCd: String?,
    var oprtrInstnNm: String?,
    var qtVrty: String?,
    var qtDir: String?,
    var qtAmnt: String?,
    var prd: String?,
    var intrstRt: String?,
    var memo: String?,
    var anymsIndctr: String?,
    var qtSt: String?,
    var qtTm: String?,
    var prdUnit:String?,
    var userId:String?
) : Serializable,BondDataItem {
    /**
     * A null srNoId becomes an empty string, so quotes without one all share that same value.
     */
    override fun unique() = srNoId ?: ""
    override fun updateTime() = qtTm ?: ""
    override fun uniqueKey() = "srNold"
    override fun timeKey() = "qtTm"

}

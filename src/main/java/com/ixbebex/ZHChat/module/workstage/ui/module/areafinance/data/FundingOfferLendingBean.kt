/*
 * Holds one row of quote data as nullable strings, made Serializable and exposed through
 * BondDataItem. The row's identity comes from quoteId and its time from updateTime. It also works
 * out the amount still open as the planned total minus the accumulated amount.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import android.text.TextUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable
import java.math.BigDecimal

data class FundingOfferLendingBean(
        var orderId: String?,
        var quoteId: String?,
        var dir: String?,
        var status: String?,
        var sendId: String?,
        var sendName: String?,
        var sendInstnCd: String?,
        var sendinstnName: String?,
        var prd: String?,
        var lndngRate: String?,
        var plndTotlLmt: String?,
        var acmltdSbscrbAmnt: String?,
        var bondCd: String?,
        var bondName: String?,
        var sndrTrdrId: String?,
        var sndrTrdrNm: String?,
        var sndrInstnCd: String?,
        var sndrInstnCnShrtNm: String?,
        var createTime: String?,
        var updateTime: String?) : Serializable , BondDataItem{
    /**
     * Swaps null or empty for "0" so BigDecimal gets a number to parse; BigDecimal throws
     * NumberFormatException on any other non-numeric text.
     */
    private fun formatAmt(): String {
        return if (TextUtils.isEmpty(plndTotlLmt)) "0" else plndTotlLmt!!
    }

    private fun formatSubAmnt(): String {
        return if (TextUtils.isEmpty(acmltdSbscrbAmnt)) "0" else acmltdSbscrbAmnt!!
    }

    /**
     * Returns "" when either amount is missing; otherwise, for example, "1000" minus "250" gives
     * "750".
     */
    fun remainString(): String {
        if (TextUtils.isEmpty(plndTotlLmt) || TextUtils.isEmpty(acmltdSbscrbAmnt)) {
            return ""
        }
        var bigDecimal = BigDecimal(formatAmt()).subtract(BigDecimal(formatSubAmnt()))
        // A result of zero or less, such as "100" minus "250", comes back as "0.00".
        return if (bigDecimal.toFloat() > 0) bigDecimal.toString() else "0.00"
    }

    /**
     * Returns "" when quoteId is null, so the identity is never null.
     */
    override fun unique(): String {
        return quoteId ?: ""
    }

    override fun updateTime(): Any {
        return updateTime ?: ""
    }

    override fun timeKey(): String = "updateTime"

    override fun uniqueKey(): String = "orderId"
}

/*
 * Holds one issuer record as a serializable data class; its BondDataItem methods expose the
 * non-null dpstRdshwCd as identity and updTm as update time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

data class IssuerRs(
    var status: Int,
    var dpstRdshwCd: String,
    var spreads: String?,
    var benchmarkInterestRateName: String?,
    var theReferenceYield: String?,
    var period: String?,
    var plannedCirculation: String?,
    var whlMktf: String?,
    var subjectRating: String?,
    var bondCurrency: String?,
    var couponType: String?,
    var raiseWay: String?,
    var quoteExpiryDate: String?,
    var issueStartDate: String?,
    var issueEndDate: String?,
    var paymentDate: String?,
    var issuer: String?,
    var issuerName: String?,
    var issuerOrgCode: String?,
    var issuerOrgName: String?,
    var remark: String?,
    var updTm: String,
    var investorsScope: List<PurchaseAccount2>?,
) : Serializable , BondDataItem{
    /**
     * Identity comes only from dpstRdshwCd, so records sharing that code return equal values here.
     */
    override fun unique(): String {
        return dpstRdshwCd
    }

    /**
     * The String updTm is returned under the wider type Any.
     */
    override fun updateTime(): Any {
        return updTm
    }

    /**
     * The key names here and below are constants, identical for every instance.
     */
    override fun timeKey(): String {
        return "lastTime"
    }

    override fun uniqueKey(): String {
        return "lastCd"
    }
}

/*
 * Holds one subscription order as a serializable data class and exposes it through BondDataItem by
 * pairing the order number and update time with two fixed key names.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem

import java.io.Serializable

/**
 *   我的认购
 */
data class MyPur (
        var orderStatus: Int?,//订单状态
        var dpstRdshwCd: String,
        var issuer: String?,//发行人
        var issuerName: String?,//发行人名称
        var issuerOrgName: String?,//发行人主体名称
        var issuerOrgCode: String?,//发行人主体代码
        var period: String?,//期限
        var subjectRating: String?,//主体评级
        var spreads: String?,//利差
        var benchmarkInterestRateName: String?,//基准利率名称
        var theReferenceYield: String?,
        var purchaseAccount:String?,//认购本金（万元）
        var purchaseVolume: String?,//认购量
        var actualPurchaseVolume: String?,//实际认购量
        var couponType: String?,
        var raiseWay: String?,//发行方式
        var quoteExpiryDate: String?,//报价截止日期
        var issueStartDate: String?,//发行起息日
        var issueEndDate: String?,//发行到期日
        var paymentDate: String?,//缴款日期
        var investors: String?,//投资人
        var investorsName: String?,//投资人名称
        var investorsOrgName: String?,//投资人主体名称
        var investorsOrgCode: String?,//投资人主体代码
        var updTm: String,//最后更新时间
        var ncdsOrderNo: String,
        var purchaseCode: String?,//交易代码
        var bondCurrency: String?,//币种(中文)

) : Serializable, BondDataItem {
    /**
     * Identity comes only from ncdsOrderNo, which is non-null, so two records with the same order
     * number give the same key even if other fields differ.
     */
    override fun unique(): String = ncdsOrderNo
    /**
     * Returns the raw updTm string, widened to Any, with no parsing.
     */
    override fun updateTime(): Any = updTm
    /**
     * A constant, the same for every instance and unrelated to any field.
     */
    override fun timeKey(): String = "lastTime"
    /**
     * Also constant; it names a key, while unique() supplies the value.
     */
    override fun uniqueKey(): String = "lastCd"
}

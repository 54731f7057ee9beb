/*
 * Holds one subscription order as a serializable data class and exposes it through BondDataItem,
 * with the order number as its identity and the update time as its timestamp. Two fixed key names
 * are returned alongside them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

/**
 * 保存申购数据
 */
data class IssuerPurSum(
    var orderStatus: Int?,
    var dpstRdshwCd: String,           //发行代码
    var investors: String?,          //投资人账户
    var investorsName: String?,      //投资人账户名称
    var investorsOrgName: String?,   //投资人开户行
    var investorsOrgCode: String?,   //投资人开户行联行号
    var purchaseVolume: String?,     //投资人申购量（万元）
    var actualPurchaseVolume: String?,//实际生效量（万元）
    var spreads: String?,            //投资人认购利率或利差
    var benchmarkInterestRateName: String?,//基准利率简称
    var theReferenceYield: String?,  //参考收益率（%）
    var plannedCirculation: String?, //本期计划发行量
    var period: String?,             //期限
    var subjectRating: String?,      //主体评级
    var bondCurrency: String?,       //债券币种
    var couponType: String?,         //息票类型
    var raiseWay: String?,           //募集方式
    var quoteExpiryDate: String?,    //报价失效日
    var issueStartDate: String?,     //申购开始日期
    var issueEndDate: String?,       //申购结束日期
    var updTm: String,               //更新时间
    var ncdsOrderNo: String,         //申购单号
    var purchaseCode: String?,       //申购方代码
    var issuerOrgName: String?,      //发行机构名称
): Serializable, BondDataItem {
    /**
     * Identity rests on ncdsOrderNo alone, so two records with the same order number give the same
     * value even if other fields differ.
     */
    override fun unique(): String = ncdsOrderNo

    /**
     * Returns the raw updTm string, typed as Any and not parsed.
     */
    override fun updateTime(): Any = updTm

    /**
     * Constant for every instance and independent of field values.
     */
    override fun timeKey(): String = "lastTime"

    /**
     * Also constant, and not tied to ncdsOrderNo or dpstRdshwCd.
     */
    override fun uniqueKey(): String = "lastCd"
}

package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

/**
 * Generated equals compares every field, so rows differing only in updTm are unequal.
 */
data class NcdsItem(
    var period: String,//Tenor
    var dpstRdshwCd: String,//Bond Code
    var spreads: String?,//Strike spread(bp)
    var benchmarkInterestRateName: String?,//Benchmark
    var theReferenceYield: String?,//reference yield
    var couponType: String?,//Coupon type
    var issuerOrgCode: String,//Issuer
    var issuerOrgName: String?,//Full Nm
    var issuerUserName: String?,//bank full nm
    var bondCurrency: String,//Currency
    var status: String?,//Status
    var prcCnhngf: Int?,  //本期数量
    var bp: String?,
    var updTm: Long?
)

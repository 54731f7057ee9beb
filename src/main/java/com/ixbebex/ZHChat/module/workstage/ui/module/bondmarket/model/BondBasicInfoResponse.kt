package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import com.ixbebex.ZHChat.utils.GsonUtils
import java.io.Serializable

/**
 * The three info lists hold whatever the JSON parser produced. Typed objects are only built when a
 * getter reads them.
 */
class BondBasicInfoResponse : Serializable {

    var bondType: String? = null//债券类型
    var bondName: String? = null//债券简称
    var bondCode: String? = null//债券代码

    var bondSt: String? = null//债券子属性
    var bondIsinCd: String? = null//债券ISIN码

    var couponType: String? = null//票息类型
    var couponRate: String? = null//票面利率
    var currentBenchmarkRate: String? = null//当前基准利率
    var interestBasis: String? = null//计息基础
    var benchmarkSpreadRate: String? = null//基本利差

    var frqncyPymnt: String? = null//付息频率
    var foundDt: String? = null//成立日期
    var lnchDt: String? = null//起息日期
    var duePymntDt: String? = null//到期日期
    var ttm: String? = null//剩余期限
    /**
     * Unlike the info lists, this field is returned as parsed, with no conversion.
     */
    var bondIndctrs: Any? = null

    var incrsngTrstMthdDesc: String? = null//增信措施

    var issuer: String? = null//发行人
    var issuerShort: String? = null//发行人简称
    var issuePrice: String? = null//发行价格
    var issueDt: String? = null//发行日期
    var issuerCode: String? = null//发行人代码

    var instnNature: String? = null//企业性质

    // raw list maps are converted to RtngInfo objects; anything else yields an empty list
    var rtngInfos: Any? = null
        get() {
            // Strings and null both read as an empty list, so callers never get null.
            if (field is String) return ArrayList<Any>()
            if (field == null) return ArrayList<Any>()
            val results = ArrayList<Any>()
            // Only ArrayList is matched; any other collection type also reads as an empty list.
            if (field is ArrayList<*>) {
                val datas = field as ArrayList<Any>
                for (any in datas) {
                    // Each element is written back to JSON and parsed again. Every read builds new
                    // objects, so edits to the returned list or items are not kept.
                    results.add(
                        GsonUtils.fromJson(
                            GsonUtils.toJson(any),
                            RtngInfo::class.java
                        )
                    )
                }
                return results
            }
            return ArrayList<Any>()
        }

    // raw list maps are converted to ExcsInfo objects; anything else yields an empty list
    var excsInfos: Any? = null
        get() {
            // Same rules as rtngInfos: String, null or non-ArrayList values give an empty list,
            // and each read rebuilds the items.
            if (field is String) return ArrayList<Any>()
            if (field == null) return ArrayList<Any>()
            val results = ArrayList<Any>()
            if (field is ArrayList<*>) {
                val datas = field as ArrayList<Any>
                for (any in datas) {
                    results.add(
                        GsonUtils.fromJson(
                            GsonUtils.toJson(any),
                            ExcsInfo::class.java
                        )
                    )
                }
                return results
            }
            return ArrayList<Any>()
        }
    var leadUndwrtr: String? = null//主承销商


    var cstdnInstnNm: String? = null//登记流通


    var circulationSize: String? = null//债券余额
    var scrtyTerm: String? = null//债券期限
    var indstryNm: String? = null//行业
    var rgstrdCptl: String? = null//注册资本

    // raw list maps are converted to PrpymntInfo objects; anything else yields an empty list
    var prpymntInfos: Any? = null
        get() {
            // Same rules as rtngInfos, converting to PrpymntInfo on every read.
            if (field is String) return ArrayList<Any>()
            if (field == null) return ArrayList<Any>()
            val results = ArrayList<Any>()
            if (field is ArrayList<*>) {
                val datas = field as ArrayList<Any>
                for (any in datas) {
                    results.add(
                        GsonUtils.fromJson(
                            GsonUtils.toJson(any),
                            PrpymntInfo::class.java
                        )
                    )
                }
                return results
            }
            return ArrayList<Any>()
        }
    var interbankCeaseNumber: String? = null//银行间停牌品种
    var exchangeCeaseNumber: String? = null//交易所停牌品种

}

/*
 * Holds one lending offer's detail as nullable strings plus its list of applications, and turns
 * those raw values into display text. Amounts stay strings until remainString parses the planned
 * total and the accumulated subscription as BigDecimal to get the amount left. The direction,
 * over-subscription and settlement-speed fields are mapped from codes to labels.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property is a nullable var, and the data-class equality and hashCode include the slData
 * list.
 */
data class FundingOfferLendingDetail(
        var qtId: String?, // 报价编号
        var qtSrCd: String?, // 报价来源代码
        var qtDir: String?, // 交易方向((0:融出（正回购），1：融入（逆回购）)
        var qtSt: String?, // 报价状态
        var qtType: String?,
        var lndngTerm: String?, // 期限（天）
        var lndngRate: String?, // 利率（%）
        var bondCd: String?, // 债券代码
        var bondName: String?, // 债券简称
        var stlmntSpdNm: String?,  // 结算速度: T+1、T+0
        var sndrTrdrId: String?, // 发布方交易员编号

        var sndrTrdrNm: String?, // 发布方交易员名称
        var sndrInstnCd: String?, // 发布方机构（交易账户所属机构）代码
        var sndrTrdAcntCd: String?, // 发布方交易账户编号
        var sndrTrdAcntCnShrtNm: String?, // 发布方交易账户中文简称
        var sndrTrdAcntEnShrtNm: String?, // 发布方交易账户英文简称
        var plndTotlLmt: String?, // 拟定总额度
        var overSubFlag: String?, // 是否超额认购标志(0:否，1:是)
        var maxSbscrbAmnt: String?, // 最大认购额度
        var minSbscrbAmnt: String?, // 最小认购额度
        var clsngTm: String?,  // 截单时间

        var remark: String?, // 备注
        var splmntryTerm: String?, // 补充条款
        var acmltdSbscrbAmnt: String?, // 累计认购额度
        var srplsAmnt: String?, // 剩余额度
        var sbscrbNum: String?, // 认购笔数
        var dclrMltpls: String?, // 报价倍数
        var crtUserId: String?, // 创建用户编号
        var crtUserNm: String?, // 创建用户名称
        var crtInstnCd: String?, // 创建机构代码
        var crtInstnCnShrtNm: String?, // 创建机构中文简称

        var groupId: String?, // 群编号
        var crtTm: String?, // 创建时间
        var actlSndrTrdrId: String?, // 实际发布方交易员编号
        var actlSndrTrdrNm: String?, // 实际发布方交易员名称
        var sndrInstnCnShrtNm: String?, // 发布方机构（交易账户所属机构）中文简称
        var actlSndrInstnCd: String?, // 实际发布方机构代码
        var actlSndrInstnCnShrtNm: String?, // 实际发布方机构中文简称
        var isSubscribed: String?, // 标识是否已认购
        var slData: MutableList<FundingOfferLendingApply>?
) : Serializable {
    /**
     * 拟定总额度，为空时取0
     */
    private fun formatAmt(): String {
        // The !! cannot fail here because isNullOrEmpty was checked just before; text that is not
        // a number would make the BigDecimal constructor in remainString throw.
        return if (plndTotlLmt.isNullOrEmpty()) "0" else plndTotlLmt!!
    }

    /**
     * 累计认购额度，为空时取0
     */
    private fun formatSubAmnt(): String {
        return if (acmltdSbscrbAmnt.isNullOrEmpty()) "0" else acmltdSbscrbAmnt!!
    }

    /**
     * 剩余额度，不大于0时显示0.00
     */
    fun remainString(): String {
        // If either amount is null or empty the result is an empty string.
        return if (plndTotlLmt.isNullOrEmpty() || acmltdSbscrbAmnt.isNullOrEmpty()) {
            ""
        } else
            BigDecimal(formatAmt()).subtract(BigDecimal(formatSubAmnt())).let {
                // The sign is tested after conversion to float. For example, 1000 minus 250.5
                // gives "749.5", while 100 minus 300 or 1000 minus 1000.00 both give "0.00".
                if (it.toFloat() > 0)
                    it.toString()
                else
                    "0.00"
            }
    }

    /**
     * 显示报价方向
     */
    fun showDir(): String {
        // Only the exact code "1" shows 融入; null or any other value shows 融出.
        return if (qtDir?.equals("1") == true) "融入" else "融出"
    }

    /**
     * 显示超额认购
     */
    fun showOverSubText(): String {
        // Kotlin's nullable equals returns false for null, so a missing flag shows 否.
        return if (overSubFlag.equals("1")) "是" else "否"
    }

    /**
     * 显示结算速度
     */
    fun showStlmntSpdNm(): String {
        // The field is read as a code: "1" maps to T+0 and "2" to T+1, while null or any other
        // value gives an empty string.
        return when (stlmntSpdNm) {
            "1" -> "T+0"
            "2" -> "T+1"
            else -> ""
        }
    }
}

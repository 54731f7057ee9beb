/*
 * Holds one repo quote as nullable strings and derives display text from them; amounts stay text
 * until remainString parses them with BigDecimal, and direction and flag labels come from fixed
 * string matches on initDir and overSubFlag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import android.text.TextUtils
import java.math.BigDecimal

/**
 * 报价信息
 */
data class RepoQuote(
        /**
         * 报价id
         */
        var quoteId: String,
        /**
         * 报价号
         */
        var quoteSn: String?,
        /**
         * 报价方式
         */
        var type: String?,
        /**
         * 状态
         */
        var status: String?,
        /**
         * 操作人ID
         */
        var initId: String?,
        /**
         * 操作人昵称
         */
        var initName: String?,
        /**
         * 操作人部门
         */
        var initDept: String?,
        /**
         * 创建日期
         */
        var createDate: String?,
        /**
         * 申报时间
         */
        var createTime: String?,
        /**
         * 最后更新时间
         */
        var lastOptTime: String?,
        /**
         * 报价额
         */
        var amnt: String?,
        /**
         * 回购期限
         */
        var repoMrty: String?,
        /**
         * 报价利率
         */
        var remoRate: String?,
        /**
         * 单笔最小交易量
         */
        var minAmnt: String?,
        /**
         * 单笔最大交易量
         */
        var maxAmnt: String?,
        /**
         * 回购方向
         */
        var initDir: String?,
        /**
         * 累计成交量
         */
        var subAmnt: String?,
        /**
         * 累计成交笔数
         */
        var subNum: String?,
        /**
         * 意向总量
         */
        var optNum: String?,
        /**
         * 到期时间
         */
        var endTime: String?,
        /**
         * 备注
         */
        var remark: String?,
        /**
         * 区域市场标识
         */
        var groupId: String?,
        /**
         * 与行情超额 1：是  其他：否
         */
        var overSubFlag: String?,
        /**
         * 白名单
         */
        var whiteListAuth: String?,
        /**
         * 补充信息
         */
        var supplyInfo: String?,
        /**
         * 报出方交易员ID
         */
        var senderTraderId: String?,
        /**
         * 报出方交易员
         */
        var senderTraderName: String?,
        /**
         * 报出方交易员名称
         */
        var senderTradeAccountNm: String?,
        /**
         * 报出方交易员账号
         */
        var senderTradeAccount: String?,
        /**
         * 产品所属回购品种
         */
        var repoTime: String?,
        /**
         * 发送交易员Id
         */
        var sndrTrdrId: String?,
        /**
         * 发送交易员昵称
         */
        var sndrTrdrNm: String?,
        /**
         * 发送方机构代码
         */
        var sndrInstnCd: String?,
        /**
         * 发送方机构名称
         */
        var sndrInstnCnShrtNm: String?
) {
    /**
     * 报价数量，为空时返回 "0"
     */
    fun formatAmt(): String? = if (TextUtils.isEmpty(amnt)) "0" else amnt//报价数量

    /**
     * 累计成交数量
     */
    fun formatSubAmnt(): String? = if (TextUtils.isEmpty(subAmnt)) "0" else subAmnt

    /**
     * 剩余可成交数量
     */
    fun remainString(): String {
        // Both amnt and subAmnt must be non-empty, so the "0" fallbacks in formatAmt and
        // formatSubAmnt never apply here and the !! cannot fail. A non-numeric value makes the
        // BigDecimal constructor throw NumberFormatException.
        if (!TextUtils.isEmpty(amnt) && !TextUtils.isEmpty(subAmnt)) {
            // For example, amnt "100.50" minus subAmnt "30" gives 70.50, and the result keeps the
            // larger scale of the two inputs.
            val remainNum: BigDecimal = BigDecimal(formatAmt()!!).subtract(BigDecimal(formatSubAmnt()!!))
            // A zero or negative remainder returns the fixed text "0.00". For example, "50" minus
            // "80" gives -30, so the method returns "0.00".
            return if (remainNum.toFloat() > 0) {
                remainNum.toString()
            } else {
                "0.00"
            }
        }
        // If either amount is missing, the method returns an empty string, not "0".
        return ""
    }

    /**
     * 正/逆回购
     */
    fun showDirection(): String = if (TextUtils.equals(initDir, "B")) "正回购" else "逆回购"

    /**
     * This is the one-character form of showDirection: "B" maps to 正, and any other value,
     * including null, maps to 逆.
     */
    fun showDirectionHint(): String = if (TextUtils.equals(initDir, "B")) "正" else "逆"

    /**
     * Kotlin's equals on a nullable String returns false for null, so both a missing flag and any
     * value other than "1" show 否.
     */
    fun showOverSubText(): String = if (overSubFlag.equals("1")) "是" else "否"

    /**
     * This is the inverse of showDirection: "B" gives 逆回购, and every other value, including null,
     * gives 正回购.
     */
    fun showSDirection(): String = if (!TextUtils.equals(initDir, "B")) "正回购" else "逆回购"
}

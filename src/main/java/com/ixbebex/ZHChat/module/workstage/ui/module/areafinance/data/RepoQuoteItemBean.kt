package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import android.text.TextUtils

/**
 * 询价pop列表的combinatyList item列表向实体类
 */
data class RepoQuoteItemBean(
    var quoteId: String,
    var quoteSn: String?, // 询价编号
    var repoAmnt: String?,
    var repoDate: String?, // 期限 天 跟上面一起
    var repoTime: String?, // 发起交易时间
    var cpId: String?, //  询价机构id
    var cpName: String?, //  询价机构名称
    var cpDept: String?, // 询价机构部门id
    var cpDir: String?, //  询价机构交易员所在组
    var cpRate: String?, // 机构报价利率
    var confirmAmt: String?, //         询价机构最终成交量
    var groupId: String?, //             所在交易组
    var cpWhiteListOrg: String?, //        是否存在白名单关系，1：存在
    var senderTraderId: String?, //        询价发送者 id
    var senderTraderName: String?, //        询价发送者姓名
    var senderTradeAccountNm: String?, //        询价发送者交易账户名称
    var senderTradeAccount: String? // 询价发送者交易账户
) {
    /**
     * Label for cpWhiteListOrg: an empty label when null or empty, otherwise "是" or "否".
     */
    fun showWhiteText(): String {
        return if (TextUtils.isEmpty(cpWhiteListOrg)) {
            ""
        } else {
            // Only the exact string "1" shows "是"; values such as "01" or " 1" show "否".
            if (cpWhiteListOrg.equals("1")) "是" else "否"
        }
    }
}

/*
 * Holds one funding deal record, serializable and exposed as a BondDataItem identified by quoteId
 * and updateTime. Its display helpers compare the record with the logged-in user from
 * MyApplication. isSameOrgSelfAndSend decides whether the user sits on the sender side. The show
 * helpers use that result to pick sender or receiver fields, or the repo direction. User info is
 * read again on every call, so results follow the current login.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

// 资金成交详情实体类
data class FundingDealDetail(
    //成交金额
    var amnt: String,
    //成交编码
    var dealCode: String?,
    //成交状态
    var dealStatus: String?,
    //期限
    var limitDay: String?,
    //市场标识
    var marketSn: String?,
    //报价唯一标识
    var quoteId: String,
    //报价状态
    var quoteStatus: String?,
    //报价时间
    var quoteTime: String,
    //受信方机构名称
    var receiverDept: String?,
    //受信方成员
    var receiverName: String?,
    var receiverId: String?,
    //对手成员标识
    var pldCntrprtyTraderId: String?,
    //对手成员描述
    var pldCntrprtyTraderEncdDesc: String?,
    //利率
    var repoRate: String?,
    //主动方机构名称
    var senderDept: String?,
    //主动方成员
    var senderId: String,
    var senderName: String?,
    //报价成员标识
    var pldInitiatorTraderId: String?,
    //报价成员描述
    var pldInitiatorTraderEncdDesc: String?,
    //买卖方向
    var side: String?,
    //主动方交易账户
    var sendTradeAccount: String?,
    var sendTradeAccountNm: String?,
    //对手交易账户
    var receiverTradeAccount: String?,
    var receiverTradeAccountNm: String?,
    //备注信息
    var rmk: String?,
    //标的信息
    var supplyInfo: String?,
    var updateTime: String,
    var quoteCode: String?,
    var senderDeptCode: String?,
    var receiverDeptCode: String?
) : Serializable, BondDataItem {
    /**
     * 成交状态：有成交编码即为已成交
     */
    fun formatDealStatus(): String {
        // TextUtils.isEmpty treats a null dealCode and an empty one alike, so both report 未成交; any
        // non-empty code means 已成交.
        if (TextUtils.isEmpty(dealCode)) {
            return "未成交"
        }
        return "已成交"
    }

    /**
     * 当前用户机构与主动方机构相同，或当前用户机构标识为 "1"
     */
    fun isSameOrgSelfAndSend(): Boolean {
        val userInfo = MyApplication.getInstance().userInfo
        // Matches at organization level through senderDeptCode; the literal "1" also counts as a
        // match regardless of senderDeptCode.
        return android.text.TextUtils.equals(
            userInfo.organizationId,
            senderDeptCode
        ) || android.text.TextUtils.equals(userInfo.organizationId, "1")
    }

    fun sendIsSelf(): Boolean {
        val userInfo = MyApplication.getInstance().userInfo
        // Unlike the organization check, this compares the individual sender login, so two users
        // of one organization differ here.
        return android.text.TextUtils.equals(senderId, userInfo.loginname)
    }

    fun showBDTrader(showSelf: Boolean): String? {
        // Returns the initiator side when showSelf equals the sender-organization result,
        // otherwise the counterparty: e.g. sender organization with showSelf false gives
        // pldCntrprtyTraderEncdDesc.
        if (isSameOrgSelfAndSend() && showSelf || !isSameOrgSelfAndSend() && !showSelf) {
            return pldInitiatorTraderEncdDesc
        }else {
            return pldCntrprtyTraderEncdDesc
        }
    }

    fun showBDTraderAccount(showSelf: Boolean): String? {
        if (isSameOrgSelfAndSend() && showSelf || !isSameOrgSelfAndSend() && !showSelf) {
            return sendTradeAccountNm
        }else {
            return receiverTradeAccountNm
        }
    }

    fun showBenDir(showSelf: Boolean): String? {
        if (isSameOrgSelfAndSend() && showSelf || !isSameOrgSelfAndSend() && !showSelf) {
            return senderName
        }else {
            return receiverName
        }
    }

    fun showDir(): String {
        // Same rule with side: sender organization and side "B" gives 正回购, and so does another
        // organization with any side other than "B".
        if (isSameOrgSelfAndSend() && android.text.TextUtils.equals(side, "B") || !isSameOrgSelfAndSend() && !android.text.TextUtils.equals(side, "B")) {
            return  "正回购"
        }else {
            return "逆回购"
        }
    }

    /**
     * Identity comes from quoteId, not dealCode.
     */
    override fun unique(): String {
        return quoteId
    }

    override fun updateTime(): Any {
        return updateTime
    }

    override fun timeKey(): String {
        return ""
    }

    override fun uniqueKey(): String {
        return ""
    }
}

/*
 * Describes one deal or quote record for the composite screen on top of BaseBondDetailInfo.
 * Identity is dealSoleId alone, and natural ordering is by quoteTimeSort, largest first. The ofr,
 * bid and deal sort keys are all fixed at zero, so only the time key separates records. The
 * latestDirection getter translates two raw codes for display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo

class CompositeScreenDeal : BaseBondDetailInfo() {
    /**
     * OFR 卖单； BID买单；DEAL 成交单; OTHER市场价
     */
    var dealPriceType: String? = null

    /**
     * "银行间 BEE、交易所 SSE、字段缺失则按银行间"
     */
    var source: String? = null

    /**
     * 债券简称
     */
    var bondShortName: String? = null

    /**
     * 债类型代码
     */
    var bondType: String? = null

    /**
     * 债类型中文(类型可用于区分栏位)
     */
    var bondTypeName: String? = null

    /**
     * 发行人代码
     */
    var subjectDebt: String? = null

    /**
     * 发行人中文简称
     */
    var subject: String? = null

    /**
     * 成交id
     */
    var dealSoleId: String? = null

    /**
     * 最新价
     */
    var latest: String? = null

    /**
     * 最新价方向,SEL 买入 方向成交为ofr,BUY 卖出 方向成交为bid,OTHER 市场价单,DONE已完成/TRD成交  方向?
     */
    var latestDirection: String? = null
        get() {
            // Only the value read back is translated: DONE becomes TRD and OTHER becomes "--",
            // while the stored field keeps the raw code.
            if (field == "DONE") {
                return "TRD"
            } else if (field == "OTHER") {
                return "--"
            }
            return field
        }

    /**
     * 成交状态(TRD成交,SIG意向，EIN已提交，CON已确认，FAI失败)
     */
    var doneState: String? = null

    /**
     * 交易类型(线下、线上)
     */
    var tradeMarket: String? = null

    /**
     * 机构类别
     */
    var instnTp: String? = null

    override val sortOfr: Float
        get() = 0f

    override val sortBid: Float
        get() = 0f

    override val sortDeal: Float
        get() = 0f

    /**
     * Requires the exact same class, so a subclass instance never compares equal; two records with
     * a null dealSoleId are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && CompositeScreenDeal::class.java == other.javaClass &&
                this.dealSoleId == (other as CompositeScreenDeal).dealSoleId
    }

    override fun hashCode(): Int {
        return if (dealSoleId == null) 0 else dealSoleId!!.hashCode()
    }

    /**
     * Sorts in descending order: with this at 5 and other at 3, the method returns -1, so this
     * record comes before the other one.
     */
    override fun compareTo(other: BaseBondDetailInfo): Int {
        return if (other.quoteTimeSort < quoteTimeSort) -1 else if (other.quoteTimeSort == quoteTimeSort) 0 else 1
    }
}

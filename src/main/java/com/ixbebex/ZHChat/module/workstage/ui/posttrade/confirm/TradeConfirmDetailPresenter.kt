package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * Screen that lists the fields of one trade confirmation as label/value rows, grouped under
 * section headings, in the order they are added to details.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {
    private lateinit var adapter2: TradeConfirmDetailAdapter
    private var details = ArrayList<TradeConfirmDetail>()
    private var adjustRatio = 0
    private var confirmData: LinkedTreeMap<String, Any>? = null
    private var postTradeUser:PostTradeUser? = null
    private var currentTab: Int = 0
    private lateinit var recyclerView2: RecyclerView
    private lateinit var confirmButtonParent: View
    private lateinit var confirmButton: View
    private  var confirmStatus:String? = null
    private  var productCode = ""
    private lateinit var cancelButton: View
    private lateinit var tabLayout: TabLayout
    private lateinit var containerLayout: LinearLayout

    /**
     * This and the other code-to-text helpers return an empty string for an unknown code, so that
     * row shows a blank value.
     */
    private fun getAdjustmentText(value: String): String = when (value) {
        "2" -> "实际天数"
        "1" -> "不调整"
        else -> ""
    }

    private fun getCompoundingText(value: String): String = when (value) {
        "2" -> "复利"
        "1" -> "单利"
        else -> ""
    }

    /**
     * The codes are not consecutive. Only the listed ones map to a label.
     */
    private fun getDayCountText(value: String): String = when (value) {
        "1" -> "A/360"
        "3" -> "A/365"
        "0" -> "A/A"
        "5" -> "A/365F"
        "6" -> "30/360"
        "7" -> "A/A-Bond"
        "D" -> "30E/360"
        else -> ""
    }

    private fun getSettlementTypeText(value: String): String = when (value) {
        "2" -> "现金交割"
        "1" -> "实物交割"
        else -> ""
    }

    private fun getPeriodUnitText(value: String): String = when (value) {
        "0" -> "半年"
        "1" -> "年"
        "2" -> "到期"
        "3" -> "月"
        "4" -> "季"
        "5" -> "两周"
        "6" -> "周"
        "7" -> "天"
        else -> ""
    }

    private fun getProductTypeText(value: String): String = when (value) {
        "FXSWP" -> "SWAP"
        "FXSPT" -> "SPOT"
        "FXF" -> "FORWARD"
        else -> ""
    }

    private fun getBusinessDayRuleText(value: String): String = when (value) {
        "1" -> "上一营业日"
        "2" -> "下一营业日"
        "3" -> "经调整的下一营业日"
        else -> ""
    }

    private fun getSettlementMethodText(value: String): String = when (value) {
        "1" -> "PVP"
        "2" -> "SISS"
        "3" -> "SCBC"
        "0" -> "无"
        else -> ""
    }

    private fun getDeliveryMethodText(value: String): String = when (value) {
        "1" -> "券款对付"
        "2" -> "见券付款"
        "3" -> "见款付券"
        "6" -> "券券对付"
        "8" -> "返券付费解券"
        "9" -> "券费对付"
        else -> ""
    }

    /**
     * Only appends and never clears details, so a second call repeats every row. Rows whose key is
     * "title_key" are section headings, and their third argument is passed through unchanged.
     */
    private fun buildDetailList() {
        details.add(TradeConfirmDetail("title_key", "基本信息", 9))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))
        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        details.add(TradeConfirmDetail("title_key", "通用条款", 10))
        val principalExchangeForm = getDetailValue("prncplExchngForm")
        // An unknown principal exchange form shows as a blank value.
        val principalExchangeText = when (principalExchangeForm) {
            "1" -> "期初期末各交换一次本金"
            "2" -> "期初期末都不交换本金"
            "3" -> "期末交换本金"
            "4" -> "期初交换本金"
            else -> ""
        }
        details.add(TradeConfirmDetail("本金交换形式", principalExchangeText))
        details.add(TradeConfirmDetail("即期汇率", getDetailValue("spotExchngRate")))
        details.add(TradeConfirmDetail("交易类型", getDetailValue("intrstRateTp")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("生效日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("终止日", getDetailValue("mrtyDt")))
        details.add(TradeConfirmDetail("期初本金交换日", getDetailValue("bgningPrncplEfctvDt")))
        details.add(TradeConfirmDetail("期末本金交换日", getDetailValue("endPrncplEfctvDt")))

        // The whole terms and accounts block is skipped when confirmData is null or has no
        // "ccsDir". The confirmation section at the end is still added.
        confirmData?.let { data ->
            if (data.containsKey("ccsDir")) {
                // An unchecked cast. A null list leaves the let block, so none of the notional,
                // term or account rows appear.
                val ccsDirList = data["ccsDir"] as List<Map<String, Any>>? ?: return@let
                // The first pass adds only the notional rows. Direction "5" is this party and "6"
                // is the counterparty; any other direction adds nothing. Rows follow list order.
                ccsDirList.forEach { dirMap ->
                    val trdngDirRmrks = getMapValue(dirMap,"trdngDirRmrks")
                    val inCcy = getMapValue(dirMap,"inCcy")
                    val swapInAmnt = getMapValue(dirMap,"swapInAmnt")
                    // Currency and amount joined by one space, e.g. "USD" and "1000000" give "USD
                    // 1000000".
                    val amount = "$inCcy $swapInAmnt"
                    when (trdngDirRmrks) {
                        "5" -> details.add(TradeConfirmDetail("本方利息支付名义本金", amount))
                        "6" -> details.add(TradeConfirmDetail("对手方利息支付名义本金", amount))
                    }
                }

                // Only "Y" and "N" map to a label; anything else is blank.
                val vlDtSbjctToAdj = getDetailValue("vlDtSbjctToAdj")
                val vlDtSbjctToAdjText = when (vlDtSbjctToAdj) {
                    "Y" -> "是"
                    "N" -> "否"
                    else -> ""
                }
                details.add(TradeConfirmDetail("起息日是否调整", vlDtSbjctToAdjText))

                val calcAgnt = getDetailValue("calcAgnt")
                // Only code "1" maps to a name; every other value leaves the row blank.
                val calcAgntText = if (calcAgnt == "1") "中国外汇交易中心" else ""
                details.add(TradeConfirmDetail("计算机构", calcAgntText))

                val clrngMthd = getDetailValue("clrngMthd")
                // Only code "2" maps to a label; every other value is blank.
                val clrngMthdText = if (clrngMthd == "2") "双边全额清算(Bilateral)" else ""
                details.add(TradeConfirmDetail("清算方式", clrngMthdText))

                details.add(TradeConfirmDetail("备注", getDetailValue("rmk")))

                // The second pass adds one interest section per "5" or "6" entry, in list order.
                // If a "6" entry comes first, the counterparty section shows first, and a repeated
                // direction repeats its section.
                ccsDirList.forEach { dirMap ->
                    val trdngDirRmrks = getMapValue(dirMap,"trdngDirRmrks")
                    when (trdngDirRmrks) {
                        "6" -> {
                            details.add(TradeConfirmDetail("title_key", "对手方利息支付条款", 8))
                            details.add(TradeConfirmDetail("固定/浮动利率", getDetailValue("cpFixFlir")))
                            details.add(TradeConfirmDetail("定息周期", getDetailValue("cpInstnFxngFrqncy")))
                            details.add(TradeConfirmDetail("计息周期", getDetailValue("cpIntrPymntFrqncy")))
                            details.add(TradeConfirmDetail("定息规则", getDetailValue("cpIntrFxngRule")))
                            details.add(TradeConfirmDetail("付息营业日日历", getMapValue(dirMap,"ccyBsnsDay")))
                            details.add(TradeConfirmDetail("付息日营业日准则", getDetailValue("cpIntrPymntDateRule")))
                            details.add(TradeConfirmDetail("计息基准", getDetailValue("cpIntrstBss")))
                            val cpStubIndctr = getDetailValue("cpStubIndctr")
                            val cpStubIndctrText = when (cpStubIndctr) {
                                "1" -> "前置"
                                "2" -> "后置"
                                "3" -> "前置和后置"
                                else -> ""
                            }
                            details.add(TradeConfirmDetail("残段", cpStubIndctrText))
                            details.add(TradeConfirmDetail("首次付息日", getMapValue(dirMap,"frstCpnDt")))

                            val ccsDirPeriodList = dirMap["ccsDirPeriod"]
                            // Writes cpAmrtCcy into each period map in place, so those maps inside
                            // confirmData change. The cast throws ClassCastException if an item is
                            // not a LinkedTreeMap.
                            if (ccsDirPeriodList is List<*>) {
                                ccsDirPeriodList.forEach { item ->
                                    (item as LinkedTreeMap<String, Any>)["cpAmrtCcy"] = getDetailValue("cpAmrtCcy")
                                }
                            }
                            // The raw ccsDirPeriod value is passed even when it is null or not a
                            // List.
                            details.add(TradeConfirmDetail("付息信息","付息信息", data = ccsDirPeriodList))
                        }
                        "5" -> {
                            details.add(TradeConfirmDetail("title_key", "本方利息支付条款", 8))
                            details.add(TradeConfirmDetail("固定/浮动利率", getDetailValue("ptyFixFlir")))
                            details.add(TradeConfirmDetail("定息周期", getDetailValue("intrFxngFrqncy")))
                            details.add(TradeConfirmDetail("计息周期", getDetailValue("intrPymntFrqncy")))
                            details.add(TradeConfirmDetail("定息规则", getDetailValue("intrFxngRule")))
                            details.add(TradeConfirmDetail("付息营业日日历", getMapValue(dirMap,"ccyBsnsDay")))
                            details.add(TradeConfirmDetail("付息日营业日准则", getDetailValue("ptyPymntDtAdjRule")))
                            details.add(TradeConfirmDetail("计息基准", getDetailValue("ptyIntrstBss")))
                            val ptyStubIndctr = getDetailValue("ptyStubIndctr")
                            val ptyStubIndctrText = when (ptyStubIndctr) {
                                "1" -> "前置"
                                "2" -> "后置"
                                "3" -> "前置和后置"
                                else -> ""
                            }
                            details.add(TradeConfirmDetail("残段", ptyStubIndctrText))
                            details.add(TradeConfirmDetail("首次付息日", getMapValue(dirMap,"frstCpnDt")))

                            // Add interest period data
                            val ccsDirPeriodList = dirMap["ccsDirPeriod"]
                            // Same in-place write as the counterparty branch, but under the key
                            // ptyAmrtCcy.
                            if (ccsDirPeriodList is List<*>) {
                                ccsDirPeriodList.forEach { item ->
                                    (item as LinkedTreeMap<String, Any>)["ptyAmrtCcy"] = getDetailValue("ptyAmrtCcy")
                                }
                            }
                            details.add(TradeConfirmDetail("付息信息","付息信息", data = ccsDirPeriodList))
                        }
                    }
                }
                
                // CCS Dir Liquidations
                ccsDirList.forEach { ccsDir ->
                    val liquidations = ccsDir["ccsDirLiquidation"] as List<Map<String, Any>>? ?: return@forEach
                    liquidations.forEach { liquidation ->

                        val clrngAcntRmk = getMapValue(liquidation,"clrngAcntRmk")
                        // The "left" and "right" branches add the same rows. A liquidation with
                        // another clrngAcntRmk, or an empty msgStndrd, adds no account rows.
                        if ("5" == getMapValue(ccsDir,"trdngDirRmrks") && "left" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "本方资金账户", msgStandardType(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildAccountDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        } else if ("5" == getMapValue(ccsDir,"trdngDirRmrks") && "right" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "本方资金账户", msgStandardType(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildAccountDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        }

                        // Same as above for the counterparty. The heading is the only thing that
                        // differs from the "5" case.
                        if ("6" == getMapValue(ccsDir,"trdngDirRmrks") && "left" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "对手方资金账户", msgStandardType(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildAccountDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        } else if ("6" == getMapValue(ccsDir,"trdngDirRmrks") && "right" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "对手方资金账户", msgStandardType(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildAccountDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        }
                    }
                }
            }
        }

        // Added whether or not the terms block ran.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        val confirmState = getDetailValue("ptyTrdCnfrmtnSt")
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(confirmState)))
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    /**
     * When this is null, the rate and account sections are skipped entirely, because the
     * containsKey check compares against true. Section titles and top-level rows are still added.
     */
    private var confirmData: LinkedTreeMap<String, Any>? = null

    /**
     * buildDetails only appends and never clears this list, so each call adds another full set of
     * rows after the existing ones.
     */
    private val details = ArrayList<TradeConfirmDetail>()

    /**
     * 构建明细列表数据
     */
    private fun buildDetails() {
        // The order of the add calls is the order of the rows. A section title row must be added
        // before the rows it heads.
        details.apply {
            // 基本信息
            add(TradeConfirmDetail(mTitleKey, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
            add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
            add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

            // 通用条款
            add(TradeConfirmDetail(mTitleKey, "通用条款", 7))
            // The two rate types are joined with an underscore. For example, "A" and "B" display
            // as "A_B".
            add(
                TradeConfirmDetail(
                    "交易类型",
                    "${getDetailValue("ptyIntrstRateTp")}_${getDetailValue("cpIntrstRateTp")}"
                )
            )
            add(TradeConfirmDetail("交易日", getDetailValue("dtCnfrm")))
            add(TradeConfirmDetail("生效日", getDetailValue("vlDt")))
            add(TradeConfirmDetail("终止日", getDetailValue("mrtyDt")))
            add(TradeConfirmDetail("交易货币", getDetailValue("dltCcy")))
            // The currency code and amount are joined with one space. For example, "CNY" and
            // "1000000" display as "CNY 1000000".
            add(
                TradeConfirmDetail(
                    "名义本金",
                    "${getDetailValue("ccyCd")} ${getDetailValue("ntnlAmnt")}"
                )
            )
            // The raw agent code is passed through getInstitutionName, so the row shows that
            // method's result rather than the code itself.
            add(
                TradeConfirmDetail(
                    "计算机构",
                    getInstitutionName(getDetailValue("calcAgnt"))
                )
            )
            // The raw clearing-method code is shown through getClearingModeName.
            add(TradeConfirmDetail("清算方式", getClearingModeName(getDetailValue("clrngMthd"))))

            // Only "Y" and "N" are translated. Any other value, missing or not, shows as blank
            // rather than as the raw code.
            val vlDtSbjctToAdj = when (getDetailValue("vlDtSbjctToAdj")) {
                "N" -> "否"
                "Y" -> "是"
                else -> ""
            }
            add(TradeConfirmDetail("起息日是否调整", vlDtSbjctToAdj))
            add(TradeConfirmDetail("备注", getDetailValue("rmk")))

            // 利率支付条款
            if (confirmData?.containsKey("g7IRSDirectionResp") == true) {
                // A missing or null value skips both passes. A value that is present but is not a
                // List throws ClassCastException here.
                val g7Data = confirmData?.get("g7IRSDirectionResp") as List<*>?
                if (g7Data != null) {
                    // There are two passes over the same list. All rate-payment sections come
                    // first and all fund-account sections come after, whatever order the entries
                    // arrive in. Within each pass, entries keep their list order, so a "6" entry
                    // listed before a "5" entry puts the counterparty section first.
                    for (g7Item in g7Data) {
                        // Elements that are not maps are skipped without adding any row.
                        if (g7Item is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            val g7It = g7Item as Map<String, Any>
                            // Only "5" (own side) and "6" (counterparty) add rows. An entry with
                            // any other value adds nothing, and two entries with the same value
                            // each add a full section.
                            val mPrintNo5 = getMapValue(g7It, "trdngDirRmrks")

                            // 本方利率支付条款
                            if ("5" == mPrintNo5) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "本方利率支付条款",
                                        9
                                    )
                                )
                                // The fixed/floating rate comes from the top-level confirmData,
                                // not from this entry. Every entry marked "5" therefore shows the
                                // same value, while the rows below are read per entry.
                                add(
                                    TradeConfirmDetail(
                                        "固定/浮动利率",
                                        getDetailValue("ptyFixFlir")
                                    )
                                )
                                // 计息周期
                                add(
                                    TradeConfirmDetail(
                                        "计息周期",
                                        getMapValue(g7It, "pymntFrqncy")
                                    )
                                )
                                // 定息周期
                                add(TradeConfirmDetail("定息周期", getMapValue(g7It, "fxngFrqncy")))
                                // 定息规则
                                add(TradeConfirmDetail("定息规则", getMapValue(g7It, "fxngRule")))
                                // 计息基准
                                add(TradeConfirmDetail("计息基准", getMapValue(g7It, "intrstBss")))
                                // 首次付息日
                                add(TradeConfirmDetail("首次付息日", getMapValue(g7It, "frstCpnDt")))
                                // 付息营业日日历
                                add(
                                    TradeConfirmDetail(
                                        "付息营业日日历",
                                        getMapValue(g7It, "ccyBsnsDay")
                                    )
                                )
                                // 付息日营业日准则
                                add(
                                    TradeConfirmDetail(
                                        "付息日营业日准则",
                                        getMapValue(g7It, "intrstPymntDtAdjRule")
                                    )
                                )
                                // 残段
                                val ptyStubIndctr = when (getDetailValue("ptyStubIndctr")) {
                                    "1" -> "前置"
                                    "2" -> "后置"
                                    "3" -> "前置和后置"
                                    else -> ""
                                }
                                // The stub codes 1, 2 and 3 map to front, back and both. Any other
                                // value shows as blank. The code is read from the top-level
                                // ptyStubIndctr, not from the entry.
                                add(TradeConfirmDetail("残段", ptyStubIndctr))
                                // The nested g7IRSDirectionIssueResp object is handed over
                                // untouched as data. It is null when the entry lacks that key,
                                // because Map.get returns null for a missing key.
                                add(
                                    TradeConfirmDetail(
                                        "付息信息",
                                        "付息信息",
                                        data = g7It["g7IRSDirectionIssueResp"]
                                    )
                                )
                            }

                            // 对手方利率支付条款
                            val mTrdngDirRmrks = getMapValue(g7It, "trdngDirRmrks")
                            // The entry's direction is read a second time here. Because these are
                            // separate if statements rather than else-if, the "5" and "6" checks
                            // are independent.
                            if ("6" == mTrdngDirRmrks) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "对手方利率支付条款",
                                        9
                                    )
                                )
                                // As on the own side, this rate comes from the top-level
                                // confirmData, not from the entry.
                                add(TradeConfirmDetail("固定/浮动利率", getDetailValue("cpFixFlir")))
                                // 计息周期
                                add(
                                    TradeConfirmDetail(
                                        "计息周期",
                                        getMapValue(g7It, "pymntFrqncy")
                                    )
                                )
                                // 定息周期
                                add(TradeConfirmDetail("定息周期", getMapValue(g7It, "fxngFrqncy")))
                                // 定息规则
                                add(TradeConfirmDetail("定息规则", getMapValue(g7It, "fxngRule")))
                                // 计息基准
                                add(TradeConfirmDetail("计息基准", getMapValue(g7It, "intrstBss")))
                                // 首次付息日
                                add(TradeConfirmDetail("首次付息日", getMapValue(g7It, "frstCpnDt")))
                                // 付息营业日日历
                                add(
                                    TradeConfirmDetail(
                                        "付息营业日日历",
                                        getMapValue(g7It, "ccyBsnsDay")
                                    )
                                )
                                // 付息日营业日准则
                                add(
                                    TradeConfirmDetail(
                                        "付息日营业日准则",
                                        getMapValue(g7It, "intrstPymntDtAdjRule")
                                    )
                                )
                                // 残段
                                val cpStubIndctr = when (getDetailValue("cpStubIndctr")) {
                                    "1" -> "前置"
                                    "2" -> "后置"
                                    "3" -> "前置和后置"
                                    else -> ""
                                }
                                // This reads the top-level cpStubIndctr with the same mapping as
                                // the own side.
                                add(TradeConfirmDetail("残段", cpStubIndctr))
                                add(
                                    TradeConfirmDetail(
                                        "付息信息",
                                        "付息信息",
                                        data = g7It["g7IRSDirectionIssueResp"]
                                    )
                                )
                            }
                        }
                    }

                    // 资金账户
                    for (g7Item in g7Data) {
                        if (g7Item is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            val g7It = g7Item as Map<String, Any>
                            val mPrintNo5 = getMapValue(g7It, "trdngDirRmrks")
                            // 本方资金账户
                            if ("5" == mPrintNo5) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "本方资金账户",
                                        9
                                    )
                                )
                                // The currency is the top-level dltCcy, the same value as the
                                // trade currency row above, not a field of the account entry.
                                add(TradeConfirmDetail("货币", getDetailValue("dltCcy")))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        getMapValue(g7It, "opngBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        getMapValue(g7It, "opngBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        getMapValue(g7It, "opngBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        getMapValue(g7It, "bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        getMapValue(g7It, "bnfcryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        getMapValue(g7It, "bnfcryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        getMapValue(g7It, "intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        getMapValue(g7It, "intrmdryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        getMapValue(g7It, "intrmdryBnkBicCd")
                                    )
                                )
                                add(TradeConfirmDetail("附言", getMapValue(g7It, "pstscrpt")))
                            }

                            // 对手方资金账户
                            val mTrdngDirRmrks = getMapValue(g7It, "trdngDirRmrks")
                            // The same independent check as in the first pass, now for the
                            // counterparty's account rows.
                            if ("6" == mTrdngDirRmrks) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "对手方资金账户",
                                        9
                                    )
                                )
                                // The currency comes from the top-level dltCcy, as on the own
                                // side.
                                add(TradeConfirmDetail("货币", getDetailValue("dltCcy")))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        getMapValue(g7It, "opngBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        getMapValue(g7It, "opngBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        getMapValue(g7It, "opngBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        getMapValue(g7It, "bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        getMapValue(g7It, "bnfcryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        getMapValue(g7It, "bnfcryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        getMapValue(g7It, "intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        getMapValue(g7It, "intrmdryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        getMapValue(g7It, "intrmdryBnkBicCd")
                                    )
                                )
                                add(TradeConfirmDetail("附言", getMapValue(g7It, "pstscrpt")))
                            }
                        }
                    }
                }
            }

            // 本方确认信息
            add(TradeConfirmDetail(mTitleKey, "本方确认信息", 6))
            // The raw status code is turned into display text by getConfirmStateText.
            add(
                TradeConfirmDetail(
                    "本方确认状态",
                    getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))
                )
            )
        }
    }

    companion object {
        /**
         * Section title rows use this constant in the label position, which sets them apart from
         * ordinary label/value rows.
         */
        const val mTitleKey = "title_key"
    }
}

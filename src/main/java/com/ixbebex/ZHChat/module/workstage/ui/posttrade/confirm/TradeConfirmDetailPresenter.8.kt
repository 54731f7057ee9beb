package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * Detail rows are kept in one flat list in display order; a "title_key" row opens each section and
 * the rows after it belong to that section until the next title row.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    private var confirmData: LinkedTreeMap<String, Any>? = null

    /**
     * Rows are only ever appended here, so each builder call adds its full set of sections again
     * after whatever the list already holds.
     */
    private var details = ArrayList<TradeConfirmDetail>()

    /**
     * Any code not listed in the mappings below shows as an empty value rather than the raw code,
     * so the row is still added.
     */
    private fun buildOptionDetails3() {
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))
        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        val unit = when (getDetailValue("prmmRateTp")) {
            "1" -> "Pips"
            "2" -> "%"
            "3" -> "Define"
            else -> ""
        }
        // With prmmRate "12.5" and prmmRateTp "1" this shows "12.5 Pips"; an unknown type leaves a
        // trailing space.
        details.add(TradeConfirmDetail("期权价格", "${getDetailValue("prmmRate")} $unit"))
        details.add(TradeConfirmDetail("期权费", getDetailValue("optnPrmm")))
        val typeName = when (getDetailValue("trdngTp")) {
            "Call" -> "看涨期权"
            "Put" -> "看跌期权"
            else -> ""
        }
        details.add(TradeConfirmDetail("交易类型", typeName))
        details.add(TradeConfirmDetail("期权费支付日", getDetailValue("prmmDt")))
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("dir")) {
            "B" -> "买入"
            "S" -> "卖出"
            else -> ""
        }))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyDt")))
        details.add(TradeConfirmDetail("执行方式", when {
            getDetailValue("exrcsTp") == "1" -> "欧式期权"
            getDetailValue("exrcsTp") == "2" -> "美式期权"
            else -> ""
        }))
        // Cut-off time and time zone are joined with one space; if both are empty the value is a
        // single space.
        details.add(TradeConfirmDetail("行权截止时间", "${getDetailValue("exrcsCutOffTm")} ${getDetailValue("tmZone")}"))
        details.add(TradeConfirmDetail("清算方式", getClearingModeName(getDetailValue("clrngMthd"))))
        details.add(TradeConfirmDetail("交割日", getDetailValue("dlvryDt")))
        details.add(TradeConfirmDetail("结算方式", when {
            getDetailValue("dlvryTp") == "1" -> "全额交割"
            getDetailValue("dlvryTp") == "2" -> "差额交割"
            else -> ""
        }))
        details.add(TradeConfirmDetail("参考价", convertReferenceRate(getDetailValue("optnRefExchngRate"))))
        // Currency comes first, then amount, e.g. "USD 1000000"; the non-base amount on the later
        // row uses the same layout.
        details.add(TradeConfirmDetail("基准货币金额", "${getDetailValue("baseCcy")} ${getDetailValue("baseAmnt")}"))
        details.add(TradeConfirmDetail("行权价格", getDetailValue("exrcsPrc")))
        details.add(TradeConfirmDetail("非基准货币金额", "${getDetailValue("termCcy")} ${getDetailValue("termBaseAmnt")}"))
        val brrDirName = when (getDetailValue("brrDir")) {
            "1" -> "向上敲入"
            "2" -> "向上敲出"
            "3" -> "向下敲入"
            "4" -> "向下敲出"
            else -> ""
        }
        details.add(TradeConfirmDetail("障碍方向", brrDirName))
        details.add(TradeConfirmDetail("障碍价格", getDetailValue("brrPrc")))
        details.add(TradeConfirmDetail("固定回报", getDetailValue("fxdRtrnAmnt")))
        val subTypeName = when (getDetailValue("asnOptnSubTp")) {
            "1" -> "平均价格"
            "2" -> "平均执行价格"
            else -> ""
        }
        details.add(TradeConfirmDetail("子类型", subTypeName))
        val avgTypeName = when (getDetailValue("calcMthd")) {
            "1" -> "算数平均"
            "2" -> "几何平均"
            else -> ""
        }
        details.add(TradeConfirmDetail("平均计算方法", avgTypeName))
        // Start and end are joined by a hyphen, so two empty dates show as "-".
        details.add(TradeConfirmDetail("计算区间", "${getDetailValue("statStrtDt")}-${getDetailValue("statEndDt")}"))
        val frequencyName = when (getDetailValue("statFrqncy")) {
            "D" -> "每日"
            "W" -> "每周"
            "M" -> "每月"
            "C" -> "自定义"
            else -> ""
        }
        details.add(TradeConfirmDetail("频率", frequencyName))
        details.add(TradeConfirmDetail("平均价格", getDetailValue("avgRate")))
        details.add(TradeConfirmDetail("平均执行价格", getDetailValue("avgStrk")))

        // 资金账户
        if (getDetailValue("clrngMthd") == "2") {
            // The account section exists only for clearing mode "2", and its title row is added
            // only when at least one account row was built, so no empty section appears.
            val accountDetails = buildAccountDetails(getDetailValue("msgStndrd"), confirmData)
            if (accountDetails.isNotEmpty()) {
                val msgStandard = getDetailValue("msgStndrd")
                // Unlike the other titles, this one's third argument depends on the message
                // standard rather than a fixed number.
                details.add(TradeConfirmDetail("title_key", "资金账户", msgStandardType(msgStandard)))
                details.add(TradeConfirmDetail("货币", getDetailValue("optnPrmmPymntCcy")))
                details.addAll(accountDetails)
            }
        }

        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        // The confirmation section is always the last one, whatever the trade data holds.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    private fun buildFxDetails() {
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 4))
        details.add(TradeConfirmDetail("交易品种", getDetailValue("instrmnt")))
        details.add(TradeConfirmDetail("交易标的", getDetailValue("dltCcy")))
        details.add(TradeConfirmDetail("计价货币", getDetailValue("ccyCd")))
        details.add(TradeConfirmDetail("交易类型",getProductTypeText(getDetailValue("prdctCd"))))

        // goldQuoteDirectionResp
        val goldQuoteDirectionResp = confirmData
        // Without a goldQuoteDirectionResp entry no leg rows are added, and the list goes straight
        // on to the clearing row.
        if (goldQuoteDirectionResp != null && goldQuoteDirectionResp.containsKey("goldQuoteDirectionResp")) {
            val rateList = goldQuoteDirectionResp["goldQuoteDirectionResp"] as List<*>?
            if (rateList != null) {
                // 即期
                if ("FXSPT" == getDetailValue("prdctCd"))
                    // Spot shows legs marked "1", forward shows legs marked "3", and swap shows
                    // both. Entries that are not maps are skipped. Every matching entry adds a
                    // group of five rows, so two entries with the same marker give two groups.
                    for (item in rateList)
                        if (item is Map<*, *>) {
                            val info = item as Map<String, Any>
                            if ("1" == getMapValue(info, "trdngDirRmrks")) {
                                details.add(TradeConfirmDetail("起息日", getMapValue(info, "vlDt")))
                                details.add(TradeConfirmDetail("成交价格", getMapValue(info, "txnAllPrc")))
                                details.add(TradeConfirmDetail("交易方向", when (getMapValue(info, "dir")) {
                                    "B" -> "买入"
                                    "S" -> "卖出"
                                    else -> ""
                                }))
                                details.add(TradeConfirmDetail("交易数量", getMapValue(info, "ordrTotlQnty")))
                                details.add(TradeConfirmDetail("交易金额", getMapValue(info, "amnt")))
                            }
                        }

                // 远期
                if ("FXF" == getDetailValue("prdctCd"))
                    for (item in rateList)
                        if (item is Map<*, *>) {
                            val info = item as Map<String, Any>
                            if ("3" == getMapValue(info, "trdngDirRmrks")) {
                                details.add(TradeConfirmDetail("起息日", getMapValue(info, "vlDt")))
                                details.add(TradeConfirmDetail("成交价格", getMapValue(info, "txnAllPrc")))
                                details.add(TradeConfirmDetail("交易方向", when (getMapValue(info, "dir")) {
                                    "B" -> "买入"
                                    "S" -> "卖出"
                                    else -> ""
                                }))
                                details.add(TradeConfirmDetail("交易数量", getMapValue(info, "ordrTotlQnty")))
                                details.add(TradeConfirmDetail("交易金额", getMapValue(info, "amnt")))
                            }
                        }

                // 掉期
                if ("FXSWP" == getDetailValue("prdctCd")) {
                    for (item in rateList)
                        if (item is Map<*, *>) {
                            val info = item as Map<String, Any>
                            if ("1" == getMapValue(info, "trdngDirRmrks")) {
                                details.add(TradeConfirmDetail("近端起息日", getMapValue(info, "vlDt")))
                                details.add(TradeConfirmDetail("近端成交价格", getMapValue(info, "txnAllPrc")))
                                details.add(TradeConfirmDetail("近端交易方向", when (getMapValue(info, "dir")) {
                                    "B" -> "买入"
                                    "S" -> "卖出"
                                    else -> ""
                                }))
                                details.add(TradeConfirmDetail("近端交易数量", getMapValue(info, "ordrTotlQnty")))
                                details.add(TradeConfirmDetail("近端交易金额", getMapValue(info, "amnt")))
                            }
                        }
                    // A second pass over the list puts all far-leg rows after all near-leg rows,
                    // whatever order the legs arrive in.
                    for (item in rateList)
                        if (item is Map<*, *>) {
                            val info = item as Map<String, Any>
                            if ("3" == getMapValue(info, "trdngDirRmrks")) {
                                details.add(TradeConfirmDetail("远端起息日", getMapValue(info, "vlDt")))
                                details.add(TradeConfirmDetail("远端成交价格", getMapValue(info, "txnAllPrc")))
                                details.add(TradeConfirmDetail("远端交易方向", when (getMapValue(info, "dir")) {
                                    "B" -> "买入"
                                    "S" -> "卖出"
                                    else -> ""
                                }))
                                details.add(TradeConfirmDetail("远端交易数量", getMapValue(info, "ordrTotlQnty")))
                                details.add(TradeConfirmDetail("远端交易金额", getMapValue(info, "amnt")))
                            }
                        }
                }
            }
        }

        // Only code "4" has a name here; every other clearing code shows empty, unlike the option
        // builder, which maps through getClearingModeName.
        val clearingModeName = when (getDetailValue("clrngMthd")) {
            "4" -> "金交所清算(SGE)"
            else -> ""
        }
        details.add(TradeConfirmDetail("清算方式", clearingModeName))
        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

}

package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * Turns the confirmData map into the ordered TradeConfirmDetail rows held in details.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    private var confirmData: LinkedTreeMap<String, Any>? = null

    private var details = ArrayList<TradeConfirmDetail>()


    /**
     * 外汇期权交易
     */
    @SuppressWarnings("all")
    private fun buildFxOptionDetails(deaiCode: String) {
        // Cleared before any early return, so a missing or unmatched option never leaves rows from
        // an earlier build on screen.
        details.clear()
        var fxOptionVo: Map<String, Any>? = null
        // Returns with details left empty when fxOptionVos is absent, is not a list, or is an
        // empty list.
        if (confirmData?.get("fxOptionVos") == null || confirmData?.get("fxOptionVos") !is List<*> || (confirmData?.get("fxOptionVos") as List<Map<String, Any>?>).size==0) return
        val list = confirmData?.get("fxOptionVos") as List<Map<String, Any>>?
        for (item in list!!) {
            // Only the first entry whose dlCd equals deaiCode is used; later entries with the same
            // code are ignored.
            if (getMapValue(item, "dlCd") == deaiCode) {
                fxOptionVo = item
                break
            }
        }
        // No matching entry leaves details empty.
        fxOptionVo ?: return
        fxOptionVo.run {
            details.add(TradeConfirmDetail("期权组合编号", getMapValue(fxOptionVo, "optnStrtgyCd"), 6))
            // Codes outside 1 to 12 show an empty string rather than the raw code.
            details.add(TradeConfirmDetail("期权组合类型", when (getMapValue(fxOptionVo, "optnStrtgyTp")) {
                "1" -> {
                    "自定义"
                }
                "2" -> {
                    "普通期权"
                }
                "3" -> {
                    "风险逆转期权组合"
                }
                "4" -> {
                    "看涨期权价差组合"
                }
                "5" -> {
                    "看跌期权价差组合"
                }
                "6" -> {
                    "跨式期权组合"
                }
                "7" -> {
                    "异价跨式期权组合"
                }
                "8" -> {
                    "蝶式期权组合"
                }
                "9" -> {
                    "Asian(亚式)"
                }
                "10" -> {
                    "Knock-in(敲入)"
                }
                "11" -> {
                    "Knock-out(敲出)"
                }
                "12" -> {
                    "Digital(数字)"
                }
                else -> {
                    ""
                }
            }, 6))
            // Rows labelled title_key carry a section name as their value rather than a field.
            details.add(TradeConfirmDetail("title_key", "基本信息", 8))
            details.add(TradeConfirmDetail("自然日期", getMapValue(fxOptionVo, "txnDt")))
            details.add(TradeConfirmDetail("交易日期", getMapValue(fxOptionVo, "dtCnfrm")))
            details.add(TradeConfirmDetail("本方机构中文全称", getMapValue(fxOptionVo, "ptyInstnCnFullNm")))
            details.add(TradeConfirmDetail("对手方机构中文全称", getMapValue(fxOptionVo, "cpInstnCnFullNm")))

            details.add(TradeConfirmDetail("本方交易分组", getMapValue(fxOptionVo, "ptyFlrTpNm")))
            details.add(TradeConfirmDetail("对手方交易分组", getMapValue(fxOptionVo, "cpFlrTpNm")))

            details.add(TradeConfirmDetail("title_key", "交易信息",7))
            var prmmRateTpName = when (getMapValue(fxOptionVo, "prmmRateTp")) {
                "1" -> {
                    "Pips"
                }
                "2" -> {
                    "%"
                }
                "3" -> {
                    "Define"
                }
                else -> {
                    ""
                }
            }
            // The price is followed by a space and its unit. For example, prmmRate "150" with
            // prmmRateTp "1" shows "150 Pips". An unknown type leaves a trailing space.
            details.add(TradeConfirmDetail("期权价格", getMapValue(fxOptionVo, "prmmRate")+" "+prmmRateTpName))
            val optnPrmm =  getMapValue(fxOptionVo, "optnPrmm")
            details.add(TradeConfirmDetail("期权费",optnPrmm))
            details.add(TradeConfirmDetail("交易类型", when (getMapValue(fxOptionVo, "trdngTp")) {
                "Call" -> {
                    "看涨期权"
                }
                "Put" -> {
                    "看跌期权"
                }
                else -> {
                    ""
                }
            }))
            details.add(TradeConfirmDetail("期权费支付日", getMapValue(fxOptionVo, "prmmDt")))
            details.add(TradeConfirmDetail("交易方向", when (getMapValue(fxOptionVo, "dir")) {
                "B" -> {
                    "买入"
                }
                "S" -> {
                    "卖出"
                }
                else -> {
                    ""
                }
            }))
            details.add(TradeConfirmDetail("到期日", getMapValue(fxOptionVo, "mrtyDt")))
            var scfsTp = if (getMapValue(fxOptionVo, "exrcsTp") == "1") {
                "欧式期权"
            } else if (getMapValue(fxOptionVo, "exrcsTp") == "2") {
                "美式期权"
            } else {
                ""
            }
            details.add(TradeConfirmDetail("执行方式", scfsTp))
            details.add(TradeConfirmDetail("行权截止时间", getMapValue(fxOptionVo, "exrcsCutOffTm") + " " + getMapValue(fxOptionVo, "tmZone")))
            details.add(TradeConfirmDetail("清算方式", getClearingModeName(getMapValue(fxOptionVo, "clrngMthd"))))
            details.add(TradeConfirmDetail("交割日", getMapValue(fxOptionVo, "dlvryDt")))
            scfsTp = if (getMapValue(fxOptionVo, "dlvryTp") == "1") {
                "全额交割"
            } else if (getMapValue(fxOptionVo, "dlvryTp") == "2") {
                "差额交割"
            } else {
                ""
            }
            details.add(TradeConfirmDetail("结算方式", scfsTp))
            details.add(TradeConfirmDetail("参考价", convertReferenceRate(getMapValue(fxOptionVo, "optnRefExchngRate"))))
            details.add(TradeConfirmDetail("基准货币金额", getMapValue(fxOptionVo, "baseCcy")+ " " +getMapValue(fxOptionVo, "baseAmnt")))
            details.add(TradeConfirmDetail("行权价格", getMapValue(fxOptionVo, "exrcsPrc")))
            details.add(TradeConfirmDetail("非基准货币金额", getMapValue(fxOptionVo, "termCcy") + " " + getMapValue(fxOptionVo, "termBaseAmnt")))
            // Start and end are joined with "-", so if both are missing the row shows just "-".
            details.add(TradeConfirmDetail("计算区间", getMapValue(fxOptionVo, "statStrtDt") + "-" + getMapValue(fxOptionVo, "statEndDt")))
            // scfsTp is reused for the exercise type, the delivery type and the frequency; each
            // value is added before the next reassignment, so moving an add below a reassignment
            // shows the wrong text.
            scfsTp  = when (getMapValue(fxOptionVo, "statFrqncy")) {
                "D" -> {
                    "每日"
                }
                "W" -> {
                    "每周"
                }
                "M" -> {
                    "每月"
                }
                "C" -> {
                    "自定义"
                }
                else -> {
                    ""
                }
            }
            details.add(TradeConfirmDetail("频率", scfsTp))
            details.add(TradeConfirmDetail("平均价格", getMapValue(fxOptionVo, "avgRate")))
            details.add(TradeConfirmDetail("平均执行价格", getMapValue(fxOptionVo, "avgStrk")))
            // Account rows appear only for clrngMthd "2", and the 资金账户 header is added only when
            // buildAccountDetails returns rows, so no header ever stands alone.
            if (getMapValue(fxOptionVo, "clrngMthd") == "2") {
                var accountDetails = buildAccountDetails(getMapValue(fxOptionVo, "msgStndrd"),fxOptionVo)
                if (accountDetails.size>0){
                    details.add(TradeConfirmDetail("title_key", "资金账户", msgStandardType(getMapValue(fxOptionVo, "msgStndrd"))))
                    details.add(TradeConfirmDetail("货币", getMapValue(fxOptionVo, "optnPrmmPymntCcy")))
                    details.addAll(accountDetails)
                }
            }
            details.add(TradeConfirmDetail("title_key", "本方确认信息",6))
            // The confirmation state is read through getDetailValue, not from the matched
            // fxOptionVo entry.
            details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
        }
    }
    

  

    /**
     * 期权
     */
    private fun buildOptionDetails2() {
        // Appends to details without clearing it, so the caller decides whether earlier rows
        // remain.
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("期权组合编号", getDetailValue("optnStrtgyCd")))
        details.add(TradeConfirmDetail("期权成交编号", getDetailValue("optnDlCd")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 4))
        details.add(TradeConfirmDetail("起息日", getDetailValue("nrViDt")))
        details.add(TradeConfirmDetail("成交价格", getDetailValue("nrLegTxnAllPrc")))
        details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyNlegBuyCcy")))
        details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyNlegSellCcy")))
        details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyNlegBuyAmnt")))
        details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyNlegSellAmnt")))

        details.add(TradeConfirmDetail("清算方式", getClearingTypeName(getDetailValue("clrngMthd"))))
        // The type is fixed to "EXOP" whatever the data holds.
        details.add(TradeConfirmDetail("交易类型", "EXOP"))
        details.add(TradeConfirmDetail("交收方式", getSettlementMethodText(getDetailValue("pymntMd"))))


        // Settlement account sections are built only for clearing methods "2", "3" and "10".
        if (getDetailValue("clrngMthd") == "2" || getDetailValue("clrngMthd") == "3" || getDetailValue("clrngMthd") == "10") {
            // optionVo must hold a list of maps for the cast to succeed. Each entry with
            // trdngDirRmrks "1" adds an own-side section, and "2" adds a counterparty section.
            // Entries with another value or an empty msgStndrd add nothing.
            if (confirmData?.containsKey("optionVo") == true) {
                (confirmData?.get("optionVo") as List<Map<String, Any>>?)?.forEach { map ->
                    var msgStandard: String = getMapValue(map, "msgStndrd")
                    val trdngDirRmrksStr: String = getMapValue(map, "trdngDirRmrks")
                    if ("1" == trdngDirRmrksStr && !StringUtils.isEmptyText(msgStandard)) {
                        details.add(TradeConfirmDetail("title_key", "本方结算账户", msgStandardType(msgStandard)))
                        details.addAll(buildAccountDetails(msgStandard, map))
                    }
                    if ("2" == trdngDirRmrksStr && !StringUtils.isEmptyText(msgStandard)) {
                        details.add(TradeConfirmDetail("title_key", "对手方结算账户", msgStandardType(msgStandard)))
                        details.addAll(buildAccountDetails(msgStandard, map))
                    }
                }
            }
        }
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

}

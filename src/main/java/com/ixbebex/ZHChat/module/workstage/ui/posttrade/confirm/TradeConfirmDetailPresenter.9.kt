package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {

    /**
     * Neither builder clears this list, so running one twice, or both, repeats every row.
     */
    private var details: ArrayList<TradeConfirmDetail> = ArrayList()

    /** Appends the swap confirmation rows to [details]; the number after a title is its row type. */
    private fun buildDetailsLegacy() {
        // A title row carries "title_key" as its label and the section name as its value, followed
        // by the row type.
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        details.add(TradeConfirmDetail("固定利率支付方", getDetailValue("fxirPyrCnFullNm")))
        details.add(TradeConfirmDetail("浮动利率支付方", getDetailValue("flirPyrCnFullNm")))

        // A direction other than "B" or "S" finds no entry and shows an empty value. The current
        // builder shows the floating side instead.
        val dirMap = hashMapOf("B" to "固定利率支付", "S" to "浮动利率支付")
        details.add(TradeConfirmDetail("交易方向", dirMap[getDetailValue("dir")] ?: ""))

        details.add(TradeConfirmDetail("产品名称", getDetailValue("cntrctNm")))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        details.add(
            TradeConfirmDetail(
                "计息天数调整",
                getAdjustmentText(getDetailValue("intrstAdj"))
            )
        )
        details.add(TradeConfirmDetail("起息日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("首期起息日", getDetailValue("frstPrdEfctvDt")))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyDt")))
        details.add(
            TradeConfirmDetail(
                "支付日调整",
                getBusinessDayRuleText(getDetailValue("pymntDtAdj"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计算机构",
                getInstitutionName(getDetailValue("calcAgnt"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "清算方式",
                getClearingModeName(getDetailValue("clrngMthd"))
            )
        )

        details.add(TradeConfirmDetail("title_key", "固定利率信息", 7))
        details.add(TradeConfirmDetail("固定利率（%）", getDetailValue("fixIntrstRate")))
        details.add(
            TradeConfirmDetail(
                "支付周期",
                getPeriodUnitText(getDetailValue("fxngLegPymntPrd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "首期定期支付日",
                getDetailValue("fxngLegFrstRglrPymntDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息基准",
                getDayCountText(getDetailValue("fxngLegIntrstBss"))
            )
        )
        details.add(TradeConfirmDetail("支付日", getDetailValue("ptyIntrstPymntDtGrp")))

        details.add(TradeConfirmDetail("title_key", "浮动利率信息", 7))
        details.add(TradeConfirmDetail("参考利率", getDetailValue("refIntrstRateNm")))
        details.add(TradeConfirmDetail("利差（bps）", getDetailValue("sprds")))
        details.add(
            TradeConfirmDetail(
                "首期定期支付日",
                getDetailValue("fltngLegFrstRglrPymntDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "支付周期",
                getPeriodUnitText(getDetailValue("fltngLegPymntPrd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "首次利率确定日",
                getDetailValue("fltngLegFrstDtrmnDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "重置频率",
                getPeriodUnitText(getDetailValue("fltngLegRstFrqncy"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息方法",
                getCompoundingText(getDetailValue("fltngLegIntrstMthd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息基准",
                getDayCountText(getDetailValue("fltngLegIntrstBss"))
            )
        )
        details.add(TradeConfirmDetail("支付日", getDetailValue("cpIntrstPymntDtGrp")))

        details.add(TradeConfirmDetail("title_key", "固定利率支付方", 6))
        details.add(TradeConfirmDetail("资金账号户名", getDetailValue("fxirPyrCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("fxirPyrCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("fxirPyrPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("fxirPyrCptlAcntNo")))

        details.add(TradeConfirmDetail("title_key", "浮动利率支付方", 6))
        details.add(TradeConfirmDetail("资金账号户名", getDetailValue("flirPyrCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("flirPyrCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("flirPyrPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("flirPyrCptlAcntNo")))

        // This section is always last, so the confirmation state is the final row.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(
            TradeConfirmDetail(
                "本方确认状态",
                getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))
            )
        )
    }

    /** Appends the swap confirmation rows, with the supplementary section, to [details]. */
    private fun buildDetailsCurrent() {
        // The sections come in the same order as the legacy builder, apart from the supplementary
        // section added near the end.
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        // These payer keys, and the account keys in the two payer sections, differ from the ones
        // the legacy builder reads. The detail data has to carry the set that matches the builder
        // in use.
        details.add(
            TradeConfirmDetail(
                "固定利率支付方",
                getDetailValue("fixedRatePayFullCnName")
            )
        )
        details.add(
            TradeConfirmDetail(
                "浮动利率支付方",
                getDetailValue("floatRatePayFullCnName")
            )
        )

        // Any direction other than "B" is shown as the floating rate side.
        details.add(
            TradeConfirmDetail(
                "交易方向",
                if (getDetailValue("dir") == "B") "固定利率支付" else "浮动利率支付"
            )
        )

        // The product name joins the reference rate name and the term with an underscore, so rate
        // A with term 5Y shows "A_5Y". If either value is empty the underscore is still shown, and
        // two empty values give "_".
        details.add(
            TradeConfirmDetail(
                "产品名称",
                getDetailValue("refIntrstRateNm") + "_" + getDetailValue("prd")
            )
        )
        // The term is shown on its own here as well as inside the product name above.
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        details.add(
            TradeConfirmDetail(
                "计息天数调整",
                getAdjustmentText(getDetailValue("intrstAdj"))
            )
        )
        details.add(TradeConfirmDetail("起息日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("首期起息日", getDetailValue("frstPrdEfctvDt")))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyDt")))
        details.add(
            TradeConfirmDetail(
                "支付日调整",
                getBusinessDayRuleText(getDetailValue("pymntDtAdj"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计算机构",
                getInstitutionName(getDetailValue("calcAgnt"))
            )
        )
        // Only codes "1" and "2" are named here, and any other code shows an empty value. The
        // legacy builder calls getClearingModeName instead.
        details.add(
            TradeConfirmDetail(
                "清算方式", when {
                    getDetailValue("clrngMthd") == "1" -> "集中净额清算(CCP)"
                    getDetailValue("clrngMthd") == "2" -> "双边全额清算(Bilateral)"
                    else -> ""
                }
            )
        )

        details.add(TradeConfirmDetail("title_key", "固定利率信息", 7))
        details.add(TradeConfirmDetail("固定利率（%）", getDetailValue("fixIntrstRate")))
        details.add(
            TradeConfirmDetail(
                "支付周期",
                getPeriodUnitText(getDetailValue("fxngLegPymntPrd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "首期定期支付日",
                getDetailValue("fxngLegFrstRglrPymntDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息基准",
                getDayCountText(getDetailValue("fxngLegIntrstBss"))
            )
        )
        details.add(TradeConfirmDetail("支付日", getDetailValue("ptyIntrstPymntDtGrp")))

        // This section title uses row type 8, where the legacy builder uses 7 for the same
        // section.
        details.add(TradeConfirmDetail("title_key", "浮动利率信息", 8))
        details.add(TradeConfirmDetail("参考利率", getDetailValue("refIntrstRateNm")))
        details.add(TradeConfirmDetail("利差（bps）", getDetailValue("sprds")))
        details.add(
            TradeConfirmDetail(
                "首期定期支付日",
                getDetailValue("fltngLegFrstRglrPymntDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "支付周期",
                getPeriodUnitText(getDetailValue("fltngLegPymntPrd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "首次利率确定日",
                getDetailValue("fltngLegFrstDtrmnDt")
            )
        )
        details.add(
            TradeConfirmDetail(
                "重置频率",
                getPeriodUnitText(getDetailValue("fltngLegRstFrqncy"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息方法",
                getCompoundingText(getDetailValue("fltngLegIntrstMthd"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "计息基准",
                getDayCountText(getDetailValue("fltngLegIntrstBss"))
            )
        )
        details.add(TradeConfirmDetail("支付日", getDetailValue("cpIntrstPymntDtGrp")))

        // The account number comes before the payment system code in both payer sections here, the
        // reverse of the legacy order.
        details.add(TradeConfirmDetail("title_key", "固定利率支付方", 6))
        details.add(TradeConfirmDetail("资金账号户名", getDetailValue("fxngRatePayAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("fxngRatePayOpenBnk")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("fxngRatePayAcnt")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("fxngRatePaySysBankNo")))

        details.add(TradeConfirmDetail("title_key", "浮动利率支付方", 6))
        details.add(TradeConfirmDetail("资金账号户名", getDetailValue("fltngRatePayAccountName")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("fltngRatePayBank")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("fltngRatePayAcnt")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("fltngRatePaySysBnkNo")))

        // This supplementary section appears only in the current builder. It comes after the payer
        // accounts and before the own confirmation section.
        details.add(TradeConfirmDetail("title_key", "补充信息", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("splmntryTerm")))
        // Filing state "1" and "2" get text. Any other value, including empty, leaves the remark
        // blank.
        details.add(
            TradeConfirmDetail(
                "备注", when (getDetailValue("rcrdDlSt")) {
                    "1" -> "已备案"
                    "2" -> "未备案"
                    else -> ""
                }
            )
        )

        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(
            TradeConfirmDetail(
                "本方确认状态",
                getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))
            )
        )
    }

}

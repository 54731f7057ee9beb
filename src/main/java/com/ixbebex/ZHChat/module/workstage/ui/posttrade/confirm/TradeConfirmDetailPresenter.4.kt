package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LinkTextUtils

/**
 * Flattens one trade confirmation into an ordered list of TradeConfirmDetail rows. A section
 * heading is a row whose label is "title_key", whose value is the heading text and whose third
 * argument varies per heading; the fields that follow it up to the next heading belong to that
 * section.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {

    /**
     * The builders only append to this list and never clear it, so running a builder twice repeats
     * every row.
     */
    private var details = ArrayList<TradeConfirmDetail>()
    private var confirmData: LinkedTreeMap<String, Any?>? = null

    /** 构建回购交易详细信息 **/
    private fun buildForwardDetails() {
        // 基本信息
        details.add(TradeConfirmDetail("title_key", "基本信息", 9))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        // 交易信息
        details.add(TradeConfirmDetail("title_key", "交易信息", 6))
        details.add(
            TradeConfirmDetail(
                "首次结算方式",
                getDeliveryMethodText(getDetailValue("frstStlmntWay"))
            )
        )
        details.add(
            TradeConfirmDetail(
                "到期结算方式",
                getDeliveryMethodText(getDetailValue("stlmntMthdToMrty"))
            )
        )
        details.add(TradeConfirmDetail("回购利率（%）", getDetailValue("ofrdRate")))
        // Codes outside the listed cases still produce a row, with an empty value. The same
        // applies to every when mapping below.
        details.add(TradeConfirmDetail("清算方式", when (getDetailValue("clrngMthd")) {
            "2" -> "双边全额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }))
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("ptyTrdngDir")) {
            "B" -> "正回购"
            "S" -> "逆回购"
            else -> ""
        }))
        // 拆借币种
        details.add(TradeConfirmDetail("拆借币种", getDetailValue("lndngCcy")))
        details.add(TradeConfirmDetail("首次结算日", getDetailValue("frstStlmntDt")))
        details.add(TradeConfirmDetail("到期结算日", getDetailValue("dueStlmntDt")))
        details.add(TradeConfirmDetail("抵押方式", when (getDetailValue("cltrlMthd")) {
            "1" -> "买断"
            "2" -> "质押"
            else -> ""
        }))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("应计利息", getDetailValue("acrdIntrst")))
        // Day-count codes "1" to "8" map to their convention labels, and any other code shows
        // empty.
        details.add(TradeConfirmDetail("计息基准", when (getDetailValue("intrstBss")) {
            "1" -> "A/A"
            "2" -> "A/365"
            "3" -> "A/365F"
            "4" -> "30/360"
            "5" -> "A/360"
            "6" -> "A/A-Bond"
            "7" -> "30E/360"
            "8" -> "A/366"
            else -> ""
        }))
        details.add(TradeConfirmDetail("到期结算金额", getDetailValue("stlmntAmntToMrty")))
        details.add(TradeConfirmDetail("实际占款天数", getDetailValue("ocpncyDays")))
        details.add(TradeConfirmDetail("交易金额", getDetailValue("lndngAmnt")))
        details.add(TradeConfirmDetail("利息支付方式", when (getDetailValue("intrstPymntMd")) {
            "1" -> "到期支付利息"
            else -> ""
        }))
        details.add(TradeConfirmDetail("是否滚动交易", when (getDetailValue("openTrd")) {
            "1" -> "是"
            "0" -> "否"
            else -> ""
        }))

        // 债券信息
        details.add(TradeConfirmDetail("title_key", "债券信息", 6))
        // The bond heading above is always added, even when confirmData is null or has no
        // bondGroups, so the section can be empty. bondGroups must be a list or null, because a
        // null value adds nothing and any other type fails the cast. Entries that are not maps are
        // skipped. Each bond map adds seven rows, in list order.
        if (confirmData != null) {
            // 债券信息
            if (confirmData!!.containsKey("bondGroups")) {
                (confirmData!!["bondGroups"] as MutableList<Any>?)?.forEach {
                    if (it is Map<*, *>) {
                        val data = it as Map<String, Any?>
                        details.add(TradeConfirmDetail("债券代码", getMapValue(data, "bondCd")))
                        details.add(TradeConfirmDetail("债券币种", getMapValue(data, "bondCcy")))
                        details.add(TradeConfirmDetail("债券全价", getMapValue(data, "allPrc")))
                        details.add(TradeConfirmDetail("券面总额", getMapValue(data, "pldgdBndsNmnlVol")))
                        details.add(TradeConfirmDetail("债券价值", getMapValue(data, "bondVl")))
                        details.add(TradeConfirmDetail("折算比例（%）", getMapValue(data, "cnvrsnPrprtn")))
                        details.add(TradeConfirmDetail("折算金额", getMapValue(data, "cnvrsnAmnt")))
                    }
                }
            }
        }

        // 结算账户信息
        if (confirmData != null) {
            // Each direction group is matched on trdngDirRmrks: "5" adds the own-side account
            // block and "6" adds the counterparty block. Any other value adds nothing. Two groups
            // with the same value each add a full block with its own heading, and the blocks
            // follow the order of the groups.
            if (confirmData!!.containsKey("directionGroups")) {
                (confirmData!!["directionGroups"] as MutableList<Any>?)?.forEach {
                    if (it is Map<*, *>) {
                        val data = it as Map<String, Any?>
                        // 本方结算账户
                        val trdngDirRmrksLocal = "5"
                        val trdngDirRmrks = getMapValue(data, "trdngDirRmrks")
                        // This block and the counterparty block read the same keys and differ only
                        // in their heading.
                        if (trdngDirRmrksLocal == trdngDirRmrks) {
                            details.add(
                                TradeConfirmDetail(
                                    "title_key",
                                    "本方结算账户信息",
                                    7
                                )
                            )
                            details.add(TradeConfirmDetail("开户行名称", getMapValue(data, "openBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "开户行账号",
                                    getMapValue(data, "openBnkAcntNo")
                                )
                            )
                            details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(data, "openBnkBicCd")))
                            details.add(TradeConfirmDetail("收款行名称", getMapValue(data, "bnfcryBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "收款行账号",
                                    getMapValue(data, "bnfcryeBnkAcntNo")
                                )
                            )
                            details.add(
                                TradeConfirmDetail(
                                    "收款行BIC CODE",
                                    getMapValue(data, "bnfcryBnkBicCode")
                                )
                            )
                            details.add(TradeConfirmDetail("中间行名称", getMapValue(data, "intrmdryBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "中间行账号",
                                    getMapValue(data, "intrmdryBnkAcntNo")
                                )
                            )
                            details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(data, "intrmdryBnkBicCd")))
                            details.add(TradeConfirmDetail("附言", getMapValue(data, "pstscrpt")))

                            details.add(TradeConfirmDetail("托管机构", getMapValue(data, "dpstInstn")))
                            details.add(TradeConfirmDetail("托管账户名", getMapValue(data, "dpstAcntNm")))
                        }
                        // 对手方结算账户
                        val trdngDirRmrksOpponent = "6"
                        if (trdngDirRmrksOpponent == getMapValue(data, "trdngDirRmrks")) {
                            details.add(
                                TradeConfirmDetail(
                                    "title_key",
                                    "对手方结算账户信息",
                                    7
                                )
                            )
                            details.add(TradeConfirmDetail("开户行名称", getMapValue(data, "openBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "开户行账号",
                                    getMapValue(data, "openBnkAcntNo")
                                )
                            )
                            details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(data, "openBnkBicCd")))
                            details.add(TradeConfirmDetail("收款行名称", getMapValue(data, "bnfcryBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "收款行账号",
                                    getMapValue(data, "bnfcryeBnkAcntNo")
                                )
                            )
                            details.add(
                                TradeConfirmDetail(
                                    "收款行BIC CODE",
                                    getMapValue(data, "bnfcryBnkBicCode")
                                )
                            )
                            details.add(TradeConfirmDetail("中间行名称", getMapValue(data, "intrmdryBnkNm")))
                            details.add(
                                TradeConfirmDetail(
                                    "中间行账号",
                                    getMapValue(data, "intrmdryBnkAcntNo")
                                )
                            )
                            details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(data, "intrmdryBnkBicCd")))
                            details.add(TradeConfirmDetail("附言", getMapValue(data, "pstscrpt")))

                            details.add(TradeConfirmDetail("托管机构", getMapValue(data, "dpstInstn")))
                            details.add(TradeConfirmDetail("托管账户名", getMapValue(data, "dpstAcntNm")))
                        }
                    }
                }
            }
        }

        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        // The confirmation status is always the last section, after the optional bond and account
        // blocks.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /** 构建外汇期权详细信息 **/
    private fun buildOptionDetails() {
        // 基本信息
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("excsDt")))
        details.add(TradeConfirmDetail("期权组合编号", getDetailValue("optnStyNo")))
        details.add(TradeConfirmDetail("期权成交编号", getDetailValue("optnDlCd")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))
        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("交割日", getDetailValue("dlvryDt")))

        // 交易信息
        details.add(TradeConfirmDetail("title_key", "交易信息", 6))
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("dir")) {
            "B" -> "买入"
            "S" -> "卖出"
            else -> ""
        }))
        details.add(TradeConfirmDetail("行权价格", getDetailValue("exrcsPrc")))
        // Two rows come from related keys: one runs optnRefExchngRate through
        // convertReferenceRate, the other shows optnRefExchngRateVl as received.
        details.add(TradeConfirmDetail("参考价", convertReferenceRate(getDetailValue("optnRefExchngRate"))))
        details.add(TradeConfirmDetail("参考价格", getDetailValue("optnRefExchngRateVl")))

        // 收付方向
        val ptyPorrDir = getDetailValue("ptyPorrDir")
        // Only "1" and "2" set a direction, and any other value leaves it empty. With direction
        // "付", ccy "USD" and amount "1000", the row reads "付 USD 1000". With no direction it reads
        // " USD 1000", keeping the leading space.
        var dirText = ""
        if ("1" == ptyPorrDir) {
            dirText = "收"
        } else if ("2" == ptyPorrDir) {
            dirText = "付"
        }
        val amount = getDetailValue("fxdRtrnAmnt")
        val ccy = getDetailValue("fxdRtrnCcyCd")
        // A non-empty fixed-return currency gives a single combined row. Otherwise four separate
        // rows are shown: base amount, direction, currency and amount.
        if (!LinkTextUtils.isEmptyText(ccy)) {
            // Direction, currency and amount are joined with single spaces in that order.
            details.add(TradeConfirmDetail("固定回报", "$dirText $ccy $amount"))  // 固定回报
        } else {
            val baseCcy = getDetailValue("baseCcy")
            val baseAmt = getDetailValue("baseAmnt")
            details.add(TradeConfirmDetail("基准货币金额", "$baseCcy $baseAmt"))

            details.add(TradeConfirmDetail("资金收付方向", dirText))
            details.add(TradeConfirmDetail("收付货币", getDetailValue("ccyCd")))  // 收付货币
            details.add(TradeConfirmDetail("收付金额", getDetailValue("ntngAmnt")))  // 收付金额
        }

        // 清算方式
        details.add(
            TradeConfirmDetail(
                "清算方式",
                getClearingModeName(getDetailValue("clrngMthd"))
            )
        )

        // 资金账户
        val clrngMthd = getDetailValue("clrngMthd")
        // The account section appears only for clearing method "2". Its heading is added only when
        // buildAccountDetails returns at least one row, so no empty heading is shown.
        if (clrngMthd == "2") {  // 双边全额清算(Bilateral)
            val standard = getDetailValue("msgStndrd")
            val mtAccounts = buildAccountDetails(standard, confirmData)
            if (mtAccounts.size > 0) {
                details.add(
                    TradeConfirmDetail(
                        "title_key",
                        "资金账户",
                        msgStandardType(standard)
                    )
                )
                details.addAll(mtAccounts)
            }
        }

        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        // The confirmation status is always the last section, after the optional account block.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

}

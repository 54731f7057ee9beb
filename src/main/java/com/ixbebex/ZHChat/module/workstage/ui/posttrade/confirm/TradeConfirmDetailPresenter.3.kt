package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LinkTextUtils

/**
 * Builds the flat list of detail rows shown for one trade confirmation. It picks the sections by
 * product code and clearing method.
 */
class TradeConfirmDetailPresenter :
    WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    /**
     * Holds the raw confirm record, keyed by field name. It stays null until it is set; while it
     * is null, the account section is skipped.
     */
    private var confirmData = null as LinkedTreeMap<String, Any>?
    private var details = arrayListOf<TradeConfirmDetail>()

    /**
     * Rows are appended in display order, one TradeConfirmDetail per row. A row named "title_key"
     * is a section header, and its second argument is the header text. The list is not cleared
     * here, so each call adds a full set of rows after any already present.
     */
    private fun buildConfirmDetails() {
        // ------------------ 基本信息 ------------------
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        // The basic-information rows are added for every product, including codes that match no
        // trade branch. For such codes, these rows and the confirmation status are the whole list.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))
        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        // ------------------ 交易信息（可选）------------------
        when (getDetailValue("prdctCd")) {
            "SPOT" -> {
                details.add(TradeConfirmDetail("title_key", "交易信息", 7))
                details.add(TradeConfirmDetail("起息日", getDetailValue("nrLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("nrLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyNlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyNlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyNlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyNlegSellAmnt")))
                details.add(
                    TradeConfirmDetail(
                        "清算方式",
                        getClearingTypeName(getDetailValue("clrngMthd"))
                    )
                )
                // The trade type row is written as a literal rather than read from the map. It
                // always equals the prdctCd value that selected this branch.
                details.add(TradeConfirmDetail("交易类型", "SPOT"))
                details.add(
                    TradeConfirmDetail(
                        "交收方式",
                        getSettlementMethodText(getDetailValue("pymntMd"))
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "基准货币通道",
                        getDetailValue("baseCcyChnl")
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "非基准货币通道",
                        getDetailValue("noBaseCcyChnl")
                    )
                )
            }

            "FORWARD" -> {
                details.add(TradeConfirmDetail("title_key", "交易信息", 7))
                // FORWARD reads the far-leg keys (frLeg, ptyFleg) while SPOT reads the near-leg
                // keys (nrLeg, ptyNleg). Using the other set here would show the wrong leg's date,
                // price and amounts.
                details.add(TradeConfirmDetail("起息日", getDetailValue("frLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("frLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyFlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyFlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyFlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyFlegSellAmnt")))
                details.add(
                    TradeConfirmDetail(
                        "清算方式",
                        getClearingTypeName(getDetailValue("clrngMthd"))
                    )
                )
                details.add(TradeConfirmDetail("交易类型", "FORWARD"))
                details.add(
                    TradeConfirmDetail(
                        "交收方式",
                        getSettlementMethodText(getDetailValue("pymntMd"))
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "基准货币通道",
                        getDetailValue("baseCcyChnl")
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "非基准货币通道",
                        getDetailValue("noBaseCcyChnl")
                    )
                )
            }

            "SWAP" -> {
                // SWAP shows the near leg first and then the far leg. Clearing method, trade type,
                // settlement method and the two currency channels appear once, in the near-leg
                // section only.
                details.add(TradeConfirmDetail("title_key", "近端交易信息", 7))
                details.add(TradeConfirmDetail("起息日", getDetailValue("nrLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("nrLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyNlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyNlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyNlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyNlegSellAmnt")))
                details.add(
                    TradeConfirmDetail(
                        "清算方式",
                        getClearingTypeName(getDetailValue("clrngMthd"))
                    )
                )
                details.add(TradeConfirmDetail("交易类型", "SWAP"))
                details.add(
                    TradeConfirmDetail(
                        "交收方式",
                        getSettlementMethodText(getDetailValue("pymntMd"))
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "基准货币通道",
                        getDetailValue("baseCcyChnl")
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "非基准货币通道",
                        getDetailValue("noBaseCcyChnl")
                    )
                )

                // The far-leg section repeats just the six value-date, price, currency and amount
                // rows, read from the far-leg keys.
                details.add(TradeConfirmDetail("title_key", "远端交易信息", 4))
                details.add(TradeConfirmDetail("起息日", getDetailValue("frLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("frLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyFlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyFlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyFlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyFlegSellAmnt")))
            }

            "NDF" -> {
                details.add(
                    TradeConfirmDetail(
                        "title_key",
                        "交易信息",
                        9
                    )
                )
                // NDF also reads the far-leg keys. It is the only product with a calculation-agent
                // row and the settlement reference-rate, clearing-currency and fixing rows below.
                details.add(TradeConfirmDetail("起息日", getDetailValue("frLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("frLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyFlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyFlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyFlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyFlegSellAmnt")))
                details.add(TradeConfirmDetail("计算机构", getDetailValue("calcAgnt")))
                details.add(
                    TradeConfirmDetail(
                        "清算方式",
                        getClearingTypeName(getDetailValue("clrngMthd"))
                    )
                )
                details.add(TradeConfirmDetail("交易类型", "NDF"))
                // Codes are compared as exact strings from "1" to "26", so a value such as "01" or
                // " 1" falls through to the else branch. Each matched code becomes the label text
                // shown in the row.
                val exchangeRate = when (getDetailValue("optnFefExchngRate")) {
                    "1" -> {
                        "CFETS/1000/BJ"
                    }

                    "2" -> {
                        "CFETS/1100/BJ"
                    }

                    "3" -> {
                        "CFETS/1400/BJ"
                    }

                    "4" -> {
                        "CFETS/1500/BJ"
                    }

                    "5" -> {
                        "Central Parity Rate"
                    }

                    "6" -> {
                        "Reference Rate"
                    }

                    "7" -> {
                        "CFETS/1600/BJ"
                    }

                    "8" -> {
                        "WMR03/1000/LN"
                    }

                    "9" -> {
                        "WMR03/1500/TK"
                    }

                    "10" -> {
                        "WMR03/1600/LN"
                    }

                    "11" -> {
                        "KRW KFTC18(KRW02)"
                    }

                    "12" -> {
                        "KRW02-WMR03/1600/LN"
                    }

                    "13" -> {
                        "KRW02-WMR03/1500/TK"
                    }

                    "14" -> {
                        "BRL PTAX(BRL09)"
                    }

                    "15" -> {
                        "BRL09-WMR03/1600/LN"
                    }

                    "16" -> {
                        "BRL09-WMR03/1500/TK"
                    }

                    "17" -> {
                        "INR FBIL(INR01)"
                    }

                    "18" -> {
                        "INR01-WMR03/1600/LN"
                    }

                    "19" -> {
                        "INR01-WMR03/1500/TK"
                    }

                    "20" -> {
                        "IDR JISDOR(IDR04)"
                    }

                    "21" -> {
                        "IDR04-WMR03/1600/LN"
                    }

                    "22" -> {
                        "IDR04-WMR03/1500/TK"
                    }

                    "23" -> {
                        "RUB MOEX(RUB05)"
                    }

                    "24" -> {
                        "RUB05-WMR03/1500/TK"
                    }

                    "25" -> {
                        "RUB05-WMR03/1600/LN"
                    }

                    "26" -> {
                        "--"
                    }

                    else -> ""
                }
                details.add(
                    TradeConfirmDetail(
                        "差额交割参考汇率类型",
                        exchangeRate
                    )
                )
                details.add(
                    TradeConfirmDetail(
                        "清算货币",
                        getDetailValue("clrngCcy")
                    )
                )
                details.add(TradeConfirmDetail("定价日规则", getDetailValue("fxngRule")))
                details.add(
                    TradeConfirmDetail(
                        "定价日",
                        getDetailValue("rndfPrcngDt")
                    )
                )
            }

            else -> {
            }
        }

        // ------------------ 本方/对手方结算账户（可选）------------------
        if (getDetailValue("clrngMthd") == "2"
            || getDetailValue("clrngMthd") == "3"
            || getDetailValue("clrngMthd") == "10"
        ) {
            // Account blocks appear only when clrngMthd is "2", "3" or "10" and the map has an
            // fxEnquiryVo entry. The "== true" check also skips this section when confirmData is
            // null, because the safe call then yields null rather than false.
            if (confirmData?.containsKey("fxEnquiryVo") == true) {
                (confirmData?.get("fxEnquiryVo") as List<Map<String, Any>>?)?.forEach { item ->
                    val standardValue = getMapValue(item, "msgStndrd")
                    // The direction code decides which header, own or counterparty and near or
                    // far, an item is shown under. The meaning of each code depends on the
                    // product.
                    val dirValue = getMapValue(item, "trdngDirRmrks")
                    if (LinkTextUtils.isEmptyText(dirValue) ||
                        LinkTextUtils.isEmptyText(standardValue)
                    ) {
                        // This only skips the current item and moves on to the next one. Any item
                        // without a message standard or a direction code gets no account block.
                        return@forEach
                    }
                    // The product is read again for each item and matches the product used for the
                    // trade section, so account headers always line up with the trade legs shown
                    // above.
                    when (getDetailValue("prdctCd")) {
                        "FORWARD" -> {
                            // For FORWARD, only direction codes "3" and "4" are used, the same
                            // codes SWAP labels as far-leg own and counterparty accounts. Items
                            // coded "1" or "2" show nothing here.
                            if ("3" == dirValue) {
                                // The third argument of an account header comes from
                                // msgStandardType(standardValue) rather than a fixed number. The
                                // rows after it depend on the same standard value through
                                // buildAccountDetails.
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("4" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "对手方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "NDF" -> {
                            // NDF follows the FORWARD rule, showing only "3" (own) and "4"
                            // (counterparty) and ignoring "1" and "2".
                            if ("3" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("4" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "对手方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "SPOT" -> {
                            // SPOT uses "1" and "2", the codes SWAP labels as near-leg accounts.
                            // Items coded "3" or "4" show nothing for a spot trade.
                            if ("1" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("2" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "对手方结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "SWAP" -> {
                            // A swap can show up to four account blocks, one per direction code.
                            // Blocks come out in the order of the fxEnquiryVo list, not in code
                            // order, and two items with the same code each add their own block.
                            if ("1" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方近端结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("2" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "对手方近端结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("3" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方远端结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                            if ("4" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "对手方远端结算账户",
                                        msgStandardType(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildAccountDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // ------------------ 本方确认信息 ------------------
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        // This row always closes the list, after any account blocks. The raw status code is turned
        // into display text by getConfirmStateText.
        details.add(
            TradeConfirmDetail(
                "本方确认状态",
                getConfirmStateText(
                    getDetailValue("ptyTrdCnfrmtnSt")
                )
            )
        )
    }


}

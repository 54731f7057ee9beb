package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * Both builders only append to details and never clear it. Building a second time, or building
 * both kinds, leaves every row from earlier calls in the list.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView  {

    /**
     * 交易确认详情列表
     */
    private var details = ArrayList<TradeConfirmDetail>()

    /**
     * 构建利率互换期权-详情列表
     */
    private fun buildIrsOptionDetails() {
        // === 基本信息 ===
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        // Rows show in the order they are added. Each section starts with a row labelled
        // "title_key" that holds the section name as its value and a per-section number passed
        // through unchanged. Data rows follow until the next such row.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        // === 交易信息 ===
        details.add(TradeConfirmDetail("title_key", "交易信息", 9))
        details.add(TradeConfirmDetail("期权买方", getDetailValue("byrInstnCnFullNm")))
        details.add(TradeConfirmDetail("期权卖方", getDetailValue("slrInstnCnFullNm")))
        
        // 期权类型 (irsOptnTp: 1-支付期权, 2-收取期权)
        val optnTypeStr = when (getDetailValue("irsOptnTp")) {
            "1" -> "固定利率支付方期权"
            "2" -> "固定利率收取方期权"
            else -> ""
        }
        // Codes other than "1" and "2" still add a row here, with an empty value rather than the
        // raw code. The other inline when-mappings in this file do the same.
        details.add(TradeConfirmDetail("期权类型", optnTypeStr))
        
        details.add(TradeConfirmDetail("期权期限", getDetailValue("optnPro")))
        // ntnlAmnt is shown here for the option and again under the swap section. Both rows read
        // the same field.
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        // pymntDtAdj is read again under the swap section, so the same business day rule appears
        // twice in this list.
        details.add(TradeConfirmDetail("营业日准则", getBusinessDayRuleText(getDetailValue("pymntDtAdj"))))
        details.add(TradeConfirmDetail("期权价格（bps）", getDetailValue("prmmPrc")))
        details.add(TradeConfirmDetail("期权费（元）", getDetailValue("optnPrmm")))
        details.add(TradeConfirmDetail("期权费支付日", getDetailValue("prmmDt")))
        details.add(TradeConfirmDetail("执行利率（%）", getDetailValue("strkRate")))
        details.add(TradeConfirmDetail("行权日", getDetailValue("excsDt")))
        details.add(TradeConfirmDetail("交割方式", getSettlementTypeText(getDetailValue("optnDlvryTp"))))
        
        // 清算方式 (optnClrngMthd: 1-集中净额清算, 2-双边全额清算)
        val clearingText = when (getDetailValue("optnClrngMthd")) {
            "1" -> "集中净额清算(CCP)"
            "2" -> "双边全额清算(Bilateral)"
            else -> ""
        }
        // This inline mapping is used only by the swap option list. The cap/floor list turns the
        // same optnClrngMthd code into text through getClearingModeName, so the two lists may word
        // it differently.
        details.add(TradeConfirmDetail("清算方式", clearingText))
        
        details.add(TradeConfirmDetail("合约代码", getDetailValue("optnCntrctVrty")))
        details.add(TradeConfirmDetail("隐含波动率（%）", getDetailValue("impldVltlty")))
        details.add(TradeConfirmDetail("起始日", getDetailValue("intrstOptnStrtDt")))
        
        // 期权计算机构 (optnCalcAgnt: 1-中国外汇交易中心, 2-交易双方, 3-买入方, 4-卖出方)
        val calcAgentText = when (getDetailValue("optnCalcAgnt")) {
            "1" -> "中国外汇交易中心"
            "2" -> "交易双方"
            "3" -> "买入方"
            "4" -> "卖出方"
            else -> ""
        }
        // optnCalcAgnt is decoded inline, while calcAgnt under the swap section goes through
        // getInstitutionName. They are separate fields with separate mappings.
        details.add(TradeConfirmDetail("期权计算机构", calcAgentText))
        
        // 双边保证金制度 (bltrlMrgnAgrmntF: 1-适用, 2-不适用)
        val mrgnSysText = when (getDetailValue("bltrlMrgnAgrmntF")) {
            "1" -> "适用"
            "2" -> "不适用"
            else -> ""
        }
        details.add(TradeConfirmDetail("双边保证金制度", mrgnSysText))

        // === 利率互换信息 ===
        details.add(TradeConfirmDetail("title_key", "利率互换信息", 9))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        details.add(TradeConfirmDetail("起息日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("首期起息日", getDetailValue("frstPrdEfctvDt")))
        details.add(TradeConfirmDetail("营业日准则", getBusinessDayRuleText(getDetailValue("pymntDtAdj"))))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyDt")))
        details.add(TradeConfirmDetail("计息天数调整", getAdjustmentText(getDetailValue("intrstAdj"))))
        details.add(TradeConfirmDetail("计算机构", getInstitutionName(getDetailValue("calcAgnt"))))
        details.add(TradeConfirmDetail("产品名称", getDetailValue("pdNm")))

        // === 固定利率支付 ===
        details.add(TradeConfirmDetail("title_key", "固定利率支付", 9))
        details.add(TradeConfirmDetail("固定利率（%）", getDetailValue("fixIntrstRate")))
        details.add(TradeConfirmDetail("固定利率计息方法", getCompoundingText(getDetailValue("intrstMthd"))))
        details.add(TradeConfirmDetail("固定利率计息基准", getDayCountText(getDetailValue("fxngLegIntrstBss"))))
        details.add(TradeConfirmDetail("固定利率支付周期", getPeriodUnitText(getDetailValue("fxngLegPymntPrd"))))

        // === 浮动利率支付 ===
        details.add(TradeConfirmDetail("title_key", "浮动利率支付", 9))
        details.add(TradeConfirmDetail("参考利率", getDetailValue("refIntrstRateNm")))
        details.add(TradeConfirmDetail("浮动利率计息基准", getDayCountText(getDetailValue("fltngLegIntrstBss"))))
        details.add(TradeConfirmDetail("利差（bps）", getDetailValue("sprds")))
        details.add(TradeConfirmDetail("浮动利率计息方法", getCompoundingText(getDetailValue("fltngLegIntrstMthd"))))
        details.add(TradeConfirmDetail("浮动利率支付周期", getPeriodUnitText(getDetailValue("fltngLegPymntPrd"))))
        details.add(TradeConfirmDetail("重置频率", getPeriodUnitText(getDetailValue("fltngLegRstFrqncy"))))

        // === 补充条款 ===
        details.add(TradeConfirmDetail("title_key", "补充条款", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("optnSplmntryTerm")))

        // === 期权买方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权买方信息", 6))
        // Bank name comes before the account number here. The cap/floor list puts the account
        // number second, so the field order differs between the two lists.
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("byrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("byrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("byrOptnPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("byrOptnCptlAcntNo")))

        // === 期权卖方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权卖方信息", 6))
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("slrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("slrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("slrOptnPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("slrOptnCptlAcntNo")))

        // === 本方确认信息 ===
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        // This is the last row of the list. The confirmation state code is turned into text by
        // getConfirmStateText.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /**
     * 构建利率期权-详情列表
     */
    private fun buildCapFloorOptionDetails() {
        // === 基本信息 ===
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        // These opening rows use the same labels and field keys as the swap option list, so both
        // lists start the same way.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        // === 交易信息 ===
        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        details.add(TradeConfirmDetail("期权买方", getDetailValue("byrInstnCnFullNm")))
        details.add(TradeConfirmDetail("期权卖方", getDetailValue("slrInstnCnFullNm")))
        
        // 期权类型 (clrOptnTp: 1-上限期权, 2-下限期权)
        val optionTypeText = when (getDetailValue("clrOptnTp")) {
            "1" -> "上限期权"
            "2" -> "下限期权"
            else -> ""
        }
        details.add(TradeConfirmDetail("期权类型", optionTypeText))

        details.add(TradeConfirmDetail("期权期限", getDetailValue("optnPrd")))
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        details.add(TradeConfirmDetail("期权价格（bps）", getDetailValue("prmmPrc")))
        details.add(TradeConfirmDetail("期权费（元）", getDetailValue("optnPrmm")))
        details.add(TradeConfirmDetail("期权费支付日", getDetailValue("prmmDt")))
        details.add(TradeConfirmDetail("执行利率（%）", getDetailValue("strkRate")))
        details.add(TradeConfirmDetail("起始日", getDetailValue("intrstOptnStrtDt")))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyDt")))
        
        // 参考利率
        details.add(TradeConfirmDetail("参考利率", getDetailValue("refIntrstRateNm")))
        
        // 利差
        details.add(TradeConfirmDetail("利差（bps）", getDetailValue("sprds")))
        
        // 支付周期
        details.add(TradeConfirmDetail("支付周期", getPeriodUnitText(getDetailValue("fltngLegPymntPrd"))))
        
        // 计息基准
        details.add(TradeConfirmDetail("计息基准", getDayCountText(getDetailValue("fltngLegIntrstBss"))))
        
        // 清算方式
        details.add(TradeConfirmDetail("清算方式", getClearingModeName(getDetailValue("optnClrngMthd"))))
        
        // 交割方式
        details.add(TradeConfirmDetail("交割方式", getSettlementTypeText(getDetailValue("optnDlvryTp"))))
        
        // 首次利率确定日
        details.add(TradeConfirmDetail("首次利率确定日", getDetailValue("frstFxngDt")))
        
        // 营业日准则
        details.add(TradeConfirmDetail("营业日准则", getBusinessDayRuleText(getDetailValue("pymntDtAdj"))))
        
        // 合约代码
        details.add(TradeConfirmDetail("合约代码", getDetailValue("optnCntrctVrty")))
        
        // 隐含波动率（%）
        details.add(TradeConfirmDetail("隐含波动率（%）", getDetailValue("impldVltlty")))
        
        // 计息天数调整
        details.add(TradeConfirmDetail("计息天数调整", getAdjustmentText(getDetailValue("intrstAdj"))))
        
        // 计算机构
        details.add(TradeConfirmDetail("计算机构", getInstitutionName(getDetailValue("calcAgnt"))))
        
        // 重置频率
        details.add(TradeConfirmDetail("重置频率", getPeriodUnitText(getDetailValue("fltngLegRstFrqncy"))))
        
        // 双边保证金制度 (bltrlMrgnAgrmntF: 1-适用, 2-不适用)
        val mrgnSysText = when (getDetailValue("bltrlMrgnAgrmntF")) {
            "1" -> "适用"
            "2" -> "不适用"
            else -> ""
        }
        // This is a separate copy of the 1/2 mapping in the swap option list. Changing one leaves
        // the other untouched.
        details.add(TradeConfirmDetail("双边保证金制度", mrgnSysText))

        // === 补充条款 ===
        details.add(TradeConfirmDetail("title_key", "补充条款", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("optnSplmntryTerm")))

        // === 期权买方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权买方信息", 6))
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("byrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("byrOptnCptlAcntNo")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("byrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("byrOptnPymntSysCd")))

        // === 期权卖方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权卖方信息", 6))
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("slrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("slrOptnCptlAcntNo")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("slrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("slrOptnPymntSysCd")))

        // === 本方确认信息 ===
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }
}

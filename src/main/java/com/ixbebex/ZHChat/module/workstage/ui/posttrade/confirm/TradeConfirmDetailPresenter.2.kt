package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.Logger

class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {

    private var adapter: TradeConfirmDetailAdapter? = null
    private var confirmData: LinkedTreeMap<String, Any>? = null
    private val details = ArrayList<TradeConfirmDetail>()
    private var currentTab = 0

    // Rows for a credit default swap confirmation
    @Suppress("UNCHECKED_CAST")
    private fun buildCdsDetails() {
        // Section headers use the label "title_key" with a number as the third argument. Each
        // header below passes its own number.
        details.add(TradeConfirmDetail("title_key", "基本信息", 6))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        // Any code outside the mapped ones shows as an empty value. The same holds for the other
        // when-mappings in this method.
        details.add(TradeConfirmDetail("类型", when(getDetailValue("crdtDfltSwapTp")){ "1"->"信用违约互换-集中清算"; "2"->"信用违约互换-非集中清算交易"; else->"" }))
        details.add(TradeConfirmDetail("信用保护买方", getDetailValue("crdtPrtctnByr")))
        details.add(TradeConfirmDetail("信用保护卖方", getDetailValue("crdtPrtctnSlr")))
        details.add(TradeConfirmDetail("title_key", "一般条款", 8))
        details.add(TradeConfirmDetail("参考实体", getDetailValue("refEnty")))
        details.add(TradeConfirmDetail("计算机构", getInstitutionName(getDetailValue("calcAgnt"))))
        details.add(TradeConfirmDetail("参考债务名称", getDetailValue("refDebtNm")))
        details.add(TradeConfirmDetail("参考债务代码", getDetailValue("refDebtCd")))
        details.add(TradeConfirmDetail("交易日", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("起始日", getDetailValue("strtDt")))
        details.add(TradeConfirmDetail("约定到期日", getDetailValue("agrMrtyDt")))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        // The value is shown as received. The unit is carried only by the label.
        details.add(TradeConfirmDetail("交易名义本金（万）", getDetailValue("trdngNtnlPrncpl")))
        details.add(TradeConfirmDetail("币种", getDetailValue("trdCcy")))
        // Codes "1" to "7" map to day-count names. Any other code shows as blank.
        details.add(TradeConfirmDetail("计息基准", when(getDetailValue("intrstBss")){ "1"->"A/A"; "2"->"A/365"; "3"->"A/365F"; "4"->"30/360"; "5"->"A/360"; "6"->"A/A-Bond"; "7"->"30E/360"; else->"" }))
        details.add(TradeConfirmDetail("营业日准则", getBusinessDayRuleText(getDetailValue("pymntDtAdj"))))
        details.add(TradeConfirmDetail("计息天数调整", getAdjustmentText(getDetailValue("intrstAdj"))))
        details.add(TradeConfirmDetail("清算安排", when(getDetailValue("clrngMthd")){ "1"->"集中净额清算(CCP)"; "2"->"双边全额清算(Bilateral)"; "8"->"上清所清算双边"; else->"" }))
        // Only swap type "1" (centrally cleared) gets this row. Its 25.0000% is fixed text and is
        // never read from confirmData.
        if (getDetailValue("crdtDfltSwapTp") == "1") {
            details.add(TradeConfirmDetail("参考最终比例（%）", "25.0000%"))
        }
        details.add(TradeConfirmDetail("履约保护条款", getDetailValue("engmntGrntTerm")))
        // The fee section depends on the same type check. Type "1" gets ten fee rows. Any other
        // value, including blank, gets the shorter section, whose rows are in a different order.
        if (getDetailValue("crdtDfltSwapTp") == "1") {
            details.add(TradeConfirmDetail("title_key", "信用保护费", 10))
            details.add(TradeConfirmDetail("利差（bps）", getDetailValue("sprds")))
            details.add(TradeConfirmDetail("支付频率", when(getDetailValue("prncplPymntFrqncy")){ "1"->"月"; "2"->"季"; "3"->"半年"; "4"->"年"; "5"->"到期"; "6"->"两周"; "7"->"周"; else->"" }))
            details.add(TradeConfirmDetail("贴现曲线", getDetailValue("dscntCrv")))
            details.add(TradeConfirmDetail("费率（标准票息）（bps）", getDetailValue("crdtPrtctnFxdRate")))
            details.add(TradeConfirmDetail("前端费（元）", getDetailValue("frntFee")))
            details.add(TradeConfirmDetail("期初返还金额（元）", getDetailValue("bningRtrnAmnt")))
            details.add(TradeConfirmDetail("交付金额（元）", getDetailValue("dlvryAmnt")))
            details.add(TradeConfirmDetail("交付金额支付日", getDetailValue("dlvryPymntDt")))
            details.add(TradeConfirmDetail("首期支付日", getDetailValue("fstPymntDt")))
            details.add(TradeConfirmDetail("首期支付金额（元）", getDetailValue("dwnPymntAmnt")))
        } else {
            details.add(TradeConfirmDetail("title_key", "信用保护费", 8))
            details.add(TradeConfirmDetail("前端费（元）", getDetailValue("frntFee")))
            details.add(TradeConfirmDetail("支付频率", when(getDetailValue("prncplPymntFrqncy")){ "1"->"月"; "2"->"季"; "3"->"半年"; "4"->"年"; "5"->"到期"; "6"->"两周"; "7"->"周"; else->"" }))
            details.add(TradeConfirmDetail("前端费率（%）", getDetailValue("frntFeeRate")))
            details.add(TradeConfirmDetail("前端费支付日", getDetailValue("frntFeePymntDt")))
            details.add(TradeConfirmDetail("费率（bps）", getDetailValue("crdtPrtctnFxdRate")))
            details.add(TradeConfirmDetail("首期支付金额（元）", getDetailValue("dwnPymntAmnt")))
            details.add(TradeConfirmDetail("首期支付日", getDetailValue("fstPymntDt")))
        }
        details.add(TradeConfirmDetail("title_key", "信用事件", 4))
        details.add(TradeConfirmDetail("债务种类", getDetailValue("debtTp")))
        details.add(TradeConfirmDetail("债务特征", getDetailValue("debtFtrList")))
        details.add(TradeConfirmDetail("信用事件", getDetailValue("crdtEv")))
        // The settlement section depends on brchStlmntMthd. "2" gives cash settlement and "1"
        // gives physical settlement. Any other value shows neither.
        if ("2" == getDetailValue("brchStlmntMthd")) {
            details.add(TradeConfirmDetail("title_key", "现金结算", 9))
            // With vlTnDtrmnF "1", the three valuation rows are shown. Otherwise only the agreed
            // final ratio is shown.
            if ("1" == getDetailValue("vlTnDtrmnF")) {
                details.add(TradeConfirmDetail("估值方法", getDetailValue("vltnMthd")))
                details.add(TradeConfirmDetail("报价时间", getDetailValue("cdCashQtnTm")))
                details.add(TradeConfirmDetail("报价方法", getDetailValue("qtMthd")))
            } else {
                details.add(TradeConfirmDetail("约定最终比例（%）", getDetailValue("agrFnlPrprtn")))
            }
        }
        if ("1" == getDetailValue("brchStlmntMthd")) {
            details.add(TradeConfirmDetail("title_key", "实物结算", 9))
            details.add(TradeConfirmDetail("可交付债务种类", getDetailValue("dlvryDebtTp")))
            details.add(TradeConfirmDetail("可交付债务特征", getDetailValue("dlvryDebtFtrList")))
        }
        details.add(TradeConfirmDetail("title_key", "补充条款", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("splmntryTerm")))
        val cd = confirmData
        // If "cdsaccountResp" is absent or null, both account sections are left out.
        if (cd != null && cd.containsKey("cdsaccountResp")) {
            val cdsAccountList = cd["cdsaccountResp"] as List<*>?
            if (cdsAccountList != null) {
                // Entries that are not maps are skipped. Only the first entry whose trdngDirRmrks
                // equals the buyer label is shown, so a duplicate is ignored.
                for (account in cdsAccountList) {
                    if (account !is Map<*, *>) continue
                    // This is an unchecked cast; keys are taken to be strings. The method-level
                    // @Suppress covers it.
                    val accountMap = account as Map<String, *>
                    if ("信用保护买方" != getMapValue(accountMap, "trdngDirRmrks")) continue
                    details.add(TradeConfirmDetail("title_key", "信用保护买方", 9))
                    details.add(TradeConfirmDetail("资金账户户名", getMapValue(accountMap, "cptlAcntNm")))
                    details.add(TradeConfirmDetail("资金账号", getMapValue(accountMap, "cptlAcntNo")))
                    details.add(TradeConfirmDetail("资金开户行", getMapValue(accountMap, "cptlBnkNm")))
                    details.add(TradeConfirmDetail("支付系统行号", getMapValue(accountMap, "pymntSysCd")))
                    details.add(TradeConfirmDetail("中债登托管账户户名", getMapValue(accountMap, "ptyCcdcDpstAcntNm")))
                    details.add(TradeConfirmDetail("中债登托管账号", getMapValue(accountMap, "ptyCcdcDpstAcntNo")))
                    details.add(TradeConfirmDetail("上海清算所托管账户户名", getMapValue(accountMap, "schDpstAcntNm")))
                    details.add(TradeConfirmDetail("上海清算所托管账号", getMapValue(accountMap, "schDpstAcntNo")))
                    break
                }
                // This is a second pass, so the seller section always follows the buyer section,
                // whatever order the list has.
                for (account in cdsAccountList) {
                    if (account !is Map<*, *>) continue
                    val accountMap = account as Map<String, *>
                    if ("信用保护卖方" != getMapValue(accountMap, "trdngDirRmrks")) continue
                    details.add(TradeConfirmDetail("title_key", "信用保护卖方", 9))
                    details.add(TradeConfirmDetail("资金账户户名", getMapValue(accountMap, "cptlAcntNm")))
                    details.add(TradeConfirmDetail("资金账号", getMapValue(accountMap, "cptlAcntNo")))
                    details.add(TradeConfirmDetail("资金开户行", getMapValue(accountMap, "cptlBnkNm")))
                    details.add(TradeConfirmDetail("支付系统行号", getMapValue(accountMap, "pymntSysCd")))
                    details.add(TradeConfirmDetail("中债登托管账户户名", getMapValue(accountMap, "ptyCcdcDpstAcntNm")))
                    details.add(TradeConfirmDetail("中债登托管账号", getMapValue(accountMap, "ptyCcdcDpstAcntNo")))
                    details.add(TradeConfirmDetail("上海清算所托管账户户名", getMapValue(accountMap, "schDpstAcntNm")))
                    details.add(TradeConfirmDetail("上海清算所托管账号", getMapValue(accountMap, "schDpstAcntNo")))
                    break
                }
            }
        }
        // The confirmation status section is always added last, after any account sections.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    // Rebuilds the rows for the current trade type and hands them to the adapter
    private fun initData() {
        // The JSON is built only when debug logging is on, which avoids serializing on every call.
        if (Logger.debugEnabled) Logger.debug("TradeConfirmDetailFragment", "initData:" + GsonUtils.toJson(confirmData))
        // The list is cleared first so that a repeated call does not append a second copy of the
        // rows.
        details.clear()
        // currentTab chooses the builder. A value with no branch leaves the list empty, and the
        // empty list is still passed to the adapter.
        when (currentTab) {
            0 -> buildDetailsCurrent()
            10 -> buildFxDetails()
            20 -> buildConfirmDetails()
            30 -> buildDetailsLegacy()
            41 -> buildOptionDetails3()
            42 -> setupTabs()
            45 -> buildOptionDetails2()
            46 -> buildOptionDetails()
            50 -> buildIrsOptionDetails()
            60 -> buildCapFloorOptionDetails()
            70 -> buildDetailList()
            80 -> buildCdsDetails()
            90 -> buildDetails()
            100 -> buildConfirmDetails2()
            110 -> buildForwardDetails()
            else -> {}
        }
        // This runs over the full row list after the builder and before the adapter receives it.
        propagateEms(details)
        // If the adapter is still null, the rows are built but nothing is shown.
        adapter?.setNewData(details)
    }
}

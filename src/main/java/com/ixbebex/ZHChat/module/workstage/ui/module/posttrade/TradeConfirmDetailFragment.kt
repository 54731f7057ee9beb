/*
 * Shows one post-trade record as a list of label and value rows, under section headers, and lets
 * the user confirm it. initViews takes the record from the fragment arguments as a Gson
 * LinkedTreeMap. initData then clears the shared row list and picks one builder by marketType;
 * each builder appends TradeConfirmDetail rows read through getValueOf and getStringOrEmpty and
 * turns coded values into Chinese or English text. resetEms next copies each header's ems value
 * onto the rows under it before the adapter receives the list. For marketType 42 a TabLayout holds
 * one tab per deal code, and refreshFxOptionDetail refills the list for the chosen tab. The
 * confirm button opens BulkConfirmDialog and submits the record through the presenter; a single
 * success makes showTradeConfirm write the new status into dataMap, rebuild the rows and hide the
 * bottom bar.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson2.JSONObject
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.BulkConfirmDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeConfirmResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmPresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.PayInfoDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment
import com.ixbebex.ZHChat.utils.DensityUtils2
import com.ixbebex.ZHChat.utils.DrawableTintUtils
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LoadingUtils
import com.ixbebex.ZHChat.utils.LogUtils
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import java.util.Collections

/**
 * 交易确认或交易详情，按市场类型生成详情数据
 */
class TradeConfirmDetailFragment :
    BaseWorkFragment<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {
    /**
     * Created and bound in onViewCreated and null before that. The safe calls in initData and in
     * the tab listener therefore do nothing if they run earlier, and the rows they built are not
     * shown until the next setNewData.
     */
    var adapter: TradeConfirmDetailAdapter? = null
    /**
     * The one row list that every builder shares. initData and refreshFxOptionDetail clear it,
     * builders append to it in display order, and this same instance is passed to
     * adapter.setNewData on every rebuild.
     */
    var data: ArrayList<TradeConfirmDetail> = ArrayList()
    /**
     * Picks the builder in initData (0, 10, 20, 30, 41, 42, 45, 46, 50, 60, 70, 80, 90, 100, 110);
     * any other value leaves the list empty. It is also passed to the error dialog and to
     * PayInfoDialog, and for 41 and 42 it sets optnDataTp in buildConfirmMap.
     */
    var marketType: Int = 0
    /**
     * 0 means the read-only detail page: onViewCreated titles it 交易详情 and bindBottomButtons hides
     * the confirm bar. Any other value titles it 交易确认 and shows the bar until a confirmation
     * succeeds.
     */
    var type: Int = 0
    /**
     * Product code from the arguments, sent as prdctCd in buildConfirmMap. initForeignFcl and
     * initGoldAsk declare a local with the same name, read from the record, which hides this
     * property inside them.
     */
    var prdctCd: String = ""
    /**
     * Passed unchanged to BulkConfirmDialog. In buildConfirmMap its postTradeAccount becomes
     * usrNm, and when it is null the usrNm key is left out of the request.
     */
    var postTradeUser: PostTradeUser? = null//确认专用信息
    /**
     * The server record behind every row. showTradeConfirm writes the new status and localConfirmState
     * into it before rebuilding.
     */
    var dataMap: LinkedTreeMap<String, Any>? = null
    /**
     * Copy of the record's confirmation status, filled from dataMap by bindBottomButtons the first
     * time that method runs.
     */
    var ptyTrdCnfrmtnSt: String? = null

    /**
     * Picks the ems value for an account section header from the message standard: "1" gives 6,
     * "3" gives 7, and anything else, including "2" and an empty string, gives 9. resetEms then
     * copies that value onto the account rows under the header.
     */
    private fun msgStndrdEms(msgStndrd: String?): Int {
        return when (msgStndrd) {
            "1" -> 6
            "3" -> 7
            else -> 9
        }
    }

    /**
     * 按标题行的ems统一设置其下各行的ems
     */
    private fun resetEms(data: ArrayList<TradeConfirmDetail>) {
        // -1 means no header row has been seen yet.
        var ems = -1
        for (item in data) {
            // A header row starts a new section. Its own ems becomes the value for every following
            // row until the next header, and the header row itself is not changed.
            if (item.title == TITLE_KEY) {
                ems = item.ems
                continue
            }
            // Rows before the first header keep a non-zero ems. A leading row with ems 0 falls
            // through and is set to -1. Example: rows [A(0), header(8), B(0), C(6)] end as [A(-1),
            // header(8), B(8), C(8)]. In refreshFxOptionDetail the two leading rows carry 6 and so
            // keep it.
            if (ems == -1 && item.ems != 0) continue
            // Once a header precedes a row, that row is always overwritten. The third argument
            // that builders pass to plain rows, usually 0, therefore only matters for rows placed
            // before the first header.
            item.ems = ems
        }
    }

    /**
     * Returns true to opt into the custom title bar that onViewCreated sets up with setTitleBar
     * and that applyTitleBarStyle restyles.
     */
    override fun useCustomTitleBar(): Boolean {
        return true
    }

    /**
     * Restyles the header for a gradient background: status bar dark mode off, transparent title
     * bar, white title and a white-tinted back arrow. It changes nothing unless a callback exists
     * and the fragment is attached, but it returns true either way.
     */
    override fun applyTitleBarStyle(): Boolean {
        val listener = callBack
        // isAdded guards the requireContext call further down, which throws IllegalStateException
        // on a fragment that is not attached.
        if (listener != null && isAdded) {
            StatusBarUtils.setStatusBarDarkMode(activity, false)
            titleBarView.setBackgroundColor(Color.TRANSPARENT)
            // The immersive status bar view gets a 48 dp height and the gradient drawable, so the
            // status area and the transparent title bar show one continuous background. This is
            // skipped when the callback offers no such view.
            listener.getImmersiveStatusBarView()?.also {
                it.setImmersiveViewHeight(DensityUtils2.dp2px(48f), true)
                it.setBackgroundResource(R.drawable.bg_gradient_69bbfc_41a6f5)
            }
            // The title and the back arrow are both set to white so they stay readable on the
            // gradient.
            findView<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
            // -0x1 is the signed Int form of 0xFFFFFFFF, which as ARGB is opaque white, the same
            // colour as Color.WHITE used for the title.
            findView<ImageView>(cn.com.chinamoney.ideal.rmb.R.id.ivLeft).setImageDrawable(
                DrawableTintUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_title_back),
                    -0x1
                )
            )
        }
        return true
    }

    companion object {
        /**
         * Label of a section header row. Builders put it in the label slot and the header text in
         * the value slot, and resetEms recognises headers only by this exact label.
         */
        const val TITLE_KEY = "title_key"
        /**
         * Value of the rows whose data holds a list of payment periods. initCoinCcs and
         * initG7IrsDeal build such rows, and the item child click handler passes that list to
         * PayInfoDialog.
         */
        const val PAYMENT_INFO_TITLE = "付息信息"
        const val ELLIPSIS_TEXT = "省略号"
    }

    /**
     * Copies the launch arguments into fields. Every builder reads dataMap and marketType, so this
     * must run before initData.
     */
    override fun initViews() {
        super.initViews()
        // Styling runs before the arguments are read because it depends only on the callback and
        // the attached state, not on the record.
        applyTitleBarStyle()
        arguments?.run {
            // Missing keys fall back to 0 and "", so a launch without marketType goes to
            // initRateSwap, and a launch without type behaves as the detail page.
            marketType = getInt("marketType", 0)
            type = getInt("type", 0)
            prdctCd = getString("prdctCd", "")
            // The cast is nullable, so a missing entry leaves postTradeUser null. A value of
            // another serializable type would throw ClassCastException here.
            postTradeUser = getSerializable("postTradeUser") as PostTradeUser?//确认专用信息
            val map = getSerializable("map")
            // Only a LinkedTreeMap, the map type Gson creates for JSON objects, is accepted; any
            // other map leaves dataMap null. The cast to String keys and Any values is unchecked
            // and is not verified at runtime.
            if (map is LinkedTreeMap<*, *>) {
                dataMap = map as LinkedTreeMap<String, Any>
            }
        }
    }

    /**
     * 计算机构
     */
    private fun calcAgntLabel(code: String?): String {
        // Turns the calculation agent code into an institution name. Codes not listed, including
        // null, give "", so the row still appears but with an empty value.
        return when (code) {
            "1" -> "中国外汇交易中心"
            "2" -> "交易双方"
            "3" -> "买入方"
            "4" -> "卖出方"
            "6" -> "第三方"
            "7" -> "上海清算所"
            "9" -> "其他"
            else -> ""
        }
    }

    /**
     * 清算方式
     */
    private fun clrngMthdLabel(raw: String?): String {
        // Clearing method text for codes 1 to 3. clrngMthdDetailLabel adds code "10", and several
        // builders use their own inline tables with other code sets instead of either helper.
        return when (raw) {
            "1" -> "集中净额清算(CCP)"
            "2" -> "双边全额清算(Bilateral)"
            "3" -> "双边净额清算(Bilateral)"
            else -> ""
        }
    }

    /**
     * 清算方式
     */
    private fun clrngMthdDetailLabel(raw: String?): String {
        // Same as clrngMthdLabel plus "10" for 双边净额自行清算. It is used by the FX and exotic option
        // builders, whose account sections also treat "10" as bilateral.
        return when (raw) {
            "1" -> "集中净额清算(CCP)"
            "2" -> "双边全额清算(Bilateral)"
            "3" -> "双边净额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }
    }

    /**
     * 确认状态
     */
    private fun confirmStateLabel(raw: String?): String {
        // Every builder ends with a 本方确认状态 row built through this helper. After showTradeConfirm
        // writes a new ptyTrdCnfrmtnSt, the rebuilt list shows the new text; for example "3" gives
        // 已确认, and an unknown code gives an empty value.
        return when (raw) {
            "1" -> "待录入"
            "2" -> "待确认"
            "3" -> "已确认"
            "4" -> "应急确认"
            else -> ""
        }
    }

    /**
     * 计息天数调整
     */
    private fun intrstAdjLabel(raw: String?): String {
        // Interest day adjustment: "1" gives 不调整 and "2" gives 实际天数. initForeignCashStream repeats
        // the same table inline.
        return when (raw) {
            "1" -> "不调整"
            "2" -> "实际天数"
            else -> ""
        }
    }

    /**
     * 计息方法
     */
    private fun rateTypeLabel(raw: String?): String {
        // Simple versus compound interest: "1" gives 单利 and "2" gives 复利. Used for the floating
        // leg of the swap builders and for both legs in initRateSwapOpt.
        return when (raw) {
            "1" -> "单利"
            "2" -> "复利"
            else -> ""
        }
    }

    /**
     * 计息基准
     */
    private fun dayCountLabel(raw: String?): String {
        // Day count table used by the rate swap and option builders. initCreditDefaultSwap and
        // initBondAndAccounts inline a different numbering in which "1" is A/A and "5" is A/360,
        // so the two tables cannot be swapped for each other.
        return when (raw) {
            "0" -> "A/A"
            "1" -> "A/360"
            "3" -> "A/365"
            "5" -> "A/365F"
            "6" -> "30/360"
            "7" -> "A/A-Bond"
            "D" -> "30E/360"
            else -> ""
        }
    }

    /**
     * 交割方式
     */
    private fun dlvryTpLabel(raw: String?): String {
        // Delivery type of the rate options: "1" gives physical delivery and "2" cash delivery.
        // Other codes give an empty value.
        return when (raw) {
            "1" -> "实物交割"
            "2" -> "现金交割"
            else -> ""
        }
    }

    /**
     * 频率（支付周期）
     */
    private fun periodLabel(raw: String?): String {
        // Payment and reset period table in which "0" is half-year and "3" is month. The credit
        // default swap builder uses its own table in which "1" is month and "3" is half-year, so
        // that builder must not be switched to this helper.
        return when (raw) {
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
    }

    /**
     * 产品类型
     */
    private fun productTypeLabel(raw: String?): String {
        // Turns the precious metal product code into an English trade type. initGoldAsk also
        // branches on the same raw codes, FXSPT, FXF and FXSWP, to choose which direction rows to
        // show.
        return when (raw) {
            "FXF" -> "FORWARD"
            "FXSPT" -> "SPOT"
            "FXSWP" -> "SWAP"
            else -> ""
        }
    }

    /**
     * 支付日调整
     */
    private fun pymntDtAdjLabel(raw: String?): String {
        // Business day convention for payment dates: previous, following or modified following
        // business day for "1" to "3".
        return when (raw) {
            "1" -> "上一营业日"
            "2" -> "下一营业日"
            "3" -> "经调整的下一营业日"
            else -> ""
        }
    }

    /**
     * 交收方式
     */
    private fun pymntMdLabel(raw: String?): String {
        // Settlement mode text for the FX builders. initForeignRateSwap uses its own table, in
        // which "2" is SISS and which has no "1" or "3".
        return when (raw) {
            "0" -> "无"
            "1" -> "PVP"
            "3" -> "SCBC"
            else -> ""
        }
    }

    /**
     * 首次结算方式(到期结算方式)
     */
    private fun stlmntWayLabel(raw: String?): String {
        // Shared by the first settlement row and the maturity settlement row in
        // initBondAndAccounts. Codes 4, 5 and 7 are not listed and show empty.
        return when (raw) {
            "1" -> "券款对付"
            "2" -> "见券付款"
            "3" -> "见款付券"
            "6" -> "券券对付"
            "8" -> "返券付费解券"
            "9" -> "券费对付"
            else -> ""
        }
    }

    /**
     * 货币掉期
     */
    private fun initCoinCcs() {
        // Builds the cross-currency swap page in this order: basic info, general terms,
        // per-direction notional rows, shared term rows, interest payment terms per direction,
        // fund accounts per direction, and the confirmation status. Inside data.run, add and
        // addAll act on the shared list.
        data.run {
            // The 9 passed to a header is the ems value that resetEms spreads over the rows of
            // this section.
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 9))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm")))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm")))

            add(TradeConfirmDetail(TITLE_KEY, "通用条款", 10))
            // Principal exchange form: 1 both ends, 2 neither, 3 end only, 4 start only. Unknown
            // codes give an empty row rather than no row.
            val prncplExchngForm = getValueOf("prncplExchngForm")
            val principalExchangeText = when (prncplExchngForm) {
                "1" -> "期初期末各交换一次本金"
                "2" -> "期初期末都不交换本金"
                "3" -> "期末交换本金"
                "4" -> "期初交换本金"
                else -> ""
            }
            add(TradeConfirmDetail("本金交换形式", principalExchangeText))
            // Plain rows from here on show the raw record text. A missing key gives "" through
            // getValueOf's default.
            add(TradeConfirmDetail("即期汇率", getValueOf("spotExchngRate")))
            add(TradeConfirmDetail("交易类型", getValueOf("intrstRateTp")))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt")))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm")))
            add(TradeConfirmDetail("生效日", getValueOf("vlDt")))
            add(TradeConfirmDetail("终止日", getValueOf("mrtyDt")))
            add(TradeConfirmDetail("期初本金交换日", getValueOf("bgningPrncplEfctvDt")))
            add(TradeConfirmDetail("期末本金交换日", getValueOf("endPrncplEfctvDt")))
            //Direction表
            dataMap?.also {
                if (it.containsKey("ccsDir")) {
                    // Unchecked cast: entries are assumed to be string-keyed maps. A ccsDir value
                    // that is not a list throws ClassCastException here.
                    val ccsDirDres = it["ccsDir"] as List<Map<String, Any>>?
                    if (ccsDirDres != null) {
                        //1.本方币种和金额
                        for (ccsDirRes in ccsDirDres) {
                            // Builds text such as "USD 1000000" from inCcy and swapInAmnt,
                            // separated by a space. A missing key leaves that half empty, for
                            // example " 1000000".
                            val ccyValue = "${ccsDirRes.getStringOrEmpty("inCcy")} ${
                                ccsDirRes.getStringOrEmpty("swapInAmnt")
                            }"
                            // In this builder trdngDirRmrks "5" marks the own-side direction and
                            // "6" the counterparty. An entry with any other value adds no notional
                            // row.
                            when (ccsDirRes.getStringOrEmpty("trdngDirRmrks")) {
                                "5" -> add(
                                    TradeConfirmDetail(
                                        "本方利息支付名义本金",
                                        ccyValue
                                    )
                                )
                                "6" -> add(
                                    TradeConfirmDetail(
                                        "对手方利息支付名义本金",
                                        ccyValue
                                    )
                                )
                            }
                        }
                        //2.起息日是否调整
                        val vlDtSbjctToAdj = getValueOf("vlDtSbjctToAdj")
                        // "N" and "Y" become 否 and 是. Any other value shows an empty row.
                        val valueDateAdjustText = when (vlDtSbjctToAdj) {
                            "N" -> "否"
                            "Y" -> "是"
                            else -> ""
                        }
                        add(TradeConfirmDetail("起息日是否调整", valueDateAdjustText))
                        //3.计算机构
                        val calcAgnt = getValueOf("calcAgnt")
                        // Only code "1" has text here; any other calcAgnt value shows empty,
                        // although calcAgntLabel knows seven codes.
                        val calcAgentText = if (calcAgnt == "1") "中国外汇交易中心" else ""
                        add(TradeConfirmDetail("计算机构", calcAgentText))
                        //4.清算方式
                        val clrngMthd12 = getValueOf("clrngMthd")
                        // Only "2" has text here, so a CCP or net clearing code shows an empty
                        // 清算方式 row.
                        val clearingMethodText = if (clrngMthd12 == "2") "双边全额清算(Bilateral)" else ""
                        add(TradeConfirmDetail("清算方式", clearingMethodText))
                        //5.备注
                        add(TradeConfirmDetail("备注", getValueOf("rmk")))

                        //Direction Special Terms表
                        for (ccsDirRes in ccsDirDres) {
                            // A second pass over ccsDir, so both payment-term sections come after
                            // all the shared rows. The counterparty section reads cp-prefixed
                            // top-level fields, while the calendar, first coupon date and periods
                            // come from the direction entry itself.
                            if (ccsDirRes.getStringOrEmpty("trdngDirRmrks") == "6") {
                                //对手方利息支付条款
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY, "对手方利息支付条款", 8
                                    )
                                )
                                // Fixed or floating is read from the top level of the record, not
                                // from the direction entry, even though this section exists once
                                // per counterparty entry.
                                val cpFixFlir = getValueOf("cpFixFlir")
                                //固定/浮动利率
                                add(TradeConfirmDetail("固定/浮动利率", cpFixFlir))
                                //定息周期
                                add(TradeConfirmDetail("定息周期", getValueOf("cpInstnFxngFrqncy")))
                                //计息周期
                                add(TradeConfirmDetail("计息周期", getValueOf("cpIntrPymntFrqncy")))
                                //定息规则
                                add(TradeConfirmDetail("定息规则", getValueOf("cpIntrFxngRule")))
                                //付息营业日日历
                                add(TradeConfirmDetail("付息营业日日历", ccsDirRes.getStringOrEmpty("ccyBsnsDay")))
                                //付息日营业日准则
                                add(TradeConfirmDetail("付息日营业日准则", getValueOf("cpIntrPymntDateRule")))
                                //计息基准
                                add(TradeConfirmDetail("计息基准", getValueOf("cpIntrstBss")))
                                //残段
                                val cpStubIndctr = getValueOf("cpStubIndctr")
                                // Stub indicator: "1" front, "2" back, "3" both. Anything else
                                // shows an empty row.
                                add(
                                    TradeConfirmDetail(
                                        "残段", when (cpStubIndctr) {
                                            "1" -> "前置"
                                            "2" -> "后置"
                                            "3" -> "前置和后置"
                                            else -> ""
                                        }
                                    )
                                )
                                //首次付息日
                                add(TradeConfirmDetail("首次付息日", ccsDirRes.getStringOrEmpty("frstCpnDt")))
                                //对手方支付利息期数
                                val payInfoList = ccsDirRes.get("ccsDirPeriod")
                                // Each period map gets cpAmrtCcy copied in, so the maps inside
                                // dataMap are changed in place. A rebuild writes the same key and
                                // value again, so repeated initData calls leave them unchanged. An
                                // entry that is not a LinkedTreeMap fails the cast.
                                if (payInfoList is List<*>) {
                                    payInfoList.forEach {
                                        (it as LinkedTreeMap<String, Any>).put("cpAmrtCcy", getValueOf("cpAmrtCcy"))
                                    }
                                }
                                // The row keeps the raw period list in data. The item child click
                                // handler opens PayInfoDialog with it when the row's payInfo_view
                                // is tapped. If ccsDirPeriod is missing or is not a list, data
                                // holds that value and no dialog opens.
                                add(TradeConfirmDetail("付息信息", PAYMENT_INFO_TITLE, data = payInfoList))
                            } else if (ccsDirRes.getStringOrEmpty("trdngDirRmrks") == "5") {
                                //本方利息支付条款
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY, "本方利息支付条款", 8
                                    )
                                )
                                // Own-side counterpart of the section above. The top-level keys
                                // here are pty-prefixed or have no prefix (intrFxngFrqncy,
                                // intrPymntFrqncy, intrFxngRule), while the per-entry fields stay
                                // the same.
                                val ptyFixFlir = getValueOf("ptyFixFlir")
                                //固定/浮动利率
                                add(TradeConfirmDetail("固定/浮动利率", ptyFixFlir))
                                //定息周期
                                add(TradeConfirmDetail("定息周期", getValueOf("intrFxngFrqncy")))
                                //计息周期
                                add(TradeConfirmDetail("计息周期", getValueOf("intrPymntFrqncy")))
                                //定息规则
                                add(TradeConfirmDetail("定息规则", getValueOf("intrFxngRule")))
                                //付息营业日日历
                                add(TradeConfirmDetail("付息营业日日历", ccsDirRes.getStringOrEmpty("ccyBsnsDay")))
                                //付息日营业日准则
                                add(TradeConfirmDetail("付息日营业日准则", getValueOf("ptyPymntDtAdjRule")))
                                //计息基准
                                add(TradeConfirmDetail("计息基准", getValueOf("ptyIntrstBss")))
                                //残段
                                val ptyStubIndctr = getValueOf("ptyStubIndctr")
                                add(
                                    TradeConfirmDetail(
                                        "残段", when (ptyStubIndctr) {
                                            "1" -> "前置"
                                            "2" -> "后置"
                                            "3" -> "前置和后置"
                                            else -> ""
                                        }
                                    )
                                )
                                //首次付息日
                                add(TradeConfirmDetail("首次付息日", ccsDirRes.getStringOrEmpty("frstCpnDt")))
                                //本方支付利息期数
                                val payInfoList = ccsDirRes.get("ccsDirPeriod")
                                // Same in-place copy as the counterparty branch, but the copied
                                // key is ptyAmrtCcy, read from the top level of the record.
                                if (payInfoList is List<*>) {
                                    payInfoList.forEach {
                                        (it as LinkedTreeMap<String, Any>).put("ptyAmrtCcy", getValueOf("ptyAmrtCcy"))
                                    }
                                }
                                add(TradeConfirmDetail("付息信息", PAYMENT_INFO_TITLE, data = payInfoList))
                            }
                        }
                        //Direction Settlement表：本方资金账户、对手方资金账户
                        for (ccsDirRes in ccsDirDres) {
                            // Third pass: each direction's ccsDirLiquidation entries become fund
                            // account sections. A direction without that list adds none.
                            val ccsDirLiquidationDres =
                                ccsDirRes.get("ccsDirLiquidation") as List<Map<String, Any>>?
                            if (ccsDirLiquidationDres != null) {
                                for (ccsDirLiquidationRes in ccsDirLiquidationDres) {
                                    // clrngAcntRmk is compared with "left" and "right", and both
                                    // values build the same section. A direction with one left and
                                    // one right entry therefore shows two sections with the same
                                    // header, in list order.
                                    val clrngAcntRmk =
                                        ccsDirLiquidationRes.getStringOrEmpty("clrngAcntRmk")
                                    // Requiring a non-empty msgStndrd avoids a header and a 货币 row
                                    // with no account rows under them, because buildAccountLines
                                    // returns nothing for an empty standard.
                                    if ("5" == ccsDirRes.getStringOrEmpty("trdngDirRmrks") &&
                                        clrngAcntRmk == "left" &&
                                        ccsDirLiquidationRes.getStringOrEmpty("msgStndrd").isNotEmpty()
                                    ) {
                                        // Header ems follows the message standard; for example
                                        // msgStndrd "3" gives 7, which resetEms then applies to
                                        // the 货币 row and the account rows below.
                                        add(
                                            TradeConfirmDetail(
                                                TITLE_KEY, "本方资金账户",
                                                msgStndrdEms(
                                                    ccsDirLiquidationRes.getStringOrEmpty("msgStndrd")
                                                )
                                            )
                                        )
                                        // The currency row comes from the account entry's ccyCd,
                                        // not from the direction entry.
                                        add(
                                            TradeConfirmDetail(
                                                "货币",
                                                ccsDirLiquidationRes.getStringOrEmpty("ccyCd")
                                            )
                                        )
                                        // Appends 4, 11 or 9 account rows for standards "1", "2"
                                        // and "3", each followed by a 附言 row.
                                        addAll(
                                            buildAccountLines(
                                                ccsDirLiquidationRes.getStringOrEmpty("msgStndrd"),
                                                ccsDirLiquidationRes
                                            )
                                        )
                                    }
                                    // The right-hand account of the own side. It builds the same
                                    // rows as the left-hand branch.
                                    if ("5" == ccsDirRes.getStringOrEmpty("trdngDirRmrks") &&
                                        clrngAcntRmk == "right" && ccsDirLiquidationRes.getStringOrEmpty(
                                            "msgStndrd"
                                        ).isNotEmpty()
                                    ) {
                                        add(
                                            TradeConfirmDetail(
                                                TITLE_KEY, "本方资金账户",
                                                msgStndrdEms(
                                                    ccsDirLiquidationRes.getStringOrEmpty("msgStndrd")
                                                )
                                            )
                                        )
                                        add(
                                            TradeConfirmDetail(
                                                "货币",
                                                ccsDirLiquidationRes.getStringOrEmpty("ccyCd")
                                            )
                                        )
                                        addAll(
                                            buildAccountLines(
                                                ccsDirLiquidationRes.getStringOrEmpty("msgStndrd"),
                                                ccsDirLiquidationRes
                                            )
                                        )
                                    }
                                    // Counterparty accounts need direction "6". Their header is
                                    // 对手方资金账户 and is otherwise built the same way.
                                    if ("6" == ccsDirRes.getStringOrEmpty("trdngDirRmrks") &&
                                        clrngAcntRmk == "left" && ccsDirLiquidationRes.getStringOrEmpty(
                                            "msgStndrd"
                                        ).isNotEmpty()
                                    ) {
                                        add(
                                            TradeConfirmDetail(
                                                TITLE_KEY, "对手方资金账户",
                                                msgStndrdEms(
                                                    ccsDirLiquidationRes.getStringOrEmpty("msgStndrd")
                                                )
                                            )
                                        )
                                        add(
                                            TradeConfirmDetail(
                                                "货币",
                                                ccsDirLiquidationRes.getStringOrEmpty("ccyCd")
                                            )
                                        )
                                        addAll(
                                            buildAccountLines(
                                                ccsDirLiquidationRes.getStringOrEmpty("msgStndrd"),
                                                ccsDirLiquidationRes
                                            )
                                        )
                                    }
                                    // Counterparty right-hand account. The four branches test
                                    // direction and side independently, so each entry matches at
                                    // most one of them.
                                    if ("6" == ccsDirRes.getStringOrEmpty("trdngDirRmrks") &&
                                        clrngAcntRmk == "right" && ccsDirLiquidationRes.getStringOrEmpty(
                                            "msgStndrd"
                                        ).isNotEmpty()
                                    ) {
                                        add(
                                            TradeConfirmDetail(
                                                TITLE_KEY, "对手方资金账户",
                                                msgStndrdEms(
                                                    ccsDirLiquidationRes.getStringOrEmpty("msgStndrd")
                                                )
                                            )
                                        )
                                        add(
                                            TradeConfirmDetail(
                                                "货币",
                                                ccsDirLiquidationRes.getStringOrEmpty("ccyCd")
                                            )
                                        )
                                        addAll(
                                            buildAccountLines(
                                                ccsDirLiquidationRes.getStringOrEmpty("msgStndrd"),
                                                ccsDirLiquidationRes
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //本方确认信息
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            // The local name starts with cp, but the value read is the own-side status
            // ptyTrdCnfrmtnSt, which showTradeConfirm rewrites before a rebuild.
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))
        }
    }

    /**
     * credit-default-swap
     */
    private fun initCreditDefaultSwap() {
        // Builds the credit default swap page: basic info, general terms, a protection fee section
        // whose layout depends on the swap type, credit events, an optional cash or physical
        // settlement section, supplementary terms, buyer and seller accounts, and the confirmation
        // status.
        data.run {
            //基本信息
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 6))
            // Every plain row here passes ems 0, which resetEms replaces with the header value.
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            // The swap type code is kept in a local because it decides three later things: the
            // fixed reference ratio row, which fee layout is used, and that layout's header ems
            // (10 for "1", 8 otherwise).
            val crdtDfltSwapTp = getValueOf("crdtDfltSwapTp")
            val swapTypeText = when (crdtDfltSwapTp) {
                "1" -> "信用违约互换-集中清算"
                "2" -> "信用违约互换-非集中清算交易"
                else -> ""
            }
            // "1" is shown as centrally cleared and "2" as not centrally cleared; any other value
            // gives an empty type row.
            add(TradeConfirmDetail("类型", swapTypeText, 0))
            add(TradeConfirmDetail("信用保护买方", getValueOf("crdtPrtctnByr"), 0))
            add(TradeConfirmDetail("信用保护卖方", getValueOf("crdtPrtctnSlr"), 0))

            //一般条款
            add(TradeConfirmDetail(TITLE_KEY, "一般条款", 8))
            add(TradeConfirmDetail("参考实体", getValueOf("refEnty"), 0))
            //计算机构
            val calcAgentCode = getValueOf("calcAgnt")
            // Uses the shared calcAgntLabel table, unlike initCoinCcs, which only knows code "1".
            add(TradeConfirmDetail("计算机构", calcAgntLabel(calcAgentCode), 0))
            add(TradeConfirmDetail("参考债务名称", getValueOf("refDebtNm"), 0))
            add(TradeConfirmDetail("参考债务代码", getValueOf("refDebtCd"), 0))
            //交易日
            add(TradeConfirmDetail("交易日", getValueOf("txnDt"), 0))
            //起始日
            add(TradeConfirmDetail("起始日", getValueOf("strtDt"), 0))
            //约定到期日
            add(TradeConfirmDetail("约定到期日", getValueOf("agrMrtyDt"), 0))

            add(TradeConfirmDetail("期限", getValueOf("prd"), 0))
            add(TradeConfirmDetail("交易名义本金（万）", getValueOf("trdngNtnlPrncpl"), 0))
            // Plain rows show the raw record text; the trade currency is not converted.
            add(TradeConfirmDetail("币种", getValueOf("trdCcy"), 0))
            //计息基准
            val intrstBss = getValueOf("intrstBss")
            // This builder's own day count numbering: "1" is A/A, "2" A/365 and "5" A/360. It
            // differs from dayCountLabel, where "1" is A/360.
            val interestBasisText = when (intrstBss) {
                "1" -> "A/A"
                "2" -> "A/365"
                "3" -> "A/365F"
                "4" -> "30/360"
                "5" -> "A/360"
                "6" -> "A/A-Bond"
                "7" -> "30E/360"
                else -> ""
            }
            add(TradeConfirmDetail("计息基准", interestBasisText, 0))

            val pymntDtAdj = getValueOf("pymntDtAdj")
            // The payment date adjustment code is shown under the label 营业日准则 through
            // pymntDtAdjLabel.
            add(TradeConfirmDetail("营业日准则", pymntDtAdjLabel(pymntDtAdj), 0))
            add(TradeConfirmDetail("计息天数调整", intrstAdjLabel(getValueOf("intrstAdj")), 0))
            //清算方式
            val clrngMthd = getValueOf("clrngMthd")
            // Adds "8" (上清所清算双边), which clrngMthdLabel lacks, and has no "3".
            val clearingMethodText = when (clrngMthd) {
                "1" -> "集中净额清算(CCP)"
                "2" -> "双边全额清算(Bilateral)"
                "8" -> "上清所清算双边"
                else -> ""
            }
            add(TradeConfirmDetail("清算安排", clearingMethodText, 0))
            // A constant 25.0000% row, not read from the record, added only for centrally cleared
            // swaps.
            if (crdtDfltSwapTp == "1") {
                add(TradeConfirmDetail("参考最终比例（%）", "25.0000%", 0))
            }
            //履约保护条款
            add(TradeConfirmDetail("履约保护条款", getValueOf("engmntGrntTerm"), 0))
            //信用保护费
            if (crdtDfltSwapTp == "1") {
                // Centrally cleared layout: spread, payment frequency, discount curve, standard
                // coupon rate, front fee, initial return, delivery amount and date, then the first
                // payment date and amount.
                add(TradeConfirmDetail(TITLE_KEY, "信用保护费", 10))
                add(TradeConfirmDetail("利差（bps）", getValueOf("sprds"), 0))
                val prncplPymntFrqncy =
                    getValueOf("prncplPymntFrqncy")
                // Frequency table in which "1" is month, "3" half-year and "5" at maturity. It is
                // not the same as periodLabel, and the else branch repeats it word for word.
                val paymentFrequencyText = when (prncplPymntFrqncy) {
                    "1" -> "月"
                    "2" -> "季"
                    "3" -> "半年"
                    "4" -> "年"
                    "5" -> "到期"
                    "6" -> "两周"
                    "7" -> "周"
                    else -> ""
                }
                add(
                    TradeConfirmDetail(
                        "支付频率", paymentFrequencyText, 0
                    )
                )
                add(TradeConfirmDetail("贴现曲线", getValueOf("dscntCrv"), 0))
                add(TradeConfirmDetail("费率（标准票息）（bps）", getValueOf("crdtPrtctnFxdRate"), 0))
                add(TradeConfirmDetail("前端费（元）", getValueOf("frntFee"), 0))
                add(TradeConfirmDetail("期初返还金额（元）", getValueOf("bningRtrnAmnt"), 0))
                add(TradeConfirmDetail("交付金额（元）", getValueOf("dlvryAmnt"), 0))
                //交付金额支付日
                add(TradeConfirmDetail("交付金额支付日", getValueOf("dlvryPymntDt"), 0))
                add(TradeConfirmDetail("首期支付日", getValueOf("fstPymntDt"), 0))
                add(TradeConfirmDetail("首期支付金额（元）", getValueOf("dwnPymntAmnt"), 0))
            } else {
                // Layout for swaps that are not centrally cleared: front fee, frequency, front fee
                // rate and date, fee rate, then first payment amount and date. The first payment
                // rows come in the reverse order from the centrally cleared layout.
                add(TradeConfirmDetail(TITLE_KEY, "信用保护费", 8))
                add(TradeConfirmDetail("前端费（元）", getValueOf("frntFee"), 0))
                val prncplPymntFrqncy =
                    getValueOf("prncplPymntFrqncy")
                val paymentFrequencyText = when (prncplPymntFrqncy) {
                    "1" -> "月"
                    "2" -> "季"
                    "3" -> "半年"
                    "4" -> "年"
                    "5" -> "到期"
                    "6" -> "两周"
                    "7" -> "周"
                    else -> ""
                }
                add(
                    TradeConfirmDetail(
                        "支付频率", paymentFrequencyText, 0
                    )
                )
                add(TradeConfirmDetail("前端费率（%）", getValueOf("frntFeeRate"), 0))
                add(TradeConfirmDetail("前端费支付日", getValueOf("frntFeePymntDt"), 0))

                // The same crdtPrtctnFxdRate key as the centrally cleared branch, under a shorter
                // label.
                add(TradeConfirmDetail("费率（bps）", getValueOf("crdtPrtctnFxdRate"), 0))

                add(TradeConfirmDetail("首期支付金额（元）", getValueOf("dwnPymntAmnt"), 0))
                add(TradeConfirmDetail("首期支付日", getValueOf("fstPymntDt"), 0))

            }
            // The credit event rows pass no third argument; resetEms sets them to this header's 4
            // whatever the default is.
            add(TradeConfirmDetail(TITLE_KEY, "信用事件", 4))
            add(TradeConfirmDetail("债务种类", getValueOf("debtTp")))
            add(TradeConfirmDetail("债务特征", getValueOf("debtFtrList")))
            add(TradeConfirmDetail("信用事件", getValueOf("crdtEv")))

            // brchStlmntMthd "2" adds a cash settlement section, "1" a physical settlement
            // section, and any other value neither.
            val brchStlmntMthdCode = getValueOf("brchStlmntMthd")
            if (brchStlmntMthdCode == "2") {
                add(TradeConfirmDetail(TITLE_KEY, "现金结算", 9))
                // vlTnDtrmnF "1" shows valuation method, quote time and quote method. Any other
                // value shows the single agreed final ratio row.
                if (getValueOf("vlTnDtrmnF") == "1") {
                    add(TradeConfirmDetail("估值方法", getValueOf("vltnMthd")))
                    add(TradeConfirmDetail("报价时间", getValueOf("cdCashQtnTm")))
                    add(TradeConfirmDetail("报价方法", getValueOf("qtMthd")))
                } else {
                    add(TradeConfirmDetail("约定最终比例（%）", getValueOf("agrFnlPrprtn")))
                }
            }
            if (brchStlmntMthdCode == "1") {
                // The physical settlement section lists deliverable debt type and features, read
                // as raw text.
                add(TradeConfirmDetail(TITLE_KEY, "实物结算", 9))
                add(TradeConfirmDetail("可交付债务种类", getValueOf("dlvryDebtTp")))
                add(TradeConfirmDetail("可交付债务特征", getValueOf("dlvryDebtFtrList")))

            }
            //补充条款
            add(TradeConfirmDetail(TITLE_KEY, "补充条款", 4))
            // The label and the header are both 补充条款. The value is the raw supplementary terms
            // text.
            add(TradeConfirmDetail("补充条款", getValueOf("splmntryTerm")))

            // Account entries in cdsaccountResp are matched by the literal Chinese role name in
            // trdngDirRmrks, not by a numeric code as in the other builders.
            dataMap?.also {
                if (it.containsKey("cdsaccountResp")) {
                    // A cdsaccountResp value that is not a list throws ClassCastException. A null
                    // value skips both account sections.
                    val cdsaccountRespDres = it["cdsaccountResp"] as List<*>?
                    if (cdsaccountRespDres != null) {
                        //信用保护买方
                        for (item in cdsaccountRespDres) {
                            // Entries that are not maps are skipped instead of failing the cast on
                            // the next line.
                            if (item !is Map<*, *>) continue
                            val cdsaccountRespRes = item as Map<String, Any>
                            // Only an entry whose trdngDirRmrks is exactly 信用保护买方 opens the buyer
                            // section.
                            if ("信用保护买方" != cdsaccountRespRes.getStringOrEmpty("trdngDirRmrks")) continue
                            // Each account section has eight rows: fund account name and number,
                            // bank, payment system code, and two custody accounts with name and
                            // number.
                            add(TradeConfirmDetail(TITLE_KEY, "信用保护买方", 9))
                            add(
                                TradeConfirmDetail(
                                    "资金账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("cptlAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "资金账号",
                                    cdsaccountRespRes.getStringOrEmpty("cptlAcntNo")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "资金开户行",
                                    cdsaccountRespRes.getStringOrEmpty("cptlBnkNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "支付系统行号",
                                    cdsaccountRespRes.getStringOrEmpty("pymntSysCd")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "中债登托管账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("ptyCcdcDpstAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "中债登托管账号",
                                    cdsaccountRespRes.getStringOrEmpty("ptyCcdcDpstAcntNo")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "上海清算所托管账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("schDpstAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "上海清算所托管账号",
                                    cdsaccountRespRes.getStringOrEmpty("schDpstAcntNo")
                                )
                            )
                            // break keeps only the first matching buyer entry; later entries with
                            // the same role are ignored.
                            break
                        }
                        //信用保护卖方
                        for (item in cdsaccountRespDres) {
                            if (item !is Map<*, *>) continue
                            val cdsaccountRespRes = item as Map<String, Any>
                            if ("信用保护卖方" != cdsaccountRespRes.getStringOrEmpty("trdngDirRmrks")) continue
                            add(TradeConfirmDetail(TITLE_KEY, "信用保护卖方", 9))
                            add(
                                TradeConfirmDetail(
                                    "资金账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("cptlAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "资金账号",
                                    cdsaccountRespRes.getStringOrEmpty("cptlAcntNo")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "资金开户行",
                                    cdsaccountRespRes.getStringOrEmpty("cptlBnkNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "支付系统行号",
                                    cdsaccountRespRes.getStringOrEmpty("pymntSysCd")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "中债登托管账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("ptyCcdcDpstAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "中债登托管账号",
                                    cdsaccountRespRes.getStringOrEmpty("ptyCcdcDpstAcntNo")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "上海清算所托管账户户名",
                                    cdsaccountRespRes.getStringOrEmpty("schDpstAcntNm")
                                )
                            )
                            add(
                                TradeConfirmDetail(
                                    "上海清算所托管账号",
                                    cdsaccountRespRes.getStringOrEmpty("schDpstAcntNo")
                                )
                            )
                            // As for the buyer, only the first seller entry is shown.
                            break
                        }
                    }
                }
            }

            //本方确认信息
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 7))
            // The confirmation section closes the page even when the account list is missing.
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))
        }
    }

    /**
     * 按照市场类型初始化数据
     */
    private fun initData() {
        // Logs the whole record as JSON only when debug logging is on, so the serialization is
        // skipped otherwise.
        if (LogUtils.debugEnabled) {
            LogUtils.info("TradeConfirmDetailFragment", "initData:${GsonUtils.toJson(dataMap)}")
        }
        // Clearing first lets initData run again, as showTradeConfirm does after a confirmation,
        // without rows piling up.
        data.clear()
        // Unlisted market types add nothing. resetEms and setNewData still run, so the page shows
        // an empty list.
        when (marketType) {
            0 -> {
                //人民币利率互换IRS
                initRateSwap()
            }
            // Precious metal trades: initGoldAsk branches again on the record's own product code.
            10 -> initGoldAsk()
            20 -> {
                initForeignFcl()
            }
            30 -> {
                initForeignCashStream()
            }
            41 -> {
                //期权详情
                initOptionDetail()
            }
            42 -> {
                //期权多组合成交
                initFxOptionTabs()
            }
            45 -> {
                initExoticOption()
            }
            46 -> {
                initOptionDeal()
            }
            50 -> {
                initRateSwapOpt()
            }
            60 -> {
                initOptionClr()
            }
            70 -> {
                //货币掉期
                initCoinCcs()
            }
            80 -> {
                //信用违约互换
                initCreditDefaultSwap()
            }
            90 -> {
                initG7IrsDeal()
            }
            100 -> {
                initForeignRateSwap()
            }
            110 -> {
                initBondAndAccounts()
            }
        }
        // Must come after the builder, because it copies header ems values onto the rows that were
        // just appended.
        resetEms(data)
        // Does nothing before onViewCreated creates the adapter. After that it hands over the same
        // list instance every time.
        adapter?.setNewData(data)
    }


    /**
     * 外汇即期、掉期、远期、NDF
     */
    private fun initForeignFcl() {
        // Builds the FX spot, swap, forward and NDF page: basic info, one or two trade sections
        // chosen by the record's product code, account sections for bilateral clearing only, and
        // the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))

            // Read from the record and hiding the property of the same name. Both the trade
            // section and the account section branch on this local. A value other than NDF, SPOT,
            // SWAP or FORWARD adds no trade or account rows.
            val prdctCd = getValueOf("prdctCd")
            when (prdctCd) {
                "NDF" -> {
                    //交易信息
                    add(TradeConfirmDetail(TITLE_KEY, "交易信息", 9))
                    // NDF reads the far-leg fields (frLeg, Fleg), as FORWARD does, while SPOT
                    // reads the near-leg fields (nrLeg, Nleg).
                    add(TradeConfirmDetail("起息日", getValueOf("frLegVlDt"), 0))
                    add(TradeConfirmDetail("成交价格", getValueOf("frLegTxnAllPrc"), 0))
                    add(TradeConfirmDetail("买入币种", getValueOf("ptyFlegBuyCcy"), 0))
                    add(TradeConfirmDetail("卖出币种", getValueOf("ptyFlegSellCcy"), 0))
                    add(TradeConfirmDetail("买入金额", getValueOf("ptyFlegBuyAmnt"), 0))
                    add(TradeConfirmDetail("卖出金额", getValueOf("ptyFlegSellAmnt"), 0))
                    // Unlike other builders, NDF shows the raw calcAgnt code with no text table.
                    add(TradeConfirmDetail("计算机构", getValueOf("calcAgnt"), 0))
                    add(
                        TradeConfirmDetail(
                            "清算方式",
                            clrngMthdDetailLabel(getValueOf("clrngMthd")),
                            0
                        )
                    )
                    // The trade type row is the fixed branch name, not a field of the record.
                    add(TradeConfirmDetail("交易类型", "NDF", 0))
                    //差额交割参考汇率类型
                    val optnFefExchngRate = getValueOf("optnFefExchngRate")
                    // NDF knows reference rate codes 2, 4, 5 and 6. Codes 1 and 3, which the
                    // option builders do label, show empty here.
                    val referenceRateText = when (optnFefExchngRate) {
                        "2" -> "11:00Dealt Rate"
                        "4" -> "15:00Dealt Rate"
                        "5" -> "Central Parity Rate"
                        "6" -> "Reference Rate"
                        else -> ""
                    }
                    add(
                        TradeConfirmDetail(
                            "差额交割参考汇率类型",
                            referenceRateText,
                            0
                        )
                    )

                    //清算货币
                    add(
                        TradeConfirmDetail(
                            "清算货币", getValueOf("clrngCcy"), 0
                        )
                    )
                    //定价日规则
                    add(
                        TradeConfirmDetail(
                            "定价日规则", getValueOf("fxngRule"), 0
                        )
                    )
                    add(
                        TradeConfirmDetail(
                            "定价日", getValueOf("rndfPrcngDt"), 0
                        )
                    )

                }
                "SPOT" -> {
                    //交易信息
                    add(TradeConfirmDetail(TITLE_KEY, "交易信息", 4))
                    // SPOT shows the near leg with clearing, fixed trade type and settlement mode
                    // rows.
                    add(TradeConfirmDetail("起息日", getValueOf("nrLegVlDt"), 0))
                    add(TradeConfirmDetail("成交价格", getValueOf("nrLegTxnAllPrc"), 0))
                    add(TradeConfirmDetail("买入币种", getValueOf("ptyNlegBuyCcy"), 0))
                    add(TradeConfirmDetail("卖出币种", getValueOf("ptyNlegSellCcy"), 0))
                    add(TradeConfirmDetail("买入金额", getValueOf("ptyNlegBuyAmnt"), 0))
                    add(TradeConfirmDetail("卖出金额", getValueOf("ptyNlegSellAmnt"), 0))
                    add(TradeConfirmDetail("清算方式", clrngMthdDetailLabel(getValueOf("clrngMthd")), 0))
                    add(TradeConfirmDetail("交易类型", "SPOT", 0))
                    add(TradeConfirmDetail("交收方式", pymntMdLabel(getValueOf("pymntMd")), 0))
                }
                "SWAP" -> {
                    //近端交易信息
                    add(TradeConfirmDetail(TITLE_KEY, "近端交易信息", 4))
                    // SWAP shows both legs. The near section carries the clearing, trade type and
                    // settlement mode rows, and the far section only dates, price, currencies and
                    // amounts.
                    add(TradeConfirmDetail("起息日", getValueOf("nrLegVlDt"), 0))
                    add(TradeConfirmDetail("成交价格", getValueOf("nrLegTxnAllPrc"), 0))
                    add(TradeConfirmDetail("买入币种", getValueOf("ptyNlegBuyCcy"), 0))
                    add(TradeConfirmDetail("卖出币种", getValueOf("ptyNlegSellCcy"), 0))
                    add(TradeConfirmDetail("买入金额", getValueOf("ptyNlegBuyAmnt"), 0))
                    add(TradeConfirmDetail("卖出金额", getValueOf("ptyNlegSellAmnt"), 0))
                    add(TradeConfirmDetail("清算方式", clrngMthdDetailLabel(getValueOf("clrngMthd")), 0))
                    add(TradeConfirmDetail("交易类型", "SWAP", 0))
                    add(TradeConfirmDetail("交收方式", pymntMdLabel(getValueOf("pymntMd")), 0))

                    //远端交易信息
                    add(TradeConfirmDetail(TITLE_KEY, "远端交易信息", 4))
                    add(TradeConfirmDetail("起息日", getValueOf("frLegVlDt"), 0))
                    add(TradeConfirmDetail("成交价格", getValueOf("frLegTxnAllPrc"), 0))
                    add(TradeConfirmDetail("买入币种", getValueOf("ptyFlegBuyCcy"), 0))
                    add(TradeConfirmDetail("卖出币种", getValueOf("ptyFlegSellCcy"), 0))
                    add(TradeConfirmDetail("买入金额", getValueOf("ptyFlegBuyAmnt"), 0))
                    add(TradeConfirmDetail("卖出金额", getValueOf("ptyFlegSellAmnt"), 0))
                }
                "FORWARD" -> {
                    //交易信息
                    add(TradeConfirmDetail(TITLE_KEY, "交易信息", 4))
                    // FORWARD reads far-leg fields, like NDF, but has no reference rate or fixing
                    // rows.
                    add(TradeConfirmDetail("起息日", getValueOf("frLegVlDt"), 0))
                    add(TradeConfirmDetail("成交价格", getValueOf("frLegTxnAllPrc"), 0))
                    add(TradeConfirmDetail("买入币种", getValueOf("ptyFlegBuyCcy"), 0))
                    add(TradeConfirmDetail("卖出币种", getValueOf("ptyFlegSellCcy"), 0))
                    add(TradeConfirmDetail("买入金额", getValueOf("ptyFlegBuyAmnt"), 0))
                    add(TradeConfirmDetail("卖出金额", getValueOf("ptyFlegSellAmnt"), 0))
                    add(TradeConfirmDetail("清算方式", clrngMthdDetailLabel(getValueOf("clrngMthd")), 0))
                    add(TradeConfirmDetail("交易类型", "FORWARD", 0))
                    add(TradeConfirmDetail("交收方式", pymntMdLabel(getValueOf("pymntMd")), 0))
                }
            }

            //双边清算时，展示报文标准不为空的结算账户
            val clrngMthd = getValueOf("clrngMthd")
            // Account sections appear only for the bilateral codes 2, 3 and 10; a CCP trade ("1")
            // shows none.
            if (clrngMthd == "2" || clrngMthd == "3" || clrngMthd == "10") {
                dataMap?.also {
                    if (it.containsKey("fxEnquiryVo")) {
                        // Unchecked cast of fxEnquiryVo to a list of string-keyed maps. A non-list
                        // value throws, and a null value skips the accounts.
                        val fxEnquiryVoDres =
                            it["fxEnquiryVo"] as List<Map<String, Any>>?
                        if (fxEnquiryVoDres != null) {
                            for (fxEnquiryVoRes in fxEnquiryVoDres) {
                                // Both fields are read as text; a missing key gives "".
                                val msgStndrd = fxEnquiryVoRes.getStringOrEmpty("msgStndrd")
                                val trdngDirRmrks =
                                    fxEnquiryVoRes.getStringOrEmpty("trdngDirRmrks")
                                // Entries missing either the direction or the message standard are
                                // skipped, so no empty header is added for them.
                                if (!StringUtils.isEmpty(trdngDirRmrks) && !StringUtils.isEmpty(msgStndrd)) {
                                    // The direction codes that count as own-side or counterparty
                                    // depend on the product: NDF and FORWARD use 3 and 4, SPOT
                                    // uses 1 and 2, and SWAP uses 1 and 2 for the near leg and 3
                                    // and 4 for the far leg. For example, a SPOT entry with
                                    // trdngDirRmrks "3" adds nothing.
                                    when (prdctCd) {
                                        "NDF" -> {
                                            if ("3" == trdngDirRmrks) {
                                                // Account rows follow the header directly, with no
                                                // 货币 row, unlike the cross-currency swap accounts.
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "本方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            if ("4" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "对手方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                        }
                                        "SPOT" -> {
                                            // For SPOT only the near-leg direction codes 1 and 2
                                            // are used.
                                            if ("1" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "本方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            if ("2" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "对手方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                        }
                                        "SWAP" -> {
                                            //近端 1 2
                                            if ("1" == trdngDirRmrks) {
                                                // SWAP headers name the leg, so up to four account
                                                // sections can appear, in list order.
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "本方近端结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            if ("2" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "对手方近端结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            //远端 3 4
                                            if ("3" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "本方远端结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            if ("4" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "对手方远端结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                        }
                                        "FORWARD" -> {
                                            // FORWARD uses the far-leg codes 3 and 4, as NDF does.
                                            if ("3" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "本方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                            if ("4" == trdngDirRmrks) {
                                                add(
                                                    TradeConfirmDetail(
                                                        TITLE_KEY,
                                                        "对手方结算账户",
                                                        msgStndrdEms(msgStndrd)
                                                    )
                                                )
                                                addAll(
                                                    buildAccountLines(
                                                        msgStndrd,
                                                        fxEnquiryVoRes
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The confirmation section is added whatever the product or clearing method.
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))
        }
    }

    /**
     * 债券及账户
     */
    private fun initBondAndAccounts() {
        // Builds the bond repo page with accounts: basic info, trade terms, one block of rows per
        // bond, own and counterparty settlement accounts in list order, and the confirmation
        // status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 9))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            //交易信息
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 6))

            //首次结算方式
            val frstStlmntWay = getValueOf("frstStlmntWay")
            // The first settlement and maturity settlement rows share stlmntWayLabel, so an
            // unknown code shows empty in either.
            add(TradeConfirmDetail("首次结算方式", stlmntWayLabel(frstStlmntWay), 0))
            //到期结算方式
            val stlmntMthdToMrty = getValueOf("stlmntMthdToMrty")
            add(TradeConfirmDetail("到期结算方式", stlmntWayLabel(stlmntMthdToMrty), 0))

            add(TradeConfirmDetail("回购利率（%）", getValueOf("ofrdRate"), 0))
            //清算方式
            val clrngMthd = getValueOf("clrngMthd")
            // Only codes 2 and 10 have text here; a CCP code shows empty.
            val clearingMethodText = when (clrngMthd) {
                "2" -> "双边全额清算(Bilateral)"
                "10" -> "双边净额自行清算"
                else -> ""
            }
            add(TradeConfirmDetail("清算方式", clearingMethodText, 0))
            val ptyTrdngDir = getValueOf("ptyTrdngDir")
            // "B" shows 正回购 and "S" shows 逆回购; any other value shows empty.
            val directionText = when (ptyTrdngDir) {
                "B" -> "正回购"
                "S" -> "逆回购"
                else -> ""
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))
            //拆借币种
            add(TradeConfirmDetail("拆借币种", getValueOf("lndngCcy"), 0))
            add(TradeConfirmDetail("首次结算日", getValueOf("frstStlmntDt"), 0))
            add(TradeConfirmDetail("到期结算日", getValueOf("dueStlmntDt"), 0))
            val cltrlMthd = getValueOf("cltrlMthd")
            // "1" shows 买断 and "2" shows 质押.
            val collateralMethodText = when (cltrlMthd) {
                "1" -> "买断"
                "2" -> "质押"
                else -> ""
            }
            add(TradeConfirmDetail("抵押方式", collateralMethodText, 0))

            //期限
            add(TradeConfirmDetail("期限", getValueOf("prd"), 0))
            //应计利息
            add(TradeConfirmDetail("应计利息", getValueOf("acrdIntrst"), 0))
            val intrstBss = getValueOf("intrstBss")
            // The credit default swap numbering plus "8" for A/366.
            val interestBasisText = when (intrstBss) {
                "1" -> "A/A"
                "2" -> "A/365"
                "3" -> "A/365F"
                "4" -> "30/360"
                "5" -> "A/360"
                "6" -> "A/A-Bond"
                "7" -> "30E/360"
                "8" -> "A/366"
                else -> ""
            }
            add(
                TradeConfirmDetail("计息基准", interestBasisText, 0)
            )
            add(TradeConfirmDetail("到期结算金额", getValueOf("stlmntAmntToMrty"), 0))
            //实际占款天数
            add(TradeConfirmDetail("实际占款天数", getValueOf("ocpncyDays"), 0))
            add(TradeConfirmDetail("交易金额", getValueOf("lndngAmnt"), 0))
            // Only "1" has text; any other payment mode shows an empty value.
            val interestPaymentText = if (getValueOf("intrstPymntMd") == "1") "到期支付利息" else ""
            add(
                TradeConfirmDetail("利息支付方式", interestPaymentText, 0)
            )
            val openTrd = getValueOf("openTrd")
            // "0" shows 否 and "1" shows 是. Any other value, including a missing key, shows empty.
            val rolloverText = when (openTrd) {
                "0" -> "否"
                "1" -> "是"
                else -> ""
            }
            add(
                TradeConfirmDetail("是否滚动交易", rolloverText, 0)
            )


            //债券信息
            add(TradeConfirmDetail(TITLE_KEY, "债券信息", 6))
            // Each bondGroups entry adds seven rows under the single 债券信息 header, with no header
            // between bonds. Two bonds therefore appear as one long run, and each new bond starts
            // at another 债券代码 row.
            dataMap?.also {
                if (it.containsKey("bondGroups")) {
                    // A bondGroups value that is not a list throws ClassCastException. A missing
                    // key leaves the 债券信息 header with no rows.
                    val bondGroupsRes = it["bondGroups"] as List<*>?
                    if (bondGroupsRes != null) {
                        for (item in bondGroupsRes) {
                            // Non-map entries are skipped instead of failing the cast.
                            if (item !is Map<*, *>) continue
                            val bondGroupRes = item as Map<String, Any>
                            add(TradeConfirmDetail("债券代码", bondGroupRes.getStringOrEmpty("bondCd")))
                            add(TradeConfirmDetail("债券币种", bondGroupRes.getStringOrEmpty("bondCcy")))
                            add(TradeConfirmDetail("债券全价", bondGroupRes.getStringOrEmpty("allPrc")))
                            add(
                                TradeConfirmDetail(
                                    "券面总额",
                                    bondGroupRes.getStringOrEmpty("pldgdBndsNmnlVol")
                                )
                            )
                            add(TradeConfirmDetail("债券价值", bondGroupRes.getStringOrEmpty("bondVl")))
                            add(
                                TradeConfirmDetail(
                                    "折算比例（%）",
                                    bondGroupRes.getStringOrEmpty("cnvrsnPrprtn")
                                )
                            )
                            add(TradeConfirmDetail("折算金额", bondGroupRes.getStringOrEmpty("cnvrsnAmnt")))
                        }
                    }
                }
            }
            //结算账户：5-本方  6-对手方
            dataMap?.also {
                // Entries with direction "5" add an own-side section and "6" a counterparty
                // section, in list order, so a counterparty entry listed first is shown first.
                if (it.containsKey("directionGroups")) {
                    val directionGroupsRes = it["directionGroups"] as List<*>?
                    if (directionGroupsRes != null) {
                        for (item in directionGroupsRes) {
                            if (item !is Map<*, *>) continue
                            val directionGroupRes = item as Map<String, Any>
                            // Each section lists opening, beneficiary and intermediary banks with
                            // name, account and BIC code, then the postscript, custody institution
                            // and custody account name.
                            if ("5" == directionGroupRes.getStringOrEmpty("trdngDirRmrks")) {
                                //本方结算账户信息
                                add(TradeConfirmDetail(TITLE_KEY, "本方结算账户信息", 7))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        directionGroupRes.getStringOrEmpty("openBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        directionGroupRes.getStringOrEmpty("openBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("openBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        directionGroupRes.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        directionGroupRes.getStringOrEmpty("bnfcryeBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("bnfcryBnkBicCode")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        directionGroupRes.getStringOrEmpty("pstscrpt")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "托管机构",
                                        directionGroupRes.getStringOrEmpty("dpstInstn")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "托管账户名",
                                        directionGroupRes.getStringOrEmpty("dpstAcntNm")
                                    )
                                )
                            }
                            // The two checks are separate ifs, so one entry matches at most one of
                            // them.
                            if ("6" == directionGroupRes.getStringOrEmpty("trdngDirRmrks")) {
                                //对手方结算账户信息
                                add(TradeConfirmDetail(TITLE_KEY, "对手方结算账户信息", 7))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        directionGroupRes.getStringOrEmpty("openBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        directionGroupRes.getStringOrEmpty("openBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("openBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        directionGroupRes.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        directionGroupRes.getStringOrEmpty("bnfcryeBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("bnfcryBnkBicCode")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        directionGroupRes.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        directionGroupRes.getStringOrEmpty("pstscrpt")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "托管机构",
                                        directionGroupRes.getStringOrEmpty("dpstInstn")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "托管账户名",
                                        directionGroupRes.getStringOrEmpty("dpstAcntNm")
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Header ems 6 for the confirmation section, as in most builders.
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))
        }
    }


    /**
     * 外汇期权成交详情
     */
    private fun initOptionDeal() {
        // Builds the FX option deal page: basic info, trade terms, a fixed-return or amount
        // layout, clearing, an optional fund account section for bilateral gross clearing, and the
        // confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            // 成交日期 reads excsDt here, not txnDt as in the other builders.
            add(TradeConfirmDetail("成交日期", getValueOf("excsDt"), 0))
            // The combination code is read from optnStyNo here, while initExoticOption reads
            // optnStrtgyCd for the same label.
            add(TradeConfirmDetail("期权组合编号", getValueOf("optnStyNo"), 0))
            add(TradeConfirmDetail("期权成交编号", getValueOf("optnDlCd"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            add(TradeConfirmDetail("交割日", getValueOf("dlvryDt"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 6))
            // "B" shows 买入 and "S" shows 卖出.
            val dir = getValueOf("dir")
            val directionText = when (dir) {
                "B" -> "买入"
                "S" -> "卖出"
                else -> ""
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))
            add(TradeConfirmDetail("行权价格", getValueOf("exrcsPrc"), 0))
            val optnRefExchngRate =
                getValueOf("optnRefExchngRate")
            // Reference rate codes 1 to 5 and 7. Code 6, which the NDF table knows, shows empty
            // here.
            val referenceRateText = when (optnRefExchngRate) {
                "1" -> "10:00Dealt Rate"
                "2" -> "11:00Dealt Rate"
                "3" -> "14:00Dealt Rate"
                "4" -> "15:00Dealt Rate"
                "5" -> "Central Parity Rate"
                "7" -> "16:00Dealt Rate"
                else -> ""
            }
            add(TradeConfirmDetail("参考价", referenceRateText, 0))
            add(TradeConfirmDetail("参考价格", getValueOf("optnRefExchngRateVl"), 0))
            val ptyPorrDir = getValueOf("ptyPorrDir")
            // The pay or receive text is used both in the fixed-return row and in the 资金收付方向 row.
            val payReceiveText = when (ptyPorrDir) {
                "1" -> "收"
                "2" -> "付"
                else -> ""
            }
            val fixedReturnAmount = getValueOf("fxdRtrnAmnt")
            val fxdRtrnCcyCd =
                getValueOf("fxdRtrnCcyCd")
            // A fixed-return currency switches the layout: one combined row such as "收 USD 500".
            // Without it there are four rows: base currency amount, direction, currency and
            // amount.
            if (!StringUtils.isEmpty(fxdRtrnCcyCd)) {
                add(TradeConfirmDetail("固定回报", "$payReceiveText $fxdRtrnCcyCd $fixedReturnAmount", 0))
            } else {
                val baseCcy = getValueOf("baseCcy")
                val baseAmnt = getValueOf("baseAmnt")
                add(TradeConfirmDetail("基准货币金额", "$baseCcy $baseAmnt", 0))
                add(TradeConfirmDetail("资金收付方向", payReceiveText, 0))
                add(TradeConfirmDetail("收付货币", getValueOf("ccyCd"), 0))
                add(TradeConfirmDetail("收付金额", getValueOf("ntngAmnt"), 0))
            }

            add(TradeConfirmDetail("清算方式", clrngMthdLabel(getValueOf("clrngMthd")), 0))
            //双边全额清算时展示资金账户
            val clrngMthd = getValueOf("clrngMthd")
            // The account section needs bilateral gross clearing ("2"). msgStndrd and the account
            // keys are read from the top level of the record.
            if (clrngMthd == "2") {
                // The local named buildAccountLines does not hide the method in its own
                // initializer, so this call still goes to buildAccountLines.
                val buildAccountLines = buildAccountLines(getValueOf("msgStndrd"), dataMap)
                // The section is added only when the standard is 1, 2 or 3 and so gives rows;
                // otherwise neither the header nor the rows appear.
                if (buildAccountLines.size > 0) {
                    add(TradeConfirmDetail(TITLE_KEY, "资金账户", msgStndrdEms(getValueOf("msgStndrd"))))
                    addAll(buildAccountLines)
                }
            }

            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            // Status row with explicit ems 0; resetEms replaces it with the header's 6.
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))


        }
    }

    /**
     * 拆借交易详情
     */
    private fun initForeignRateSwap() {
        // Builds the interbank lending page: basic info, trade terms, own and counterparty
        // settlement accounts from accountInformations in list order, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            //交易信息
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 6))
            //起息日vlDt
            add(TradeConfirmDetail("起息日", getValueOf("vlDt"), 0))
            //到期日mrtyPymntDt
            add(TradeConfirmDetail("到期日", getValueOf("mrtyPymntDt"), 0))
            //拆借币种 lndngCcy
            add(TradeConfirmDetail("拆借币种", getValueOf("lndngCcy"), 0))
            //拆借利率ofrdRate
            add(TradeConfirmDetail("拆借利率（%）", getValueOf("ofrdRate"), 0))
            //计息基准
            val intrstBss = getValueOf("intrstBss")
            // Only "2" (A/365) and "5" (A/360) have text; every other day count shows empty.
            val interestBasisText = when (intrstBss) {
                "2" -> "A/365"
                "5" -> "A/360"
                else -> ""
            }
            add(TradeConfirmDetail("计息基准", interestBasisText, 0))
            //交易方向
            val ptyTrdngDir = getValueOf("ptyTrdngDir")
            // "B" shows 拆入 and "S" shows 拆出.
            val directionText = when (ptyTrdngDir) {
                "B" -> "拆入"
                "S" -> "拆出"
                else -> ""
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))
            //应计利息 acrdIntrst
            add(TradeConfirmDetail("应计利息", getValueOf("acrdIntrst"), 0))
            //拆借金额 lndngAmnt
            add(TradeConfirmDetail("拆借金额", getValueOf("lndngAmnt"), 0))
            //到期还款金额 mrtyAmnt
            add(TradeConfirmDetail("到期还款金额", getValueOf("mrtyAmnt"), 0))
            val clrngMthd = getValueOf("clrngMthd")
            // Only 2 and 10 have text, as in initBondAndAccounts.
            val clearingMethodText = when (clrngMthd) {
                "2" -> "双边全额清算(Bilateral)"
                "10" -> "双边净额自行清算"
                else -> ""
            }
            add(TradeConfirmDetail("清算方式", clearingMethodText, 0))

            //交收方式 pymntMd
            val pymntMd = getValueOf("pymntMd")
            // Its own table, in which "2" is SISS. pymntMdLabel's "1" (PVP) and "3" (SCBC) show
            // empty here.
            val settlementModeText = when (pymntMd) {
                "0" -> "无"
                "2" -> "SISS"
                else -> ""
            }
            add(TradeConfirmDetail("交收方式", settlementModeText, 0))
            //利率类型 intrstRateTp
            add(
                TradeConfirmDetail(
                    "利率类型", getValueOf("intrstRateTp"), 0
                )
            )
            //适用利率 aplbIntrstRate
            add(TradeConfirmDetail("适用利率", getValueOf("aplbIntrstRate"), 0))
            //利率期限 intrstPrd
            add(TradeConfirmDetail("利率期限", getValueOf("intrstPrd"), 0))
            //利差（bp）sprds
            add(TradeConfirmDetail("利差（bp）", getValueOf("sprds"), 0))
            //付息方式 intrstPymntMd
            val intrstPymntMd = getValueOf("intrstPymntMd")
            // Only "1" has text.
            val interestPaymentText = if (intrstPymntMd == "1") {
                "到期支付利息"
            } else ""
            add(TradeConfirmDetail("利息支付方式", interestPaymentText, 0))
            //是否滚动交易 openTrd
            val openTrd = getValueOf("openTrd")
            val rolloverText = when (openTrd) {
                "0" -> "否"
                "1" -> "是"
                else -> ""
            }
            add(TradeConfirmDetail("是否滚动交易", rolloverText, 0))
            //备注 rmk
            add(TradeConfirmDetail("备注", getValueOf("rmk"), 0))

            // A non-list accountInformations value throws ClassCastException. A missing key adds
            // no account sections.
            dataMap?.also {
                if (it.containsKey("accountInformations")) {
                    val accountInformationsDres = it["accountInformations"] as List<*>?
                    if (accountInformationsDres != null) {
                        //本方结算账户信息：trdngDirRmrks='5'，对手方结算账户信息：trdngDirRmrks='6'
                        for (item in accountInformationsDres) {
                            if (item !is Map<*, *>) continue
                            val accountInforesult = item as Map<String, Any>
                            // Direction "5" builds the own-side section and "6" the counterparty
                            // one, per the comment above the loop.
                            if ("5" == accountInforesult.getStringOrEmpty("trdngDirRmrks")) {
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY,
                                        "本方结算账户信息",
                                        7
                                    )
                                )
                                // 清算货币 reuses the top-level lending currency, not a per-account
                                // field, so both sections always show the same currency.
                                add(TradeConfirmDetail("清算货币", getValueOf("lndngCcy"), 0))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        accountInforesult.getStringOrEmpty("openBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        accountInforesult.getStringOrEmpty("openBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        accountInforesult.getStringOrEmpty("openBnkBicCd")
                                    )
                                )

                                // Beneficiary bank rows come next. The account number key is
                                // spelled bnfcryeBnkAcntNo, and the same spelling is used in
                                // buildAccountLines.
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        accountInforesult.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        accountInforesult.getStringOrEmpty("bnfcryeBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        accountInforesult.getStringOrEmpty("bnfcryBnkBicCode")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )


                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        accountInforesult.getStringOrEmpty("pstscrpt")
                                    )
                                )


                            }
                            // Counterparty section with the same ten rows and the same top-level
                            // currency.
                            if ("6" == accountInforesult.getStringOrEmpty("trdngDirRmrks")) {
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY,
                                        "对手方结算账户信息",
                                        7
                                    )
                                )
                                add(TradeConfirmDetail("清算货币", getValueOf("lndngCcy"), 0))
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        accountInforesult.getStringOrEmpty("openBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        accountInforesult.getStringOrEmpty("openBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        accountInforesult.getStringOrEmpty("openBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        accountInforesult.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        accountInforesult.getStringOrEmpty("bnfcryeBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        accountInforesult.getStringOrEmpty("bnfcryBnkBicCode")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        accountInforesult.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        accountInforesult.getStringOrEmpty("pstscrpt")
                                    )
                                )
                            }
                        }
                    }
                }
            }
            //本方确认信息
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))
        }
    }


    /**
     * 期权组合 tab：每个成交编号一个tab
     */
    private fun initFxOptionTabs() {
        //获取到dlCd
        val dlCd = dataMap?.get("dlCd")
        // In this layout dlCd is a list of deal codes, not one string. Any other shape leaves both
        // the tabs and the row list empty, because initData has already cleared data.
        if (dlCd is List<*>) {
            // An empty code list also leaves the page empty and the tab group hidden.
            if (dlCd.size > 0) {
                // Each tab's text is the code's toString(). That same text is the key
                // refreshFxOptionDetail compares with each fxOptionVos entry's dlCd, so both must
                // format a code the same way.
                // On a rebuild the tabs and listener already exist, so only the selected tab's
                // data is refilled.
                val existingTabs = requireView().findViewById<TabLayout>(R.id.tabLayout)
                // A non-zero tab count means the tabs were built by an earlier call.
                if (existingTabs.tabCount > 0) {
                    // selectedTabPosition is -1 when no tab is selected; coerceAtLeast turns that
                    // into the first tab.
                    val selectedTab = existingTabs.getTabAt(existingTabs.selectedTabPosition.coerceAtLeast(0))
                    // After this return, initData still runs resetEms and setNewData on the
                    // refilled list.
                    refreshFxOptionDetail(selectedTab?.text as String)
                    return
                }
                // Tabs are added in list order. Adding the first tab to an empty TabLayout selects
                // it, and the listener is only registered afterwards, so that first selection
                // calls nothing and the first tab is filled by hand further down.
                dlCd.forEach { value ->
                    requireView().findViewById<TabLayout>(R.id.tabLayout)
                        .addTab(
                            requireView().findViewById<TabLayout>(R.id.tabLayout)
                                .newTab().setText(value.toString())
                        )
                }
                // Registered once only, because later rebuilds return before reaching here.
                requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        // A tab switch happens outside initData, so this handler repeats
                        // initData's last two steps itself.
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            refreshFxOptionDetail(tab?.text as String)
                            resetEms(data)
                            adapter?.setNewData(data)
                        }

                        // Tapping the tab that is already selected does not rebuild the list.
                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                        }
                    })
                val tabAt = requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .getTabAt(0)
                // Fills data for the first tab. initData then spreads the ems values and hands the
                // list over.
                refreshFxOptionDetail(tabAt?.text as String)
                // The tab group becomes visible only once tabs exist; other market types leave its
                // visibility untouched.
                val tradeFxoGroupLayout = requireView().findViewById<LinearLayout>(R.id.tradeFxoGroupLayout)
                tradeFxoGroupLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * tab点击刷新数据
     */
    private fun refreshFxOptionDetail(tabStr: String) {
        // Clearing first keeps the previous tab's rows out, and the list stays empty if no entry
        // matches.
        data.clear()

        val fxOptionVoDres =
            dataMap?.get("fxOptionVos")
        // The is-check also rules out null, so the null test before it adds nothing.
        if (fxOptionVoDres != null && fxOptionVoDres is List<*>) {
            if (fxOptionVoDres.size != 0) {
                // The first entry whose dlCd text equals the tab text is used; later entries with
                // the same code are ignored.
                var matched: Map<String, Any>? = null
                for (item in fxOptionVoDres as List<Map<String, Any>>) {
                    if (item.getStringOrEmpty("dlCd") == tabStr) {
                        matched = item
                        break
                    }
                }
                // With no match, data stays cleared. The tab listener still calls resetEms and
                // setNewData, so the page shows empty.
                val result = matched ?: return
                data.run {
                    //期权组合编号
                    val optnStrtgyCd = result.getStringOrEmpty("optnStrtgyCd")
                    // These two rows come before the first header, so resetEms leaves their 6 in
                    // place.
                    add(TradeConfirmDetail("期权组合编号", optnStrtgyCd, 6))
                    //期权组合类型
                    val optnStrtgyTp =
                        result.getStringOrEmpty("optnStrtgyTp")
                    // Strategy type codes 1 to 12. Codes 9 to 12 carry English names with Chinese
                    // text in brackets; anything else shows empty.
                    val strategyTypeText = when (optnStrtgyTp) {
                        "1" -> "自定义"
                        "2" -> "普通期权"
                        "3" -> "风险逆转期权组合"
                        "4" -> "看涨期权价差组合"
                        "5" -> "看跌期权价差组合"
                        "6" -> "跨式期权组合"
                        "7" -> "异价跨式期权组合"
                        "8" -> "蝶式期权组合"
                        "9" -> "Asian(亚式)"
                        "10" -> "Knock-in(敲入)"
                        "11" -> "Knock-out(敲出)"
                        "12" -> "Digital(数字)"
                        else -> ""
                    }
                    add(TradeConfirmDetail("期权组合类型", strategyTypeText, 6))

                    // All fields from here on come from the matched entry, except the confirmation
                    // status at the end.
                    add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
                    add(TradeConfirmDetail("自然日期", result.getStringOrEmpty("txnDt"), 0))
                    add(TradeConfirmDetail("交易日期", result.getStringOrEmpty("dtCnfrm"), 0))
                    add(
                        TradeConfirmDetail(
                            "本方机构中文全称",
                            result.getStringOrEmpty("ptyInstnCnFullNm"),
                            0
                        )
                    )
                    add(
                        TradeConfirmDetail(
                            "对手方机构中文全称",
                            result.getStringOrEmpty("cpInstnCnFullNm"),
                            0
                        )
                    )



                    add(TradeConfirmDetail(TITLE_KEY, "交易信息", 7))

                    //期权价格类型 1 Pips, 2 %, 3 Define
                    val prmmRateTp = result.getStringOrEmpty("prmmRateTp")
                    // "1" shows Pips, "2" %, and "3" Define; this becomes the unit after the
                    // premium rate.
                    val premiumRateUnit = when (prmmRateTp) {
                        "1" -> "Pips"
                        "2" -> "%"
                        "3" -> "Define"
                        else -> ""
                    }
                    // Example: prmmRate "12.5" with prmmRateTp "1" shows "12.5 Pips". An unknown
                    // type leaves a trailing space after the rate.
                    add(
                        TradeConfirmDetail(
                            "期权价格",
                            "${result.getStringOrEmpty("prmmRate")} $premiumRateUnit",
                            0
                        )
                    )
                    //期权费 optnPrmm
                    add(TradeConfirmDetail("期权费", result.getStringOrEmpty("optnPrmm"), 0))
                    //交易类型 trdngTp
                    val trdngTp = result.getStringOrEmpty("trdngTp")
                    // Compares with "Put" and "Call" exactly, so a different letter case shows
                    // empty.
                    val tradingTypeText = when (trdngTp) {
                        "Put" -> "看跌期权"
                        "Call" -> "看涨期权"
                        else -> ""
                    }
                    add(TradeConfirmDetail("交易类型", tradingTypeText, 0))
                    //期权费支付日 prmmDt
                    add(TradeConfirmDetail("期权费支付日", result.getStringOrEmpty("prmmDt"), 0))
                    //交易方向 dir
                    val dir = result.getStringOrEmpty("dir")
                    val directionText = when (dir) {
                        "B" -> "买入"
                        "S" -> "卖出"
                        else -> ""
                    }
                    add(TradeConfirmDetail("交易方向", directionText, 0))
                    //到期日 mrtyDt
                    add(TradeConfirmDetail("到期日", result.getStringOrEmpty("mrtyDt"), 0))
                    //执行方式 exrcsTp：欧式期权 1；美式期权 2
                    val exrcsTp = result.getStringOrEmpty("exrcsTp")
                    // "1" shows European and "2" American exercise.
                    val exerciseTypeText = if (exrcsTp == "1") {
                        "欧式期权"
                    } else if (exrcsTp == "2") {
                        "美式期权"
                    } else ""
                    add(TradeConfirmDetail("执行方式", exerciseTypeText, 0))
                    //行权截止时间 + 时区
                    val cutOffTime = result.getStringOrEmpty("exrcsCutOffTm")
                    val timeZone = result.getStringOrEmpty("tmZone")
                    // Cut-off time and time zone are joined with a space, so a missing part leaves
                    // a leading or trailing space.
                    add(TradeConfirmDetail("行权截止时间", "$cutOffTime $timeZone", 0))
                    //清算方式 clrngMthd
                    val clrngMthd = result.getStringOrEmpty("clrngMthd")
                    // Uses clrngMthdLabel, so a "10" code shows empty here although the FX
                    // builders label it.
                    add(TradeConfirmDetail("清算方式", clrngMthdLabel(clrngMthd), 0))
                    //交割日 dlvryDt
                    add(TradeConfirmDetail("交割日", result.getStringOrEmpty("dlvryDt"), 0))
                    //结算方式 dlvryTp：全额交割 1；差额交割 2
                    val dlvryTp = result.getStringOrEmpty("dlvryTp")
                    // "1" shows 全额交割 and "2" shows 差额交割.
                    val deliveryTypeText = if (dlvryTp == "1") {
                        "全额交割"
                    } else if (dlvryTp == "2") {
                        "差额交割"
                    } else ""
                    add(TradeConfirmDetail("结算方式", deliveryTypeText, 0))

                    //参考价 optnRefExchngRate
                    val optnRefExchngRate =
                        result.getStringOrEmpty("optnRefExchngRate")
                    val referenceRateText = when (optnRefExchngRate) {
                        "1" -> "10:00Dealt Rate"
                        "2" -> "11:00Dealt Rate"
                        "3" -> "14:00Dealt Rate"
                        "4" -> "15:00Dealt Rate"
                        "5" -> "Central Parity Rate"
                        "7" -> "16:00Dealt Rate"
                        else -> ""
                    }
                    add(TradeConfirmDetail("参考价", referenceRateText, 0))
                    // Base currency and amount share one row, separated by a space.
                    add(
                        TradeConfirmDetail(
                            "基准货币金额",
                            "${result.getStringOrEmpty("baseCcy")} ${
                                result.getStringOrEmpty(
                                    "baseAmnt"
                                )
                            }",
                            0
                        )
                    )

                    //行权价格 exrcsPrc
                    add(
                        TradeConfirmDetail(
                            "行权价格",
                            result.getStringOrEmpty("exrcsPrc"),
                            0
                        )
                    )
                    // The term currency row pairs termCcy with termBaseAmnt.
                    add(
                        TradeConfirmDetail(
                            "非基准货币金额",
                            "${result.getStringOrEmpty("termCcy")} ${
                                result.getStringOrEmpty(
                                    "termBaseAmnt"
                                )
                            }",
                            0
                        )
                    )

                    val statStrtDt = result.getStringOrEmpty("statStrtDt")//统计开始日期
                    val statEndDt = result.getStringOrEmpty("statEndDt")//统计结束日期
                    // Start S and end E give "S-E"; when both are missing the row shows just "-".
                    add(TradeConfirmDetail("计算区间", "$statStrtDt-$statEndDt", 0))
                    //统计频率 statFrqncy：自定义 C；每日 D；每月 M；每周 W
                    val statFrqncy =
                        result.getStringOrEmpty("statFrqncy")
                    // "D", "W", "M" and "C" give daily, weekly, monthly and custom; other letters
                    // show empty.
                    val statFrequencyText = when (statFrqncy) {
                        "D" -> "每日"
                        "W" -> "每周"
                        "M" -> "每月"
                        "C" -> "自定义"
                        else -> ""
                    }
                    add(TradeConfirmDetail("频率", statFrequencyText, 0))
                    //平均价格 avgRate
                    add(TradeConfirmDetail("平均价格", result.getStringOrEmpty("avgRate"), 0))
                    //平均执行价格 avgStrk
                    add(TradeConfirmDetail("平均执行价格", result.getStringOrEmpty("avgStrk"), 0))

                    //清算方式为双边全额清算时展示资金账户
                    val clrngMthd12 = result.getStringOrEmpty("clrngMthd")
                    val msgStndrd = result.getStringOrEmpty("msgStndrd")
                    // An account section needs bilateral gross clearing ("2") and a standard that
                    // gives rows. Accounts are read from the selected entry, not from the top
                    // level of the record.
                    if (clrngMthd12 == "2") {
                        val buildAccountLines = buildAccountLines(msgStndrd, result)
                        if (buildAccountLines.size > 0) {
                            add(
                                TradeConfirmDetail(
                                    TITLE_KEY,
                                    "资金账户",
                                    msgStndrdEms(msgStndrd)
                                )
                            )
                            // The currency row shows the premium payment currency and sits between
                            // the header and the account rows.
                            add(
                                TradeConfirmDetail(
                                    "货币",
                                    result.getStringOrEmpty("optnPrmmPymntCcy")
                                )
                            )
                            addAll(buildAccountLines)
                        }
                    }
                    // Header ems 6 for the status section at the end of each tab.
                    add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
                    // The confirmation status is read from the top-level dataMap, not from the
                    // selected entry. Every tab therefore shows the same status, and showTradeConfirm's
                    // update to the map shows on all of them.
                    val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
                    add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))
                }
            }
        }
    }


    /**
     * 奇异期权成交详情
     */
    private fun initExoticOption() {
        // Builds the exotic option page: basic info, trade terms, account sections from optionVo
        // for bilateral clearing, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm"), 0))
            // The combination code comes from optnStrtgyCd here.
            add(TradeConfirmDetail("期权组合编号", getValueOf("optnStrtgyCd"), 0))
            add(TradeConfirmDetail("期权成交编号", getValueOf("optnDlCd"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 4))
            // Value date is read from nrViDt, a different key from the nrLegVlDt used by
            // initForeignFcl.
            add(TradeConfirmDetail("起息日", getValueOf("nrViDt"), 0))
            add(TradeConfirmDetail("成交价格", getValueOf("nrLegTxnAllPrc"), 0))
            add(TradeConfirmDetail("买入币种", getValueOf("ptyNlegBuyCcy"), 0))
            add(TradeConfirmDetail("卖出币种", getValueOf("ptyNlegSellCcy"), 0))
            add(TradeConfirmDetail("买入金额", getValueOf("ptyNlegBuyAmnt"), 0))
            add(TradeConfirmDetail("卖出金额", getValueOf("ptyNlegSellAmnt"), 0))
            add(TradeConfirmDetail("清算方式", clrngMthdDetailLabel(getValueOf("clrngMthd")), 0))
            // The trade type is the fixed text EXOP, not read from the record.
            add(TradeConfirmDetail("交易类型", "EXOP", 0))
            add(TradeConfirmDetail("交收方式", pymntMdLabel(getValueOf("pymntMd")), 0))
            val clrngMthd = getValueOf("clrngMthd")
            // The bilateral codes 2, 3 and 10 enable accounts, as in initForeignFcl.
            if (clrngMthd == "2" || clrngMthd == "3" || clrngMthd == "10") {

                //optionVo.trdngDirRmrks: 1 本方结算账户, 2 对手方结算账户
                dataMap?.also {
                    if (it.containsKey("optionVo")) {
                        // Unchecked cast of optionVo to a list of maps. A non-list value throws
                        // ClassCastException.
                        val accountInfoDres =
                            it["optionVo"] as List<Map<String, Any>>?
                        if (accountInfoDres != null) {
                            for (accountInfoRes in accountInfoDres) {
                                val msgStndrd = accountInfoRes.getStringOrEmpty("msgStndrd")
                                val trdngDirRmrks =
                                    accountInfoRes.getStringOrEmpty("trdngDirRmrks")
                                // Direction "1" gives the own-side section and "2" the
                                // counterparty one. Entries with an empty msgStndrd are skipped,
                                // so there is no header without rows.
                                if ("1" == trdngDirRmrks && !StringUtils.isEmpty(msgStndrd)) {
                                    add(
                                        TradeConfirmDetail(
                                            TITLE_KEY,
                                            "本方结算账户",
                                            msgStndrdEms(msgStndrd)
                                        )
                                    )
                                    addAll(
                                        buildAccountLines(
                                            msgStndrd,
                                            accountInfoRes
                                        )
                                    )
                                }
                                if ("2" == trdngDirRmrks && !StringUtils.isEmpty(msgStndrd)) {
                                    add(TradeConfirmDetail(TITLE_KEY, "对手方结算账户", msgStndrdEms(msgStndrd)))
                                    addAll(
                                        buildAccountLines(
                                            msgStndrd,
                                            accountInfoRes
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The status section is added whatever the clearing method.
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))

        }
    }

    /**
     * 初始化G7利率互换的数据
     */
    private fun initG7IrsDeal() {
        // Builds the G7 interest rate swap page: basic info, general terms, rate payment terms per
        // direction, fund accounts per direction, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))

            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            // Next comes the trade type row, which joins the own and counterparty rate types with
            // an underscore; for example "A" and "B" give "A_B".
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            //通用条款
            add(TradeConfirmDetail(TITLE_KEY, "通用条款", 7))
            //交易类型
            add(
                TradeConfirmDetail(
                    "交易类型",
                    "${getValueOf("ptyIntrstRateTp")}_${getValueOf("cpIntrstRateTp")}",
                    0
                )
            )

            // 交易日 reads dtCnfrm, which other builders show as 交易日期.
            add(TradeConfirmDetail("交易日", getValueOf("dtCnfrm"), 0))
            add(TradeConfirmDetail("生效日", getValueOf("vlDt"), 0))
            add(TradeConfirmDetail("终止日", getValueOf("mrtyDt"), 0))
            //交易货币
            add(TradeConfirmDetail("交易货币", getValueOf("dltCcy"), 0))
            //名义本金
            add(TradeConfirmDetail("名义本金", "${getValueOf("ccyCd")} ${getValueOf("ntnlAmnt")}", 0))

            // Agent and clearing use the shared helpers, so codes outside their tables show empty.
            add(TradeConfirmDetail("计算机构", calcAgntLabel(getValueOf("calcAgnt")), 0))

            add(TradeConfirmDetail("清算方式", clrngMthdLabel(getValueOf("clrngMthd")), 0))
            // "N" shows 否 and "Y" shows 是.
            val vlDtSbjctToAdj: String = getValueOf("vlDtSbjctToAdj")
            val valueDateAdjustText = when (vlDtSbjctToAdj) {
                "N" -> "否"
                "Y" -> "是"
                else -> ""
            }
            add(TradeConfirmDetail("起息日是否调整", valueDateAdjustText, 0))

            add(TradeConfirmDetail("备注", getValueOf("rmk"), 0))

            // g7IRSDirectionResp is scanned twice, first for rate payment terms and then for fund
            // accounts, so every terms section comes before every account section.
            dataMap?.also {
                if (it.containsKey("g7IRSDirectionResp")) {
                    // A non-list value throws ClassCastException. A missing key leaves only the
                    // general terms and the status.
                    val g7IRSDirectionRespDres = it["g7IRSDirectionResp"] as List<*>?
                    if (g7IRSDirectionRespDres != null) {
                        //利率支付条款：本方（5）对手方（6）
                        for (item in g7IRSDirectionRespDres) {
                            // Non-map entries are skipped instead of failing the cast.
                            if (item !is Map<*, *>) continue
                            val directionRes = item as Map<String, Any>
                            // Direction "5" is the own side and "6" the counterparty, matched in
                            // list order.
                            if ("5" == directionRes.getStringOrEmpty("trdngDirRmrks")) {
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY,
                                        "本方利率支付条款",
                                        9
                                    )
                                )
                                // Fixed or floating comes from the top-level ptyFixFlir, while
                                // cycles, rules and dates come from the direction entry.
                                add(TradeConfirmDetail("固定/浮动利率", getValueOf("ptyFixFlir"), 0))

                                //计息周期
                                add(
                                    TradeConfirmDetail(
                                        "计息周期",
                                        directionRes.getStringOrEmpty("pymntFrqncy")
                                    )
                                )
                                //定息周期
                                add(
                                    TradeConfirmDetail(
                                        "定息周期",
                                        directionRes.getStringOrEmpty("fxngFrqncy")
                                    )
                                )
                                //定息规则
                                add(
                                    TradeConfirmDetail(
                                        "定息规则",
                                        directionRes.getStringOrEmpty("fxngRule")
                                    )
                                )

                                //计息基准
                                add(
                                    TradeConfirmDetail(
                                        "计息基准",
                                        directionRes.getStringOrEmpty("intrstBss")
                                    )
                                )
                                //首次付息日
                                add(
                                    TradeConfirmDetail(
                                        "首次付息日",
                                        directionRes.getStringOrEmpty("frstCpnDt")
                                    )
                                )
                                //付息营业日日历
                                add(
                                    TradeConfirmDetail(
                                        "付息营业日日历",
                                        directionRes.getStringOrEmpty("ccyBsnsDay")
                                    )
                                )
                                //付息日营业日准则
                                add(
                                    TradeConfirmDetail(
                                        "付息日营业日准则",
                                        directionRes.getStringOrEmpty("intrstPymntDtAdjRule")
                                    )
                                )
                                //残段
                                val ptyStubIndctr = getValueOf("ptyStubIndctr")
                                // Stub text for the own side uses the top-level ptyStubIndctr and
                                // the same 1, 2 and 3 table as elsewhere.
                                add(
                                    TradeConfirmDetail(
                                        "残段",
                                        when (ptyStubIndctr) {
                                            "1" -> "前置"
                                            "2" -> "后置"
                                            "3" -> "前置和后置"
                                            else -> ""
                                        }
                                    )
                                )
                                // The issue list is taken from the direction entry as it is.
                                // Unlike initCoinCcs, no currency key is copied into its maps.
                                val g7IRSDirectionIssueResp =
                                    directionRes.get("g7IRSDirectionIssueResp")
                                // PAYMENT_INFO_TITLE serves as both label and value, and data
                                // carries the list that the click handler hands to PayInfoDialog.
                                add(
                                    TradeConfirmDetail(
                                        PAYMENT_INFO_TITLE,
                                        PAYMENT_INFO_TITLE,
                                        data = g7IRSDirectionIssueResp
                                    )
                                )

                            }
                            // The counterparty section mirrors the own side, using cpFixFlir and
                            // cpStubIndctr from the top level.
                            if ("6" == directionRes.getStringOrEmpty("trdngDirRmrks")) {
                                add(
                                    TradeConfirmDetail(
                                        TITLE_KEY,
                                        "对手方利率支付条款",
                                        9
                                    )
                                )
                                //固定/浮动利率
                                add(TradeConfirmDetail("固定/浮动利率", getValueOf("cpFixFlir"), 0))
                                //计息周期
                                add(
                                    TradeConfirmDetail(
                                        "计息周期",
                                        directionRes.getStringOrEmpty("pymntFrqncy")
                                    )
                                )
                                //定息周期
                                add(
                                    TradeConfirmDetail(
                                        "定息周期",
                                        directionRes.getStringOrEmpty("fxngFrqncy")
                                    )
                                )
                                //定息规则
                                add(
                                    TradeConfirmDetail(
                                        "定息规则",
                                        directionRes.getStringOrEmpty("fxngRule")
                                    )
                                )

                                //计息基准
                                add(
                                    TradeConfirmDetail(
                                        "计息基准",
                                        directionRes.getStringOrEmpty("intrstBss")
                                    )
                                )
                                //首次付息日
                                add(
                                    TradeConfirmDetail(
                                        "首次付息日",
                                        directionRes.getStringOrEmpty("frstCpnDt")
                                    )
                                )
                                //付息营业日日历
                                add(
                                    TradeConfirmDetail(
                                        "付息营业日日历",
                                        directionRes.getStringOrEmpty("ccyBsnsDay")
                                    )
                                )
                                //付息日营业日准则
                                add(
                                    TradeConfirmDetail(
                                        "付息日营业日准则",
                                        directionRes.getStringOrEmpty("intrstPymntDtAdjRule")
                                    )
                                )
                                //残段
                                val cpStubIndctr = getValueOf("cpStubIndctr")
                                add(
                                    TradeConfirmDetail(
                                        "残段",
                                        when (cpStubIndctr) {
                                            "1" -> "前置"
                                            "2" -> "后置"
                                            "3" -> "前置和后置"
                                            else -> ""
                                        }
                                    )
                                )
                                // The counterparty issue list is likewise passed on as it is.
                                val g7IRSDirectionIssueResp =
                                    directionRes.get("g7IRSDirectionIssueResp")
                                add(
                                    TradeConfirmDetail(
                                        PAYMENT_INFO_TITLE,
                                        PAYMENT_INFO_TITLE,
                                        data = g7IRSDirectionIssueResp
                                    )
                                )
                            }
                        }
                        //资金账户：本方（5）对手方（6）
                        for (item in g7IRSDirectionRespDres) {
                            if (item !is Map<*, *>) continue
                            val directionRes = item as Map<String, Any>
                            if ("5" == directionRes.getStringOrEmpty("trdngDirRmrks")) {
                                // Account rows here use opngBnk* keys and bnfcryBnkAcntNo, not the
                                // openBnk* and bnfcryeBnkAcntNo keys that buildAccountLines reads,
                                // so that helper cannot build these sections.
                                add(TradeConfirmDetail(TITLE_KEY, "本方资金账户", 9))
                                //货币
                                add(TradeConfirmDetail("货币", getValueOf("dltCcy")))
                                //开户行名称
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        directionRes.getStringOrEmpty("opngBnkNm")
                                    )
                                )
                                //开户行账号
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        directionRes.getStringOrEmpty("opngBnkAcntNo")
                                    )
                                )
                                //开户行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        directionRes.getStringOrEmpty("opngBnkBicCd")
                                    )
                                )
                                //收款行名称
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        directionRes.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                //收款行账号
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        directionRes.getStringOrEmpty("bnfcryBnkAcntNo")
                                    )
                                )
                                //收款行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        directionRes.getStringOrEmpty("bnfcryBnkBicCd")
                                    )
                                )
                                //中间行名称
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        directionRes.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                //中间行账号
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        directionRes.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )
                                //中间行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        directionRes.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                //附言
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        directionRes.getStringOrEmpty("pstscrpt")
                                    )
                                )
                            }
                            if ("6" == directionRes.getStringOrEmpty("trdngDirRmrks")) {
                                // The counterparty account section shows the same top-level dltCcy
                                // currency as the own side.
                                add(TradeConfirmDetail(TITLE_KEY, "对手方资金账户", 9))
                                //货币
                                add(TradeConfirmDetail("货币", getValueOf("dltCcy")))
                                //开户行名称
                                add(
                                    TradeConfirmDetail(
                                        "开户行名称",
                                        directionRes.getStringOrEmpty("opngBnkNm")
                                    )
                                )
                                //开户行账号
                                add(
                                    TradeConfirmDetail(
                                        "开户行账号",
                                        directionRes.getStringOrEmpty("opngBnkAcntNo")
                                    )
                                )
                                //开户行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "开户行BIC CODE",
                                        directionRes.getStringOrEmpty("opngBnkBicCd")
                                    )
                                )
                                //收款行名称
                                add(
                                    TradeConfirmDetail(
                                        "收款行名称",
                                        directionRes.getStringOrEmpty("bnfcryBnkNm")
                                    )
                                )
                                //收款行账号
                                add(
                                    TradeConfirmDetail(
                                        "收款行账号",
                                        directionRes.getStringOrEmpty("bnfcryBnkAcntNo")
                                    )
                                )
                                //收款行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "收款行BIC CODE",
                                        directionRes.getStringOrEmpty("bnfcryBnkBicCd")
                                    )
                                )
                                //中间行名称
                                add(
                                    TradeConfirmDetail(
                                        "中间行名称",
                                        directionRes.getStringOrEmpty("intrmdryBnkNm")
                                    )
                                )
                                //中间行账号
                                add(
                                    TradeConfirmDetail(
                                        "中间行账号",
                                        directionRes.getStringOrEmpty("intrmdryBnkAcntNo")
                                    )
                                )
                                //中间行BIC CODE
                                add(
                                    TradeConfirmDetail(
                                        "中间行BIC CODE",
                                        directionRes.getStringOrEmpty("intrmdryBnkBicCd")
                                    )
                                )
                                //附言
                                add(
                                    TradeConfirmDetail(
                                        "附言",
                                        directionRes.getStringOrEmpty("pstscrpt")
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // The status section comes last whether or not direction data exists.
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt)))

        }
    }


    /**
     * 初始化期权详情
     */
    private fun initOptionDetail() {
        // Builds the single FX option page, including barrier and averaging fields, with an
        // optional fund account section for bilateral gross clearing.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("自然日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("交易日期", getValueOf("dtCnfrm"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 7))
            //期权价格 prmmRateTp
            val prmmRateTp = getValueOf("prmmRateTp")
            // Premium rate unit: "1" Pips, "2" %, "3" Define; an unknown code leaves a trailing
            // space after the rate.
            val premiumRateUnit = when (prmmRateTp) {
                "1" -> "Pips"
                "2" -> "%"
                "3" -> "Define"
                else -> ""
            }
            add(TradeConfirmDetail("期权价格", "${getValueOf("prmmRate")} $premiumRateUnit", 0))
            add(TradeConfirmDetail("期权费", getValueOf("optnPrmm"), 0))
            //交易类型 trdngTp
            val trdngTp = getValueOf("trdngTp")
            // Compares with "Put" and "Call" exactly.
            val tradingTypeText = when (trdngTp) {
                "Put" -> "看跌期权"
                "Call" -> "看涨期权"
                else -> ""
            }
            add(TradeConfirmDetail("交易类型", tradingTypeText, 0))
            //期权费支付日 prmmDt
            add(TradeConfirmDetail("期权费支付日", getValueOf("prmmDt"), 0))
            //交易方向 dir
            val dir = getValueOf("dir")
            val directionText = when (dir) {
                "B" -> "买入"
                "S" -> "卖出"
                else -> ""
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))
            //到期日 mrtyDt
            add(TradeConfirmDetail("到期日", getValueOf("mrtyDt"), 0))
            //执行方式 exrcsTp：欧式期权 1；美式期权 2
            val exrcsTp = getValueOf("exrcsTp")
            // "1" shows European and "2" American exercise; anything else shows empty.
            val exerciseTypeText = if (exrcsTp == "1") {
                "欧式期权"
            } else if (exrcsTp == "2") {
                "美式期权"
            } else ""
            add(TradeConfirmDetail("执行方式", exerciseTypeText, 0))
            //行权截止时间 + 时区
            val cutOffTime = getValueOf("exrcsCutOffTm")
            val timeZone = getValueOf("tmZone")
            add(TradeConfirmDetail("行权截止时间", "$cutOffTime $timeZone", 0))
            //清算方式 clrngMthd
            add(TradeConfirmDetail("清算方式", clrngMthdLabel(getValueOf("clrngMthd")), 0))
            //交割日 dlvryDt
            add(TradeConfirmDetail("交割日", getValueOf("dlvryDt"), 0))
            //结算方式 dlvryTp：全额交割 1；差额交割 2
            val dlvryTp = getValueOf("dlvryTp")
            // "1" shows full and "2" net delivery.
            val deliveryTypeText = if (dlvryTp == "1") {
                "全额交割"
            } else if (dlvryTp == "2") {
                "差额交割"
            } else ""
            add(TradeConfirmDetail("结算方式", deliveryTypeText, 0))

            //参考价 optnRefExchngRate
            val optnRefExchngRate =
                getValueOf("optnRefExchngRate")
            // The same reference rate table as initOptionDeal.
            val referenceRateText = when (optnRefExchngRate) {
                "1" -> "10:00Dealt Rate"
                "2" -> "11:00Dealt Rate"
                "3" -> "14:00Dealt Rate"
                "4" -> "15:00Dealt Rate"
                "5" -> "Central Parity Rate"
                "7" -> "16:00Dealt Rate"
                else -> ""
            }
            add(TradeConfirmDetail("参考价", referenceRateText, 0))
            add(TradeConfirmDetail("基准货币金额", "${getValueOf("baseCcy")} ${getValueOf("baseAmnt")}", 0))

            //行权价格 exrcsPrc
            add(TradeConfirmDetail("行权价格", getValueOf("exrcsPrc"), 0))
            add(TradeConfirmDetail("非基准货币金额", "${getValueOf("termCcy")} ${getValueOf("termBaseAmnt")}", 0))
            //障碍方向 brrDir：向上敲入 1；向上敲出 2；向下敲入 3；向下敲出 4
            val brrDir = getValueOf("brrDir")
            // Barrier direction: 1 up-and-in, 2 up-and-out, 3 down-and-in, 4 down-and-out.
            val barrierDirectionText = when (brrDir) {
                "1" -> "向上敲入"
                "2" -> "向上敲出"
                "3" -> "向下敲入"
                "4" -> "向下敲出"
                else -> ""
            }
            add(TradeConfirmDetail("障碍方向", barrierDirectionText, 0))
            //障碍价格 brrPrc
            add(TradeConfirmDetail("障碍价格", getValueOf("brrPrc"), 0))
            //固定回报 fxdRtrnAmnt
            add(TradeConfirmDetail("固定回报", getValueOf("fxdRtrnAmnt"), 0))
            //子类型 asnOptnSubTp：平均价格 1；平均执行价格 2
            val asnOptnSubTp = getValueOf("asnOptnSubTp")
            // Asian option subtype: 1 average price, 2 average strike.
            val subTypeText = when (asnOptnSubTp) {
                "1" -> "平均价格"
                "2" -> "平均执行价格"
                else -> ""
            }
            add(TradeConfirmDetail("子类型", subTypeText, 0))
            //平均计算方法 calcMthd：算数平均 1；几何平均 2
            val calcMthd = getValueOf("calcMthd")
            // Averaging method: 1 arithmetic, 2 geometric.
            val averagingMethodText = when (calcMthd) {
                "1" -> "算数平均"
                "2" -> "几何平均"
                else -> ""
            }
            add(TradeConfirmDetail("平均计算方法", averagingMethodText, 0))
            val statStrtDt = getValueOf("statStrtDt")//统计开始日期
            val statEndDt = getValueOf("statEndDt")//统计结束日期
            // Start S and end E give "S-E", as in refreshFxOptionDetail.
            add(TradeConfirmDetail("计算区间", "$statStrtDt-$statEndDt", 0))
            //统计频率 statFrqncy：自定义 C；每日 D；每月 M；每周 W
            val statFrqncy = getValueOf("statFrqncy")
            val statFrequencyText = when (statFrqncy) {
                "D" -> "每日"
                "W" -> "每周"
                "M" -> "每月"
                "C" -> "自定义"
                else -> ""
            }
            add(TradeConfirmDetail("频率", statFrequencyText, 0))
            //平均价格 avgRate
            add(TradeConfirmDetail("平均价格", getValueOf("avgRate"), 0))
            //平均执行价格 avgStrk
            add(TradeConfirmDetail("平均执行价格", getValueOf("avgStrk"), 0))
            //双边全额清算时展示资金账户
            if (getValueOf("clrngMthd") == "2") {
                // Same top-level account lookup as initOptionDeal, with a 货币 row from
                // optnPrmmPymntCcy placed between the header and the account rows.
                val accountLines = buildAccountLines(getValueOf("msgStndrd"), dataMap)
                if (accountLines.size > 0) {
                    add(
                        TradeConfirmDetail(
                            TITLE_KEY,
                            "资金账户",
                            msgStndrdEms(getValueOf("msgStndrd"))
                        )
                    )
                    add(TradeConfirmDetail("货币", getValueOf("optnPrmmPymntCcy")))
                    addAll(accountLines)
                }
            }

            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))

        }
    }

    /**
     * 贵金属交易信息
     */
    private fun initGoldAsk() {
        // Builds the precious metal page: basic info, trade info with direction rows chosen by
        // product code, clearing, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("成交日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail("本方机构中文全称", getValueOf("ptyInstnCnFullNm"), 0))
            add(TradeConfirmDetail("对手方机构中文全称", getValueOf("cpInstnCnFullNm"), 0))


            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 4))
            add(TradeConfirmDetail("交易品种", getValueOf("instrmnt"), 0))
            add(TradeConfirmDetail("交易标的", getValueOf("dltCcy"), 0))
            add(TradeConfirmDetail("计价货币", getValueOf("ccyCd"), 0))
            // Read from the record and hiding the property of the same name. It sets both the type
            // label and which direction entries are shown.
            val prdctCd = getValueOf("prdctCd")//产品代码
            add(TradeConfirmDetail("交易类型", productTypeLabel(prdctCd), 0))
            dataMap?.also {
                if (it.containsKey("goldQuoteDirectionResp")) {
                    // A non-list goldQuoteDirectionResp throws ClassCastException. A missing key
                    // adds no direction rows.
                    val goldQuoteDirectionRespDres = it["goldQuoteDirectionResp"] as List<*>?
                    if (goldQuoteDirectionRespDres != null) {
                        //即期：trdngDirRmrks = 1
                        if ("FXSPT" == prdctCd) {
                            // Spot shows only the entries with direction code 1.
                            for (item in goldQuoteDirectionRespDres) {
                                if (item !is Map<*, *>) continue
                                // These rows have no header of their own, so resetEms gives them
                                // the 交易信息 header's 4.
                                val res = item as Map<String, Any>
                                val trdngDirRmrks = res.getStringOrEmpty("trdngDirRmrks")
                                if ("1" == trdngDirRmrks) {
                                    add(TradeConfirmDetail("起息日", res.getStringOrEmpty("vlDt")))
                                    add(TradeConfirmDetail("成交价格", res.getStringOrEmpty("txnAllPrc")))
                                    val dir = res.getStringOrEmpty("dir")
                                    // "B" shows 买入 and "S" shows 卖出.
                                    val directionText = when (dir) {
                                        "B" -> "买入"
                                        "S" -> "卖出"
                                        else -> ""
                                    }
                                    add(TradeConfirmDetail("交易方向", directionText))
                                    add(TradeConfirmDetail("交易数量", res.getStringOrEmpty("ordrTotlQnty")))
                                    add(TradeConfirmDetail("交易金额", res.getStringOrEmpty("amnt")))

                                }
                            }
                        }

                        //远期：trdngDirRmrks = 3
                        if ("FXF" == prdctCd) {
                            // Forward shows only the entries with direction code 3, with the same
                            // five rows as spot.
                            for (item in goldQuoteDirectionRespDres) {
                                if (item !is Map<*, *>) continue
                                val res = item as Map<String, Any>
                                val trdngDirRmrks = res.getStringOrEmpty("trdngDirRmrks")
                                if ("3" == trdngDirRmrks) {
                                    add(TradeConfirmDetail("起息日", res.getStringOrEmpty("vlDt")))
                                    add(TradeConfirmDetail("成交价格", res.getStringOrEmpty("txnAllPrc")))
                                    val dir = res.getStringOrEmpty("dir")
                                    val directionText = when (dir) {
                                        "B" -> "买入"
                                        "S" -> "卖出"
                                        else -> ""
                                    }
                                    add(TradeConfirmDetail("交易方向", directionText))
                                    add(TradeConfirmDetail("交易数量", res.getStringOrEmpty("ordrTotlQnty")))
                                    add(TradeConfirmDetail("交易金额", res.getStringOrEmpty("amnt")))
                                }
                            }
                        }
                        // Swap shows code-1 entries as near-leg rows and then code-3 entries as
                        // far-leg rows, in two passes, so near rows always come first.
                        if ("FXSWP" == prdctCd) {
                            //近端
                            for (item in goldQuoteDirectionRespDres) {
                                if (item !is Map<*, *>) continue
                                val res = item as Map<String, Any>
                                val trdngDirRmrks = res.getStringOrEmpty("trdngDirRmrks")
                                if ("1" == trdngDirRmrks) {
                                    add(TradeConfirmDetail("近端起息日", res.getStringOrEmpty("vlDt")))
                                    add(TradeConfirmDetail("近端成交价格", res.getStringOrEmpty("txnAllPrc")))
                                    val dir = res.getStringOrEmpty("dir")
                                    val directionText = when (dir) {
                                        "B" -> "买入"
                                        "S" -> "卖出"
                                        else -> ""
                                    }
                                    add(TradeConfirmDetail("近端交易方向", directionText))
                                    add(
                                        TradeConfirmDetail(
                                            "近端交易数量",
                                            res.getStringOrEmpty("ordrTotlQnty")
                                        )
                                    )
                                    add(TradeConfirmDetail("近端交易金额", res.getStringOrEmpty("amnt")))

                                }
                            }
                            //远端
                            for (item in goldQuoteDirectionRespDres) {
                                if (item !is Map<*, *>) continue
                                val res = item as Map<String, Any>
                                val trdngDirRmrks = res.getStringOrEmpty("trdngDirRmrks")
                                if ("3" == trdngDirRmrks) {
                                    add(TradeConfirmDetail("远端起息日", res.getStringOrEmpty("vlDt")))
                                    add(TradeConfirmDetail("远端成交价格", res.getStringOrEmpty("txnAllPrc")))
                                    val dir = res.getStringOrEmpty("dir")
                                    val directionText = when (dir) {
                                        "B" -> "买入"
                                        "S" -> "卖出"
                                        else -> ""
                                    }
                                    add(TradeConfirmDetail("远端交易方向", directionText))
                                    add(
                                        TradeConfirmDetail(
                                            "远端交易数量",
                                            res.getStringOrEmpty("ordrTotlQnty")
                                        )
                                    )
                                    add(TradeConfirmDetail("远端交易金额", res.getStringOrEmpty("amnt")))

                                }
                            }


                        }
                    }
                }
            }


            // Only "4" (金交所清算) has text. The row comes after the direction rows and still belongs
            // to the 交易信息 section.
            val clrngMthd = getValueOf("clrngMthd")
            val clearingMethodText = when (clrngMthd) {
                "4" -> "金交所清算(SGE)"
                else -> ""
            }
            add(TradeConfirmDetail("清算方式", clearingMethodText, 0))

            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))

        }

    }

    /**
     * 利率互换（标准合约）
     */
    private fun initForeignCashStream() {
        // Builds the standard contract rate swap page: basic info, trade terms, fixed and floating
        // leg terms, both payers' fund accounts, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 4))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("成交日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 7))
            add(TradeConfirmDetail("固定利率支付方", getValueOf("fxirPyrCnFullNm"), 0))
            add(TradeConfirmDetail("浮动利率支付方", getValueOf("flirPyrCnFullNm"), 0))

            //交易方向
            val dir = getValueOf("dir")
            // "B" shows paying fixed and "S" paying floating.
            val directionText = when (dir) {
                "B" -> "固定利率支付"
                "S" -> "浮动利率支付"
                else -> ""
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))

            add(TradeConfirmDetail("产品名称", getValueOf("cntrctNm"), 0))
            add(TradeConfirmDetail("期限", getValueOf("prd"), 0))
            add(TradeConfirmDetail("名义本金（万元）", getValueOf("ntnlAmnt"), 0))
            val intrstAdj = getValueOf("intrstAdj")
            // The same table as intrstAdjLabel, written inline.
            val interestAdjustText = when (intrstAdj) {
                "1" -> "不调整"
                "2" -> "实际天数"
                else -> ""
            }
            add(
                TradeConfirmDetail(
                    "计息天数调整",
                    interestAdjustText,
                    0
                )
            )
            add(TradeConfirmDetail("起息日", getValueOf("vlDt"), 0))
            add(
                TradeConfirmDetail("首期起息日", getValueOf("frstPrdEfctvDt"), 0)
            )
            add(TradeConfirmDetail("到期日", getValueOf("mrtyDt"), 0))
            val pymntDtAdj = getValueOf("pymntDtAdj")
            // The same table as pymntDtAdjLabel, written inline.
            val paymentDateAdjustText = when (pymntDtAdj) {
                "1" -> "上一营业日"
                "2" -> "下一营业日"
                "3" -> "经调整的下一营业日"
                else -> ""
            }
            add(
                TradeConfirmDetail(
                    "支付日调整", paymentDateAdjustText, 0
                )
            )
            add(TradeConfirmDetail("计算机构", calcAgntLabel(getValueOf("calcAgnt")), 0))
            val clrngMthd = getValueOf("clrngMthd")
            // Uses clrngMthdLabel, so only codes 1 to 3 have text.
            add(TradeConfirmDetail("清算方式", clrngMthdLabel(clrngMthd), 0))


            add(TradeConfirmDetail(TITLE_KEY, "固定利率信息", 7))
            add(TradeConfirmDetail("固定利率（%）", getValueOf("fixIntrstRate"), 0))
            // Period codes go through periodLabel, in which "0" is half-year.
            add(
                TradeConfirmDetail(
                    "支付周期",
                    periodLabel(getValueOf("fxngLegPymntPrd")),
                    0
                )
            )

            add(
                TradeConfirmDetail(
                    "首期定期支付日",
                    getValueOf("fxngLegFrstRglrPymntDt"),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "计息基准",
                    dayCountLabel(getValueOf("fxngLegIntrstBss")),
                    0
                )
            )
            // The payment day group is shown as raw text.
            add(TradeConfirmDetail("支付日", getValueOf("ptyIntrstPymntDtGrp"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "浮动利率信息", 7))
            // Floating leg rows: reference rate, spread, first regular payment date, period, first
            // fixing date, reset frequency, method, day count and payment days.
            add(TradeConfirmDetail("参考利率", getValueOf("refIntrstRateNm"), 0))
            add(TradeConfirmDetail("利差（bps）", getValueOf("sprds"), 0))
            add(
                TradeConfirmDetail(
                    "首期定期支付日",
                    getValueOf("fltngLegFrstRglrPymntDt"),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "支付周期",
                    periodLabel(getValueOf("fltngLegPymntPrd")),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "首次利率确定日",
                    getValueOf("fltngLegFrstDtrmnDt"),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "重置频率",
                    periodLabel(getValueOf("fltngLegRstFrqncy")),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "计息方法",
                    rateTypeLabel(getValueOf("fltngLegIntrstMthd")),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "计息基准",
                    dayCountLabel(getValueOf("fltngLegIntrstBss")),
                    0
                )
            )
            add(TradeConfirmDetail("支付日", getValueOf("cpIntrstPymntDtGrp"), 0))

            // Payer accounts are read from top-level fxirPyr* and flirPyr* keys, not from a
            // direction list.
            add(TradeConfirmDetail(TITLE_KEY, "固定利率支付方", 6))
            add(
                TradeConfirmDetail(
                    "资金账号户名",
                    getValueOf("fxirPyrCptlAcntNm"),
                    0
                )
            )
            add(TradeConfirmDetail("资金开户行", getValueOf("fxirPyrCptlBnkNm"), 0))
            add(
                TradeConfirmDetail(
                    "支付系统行号",
                    getValueOf("fxirPyrPymntSysCd"),
                    0
                )
            )
            add(TradeConfirmDetail("资金账号", getValueOf("fxirPyrCptlAcntNo"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "浮动利率支付方", 6))
            add(
                TradeConfirmDetail(
                    "资金账号户名",
                    getValueOf("flirPyrCptlAcntNm"),
                    0
                )
            )
            add(TradeConfirmDetail("资金开户行", getValueOf("flirPyrCptlBnkNm"), 0))
            add(
                TradeConfirmDetail(
                    "支付系统行号",
                    getValueOf("flirPyrPymntSysCd"),
                    0
                )
            )
            add(TradeConfirmDetail("资金账号", getValueOf("flirPyrCptlAcntNo"), 0))

            // Header ems 6 for the status section.
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))

        }
    }


    /**
     * 人民币利率互换
     */
    private fun initRateSwap() {
        // Builds the RMB interest rate swap page: basic info, trade terms, fixed and floating leg
        // terms, both payers' accounts, supplementary info and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 4))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("成交日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 7))
            add(TradeConfirmDetail("固定利率支付方", getValueOf("fixedRatePayFullCnName"), 0))
            add(TradeConfirmDetail("浮动利率支付方", getValueOf("floatRatePayFullCnName"), 0))
            val dir = getValueOf("dir")
            // Any value other than "B", including an empty one, shows 浮动利率支付.
            val directionText = if (dir == "B") {
                "固定利率支付"
            } else {
                "浮动利率支付"
            }
            add(TradeConfirmDetail("交易方向", directionText, 0))
            // The product name is built from the reference rate name and the term, joined by an
            // underscore; for example "R" and "1Y" give "R_1Y".
            add(
                TradeConfirmDetail(
                    "产品名称",
                    "${getValueOf("refIntrstRateNm")}_${getValueOf("prd")}",
                    0
                )
            )
            add(TradeConfirmDetail("期限", getValueOf("prd"), 0))
            add(TradeConfirmDetail("名义本金（万元）", getValueOf("ntnlAmnt"), 0))
            add(TradeConfirmDetail("计息天数调整", intrstAdjLabel(getValueOf("intrstAdj")), 0))
            add(TradeConfirmDetail("起息日", getValueOf("vlDt"), 0))
            add(TradeConfirmDetail("首期起息日", getValueOf("frstPrdEfctvDt"), 0))
            add(TradeConfirmDetail("到期日", getValueOf("mrtyDt"), 0))
            add(TradeConfirmDetail("支付日调整", pymntDtAdjLabel(getValueOf("pymntDtAdj")), 0))
            add(TradeConfirmDetail("计算机构", calcAgntLabel(getValueOf("calcAgnt")), 0))

            val clrngMthdImmediate = getValueOf("clrngMthd")
            // Only "1" and "2" have text; the record is read twice for the same key.
            val clearingMethodText = if (clrngMthdImmediate == "1") {
                "集中净额清算(CCP)"
            } else if (getValueOf("clrngMthd") == "2") "双边全额清算(Bilateral)" else ""
            add(TradeConfirmDetail("清算方式", clearingMethodText, 0))
            add(TradeConfirmDetail(TITLE_KEY, "固定利率信息", 7))
            add(TradeConfirmDetail("固定利率（%）", getValueOf("fixIntrstRate"), 0))
            add(
                TradeConfirmDetail(
                    "支付周期",
                    periodLabel(getValueOf("fxngLegPymntPrd")),
                    0
                )
            )

            add(
                TradeConfirmDetail("首期定期支付日", getValueOf("fxngLegFrstRglrPymntDt"), 0)
            )
            add(
                TradeConfirmDetail(
                    "计息基准",
                    dayCountLabel(getValueOf("fxngLegIntrstBss")),
                    0
                )
            )
            add(
                TradeConfirmDetail("支付日", getValueOf("ptyIntrstPymntDtGrp"), 0)
            )
            add(TradeConfirmDetail(TITLE_KEY, "浮动利率信息", 8))
            add(TradeConfirmDetail("参考利率", getValueOf("refIntrstRateNm"), 0))
            add(TradeConfirmDetail("利差（bps）", getValueOf("sprds"), 0))
            add(
                TradeConfirmDetail("首期定期支付日", getValueOf("fltngLegFrstRglrPymntDt"), 0)

            )
            add(
                TradeConfirmDetail(
                    "支付周期",
                    periodLabel(getValueOf("fltngLegPymntPrd")),
                    0
                )
            )
            add(
                TradeConfirmDetail("首次利率确定日", getValueOf("fltngLegFrstDtrmnDt"), 0)

            )
            add(
                TradeConfirmDetail(
                    "重置频率",
                    periodLabel(getValueOf("fltngLegRstFrqncy")),
                    0
                )
            )
            add(
                TradeConfirmDetail("计息方法", rateTypeLabel(getValueOf("fltngLegIntrstMthd")), 0)
            )
            add(
                TradeConfirmDetail("计息基准", dayCountLabel(getValueOf("fltngLegIntrstBss")), 0)
            )
            add(
                TradeConfirmDetail("支付日", getValueOf("cpIntrstPymntDtGrp"), 0)
            )
            // Payer accounts use this builder's own long key names, such as fxngRatePayAcntNm and
            // fltngRatePayAccountName.
            add(TradeConfirmDetail(TITLE_KEY, "固定利率支付方", 6))
            add(
                TradeConfirmDetail(
                    "资金账号户名",
                    getValueOf("fxngRatePayAcntNm"), 0
                )
            )
            add(TradeConfirmDetail("资金开户行", getValueOf("fxngRatePayOpenBnk"), 0))
            add(TradeConfirmDetail("资金账号", getValueOf("fxngRatePayAcnt"), 0))
            add(TradeConfirmDetail("支付系统行号", getValueOf("fxngRatePaySysBankNo"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "浮动利率支付方", 6))
            add(TradeConfirmDetail("资金账号户名", getValueOf("fltngRatePayAccountName"), 0))
            add(TradeConfirmDetail("资金开户行", getValueOf("fltngRatePayBank"), 0))
            add(TradeConfirmDetail("资金账号", getValueOf("fltngRatePayAcnt"), 0))
            add(TradeConfirmDetail("支付系统行号", getValueOf("fltngRatePaySysBnkNo"), 0))

            add(TradeConfirmDetail(TITLE_KEY, "补充信息", 4))
            add(TradeConfirmDetail("补充条款", getValueOf("splmntryTerm")))
            // The filing status code becomes 已备案 or 未备案.
            val rcrdDlSt = getValueOf("rcrdDlSt")
            val filingStatusText = when (rcrdDlSt) {
                "1" -> "已备案"
                "2" -> "未备案"
                else -> ""
            }
            // The 备注 row shows the filing status text from rcrdDlSt, not a remark field.
            add(TradeConfirmDetail("备注", filingStatusText))
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 6))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))

        }
    }

    /**
     * 利率互换期权详情
     */
    private fun initRateSwapOpt() {
        // Builds the interest rate swap option page: basic info, option terms, underlying swap
        // terms, fixed and floating legs, supplementary terms, buyer and seller accounts, and the
        // confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 4))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("成交日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 9))
            add(TradeConfirmDetail("期权买方", getValueOf("byrInstnCnFullNm"), 0))
            add(TradeConfirmDetail("期权卖方", getValueOf("slrInstnCnFullNm"), 0))
            // "1" shows a payer option and "2" a receiver option.
            val irsOptnTp = getValueOf("irsOptnTp")
            val optionTypeText = when (irsOptnTp) {
                "1" -> "固定利率支付方期权"
                "2" -> "固定利率收取方期权"
                else -> ""
            }
            add(TradeConfirmDetail("期权类型", optionTypeText, 0))
            add(TradeConfirmDetail("期权期限", getValueOf("optnPro"), 0))
            add(TradeConfirmDetail("名义本金（万元）", getValueOf("ntnlAmnt"), 0))
            add(TradeConfirmDetail("营业日准则", pymntDtAdjLabel(getValueOf("pymntDtAdj")), 0))
            add(TradeConfirmDetail("期权价格（bps）", getValueOf("prmmPrc"), 0))
            add(TradeConfirmDetail("期权费（元）", getValueOf("optnPrmm"), 0))
            add(TradeConfirmDetail("期权费支付日", getValueOf("prmmDt"), 0))
            add(TradeConfirmDetail("执行利率（%）", getValueOf("strkRate"), 0))
            add(TradeConfirmDetail("行权日", getValueOf("excsDt"), 0))
            add(TradeConfirmDetail("交割方式", dlvryTpLabel(getValueOf("optnDlvryTp")), 0))
            // Clearing uses the option's own code, optnClrngMthd, not clrngMthd.
            val optnClrngMthd = getValueOf("optnClrngMthd")
            val clearingMethodText = when (optnClrngMthd) {
                "1" -> "集中净额清算(CCP)"
                "2" -> "双边全额清算(Bilateral)"
                else -> ""
            }
            add(TradeConfirmDetail("清算方式", clearingMethodText, 0))
            add(TradeConfirmDetail("合约代码", getValueOf("optnCntrctVrty"), 0))
            add(TradeConfirmDetail("隐含波动率（%）", getValueOf("impldVltlty"), 0))
            add(TradeConfirmDetail("起始日", getValueOf("intrstOptnStrtDt"), 0))
            val optnCalcAgnt = getValueOf("optnCalcAgnt")
            // The option agent table stops at code 4, while calcAgntLabel, used for the underlying
            // swap, also knows 6, 7 and 9.
            val optionCalcAgentText = when (optnCalcAgnt) {
                "1" -> "中国外汇交易中心"
                "2" -> "交易双方"
                "3" -> "买入方"
                "4" -> "卖出方"
                else -> ""
            }
            add(TradeConfirmDetail("期权计算机构", optionCalcAgentText, 0))
            val bltrlMrgnAgrmntF = getValueOf("bltrlMrgnAgrmntF")
            // "1" shows 适用 and "2" shows 不适用.
            val bilateralMarginText = when (bltrlMrgnAgrmntF) {
                "1" -> "适用"
                "2" -> "不适用"
                else -> ""
            }
            add(TradeConfirmDetail("双边保证金制度", bilateralMarginText, 0))

            add(TradeConfirmDetail(TITLE_KEY, "利率互换信息", 9))
            add(TradeConfirmDetail("期限", getValueOf("prd"), 0))
            // The same ntnlAmnt and pymntDtAdj keys as in the trade section, so those values
            // appear twice.
            add(TradeConfirmDetail("名义本金（万元）", getValueOf("ntnlAmnt"), 0))
            add(TradeConfirmDetail("起息日", getValueOf("vlDt"), 0))
            add(TradeConfirmDetail("首期起息日", getValueOf("frstPrdEfctvDt"), 0))
            add(TradeConfirmDetail("营业日准则", pymntDtAdjLabel(getValueOf("pymntDtAdj")), 0))
            add(TradeConfirmDetail("到期日", getValueOf("mrtyDt"), 0))
            add(TradeConfirmDetail("计息天数调整", intrstAdjLabel(getValueOf("intrstAdj")), 0))
            add(TradeConfirmDetail("计算机构", calcAgntLabel(getValueOf("calcAgnt")), 0))
            add(TradeConfirmDetail("产品名称", getValueOf("pdNm"), 0))

            add(TradeConfirmDetail(TITLE_KEY, "固定利率支付", 9))
            add(TradeConfirmDetail("固定利率（%）", getValueOf("fixIntrstRate"), 0))
            // The fixed leg's compounding method is read from intrstMthd, while the floating leg
            // uses fltngLegIntrstMthd.
            add(TradeConfirmDetail("固定利率计息方法", rateTypeLabel(getValueOf("intrstMthd")), 0))
            add(TradeConfirmDetail("固定利率计息基准", dayCountLabel(getValueOf("fxngLegIntrstBss")), 0))
            add(TradeConfirmDetail("固定利率支付周期", periodLabel(getValueOf("fxngLegPymntPrd")), 0))

            add(TradeConfirmDetail(TITLE_KEY, "浮动利率支付", 9))
            add(TradeConfirmDetail("参考利率", getValueOf("refIntrstRateNm"), 0))
            add(TradeConfirmDetail("浮动利率计息基准", dayCountLabel(getValueOf("fltngLegIntrstBss")), 0))
            add(TradeConfirmDetail("利差（bps）", getValueOf("sprds"), 0))
            add(TradeConfirmDetail("浮动利率计息方法", rateTypeLabel(getValueOf("fltngLegIntrstMthd")), 0))
            add(TradeConfirmDetail("浮动利率支付周期", periodLabel(getValueOf("fltngLegPymntPrd")), 0))
            add(TradeConfirmDetail("重置频率", periodLabel(getValueOf("fltngLegRstFrqncy")), 0))

            add(TradeConfirmDetail(TITLE_KEY, "补充条款", 4))
            add(TradeConfirmDetail("补充条款", getValueOf("optnSplmntryTerm")))

            // Buyer and seller accounts come from the byrOptn* and slrOptn* top-level keys.
            add(TradeConfirmDetail(TITLE_KEY, "期权买方信息", 6))
            add(TradeConfirmDetail("资金账户户名", getValueOf("byrOptnCptlAcntNm"), 0))
            add(TradeConfirmDetail("资金开户行", getValueOf("byrOptnCptlBnkNm"), 0))
            add(TradeConfirmDetail("支付系统行号", getValueOf("byrOptnPymntSysCd"), 0))
            add(TradeConfirmDetail("资金账号", getValueOf("byrOptnCptlAcntNo"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "期权卖方信息", 6))
            add(TradeConfirmDetail("资金账户户名", getValueOf("slrOptnCptlAcntNm"), 0))
            add(TradeConfirmDetail("资金开户行", getValueOf("slrOptnCptlBnkNm"), 0))
            add(TradeConfirmDetail("支付系统行号", getValueOf("slrOptnPymntSysCd"), 0))
            add(TradeConfirmDetail("资金账号", getValueOf("slrOptnCptlAcntNo"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 7))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))
        }
    }

    /**
     * 利率上下限期权详情
     */
    private fun initOptionClr() {
        // Builds the interest rate cap and floor page: basic info, option terms, supplementary
        // terms, buyer and seller accounts, and the confirmation status.
        data.run {
            add(TradeConfirmDetail(TITLE_KEY, "基本信息", 4))
            add(TradeConfirmDetail("成交编号", getValueOf("dlCd"), 0))
            add(TradeConfirmDetail("成交日期", getValueOf("txnDt"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "交易信息", 7))
            add(TradeConfirmDetail("期权买方", getValueOf("byrInstnCnFullNm"), 0))
            add(TradeConfirmDetail("期权卖方", getValueOf("slrInstnCnFullNm"), 0))
            val clrOptnTp = getValueOf("clrOptnTp")
            // "1" shows a cap and "2" a floor.
            val optionTypeText = when (clrOptnTp) {
                "1" -> "上限期权"
                "2" -> "下限期权"
                else -> ""
            }
            add(TradeConfirmDetail("期权类型", optionTypeText, 0))
            // The option term is read from optnPrd here, while initRateSwapOpt reads optnPro.
            add(TradeConfirmDetail("期权期限", getValueOf("optnPrd"), 0))
            add(TradeConfirmDetail("名义本金（万元）", getValueOf("ntnlAmnt"), 0))
            add(TradeConfirmDetail("期权价格（bps）", getValueOf("prmmPrc"), 0))
            add(TradeConfirmDetail("期权费（元）", getValueOf("optnPrmm"), 0))
            add(TradeConfirmDetail("期权费支付日", getValueOf("prmmDt"), 0))
            add(TradeConfirmDetail("执行利率（%）", getValueOf("strkRate"), 0))
            add(TradeConfirmDetail("起始日", getValueOf("intrstOptnStrtDt"), 0))
            add(TradeConfirmDetail("到期日", getValueOf("mrtyDt"), 0))
            add(TradeConfirmDetail("参考利率", getValueOf("refIntrstRateNm"), 0))
            add(TradeConfirmDetail("利差（bps）", getValueOf("sprds"), 0))
            add(
                TradeConfirmDetail(
                    "支付周期",
                    periodLabel(getValueOf("fltngLegPymntPrd")),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "计息基准",
                    dayCountLabel(getValueOf("fltngLegIntrstBss")),
                    0
                )
            )
            // Clearing goes through clrngMthdLabel using the option's own code.
            add(
                TradeConfirmDetail(
                    "清算方式",
                    clrngMthdLabel(getValueOf("optnClrngMthd")),
                    0
                )
            )
            add(
                TradeConfirmDetail(
                    "交割方式",
                    dlvryTpLabel(getValueOf("optnDlvryTp")),
                    0
                )
            )
            add(TradeConfirmDetail("首次利率确定日", getValueOf("frstFxngDt"), 0))
            add(TradeConfirmDetail("营业日准则", pymntDtAdjLabel(getValueOf("pymntDtAdj")), 0))
            add(TradeConfirmDetail("合约代码", getValueOf("optnCntrctVrty"), 0))
            add(TradeConfirmDetail("隐含波动率（%）", getValueOf("impldVltlty"), 0))
            add(TradeConfirmDetail("计息天数调整", intrstAdjLabel(getValueOf("intrstAdj")), 0))
            add(TradeConfirmDetail("计算机构", calcAgntLabel(getValueOf("calcAgnt")), 0))
            add(TradeConfirmDetail("重置频率", periodLabel(getValueOf("fltngLegRstFrqncy")), 0))
            val bltrlMrgnAgrmntF = getValueOf("bltrlMrgnAgrmntF")
            val bilateralMarginText = when (bltrlMrgnAgrmntF) {
                "1" -> "适用"
                "2" -> "不适用"
                else -> ""
            }
            add(
                TradeConfirmDetail(
                    "双边保证金制度",
                    bilateralMarginText,
                    0
                )
            )


            add(TradeConfirmDetail(TITLE_KEY, "补充条款", 4))
            add(TradeConfirmDetail("补充条款", getValueOf("optnSplmntryTerm")))

            add(TradeConfirmDetail(TITLE_KEY, "期权买方信息", 6))
            add(
                TradeConfirmDetail(
                    "资金账户户名",
                    getValueOf("byrOptnCptlAcntNm"), 0
                )
            )
            // The account number row comes before the bank here, unlike initRateSwapOpt.
            add(TradeConfirmDetail("资金账号", getValueOf("byrOptnCptlAcntNo"), 0))
            add(TradeConfirmDetail("资金开户行", getValueOf("byrOptnCptlBnkNm"), 0))
            add(
                TradeConfirmDetail(
                    "支付系统行号",
                    getValueOf("byrOptnPymntSysCd"),
                    0
                )
            )
            add(TradeConfirmDetail(TITLE_KEY, "期权卖方信息", 6))
            add(
                TradeConfirmDetail(
                    "资金账户户名",
                    getValueOf("slrOptnCptlAcntNm"),
                    0
                )
            )
            add(TradeConfirmDetail("资金账号", getValueOf("slrOptnCptlAcntNo"), 0))
            add(TradeConfirmDetail("资金开户行", getValueOf("slrOptnCptlBnkNm"), 0))
            add(TradeConfirmDetail("支付系统行号", getValueOf("slrOptnPymntSysCd"), 0))
            add(TradeConfirmDetail(TITLE_KEY, "本方确认信息", 7))
            val cpTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
            add(TradeConfirmDetail("本方确认状态", confirmStateLabel(cpTrdCnfrmtnSt), 0))
        }
    }

    /**
     * 按报文标准生成资金账户行，非空时追加附言
     */
    private fun buildAccountLines(msgStndrd: String, map: Map<String, Any>?): ArrayList<TradeConfirmDetail> {
        // map may be null; getStringOrEmpty then returns "" for every row, so the rows still
        // appear but are blank.
        val list = ArrayList<TradeConfirmDetail>()
        // An unknown standard, including an empty one, adds nothing.
        when (msgStndrd) {
            "1" -> {
                // Standard "1": bank, account name, payment system code and account number, four
                // rows.
                list.add(TradeConfirmDetail("资金开户行", map.getStringOrEmpty("cptlBnkNm"), 0))
                list.add(TradeConfirmDetail("资金账户户名", map.getStringOrEmpty("cptlAcntNm"), 0))
                list.add(TradeConfirmDetail("支付系统行号", map.getStringOrEmpty("pymntSysCd"), 0))
                list.add(TradeConfirmDetail("资金账号", map.getStringOrEmpty("cptlAcntNo"), 0))
            }
            "2" -> {
                // Standard "2": direct and indirect participant banks plus opening and beneficiary
                // banks, eleven rows, with no intermediary bank.
                list.add(TradeConfirmDetail("直接参与行名称", map.getStringOrEmpty("drtPtn"), 0))
                list.add(TradeConfirmDetail("直接参与行BIC CODE", map.getStringOrEmpty("drtPtnBicCd"), 0))
                list.add(TradeConfirmDetail("间接参与行名称", map.getStringOrEmpty("idtPtn"), 0))
                list.add(TradeConfirmDetail("间接参与行账号", map.getStringOrEmpty("idtPtnAcntNo"), 0))
                list.add(TradeConfirmDetail("间接参与行BIC CODE", map.getStringOrEmpty("idtPtnBicCd"), 0))
                list.add(TradeConfirmDetail("开户行名称", map.getStringOrEmpty("openBnkNm"), 0))
                list.add(TradeConfirmDetail("开户行账号", map.getStringOrEmpty("openBnkAcntNo"), 0))
                list.add(TradeConfirmDetail("开户行BIC CODE", map.getStringOrEmpty("openBnkBicCd"), 0))
                list.add(TradeConfirmDetail("收款行名称", map.getStringOrEmpty("bnfcryBnkNm"), 0))
                list.add(TradeConfirmDetail("收款行账号", map.getStringOrEmpty("bnfcryeBnkAcntNo"), 0))
                list.add(TradeConfirmDetail("收款行BIC CODE", map.getStringOrEmpty("bnfcryBnkBicCode"), 0))
            }
            "3" -> {
                // Standard "3": opening, beneficiary and intermediary banks with name, account and
                // BIC code, nine rows.
                list.add(TradeConfirmDetail("开户行名称", map.getStringOrEmpty("openBnkNm"), 0))
                list.add(TradeConfirmDetail("开户行账号", map.getStringOrEmpty("openBnkAcntNo"), 0))
                list.add(TradeConfirmDetail("开户行BIC CODE", map.getStringOrEmpty("openBnkBicCd"), 0))
                list.add(TradeConfirmDetail("收款行名称", map.getStringOrEmpty("bnfcryBnkNm"), 0))
                list.add(TradeConfirmDetail("收款行账号", map.getStringOrEmpty("bnfcryeBnkAcntNo"), 0))
                list.add(TradeConfirmDetail("收款行BIC CODE", map.getStringOrEmpty("bnfcryBnkBicCode"), 0))
                list.add(TradeConfirmDetail("中间行名称", map.getStringOrEmpty("intrmdryBnkNm"), 0))
                list.add(TradeConfirmDetail("中间行账号", map.getStringOrEmpty("intrmdryBnkAcntNo"), 0))
                list.add(TradeConfirmDetail("中间行BIC CODE", map.getStringOrEmpty("intrmdryBnkBicCd"), 0))
            }
        }
        // 附言 is added only after some rows exist, so an unknown standard returns an empty list;
        // the option builders test size > 0 before adding a header.
        if (list.size > 0) {
            list.add(TradeConfirmDetail("附言", map.getStringOrEmpty("pstscrpt"), 0))
        }
        return list
    }


    /**
     * 确认结果：成功则刷新页面，否则弹出错误信息
     */
    override fun showTradeConfirm(response: TradeConfirmResponse) {
        // Success needs exactly one entry in successData; null, an empty list or several entries
        // all go to the error dialog.
        if (null != response.successData && response.successData?.size == 1) {
            //确认成功之后，弹出提示
            EventBus.getDefault().post(response)
            ToastUtils.showToast("确认成功")
            val status = response.successData?.get(0)
            if (null != status) {
                // Writes the returned status into the shared record so the rebuilt status row
                // shows it. If dataMap is null, both puts do nothing.
                dataMap?.put("ptyTrdCnfrmtnSt", status.ptyTrdCnfrmtnSt)
                // localConfirmState "1" is the value bindBottomButtons checks to hide the confirm
                // bar.
                dataMap?.put("localConfirmState", "1")
            }
            // For marketType 42 the rebuild refills only the selected tab.
            initData()
            // Re-evaluates the bar visibility now that localConfirmState is set.
            bindBottomButtons()
        } else {
            //错误信息弹出显示
            TradeConfirmResultDialog(
                requireContext(),
                true,
                marketType,
                1,
                response
            ).show()
        }
    }

    override fun showLoading() {
        // Shows the shared loading indicator on the hosting activity; hideLoading dismisses it.
        LoadingUtils.show(activity)
    }

    override fun createPresenter(): TradeConfirmPresenter {
        // A fresh presenter, which the base fragment holds as mPresenter.
        return TradeConfirmPresenter()
    }

    /**
     * 获取单个value
     */
    fun getValueOf(key: String) = dataMap?.getOrDefault(key, "").toString()

    /**
     * 获取单个value
     */
    fun Map<String, Any>?.getStringOrEmpty(key: String): String {
        // A null receiver, a missing key and a null value all give ""; other values use toString,
        // so a Double 2.0 comes back as "2.0".
        return if (this?.containsKey(key) == true) {
            val value = this[key]
            value?.toString() ?: ""
        } else {
            ""
        }
    }

    override fun buildQueryMap(marketType: Int, isLoadMore: Boolean): HashMap<String, Any?> {
        TODO("Not yet implemented")
    }

    override fun hideLoading() {
        // Dismisses the indicator shown by showLoading and by the confirm flow.
        LoadingUtils.dismiss()
    }


    override fun getLayoutId(): Int {
        // The layout must contain recyclerView, tabLayout, tradeFxoGroupLayout,
        // confirm_bottom_parent and the two buttons, because they are looked up by id.
        return R.layout.fragment_post_trade_confirm_detail
    }


    override fun buildConfirmMap(
        marketType: Int,
        jsonList: MutableList<LinkedTreeMap<String, Any?>>
    ): HashMap<String, Any?> {
        // Builds a confirmation request: user, product code, option data type for 41 and 42, and a
        // confirmations list with one entry per record.
        val hashMap = HashMap<String, Any?>()
        // With no postTradeUser the usrNm key is left out of the request.
        postTradeUser?.run {
            hashMap["usrNm"] = postTradeAccount
        }

        hashMap["prdctCd"] = prdctCd
        // optnDataTp is "1" for 41 and "2" for 42; other market types leave the key out.
        if (marketType == 41) {
            hashMap["optnDataTp"] = "1"
        } else if (marketType == 42) {
            hashMap["optnDataTp"] = "2"
        }
        ArrayList<Any>().apply {
            // Each record contributes both institution codes. For 42 the option combination code
            // identifies it and dlNo is ""; otherwise dlCd goes into dlNo and optnStrtgyCd is "".
            jsonList.forEach {
                HashMap<String, Any?>().apply {
                    put("cpCfetsInstnCd", it["cpCfetsInstnCd"])//对手方机构交易代码
                    put("ptyCfetsInstnCd", it["ptyCfetsInstnCd"])//本方机构交易代码
                    if (marketType == 42) {
                        put("optnStrtgyCd", it["optnStrtgyCd"])//期权组合编号
                        put("dlNo", "")
                    } else {
                        put("optnStrtgyCd", "")
                        put("dlNo", it["dlCd"])
                    }
                    // Inside HashMap.apply, this is the entry map. HashMap has no single-argument
                    // add, so add binds to the enclosing ArrayList and appends the entry.
                    add(this)
                }
            }
            // hashMap is the outer local, while this is the ArrayList built by the loop.
            hashMap["confirmations"] = this
        }

        return hashMap
    }

    override fun showConfirmResult(
        jsonObject: JSONObject,
        isLoadMore: Boolean,
        marketType: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun dismissDialog() {
        TODO("Not yet implemented")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title, adapter and first row build all come after the base class has set up the
        // view.
        super.onViewCreated(view, savedInstanceState)
        // type must already hold its argument value when this runs.
        val title = if (type == 0) "交易详情" else "交易确认"
        // The back click returns to the host with code 1, the same call the cancel button makes.
        setTitleBar(TitleBarConfigBuilder().setTitle(title).setLeftClick {
            callBack?.handleBack(1)
        }.builder())

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            // A vertical LinearLayoutManager shows the rows as a single list.
            layoutManager = LinearLayoutManager(activity)
        }
        // The adapter is created here, so rows built before this point are not shown until
        // initData runs next.
        adapter = TradeConfirmDetailAdapter()
        adapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // Only a tap on the payInfo_view child of a row whose data is a list opens PayInfoDialog.
        adapter?.setOnItemChildClickListener(
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                val item = adapter?.getItem(position)

                if (view.id == R.id.payInfo_view && item?.data != null && item.data is List<*>) {
                    // Copies the period list into a mutable list for the dialog. The element cast
                    // is unchecked, so element types are not verified here.
                    val list = (item.data as List<LinkedTreeMap<String, Any?>>).toMutableList()
                    PayInfoDialog(requireActivity(), marketType, list).show()
                }
            })
        // Rows are built only after the adapter exists, and the bottom bar is set after that.
        initData()
        bindBottomButtons()
    }

    private fun bindBottomButtons() {
        // The property is filled from the map only while it is null. After the first call it keeps
        // that first value, even when showTradeConfirm later writes a new status into dataMap. The
        // visibility rule below reads the map, not this property.
        if (null == ptyTrdCnfrmtnSt) {
            // getValueOf turns a missing key into "", so after the first call the property is
            // never null again.
            ptyTrdCnfrmtnSt = getValueOf("ptyTrdCnfrmtnSt")
        }
        val bottomParent = view?.findViewById<LinearLayout>(R.id.confirm_bottom_parent)
        // Hidden when this session has already confirmed (localConfirmState "1") or when the page
        // is the detail view (type 0); shown otherwise.
        bottomParent?.visibility =
            if (getValueOf("localConfirmState") == "1" || type == 0) View.GONE else View.VISIBLE
        // Cancel leaves through the host callback with the same code as the title bar back button.
        view?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            callBack?.handleBack(1)
        }
        // setOnClickListener replaces any earlier listener, so calling this method again after
        // showTradeConfirm does not stack handlers.
        view?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
            // BulkConfirmDialog collects the confirmation input, and its onBack result becomes the
            // presenter's second argument.
            val builder = BulkConfirmDialog(requireActivity(), postTradeUser)
            builder.listener = object : CommonListener<Map<String, Any?>> {
                override fun onBack(any: Map<String, Any?>?) {
                    // With no record there is nothing to submit, so no loading indicator is shown
                    // either.
                    dataMap?.let {
                        LoadingUtils.show(activity)
                        // Sends this one record as a single-element list. The cast only changes
                        // the generic value type of the LinkedTreeMap that initViews stored.
                        mPresenter?.submitTradeConfirm(
                            marketType,
                            any,
                            Collections.singletonList(it as LinkedTreeMap<String, Any?>)
                        )
                    }
                }
            }
            // The dialog is shown on each click, and a new dialog and listener are made every
            // time.
            builder.show()
        }
    }
}

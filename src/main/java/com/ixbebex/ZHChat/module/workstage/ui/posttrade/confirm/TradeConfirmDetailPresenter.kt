/*
 * Shows one post-trade confirmation record as a scrolling list of label/value rows and lets the
 * user confirm it from a bottom bar. initViews reads the market type (currentTab), the mode
 * (adjustRatio), the product code, the user and the raw confirmData map from the arguments.
 * initData then clears details, runs the one builder chosen by currentTab, copies each section
 * heading's ems value onto the rows under it and hands the list to the adapter. Every builder
 * reads top-level fields through getDetailValue and nested maps through getMapValue, so a missing
 * field shows as an empty string rather than failing. The confirm button goes through
 * BulkConfirmDialog to the presenter's submitTradeConfirm; showTradeConfirm marks the record
 * locally confirmed, then rebuilds the rows and the bottom bar.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSONObject
import com.google.android.material.tabs.TabLayout
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.BulkConfirmDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.PayInfoDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeConfirmResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Collections
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * Screen that lists the fields of one trade confirmation as label/value rows, grouped under
 * section headings, in the order they are added to details.
 *
 * Builds the flat list of detail rows shown for one trade confirmation. It picks the sections by
 * product code and clearing method.
 *
 * Flattens one trade confirmation into an ordered list of TradeConfirmDetail rows. A section
 * heading is a row whose label is "title_key", whose value is the heading text and whose third
 * argument varies per heading; the fields that follow it up to the next heading belong to that
 * section.
 *
 * Turns the confirmData map into the ordered TradeConfirmDetail rows held in details.
 *
 * Detail rows are kept in one flat list in display order; a "title_key" row opens each section and
 * the rows after it belong to that section until the next title row.
 *
 * Both builders only append to details and never clear it. Building a second time, or building
 * both kinds, leaves every row from earlier calls in the list.
 */
class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {
    /**
     * Holds the raw confirm record, keyed by field name. It stays null until it is set; while it
     * is null, the account section is skipped.
     *
     * 确认数据，包含成交编号与账户信息
     *
     * When this is null, the rate and account sections are skipped entirely, because the
     * containsKey check compares against true. Section titles and top-level rows are still added.
     */
    var confirmData: LinkedTreeMap<String, Any?>? = null
    /**
     * Read from the "postTradeUser" argument in initViews. It is handed as-is, possibly null, to
     * BulkConfirmDialog, and buildConfirmMap adds a usrNm entry from its postTradeAccount only
     * when it is non-null.
     */
    var postTradeUser: PostTradeUser? = null

    /**
     * Views are looked up once in onViewCreated and then used only through safe calls, so a view
     * absent from the layout leaves its feature silently inactive.
     */
    private var recyclerView: RecyclerView? = null
    private var confirmBottomParent: View? = null
    private var confirmButton: View? = null
    private var cancelButton: View? = null
    private var tabLayout: TabLayout? = null
    /**
     * Hidden by default. setupTabs makes it visible, and only when confirmData's dlCd value is a
     * non-empty list.
     */
    private var containerLayout: LinearLayout? = null
    /**
     * Set from the "marketType" argument, default 0. It chooses the builder in initData, and it is
     * also the market type passed to PayInfoDialog, submitTradeConfirm and
     * TradeConfirmResultDialog through getMarketType.
     */
    private var currentTab = 0
    /**
     * Set from the "type" argument. Besides choosing the title, it controls the bottom confirm
     * bar: when it is 0 the bar is always hidden, and when it is any other value the bar shows
     * unless localConfirmState is "1".
     */
    private var adjustRatio = 0               // 0:交易详情 其他:交易确认
    /**
     * Created in onViewCreated. initData and the tab listener in setupTabs both pass it the same
     * details list object, so the list is cleared and refilled in place and never replaced.
     */
    var adapter: TradeConfirmDetailAdapter? = null
    /**
     * Taken from the "prdctCd" argument. In the shown code it feeds only the prdctCd entry of
     * buildConfirmMap; the builders branch on the prdctCd stored inside confirmData instead.
     */
    private var productCode = ""
    /**
     * Filled only on the first bindViewActions call that finds it null. Later calls keep the old
     * value even after showTradeConfirm writes a new ptyTrdCnfrmtnSt into confirmData.
     */
    private var confirmStatus: String? = null
    /**
     * The builders only append to this list and never clear it, so running a builder twice repeats
     * every row.
     *
     * 确认详情项列表
     *
     * buildDetails only appends and never clears this list, so each call adds another full set of
     * rows after the existing ones.
     *
     * Rows are only ever appended here, so each builder call adds its full set of sections again
     * after whatever the list already holds.
     *
     * Neither builder clears this list, so running one twice, or both, repeats every row.
     *
     * 交易确认详情列表
     */
    var details = ArrayList<TradeConfirmDetail>()

    // Builds the account rows for the given settlement type, followed by the postscript row
    private fun buildSettlementDetails(type: String, map: Map<String, Any?>?): ArrayList<TradeConfirmDetail> {
        // A fresh list is returned, and the caller decides whether to add a heading before it. The
        // type argument is the message-standard code (msgStndrd) and selects which account fields
        // are read from map.
        val list = ArrayList<TradeConfirmDetail>()
        // A type other than "1", "2" or "3", including "", matches no branch and adds no account
        // rows.
        when (type) {
            "1" -> {
                // Type "1" gives four fund-account rows; with the postscript added below, the list
                // has 5 rows.
                list.add(TradeConfirmDetail("资金开户行", getMapValue(map, "cptlBnkNm")))
                list.add(TradeConfirmDetail("资金账户户名", getMapValue(map, "cptlAcntNm")))
                list.add(TradeConfirmDetail("支付系统行号", getMapValue(map, "pymntSysCd")))
                list.add(TradeConfirmDetail("资金账号", getMapValue(map, "cptlAcntNo")))
            }
            "2" -> {
                // Type "2" gives eleven rows covering the direct participant, indirect
                // participant, opening bank and beneficiary bank; the list has 12 rows with the
                // postscript. The beneficiary account key is spelled bnfcryeBnkAcntNo, which must
                // match the server field exactly.
                list.add(TradeConfirmDetail("直接参与行名称", getMapValue(map, "drtPtn")))
                list.add(TradeConfirmDetail("直接参与行BIC CODE", getMapValue(map, "drtPtnBicCd")))
                list.add(TradeConfirmDetail("间接参与行名称", getMapValue(map, "idtPtn")))
                list.add(TradeConfirmDetail("间接参与行账号", getMapValue(map, "idtPtnAcntNo")))
                list.add(TradeConfirmDetail("间接参与行BIC CODE", getMapValue(map, "idtPtnBicCd")))
                list.add(TradeConfirmDetail("开户行名称", getMapValue(map, "openBnkNm")))
                list.add(TradeConfirmDetail("开户行账号", getMapValue(map, "openBnkAcntNo")))
                list.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(map, "openBnkBicCd")))
                list.add(TradeConfirmDetail("收款行名称", getMapValue(map, "bnfcryBnkNm")))
                list.add(TradeConfirmDetail("收款行账号", getMapValue(map, "bnfcryeBnkAcntNo")))
                list.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(map, "bnfcryBnkBicCode")))
            }
            "3" -> {
                // Type "3" shares the opening-bank and beneficiary rows with type "2", then adds
                // three intermediary-bank rows instead of the participant rows, for 9 rows plus
                // the postscript.
                list.add(TradeConfirmDetail("开户行名称", getMapValue(map, "openBnkNm")))
                list.add(TradeConfirmDetail("开户行账号", getMapValue(map, "openBnkAcntNo")))
                list.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(map, "openBnkBicCd")))
                list.add(TradeConfirmDetail("收款行名称", getMapValue(map, "bnfcryBnkNm")))
                list.add(TradeConfirmDetail("收款行账号", getMapValue(map, "bnfcryeBnkAcntNo")))
                list.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(map, "bnfcryBnkBicCode")))
                list.add(TradeConfirmDetail("中间行名称", getMapValue(map, "intrmdryBnkNm")))
                list.add(TradeConfirmDetail("中间行账号", getMapValue(map, "intrmdryBnkAcntNo")))
                list.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(map, "intrmdryBnkBicCd")))
            }
        }
        // The postscript row is added only when an account branch matched. An unknown type
        // therefore returns an empty list, and buildOptionDetails, buildOptionDetails3 and
        // buildFxOptionDetails test that emptiness to decide whether to add the 资金账户 heading.
        if (list.size > 0) {
            list.add(TradeConfirmDetail("附言", getMapValue(map, "pstscrpt")))
        }
        return list
    }

    /**
     * Gives the ems value for an account heading from the same msgStndrd code that
     * buildSettlementDetails uses, so a heading and its rows always follow one code. For example,
     * "3" gives 7, while an unknown or empty code falls to 9.
     */
    private fun getSettlementEms(type: String): Int {
        return when (type) {
            "1" -> 6
            "2" -> 9
            "3" -> 7
            else -> 9
        }
    }

    /**
     * Maps a fixing-rate code to its label. Codes that are not listed, such as "6", give an empty
     * string, so the row shows no value.
     */
    private fun getFixingRateName(code: String): String {
        return when (code) {
            "1" -> "10:00Dealt Rate"
            "2" -> "11:00Dealt Rate"
            "3" -> "14:00Dealt Rate"
            "4" -> "15:00Dealt Rate"
            "5" -> "Central Parity Rate"
            "7" -> "16:00Dealt Rate"
            else -> ""
        }
    }

    // Rows after a "title_key" row take that row's ems
    private fun applyGroupEms(list: ArrayList<TradeConfirmDetail>) {
        // -1 marks that no heading has been seen yet, which lets the loop treat rows before the
        // first heading differently from grouped rows.
        var ems = -1
        for (detail in list) {
            // A heading keeps the ems it was built with and becomes the value for every following
            // row until the next heading.
            if (detail.title == "title_key") {
                ems = detail.ems
                continue
            }
            // Before the first heading, a row built with a non-zero ems keeps its own value; the
            // two leading rows of buildFxOptionDetails, built with 6, stay 6. A leading row built
            // with 0 falls through and is set to -1.
            if (ems == -1 && detail.ems != 0) {
                continue
            }
            // After a heading, every row is overwritten with the heading's value whatever it was
            // built with. For example, after the 基本信息 heading built with 9 in buildDetailList, the
            // 成交编号 row also gets 9.
            detail.ems = ems
        }
    }

    override fun createPresenter(): TradeConfirmPresenter {
        return TradeConfirmPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_confirm_detail
    }

    /**
     * Returning true means the screen supplies its own title bar, which onViewCreated builds.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title follows adjustRatio. For adjustRatio to matter here, initViews must already
        // have read the arguments by the time this runs.
        val title = if (adjustRatio == 0) "交易详情" else "交易确认"
        // The back arrow calls showPage(1) on callBackHandle, which is the same action as the
        // cancel button in bindViewActions.
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick { callBackHandle?.showPage(1) }.builder()
        )
        // The casts are to nullable types, so a missing view gives null here and is then skipped
        // by the safe calls that follow.
        this.recyclerView = findView(R.id.recyclerView) as RecyclerView?
        this.confirmBottomParent = findView(R.id.confirm_bottom_parent)
        this.confirmButton = findView(R.id.btn_confirm)
        this.cancelButton = findView(cn.bertsir.zbar.R.id.btn_cancel)
        this.tabLayout = findView(R.id.tabLayout) as TabLayout?
        this.containerLayout = findView(R.id.tradeFxoGroupLayout) as LinearLayout?
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // The adapter is bound to the RecyclerView before initData runs, so the setNewData call at
        // the end of initData has a list to fill.
        adapter = TradeConfirmDetailAdapter()
        adapter?.bindToRecyclerView(this.recyclerView)
        // Child clicks are handled only for the payInfo_view child and only on rows whose data is
        // a List. Those are the 付息信息 rows added by buildDetailList and buildDetails.
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View,
                position: Int
            ) {
                // The row is read back from the adapter by position, so it is the same
                // TradeConfirmDetail object that the builder created.
                val tradeConfirmDetail: TradeConfirmDetail? =
                    this@TradeConfirmDetailPresenter.adapter?.getItem(position) as TradeConfirmDetail?
                if (view.id == R.id.payInfo_view && tradeConfirmDetail != null && tradeConfirmDetail.data != null && tradeConfirmDetail.data is List<*>) {
                    // The dialog gets the current market type and a new mutable list built from
                    // the row's data, so later changes to that list inside the dialog do not touch
                    // the list held by the row. The cast assumes each element is a LinkedTreeMap.
                    PayInfoDialog(
                        activity!!,
                        getMarketType(),
                        (tradeConfirmDetail.data as List<LinkedTreeMap<String, Any?>>).toMutableList()
                    ).show()
                }
            }
        })

        // The rows are built first and the buttons bound afterwards. showTradeConfirm calls the
        // same pair in the same order after a successful confirmation.
        initData()
        bindViewActions()
    }

    private fun bindViewActions() {
        // confirmStatus is taken from confirmData only the first time, while it is still null.
        if (confirmStatus == null) {
            this.confirmStatus = getDetailValue("ptyTrdCnfrmtnSt")
        }
        // The bar is hidden either in detail mode (adjustRatio 0) or once localConfirmState is
        // "1", which showTradeConfirm sets after a successful confirmation. In every other case it
        // is shown.
        if (getDetailValue("localConfirmState") == "1" || adjustRatio == 0) {
            confirmBottomParent?.visibility = View.GONE
        } else {
            confirmBottomParent?.visibility = View.VISIBLE
        }
        // Cancel only navigates back to page 1 and changes no data.
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callBackHandle?.showPage(1)
            }
        })
        // setOnClickListener replaces any earlier listener, so the repeated bindViewActions calls
        // leave one handler per button.
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog collects the confirmation inputs and returns them as a map through
                // its listener; the current postTradeUser is passed in, null or not.
                val dialog = BulkConfirmDialog(activity!!, postTradeUser)
                dialog.listener = object : CommonListener<Map<String, Any?>> {
                    override fun onBack(`object`: Map<String, Any?>) {
                        val data = confirmData
                        // If confirmData is null, nothing is submitted and no loading indicator is
                        // shown, so the click appears to do nothing after the dialog closes.
                        if (data != null) {
                            // Loading is shown before the request. Both hideLoading and
                            // dismissDialog in this class call LoadingDialogUtil.dismissLoading,
                            // which closes it.
                            LoadingDialogUtil.showLoading(activity)
                            // Only this one record is submitted, wrapped as a single-element list
                            // together with the market type and the dialog's map. showTradeConfirm
                            // treats exactly one success entry as success.
                            presenter?.submitTradeConfirm(
                                getMarketType(),
                                `object`,
                                Collections.singletonList(data)
                            )

                        }
                    }
                }
                dialog.show()
            }
        })
    }


    /**
     * Institution codes "5" and "8" are not listed, so they show an empty value, like any other
     * unknown code.
     */
    private fun getInstitutionName(institutionCode: String): String {
        return when (institutionCode) {
            "1" -> "示例平台机构"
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
     * Knows codes "1" to "3". getClearingTypeName below also maps "10", so which lookup a builder
     * calls decides whether "10" is shown or left empty.
     */
    private fun getClearingModeName(code: String): String {
        return when (code) {
            "1" -> "集中净额清算(CCP)"
            "2" -> "双边全额清算(Bilateral)"
            "3" -> "双边净额清算(Bilateral)"
            else -> ""
        }
    }

    private fun getClearingTypeName(code: String): String {
        return when (code) {
            "1" -> "集中净额清算(CCP)"
            "2" -> "双边全额清算(Bilateral)"
            "3" -> "双边净额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }
    }

    /**
     * Used for the last row, 本方确认状态, that each builder adds; an unknown or empty state shows an
     * empty value.
     */
    private fun getConfirmStateText(state: String): String {
        return when (state) {
            "1" -> "待录入"
            "2" -> "待确认"
            "3" -> "已确认"
            "4" -> "应急确认"
            else -> ""
        }
    }

    /**
     * Reads one top-level field of confirmData. A non-null value is shown in its toString form, so
     * a stored Double 100.0 displays as "100.0" and a nested list displays as its list text.
     */
    fun getDetailValue(key: String): String {
        // A missing key, a key stored with a null value, or a null confirmData gives "", like
        // getMapValue.
        return confirmData?.get(key)?.toString() ?: ""
    }

    /**
     * Same rule as getDetailValue but for any map, including the nested maps inside confirmData. A
     * null map, a missing key or a null value all give "".
     */
    fun getMapValue(map: Map<String, Any?>?, key: String): String {
        var value = ""
        if (map != null && map.containsKey(key)) {
            val obj = map[key]
            if (obj != null) {
                value = obj.toString()
            }
        }
        return value
    }

    override fun buildQueryMap(flag: Int, isPage: Boolean): HashMap<String, Any?> {
        TODO("Not yet implemented")
    }

    override fun showConfirmResult(json: JSONObject, refreshList: Boolean, marketType: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Handles the response to a confirmation submit.
     */
    override fun showTradeConfirm(tradeConfirmResponse: TradeConfirmResponse) {
        val successData = tradeConfirmResponse.successData
        // Success requires exactly one entry in successData, which matches the single record
        // submitted. A null list, an empty list or more than one entry goes to the result dialog
        // instead.
        if (successData != null && successData.size == 1) {
            // The whole response is posted on the default EventBus so that other subscribers, such
            // as a list screen, can react to it.
            EventBus.getDefault().post(tradeConfirmResponse)
            AlertDialogs.showToast("确认成功")
            // A null first entry leaves the stored state unchanged, but the rows and bottom bar
            // are still rebuilt below.
            var info : TradeConfirmInfo? = tradeConfirmResponse.successData?.get(0)
            if(info != null) {
                // The new server state is written back into confirmData so that the rebuilt 本方确认状态
                // row shows it. When confirmData is null these puts do nothing.
                confirmData?.put("ptyTrdCnfrmtnSt", info.ptyTrdCnfrmtnSt)
                // "1" here is what bindViewActions checks to hide the bottom bar, so the record
                // cannot be confirmed a second time from this screen.
                confirmData?.put("localConfirmState", "1")
            }
            // The rebuild clears details first, so the list holds only the refreshed rows
            // afterwards.
            initData()
            bindViewActions()
        } else {
            // Failure and multi-entry results are shown in a dialog that gets the current market
            // type and the whole response.
            TradeConfirmResultDialog(context!!, true, currentTab, 1, tradeConfirmResponse).show()
        }
    }

    /**
     * Builds the request body for a confirmation query or submit from the given list of raw
     * records.
     */
    override fun buildConfirmMap(
        flag: Int,
        jsonList: MutableList<LinkedTreeMap<String, Any?>>
    ): HashMap<String, Any?> {
        // Keys left out below are absent from the map, not present with null values.
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        // usrNm is added only when a user was passed in through the arguments.
        if (postTradeUser != null) {
            map.put("usrNm", postTradeUser?.postTradeAccount)
        }
        // prdctCd comes from the argument read in initViews, not from confirmData.
        map.put("prdctCd", productCode)

        // Flag 41 sets optnDataTp "1" and flag 42 sets "2"; any other flag leaves optnDataTp out
        // of the map.
        if (flag == 41) {
            map.put("optnDataTp", "1")
        } else if (flag == 42) {
            map.put("optnDataTp", "2")
        }

        // One condition map is built per input record, in input order. An empty input gives an
        // empty confirmations list.
        val queryList: MutableList<HashMap<String?, Any?>> = ArrayList()
        for (detail in jsonList) {
            val conditionMap = HashMap<String?, Any?>()
            conditionMap.put("cpCfetsInstnCd", detail.get("cpCfetsInstnCd"))
            conditionMap.put("ptyCfetsInstnCd", detail.get("ptyCfetsInstnCd"))
            // Flag 42 identifies a record by its option strategy code with an empty dlNo. Every
            // other flag identifies it by dlCd, sent as dlNo, with an empty strategy code. For
            // example, with flag 41 a record whose dlCd is "D1" gives dlNo "D1" and optnStrtgyCd
            // "". A missing key in a record gives a null value.
            if (flag == 42) {
                conditionMap.put("optnStrtgyCd", detail.get("optnStrtgyCd"))
                conditionMap.put("dlNo", "")
            } else {
                conditionMap.put("optnStrtgyCd", "")
                conditionMap.put("dlNo", detail.get("dlCd"))
            }
            queryList.add(conditionMap)
        }
        // The list is stored under confirmations and the filled map is returned.
        map.put("confirmations", queryList)
        return map
    }


    /**
     * The market type is the same number as currentTab.
     */
    fun getMarketType(): Int {
        return this.currentTab
    }

    /**
     * Reads every argument the builders and buttons depend on; with no arguments, all fields keep
     * their defaults and confirmData stays null.
     */
    override fun initViews() {
        super.initViews()
        if (arguments != null) {
            // Both getInt calls fall back to 0, which selects buildDetailsCurrent and detail mode.
            currentTab = arguments!!.getInt("marketType", 0)
            adjustRatio = arguments!!.getInt("type", 0)
            productCode = arguments!!.getString("prdctCd", "")
            // The as? cast is not used here, so a non-PostTradeUser value under this key throws,
            // while a missing key gives null.
            postTradeUser = arguments?.getSerializable("postTradeUser") as PostTradeUser?
            var obj: Serializable? = arguments?.getSerializable("map")
            // Only a LinkedTreeMap is accepted; any other payload leaves confirmData null, and
            // value lookups then yield "".
            if (obj is LinkedTreeMap<*, *>) {
                // The cast is unchecked, so the keys and values are trusted to be strings and
                // JSON-like values; getDetailValue and getMapValue then turn whatever they find
                // into text.
                confirmData = obj as LinkedTreeMap<String, Any?>
            }
        }
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(activity)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * Dismisses the same loading dialog as hideLoading.
     */
    override fun dismissDialog() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * Two-value lookup used for 计息天数调整 rows; unknown codes give "".
     */
    private fun getAdjustmentText(value: String): String = when (value) {
        "2" -> "实际天数"
        "1" -> "不调整"
        else -> ""
    }

    /**
     * Distinguishes compound ("2") from simple ("1") interest for the 计息方法 rows.
     */
    private fun getCompoundingText(value: String): String = when (value) {
        "2" -> "复利"
        "1" -> "单利"
        else -> ""
    }

    /**
     * Day-count lookup. Besides digit codes it also maps the letter "D"; any other code gives "".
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

    /**
     * Settlement-type lookup used for the 交割方式 rows of the two rate-option builders.
     */
    private fun getSettlementTypeText(value: String): String = when (value) {
        "2" -> "现金交割"
        "1" -> "实物交割"
        else -> ""
    }

    /**
     * Period-unit lookup shared by the payment-period and reset-frequency rows; codes outside "0"
     * to "7" give "".
     */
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

    /**
     * Turns the same product codes that buildFxDetails branches on into the display text of its
     * 交易类型 row.
     */
    private fun getProductTypeText(value: String): String = when (value) {
        "FXSWP" -> "SWAP"
        "FXSPT" -> "SPOT"
        "FXF" -> "FORWARD"
        else -> ""
    }

    /**
     * Business-day rule lookup; only "1" to "3" are known.
     */
    private fun getBusinessDayRuleText(value: String): String = when (value) {
        "1" -> "上一营业日"
        "2" -> "下一营业日"
        "3" -> "经调整的下一营业日"
        else -> ""
    }

    /**
     * Settlement-method lookup used for the 交收方式 rows; "0" has its own label rather than falling
     * to "".
     */
    private fun getSettlementMethodText(value: String): String = when (value) {
        "1" -> "PVP"
        "2" -> "SISS"
        "3" -> "SCBC"
        "0" -> "无"
        else -> ""
    }

    /**
     * Delivery-method lookup for the first and maturity settlement rows of buildForwardDetails;
     * codes "4", "5" and "7" are not listed.
     */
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
     * Builder for market type 70. It reads a top-level ccsDir list of per-direction maps and adds
     * notional, terms, interest and fund-account sections from it.
     */
    private fun buildDetailList() {
        // Rows up to the next heading take this heading's 9 through applyGroupEms.
        details.add(TradeConfirmDetail("title_key", "基本信息", 9))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))
        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        details.add(TradeConfirmDetail("title_key", "通用条款", 10))
        // Principal-exchange codes "1" to "4" map to text; anything else shows empty.
        val principalExchangeForm = getDetailValue("prncplExchngForm")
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

        // With a null confirmData the whole ccsDir part is skipped, and only the sections above
        // plus the final confirmation section are added.
        confirmData?.let { data ->
            if (data.containsKey("ccsDir")) {
                // The ccsDir value must be a list of maps. If the key is present but its value is
                // null, return@let leaves the whole block early, so the adjust, agent, clearing
                // and remark rows below are also skipped.
                val ccsDirList = data["ccsDir"] as List<Map<String, Any>>? ?: return@let
                // The first pass adds only the two notional rows, so both appear under 通用条款 before
                // any per-direction section. Direction "5" is this side and "6" the counterparty;
                // other directions add nothing.
                ccsDirList.forEach { dirMap ->
                    val trdngDirRmrks = getMapValue(dirMap,"trdngDirRmrks")
                    val inCcy = getMapValue(dirMap,"inCcy")
                    val swapInAmnt = getMapValue(dirMap,"swapInAmnt")
                    // The amount is the currency and the amount joined by one space, for example
                    // "USD 1000"; when both are missing it is a single space.
                    val amount = "$inCcy $swapInAmnt"
                    when (trdngDirRmrks) {
                        "5" -> details.add(TradeConfirmDetail("本方利息支付名义本金", amount))
                        "6" -> details.add(TradeConfirmDetail("对手方利息支付名义本金", amount))
                    }
                }

                // These four rows are added only when ccsDir is present in confirmData, so a
                // record without ccsDir shows none of them.
                val vlDtSbjctToAdj = getDetailValue("vlDtSbjctToAdj")
                val vlDtSbjctToAdjText = when (vlDtSbjctToAdj) {
                    "Y" -> "是"
                    "N" -> "否"
                    else -> ""
                }
                details.add(TradeConfirmDetail("起息日是否调整", vlDtSbjctToAdjText))

                val calcAgnt = getDetailValue("calcAgnt")
                // Only agent code "1" has a label; any other value shows empty.
                val calcAgntText = if (calcAgnt == "1") "中国外汇交易中心" else ""
                details.add(TradeConfirmDetail("计算机构", calcAgntText))

                val clrngMthd = getDetailValue("clrngMthd")
                // Only clearing code "2" has a label; any other value shows empty.
                val clrngMthdText = if (clrngMthd == "2") "双边全额清算(Bilateral)" else ""
                details.add(TradeConfirmDetail("清算方式", clrngMthdText))

                details.add(TradeConfirmDetail("备注", getDetailValue("rmk")))

                // The second pass adds one interest-terms section per direction entry, in list
                // order, so the 本方 and 对手方 sections appear in the order the server sent them.
                ccsDirList.forEach { dirMap ->
                    val trdngDirRmrks = getMapValue(dirMap,"trdngDirRmrks")
                    when (trdngDirRmrks) {
                        "6" -> {
                            // The counterparty section takes most values from the top-level cp*
                            // fields, but the calendar and first-coupon date from this direction's
                            // own map.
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

                            // The raw ccsDirPeriod value is kept whether or not it is a list; when
                            // it is not a list, the row's data fails the List check in the click
                            // handler and no dialog opens.
                            val ccsDirPeriodList = dirMap["ccsDirPeriod"]
                            if (ccsDirPeriodList is List<*>) {
                                // Each period map inside confirmData is changed in place to carry
                                // the top-level cpAmrtCcy, so that PayInfoDialog can read the
                                // currency from each period. A rebuild writes the same value
                                // again, and an element that is not a LinkedTreeMap throws here.
                                ccsDirPeriodList.forEach { item ->
                                    (item as LinkedTreeMap<String, Any>)["cpAmrtCcy"] = getDetailValue("cpAmrtCcy")
                                }
                            }
                            // This row carries the period list as data; it is the row whose
                            // payInfo_view click opens PayInfoDialog.
                            details.add(TradeConfirmDetail("付息信息","付息信息", data = ccsDirPeriodList))
                        }
                        "5" -> {
                            // Same layout as the counterparty section but reading the pty*
                            // top-level fields.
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
                            if (ccsDirPeriodList is List<*>) {
                                // Adds ptyAmrtCcy to each period map in place, the counterpart of
                                // cpAmrtCcy above.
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
                    // A direction without a ccsDirLiquidation list is skipped by return@forEach,
                    // which moves on to the next direction, unlike the return@let above.
                    liquidations.forEach { liquidation ->

                        val clrngAcntRmk = getMapValue(liquidation,"clrngAcntRmk")
                        // Only liquidations marked left or right with a non-empty msgStndrd get a
                        // section. A direction with both a left and a right entry therefore gets
                        // two 本方资金账户 sections.
                        if ("5" == getMapValue(ccsDir,"trdngDirRmrks") && "left" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            // The heading's ems and the account rows both follow msgStndrd. For
                            // example, "1" gives a heading with 6, a currency row, four
                            // fund-account rows and the postscript.
                            details.add(TradeConfirmDetail("title_key", "本方资金账户", getSettlementEms(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildSettlementDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        } else if ("5" == getMapValue(ccsDir,"trdngDirRmrks") && "right" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "本方资金账户", getSettlementEms(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildSettlementDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        }

                        // The counterparty check is a separate if, so one liquidation is tested
                        // for both directions; in practice its parent's trdngDirRmrks lets only
                        // one of them match.
                        if ("6" == getMapValue(ccsDir,"trdngDirRmrks") && "left" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "对手方资金账户", getSettlementEms(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildSettlementDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        } else if ("6" == getMapValue(ccsDir,"trdngDirRmrks") && "right" == clrngAcntRmk && getMapValue(liquidation,"msgStndrd").length > 0) {
                            details.add(TradeConfirmDetail("title_key", "对手方资金账户", getSettlementEms(getMapValue(liquidation,"msgStndrd"))))
                            details.add(TradeConfirmDetail("货币", getMapValue(liquidation,"ccyCd")))
                            details.addAll(buildSettlementDetails(getMapValue(liquidation,"msgStndrd"), liquidation))
                        }
                    }
                }
            }
        }

        // Every record ends with this section, which makes the confirmation state the last row.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        val confirmState = getDetailValue("ptyTrdCnfrmtnSt")
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(confirmState)))
    }

    // Rows for a credit default swap confirmation
    @Suppress("UNCHECKED_CAST")
    private fun buildCdsDetails() {
        // Builder for market type 80.
        details.add(TradeConfirmDetail("title_key", "基本信息", 6))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        // The CDS type decides the fee section and the fixed final ratio row below; only "1" and
        // "2" have labels.
        details.add(TradeConfirmDetail("类型", when(getDetailValue("crdtDfltSwapTp")){ "1"->"信用违约互换-集中清算"; "2"->"信用违约互换-非集中清算交易"; else->"" }))
        details.add(TradeConfirmDetail("信用保护买方", getDetailValue("crdtPrtctnByr")))
        details.add(TradeConfirmDetail("信用保护卖方", getDetailValue("crdtPrtctnSlr")))
        details.add(TradeConfirmDetail("title_key", "一般条款", 8))
        details.add(TradeConfirmDetail("参考实体", getDetailValue("refEnty")))
        // The calculation agent goes through getInstitutionName, unlike NDF, which shows the raw
        // calcAgnt code.
        details.add(TradeConfirmDetail("计算机构", getInstitutionName(getDetailValue("calcAgnt"))))
        details.add(TradeConfirmDetail("参考债务名称", getDetailValue("refDebtNm")))
        details.add(TradeConfirmDetail("参考债务代码", getDetailValue("refDebtCd")))
        details.add(TradeConfirmDetail("交易日", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("起始日", getDetailValue("strtDt")))
        details.add(TradeConfirmDetail("约定到期日", getDetailValue("agrMrtyDt")))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("交易名义本金（万）", getDetailValue("trdngNtnlPrncpl")))
        details.add(TradeConfirmDetail("币种", getDetailValue("trdCcy")))
        // This builder has its own day-count table, whose codes differ from getDayCountText; for
        // example "1" means A/A here but A/360 there.
        details.add(TradeConfirmDetail("计息基准", when(getDetailValue("intrstBss")){ "1"->"A/A"; "2"->"A/365"; "3"->"A/365F"; "4"->"30/360"; "5"->"A/360"; "6"->"A/A-Bond"; "7"->"30E/360"; else->"" }))
        details.add(TradeConfirmDetail("营业日准则", getBusinessDayRuleText(getDetailValue("pymntDtAdj"))))
        details.add(TradeConfirmDetail("计息天数调整", getAdjustmentText(getDetailValue("intrstAdj"))))
        // Besides the common "1" and "2", code "8" has a label here.
        details.add(TradeConfirmDetail("清算安排", when(getDetailValue("clrngMthd")){ "1"->"集中净额清算(CCP)"; "2"->"双边全额清算(Bilateral)"; "8"->"上清所清算双边"; else->"" }))
        // For type "1" the row always shows the fixed text 25.0000%; no field of confirmData is
        // read for it.
        if (getDetailValue("crdtDfltSwapTp") == "1") {
            details.add(TradeConfirmDetail("参考最终比例（%）", "25.0000%"))
        }
        details.add(TradeConfirmDetail("履约保护条款", getDetailValue("engmntGrntTerm")))
        // Type "1" gets a fee heading with 10 and nine rows starting with spread; any other type,
        // including an empty one, gets a heading with 8 and seven rows led by the upfront fee.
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
        // The credit-event section is always added, even when all three values are empty.
        details.add(TradeConfirmDetail("title_key", "信用事件", 4))
        details.add(TradeConfirmDetail("债务种类", getDetailValue("debtTp")))
        details.add(TradeConfirmDetail("债务特征", getDetailValue("debtFtrList")))
        details.add(TradeConfirmDetail("信用事件", getDetailValue("crdtEv")))
        // Method "2" adds the cash-settlement section. Inside it, vlTnDtrmnF "1" shows three
        // valuation rows, and any other value shows only the agreed final ratio.
        if ("2" == getDetailValue("brchStlmntMthd")) {
            details.add(TradeConfirmDetail("title_key", "现金结算", 9))
            if ("1" == getDetailValue("vlTnDtrmnF")) {
                details.add(TradeConfirmDetail("估值方法", getDetailValue("vltnMthd")))
                details.add(TradeConfirmDetail("报价时间", getDetailValue("cdCashQtnTm")))
                details.add(TradeConfirmDetail("报价方法", getDetailValue("qtMthd")))
            } else {
                details.add(TradeConfirmDetail("约定最终比例（%）", getDetailValue("agrFnlPrprtn")))
            }
        }
        // Method "1" adds the physical-settlement section. Any other method adds neither section.
        if ("1" == getDetailValue("brchStlmntMthd")) {
            details.add(TradeConfirmDetail("title_key", "实物结算", 9))
            details.add(TradeConfirmDetail("可交付债务种类", getDetailValue("dlvryDebtTp")))
            details.add(TradeConfirmDetail("可交付债务特征", getDetailValue("dlvryDebtFtrList")))
        }
        // The supplementary section is always present, with a single row.
        details.add(TradeConfirmDetail("title_key", "补充条款", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("splmntryTerm")))
        val cd = confirmData
        // The account sections need a cdsaccountResp list. A null value skips them, and entries
        // that are not maps are passed over.
        if (cd != null && cd.containsKey("cdsaccountResp")) {
            val cdsAccountList = cd["cdsaccountResp"] as List<*>?
            if (cdsAccountList != null) {
                // Only the first entry for the protection buyer is shown; the break stops after
                // it, so any later buyer entries are ignored.
                for (account in cdsAccountList) {
                    if (account !is Map<*, *>) continue
                    val accountMap = account as Map<String, *>
                    // Here the direction is matched against the Chinese label text itself rather
                    // than a code, so the server must send exactly that text.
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
                // A second scan over the same list does the same for the seller, so the buyer
                // section always comes before the seller section whatever the list order.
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
        // The confirmation heading uses 7 in this builder, where most builders use 6.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    // Rebuilds the rows for the current trade type and hands them to the adapter
    private fun initData() {
        // In debug builds the whole confirmData is serialized and logged on every rebuild,
        // including any account details it holds.
        if (Logger.debugEnabled) Logger.debug("TradeConfirmDetailFragment", "initData:" + GsonUtils.toJson(confirmData))
        // Clearing first is what keeps each rebuild, including the one after a successful
        // confirmation, from appending a second copy of every row.
        details.clear()
        // An unlisted market type runs no builder, so the screen shows an empty list.
        when (currentTab) {
            0 -> buildDetailsCurrent()
            10 -> buildFxDetails()
            20 -> buildConfirmDetails()
            30 -> buildDetailsLegacy()
            41 -> buildOptionDetails3()
            // Market type 42 calls setupTabs instead of a builder; it fills details for the first
            // tab, and the two lines below then group and show those rows.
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
        // Grouping runs after all rows are added, because each row's final ems depends on the
        // heading before it.
        applyGroupEms(details)
        adapter?.setNewData(details)
    }

    /**
     * Builder for market type 20. Its middle sections depend on the prdctCd stored in confirmData
     * and on the clearing method.
     */
    private fun buildConfirmDetails() {
        // ------------------ 基本信息 ------------------
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        // Seven rows follow this heading, which was built with 8.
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
                // SPOT reads the near-leg fields (nrLeg and pty Nleg keys).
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
                // FORWARD has the same rows as SPOT but reads the far-leg fields (frLeg and pty
                // Fleg keys).
                details.add(TradeConfirmDetail("title_key", "交易信息", 7))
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
                // SWAP shows the near leg with the full row set under one heading, then a shorter
                // far-leg section.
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

                // The far-leg section has only the six price and amount rows; clearing and channel
                // rows appear once, under the near leg.
                details.add(TradeConfirmDetail("title_key", "远端交易信息", 4))
                details.add(TradeConfirmDetail("起息日", getDetailValue("frLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("frLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyFlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyFlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyFlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyFlegSellAmnt")))
            }

            "NDF" -> {
                // NDF reads the far-leg fields and adds the reference-rate type, clearing currency
                // and fixing rows.
                details.add(
                    TradeConfirmDetail(
                        "title_key",
                        "交易信息",
                        9
                    )
                )
                details.add(TradeConfirmDetail("起息日", getDetailValue("frLegVlDt")))
                details.add(TradeConfirmDetail("成交价格", getDetailValue("frLegTxnAllPrc")))
                details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyFlegBuyCcy")))
                details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyFlegSellCcy")))
                details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyFlegBuyAmnt")))
                details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyFlegSellAmnt")))
                // Shows the raw calcAgnt code, without the getInstitutionName lookup used by other
                // builders.
                details.add(TradeConfirmDetail("计算机构", getDetailValue("calcAgnt")))
                details.add(
                    TradeConfirmDetail(
                        "清算方式",
                        getClearingTypeName(getDetailValue("clrngMthd"))
                    )
                )
                details.add(TradeConfirmDetail("交易类型", "NDF"))
                // Codes "1" to "26" map to fixed rate-source labels, with "26" shown as "--"; any
                // other code gives "".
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
            // Account sections come from the fxEnquiryVo list. With the clearing method outside
            // "2", "3" and "10", or without fxEnquiryVo, none are added.
            if (confirmData?.containsKey("fxEnquiryVo") == true) {
                (confirmData?.get("fxEnquiryVo") as List<Map<String, Any>>?)?.forEach { item ->
                    val standardValue = getMapValue(item, "msgStndrd")
                    // trdngDirRmrks chooses the side and leg of the account, and its meaning
                    // depends on the product below.
                    val dirValue = getMapValue(item, "trdngDirRmrks")
                    // Entries without a direction or a message standard add nothing.
                    if (LinkTextUtils.isEmptyText(dirValue) ||
                        LinkTextUtils.isEmptyText(standardValue)
                    ) {
                        // return@forEach only moves on to the next entry; the confirmation section
                        // after the loop is still added.
                        return@forEach
                    }
                    // A product other than the four listed adds no account sections even when
                    // entries exist.
                    when (getDetailValue("prdctCd")) {
                        "FORWARD" -> {
                            // FORWARD uses directions "3" and "4" for this side and the
                            // counterparty.
                            if ("3" == dirValue) {
                                // The third argument of an account header comes from
                                // getSettlementEms(standardValue) rather than a fixed number. The
                                // rows after it depend on the same standard value through
                                // buildSettlementDetails.
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        getSettlementEms(standardValue)
                                    )
                                )
                                // The heading is added before checking the rows, so an unknown
                                // message standard such as "X" still gives a heading with 9
                                // followed by no account rows.
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "NDF" -> {
                            // NDF uses the same directions, "3" and "4", as FORWARD.
                            if ("3" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "SPOT" -> {
                            // SPOT uses directions "1" and "2".
                            if ("1" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方结算账户",
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
                                        standardValue,
                                        item
                                    )
                                )
                            }
                        }

                        "SWAP" -> {
                            // SWAP uses all four directions: "1" and "2" are the near-leg
                            // accounts, "3" and "4" the far-leg ones. Sections appear in the order
                            // of the entries in the list.
                            if ("1" == dirValue) {
                                details.add(
                                    TradeConfirmDetail(
                                        "title_key",
                                        "本方近端结算账户",
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
                                        getSettlementEms(standardValue)
                                    )
                                )
                                details.addAll(
                                    buildSettlementDetails(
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
        // As in every builder, the state text comes from getConfirmStateText.
        details.add(
            TradeConfirmDetail(
                "本方确认状态",
                getConfirmStateText(
                    getDetailValue("ptyTrdCnfrmtnSt")
                )
            )
        )
    }

    /** 构建回购交易详细信息 **/
    private fun buildForwardDetails() {
        // 基本信息
        details.add(TradeConfirmDetail("title_key", "基本信息", 9))
        // Builder for market type 110.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        // 交易信息
        details.add(TradeConfirmDetail("title_key", "交易信息", 6))
        // Both settlement-way rows use getDeliveryMethodText, so they share one code table.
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
        // Only clearing codes "2" and "10" have labels here.
        details.add(TradeConfirmDetail("清算方式", when (getDetailValue("clrngMthd")) {
            "2" -> "双边全额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }))
        // B and S are labelled as the two repo directions; any other value shows empty.
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("ptyTrdngDir")) {
            "B" -> "正回购"
            "S" -> "逆回购"
            else -> ""
        }))
        // 拆借币种
        details.add(TradeConfirmDetail("拆借币种", getDetailValue("lndngCcy")))
        details.add(TradeConfirmDetail("首次结算日", getDetailValue("frstStlmntDt")))
        details.add(TradeConfirmDetail("到期结算日", getDetailValue("dueStlmntDt")))
        // Collateral method "1" or "2"; anything else shows empty.
        details.add(TradeConfirmDetail("抵押方式", when (getDetailValue("cltrlMthd")) {
            "1" -> "买断"
            "2" -> "质押"
            else -> ""
        }))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        details.add(TradeConfirmDetail("应计利息", getDetailValue("acrdIntrst")))
        // This table matches the one in buildCdsDetails plus code "8".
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
        // Only payment method "1" has a label.
        details.add(TradeConfirmDetail("利息支付方式", when (getDetailValue("intrstPymntMd")) {
            "1" -> "到期支付利息"
            else -> ""
        }))
        // Open-trade flag "1" is yes and "0" is no; anything else shows empty.
        details.add(TradeConfirmDetail("是否滚动交易", when (getDetailValue("openTrd")) {
            "1" -> "是"
            "0" -> "否"
            else -> ""
        }))

        // 债券信息
        details.add(TradeConfirmDetail("title_key", "债券信息", 6))
        // Every bond in bondGroups adds seven rows under the single 债券信息 heading, with no heading
        // or separator between bonds; with no bonds the heading stands alone.
        if (confirmData != null) {
            // 债券信息
            if (confirmData!!.containsKey("bondGroups")) {
                (confirmData!!["bondGroups"] as MutableList<Any>?)?.forEach {
                    // Entries that are not maps are skipped.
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
            // directionGroups holds one map per side; "5" is this side and "6" the counterparty.
            // Other values add nothing.
            if (confirmData!!.containsKey("directionGroups")) {
                (confirmData!!["directionGroups"] as MutableList<Any>?)?.forEach {
                    if (it is Map<*, *>) {
                        val data = it as Map<String, Any?>
                        // 本方结算账户
                        val trdngDirRmrksLocal = "5"
                        val trdngDirRmrks = getMapValue(data, "trdngDirRmrks")
                        // Each matching entry adds its own section, so two "5" entries give two 本方
                        // sections.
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

                            // The two custody rows follow the postscript in the same section.
                            details.add(TradeConfirmDetail("托管机构", getMapValue(data, "dpstInstn")))
                            details.add(TradeConfirmDetail("托管账户名", getMapValue(data, "dpstAcntNm")))
                        }
                        // 对手方结算账户
                        val trdngDirRmrksOpponent = "6"
                        // Compared against the local constant "6", tested separately from the "5"
                        // branch.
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
        // The final heading uses 6 here.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /** 构建外汇期权详细信息 **/
    private fun buildOptionDetails() {
        // 基本信息
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        // Builder for market type 46.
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
        // Direction B or S; anything else shows empty.
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("dir")) {
            "B" -> "买入"
            "S" -> "卖出"
            else -> ""
        }))
        details.add(TradeConfirmDetail("行权价格", getDetailValue("exrcsPrc")))
        // The reference rate shows its fixing-rate name, and the next row shows its value.
        details.add(TradeConfirmDetail("参考价", getFixingRateName(getDetailValue("optnRefExchngRate"))))
        details.add(TradeConfirmDetail("参考价格", getDetailValue("optnRefExchngRateVl")))

        // 收付方向
        val ptyPorrDir = getDetailValue("ptyPorrDir")
        // The receive/pay text stays empty for any direction other than "1" or "2".
        var dirText = ""
        if ("1" == ptyPorrDir) {
            dirText = "收"
        } else if ("2" == ptyPorrDir) {
            dirText = "付"
        }
        val amount = getDetailValue("fxdRtrnAmnt")
        val ccy = getDetailValue("fxdRtrnCcyCd")
        // A non-empty fixed-return currency collapses the amounts into one row. For example,
        // direction "1", currency "USD" and amount "100" give "收 USD 100". Otherwise four separate
        // amount rows are added.
        if (!LinkTextUtils.isEmptyText(ccy)) {
            details.add(TradeConfirmDetail("固定回报", "$dirText $ccy $amount"))  // 固定回报
        } else {
            // The base currency and amount share one row, separated by a space.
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
        // buildSettlementDetails returns at least one row, so no empty heading is shown.
        if (clrngMthd == "2") {  // 双边全额清算(Bilateral)
            // The message standard and the account fields are read from the top level of
            // confirmData, which is passed as the account map.
            val standard = getDetailValue("msgStndrd")
            val mtAccounts = buildSettlementDetails(standard, confirmData)
            if (mtAccounts.size > 0) {
                details.add(
                    TradeConfirmDetail(
                        "title_key",
                        "资金账户",
                        getSettlementEms(standard)
                    )
                )
                details.addAll(mtAccounts)
            }
        }

        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /**
     * Builder for market type 100.
     */
    private fun buildConfirmDetails2() {
        // 交易基本参数
        details.add(TradeConfirmDetail("title_key","基本信息", 8))
        // Seven rows under the 基本信息 heading built with 8.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("自然日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("交易日期", getDetailValue("dtCnfrm")))

        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        details.add(TradeConfirmDetail("本方交易分组", getDetailValue("ptyFlrTpNm")))
        details.add(TradeConfirmDetail("对手方交易分组", getDetailValue("cpFlrTpNm")))

        // 拆借交易参数
        details.add(TradeConfirmDetail("title_key","交易信息",6))
        details.add(TradeConfirmDetail("起息日", getDetailValue("vlDt")))
        details.add(TradeConfirmDetail("到期日", getDetailValue("mrtyPymntDt")))
        details.add(TradeConfirmDetail("拆借币种", getDetailValue("lndngCcy")))

        details.add(TradeConfirmDetail("拆借利率（%）", getDetailValue("ofrdRate")))
        // Only "2" and "5" are known day-count codes here.
        details.add(TradeConfirmDetail("计息基准", when (getDetailValue("intrstBss")) {
            "2" -> "A/365"
            "5" -> "A/360"
            else -> ""
        }))

        // B and S are labelled as borrowing and lending.
        details.add(TradeConfirmDetail("交易方向", when (getDetailValue("ptyTrdngDir")) {
            "B" -> "拆入"
            "S" -> "拆出"
            else -> ""
        }))

        details.add(TradeConfirmDetail("应计利息", getDetailValue("acrdIntrst")))
        details.add(TradeConfirmDetail("拆借金额", getDetailValue("lndngAmnt")))
        details.add(TradeConfirmDetail("到期还款金额", getDetailValue("mrtyAmnt")))

        details.add(TradeConfirmDetail("清算方式", when (getDetailValue("clrngMthd")) {
            "2" -> "双边全额清算(Bilateral)"
            "10" -> "双边净额自行清算"
            else -> ""
        }))
        // Payment mode "0" and "2" only.
        details.add(TradeConfirmDetail("交收方式", when (getDetailValue("pymntMd")) {
            "0" -> "无"
            "2" -> "SISS"
            else -> ""
        }))

        details.add(TradeConfirmDetail("货币通道", getDetailValue("ccyChnl")))
        details.add(TradeConfirmDetail("利率类型", getDetailValue("intrstRateTp")))
        details.add(TradeConfirmDetail("适用利率", getDetailValue("aplbIntrstRate")))
        details.add(TradeConfirmDetail("利率期限", getDetailValue("intrstPrd")))
        details.add(TradeConfirmDetail("利差（bp）", getDetailValue("sprds")))
        details.add(TradeConfirmDetail("利息支付方式", when (getDetailValue("intrstPymntMd")) {
            "1" -> "到期支付利息"
            else -> ""
        }))

        details.add(TradeConfirmDetail("是否滚动交易", when (getDetailValue("openTrd")) {
            "0" -> "否"
            "1" -> "是"
            else -> ""
        }))
        details.add(TradeConfirmDetail("备注", getDetailValue("rmk")))

        // 从 accountInformations 中提取账户信息
        if(this.confirmData!=null  && this.confirmData!!.containsKey("accountInformations")){
            // accountInformations holds one map per side; "5" is this side and "6" the
            // counterparty.
            val accountInformations = this.confirmData?.get("accountInformations") as List<*>?
            accountInformations?.let {
                for(i in it){

                    // Entries that are not maps are passed over.
                    if(i !is Map<*, *>){
                        continue
                    }
                    val accountInformation= i as Map<String, *>
                    // Each matching entry adds a section with twelve rows after its heading.
                    if ("5" == getMapValue(accountInformation, "trdngDirRmrks")) {
                        details.add(TradeConfirmDetail("title_key","本方结算账户信息", 7))
                        // The clearing currency comes from the top-level lending currency, not
                        // from the account entry.
                        details.add(TradeConfirmDetail("清算货币", getDetailValue("lndngCcy")))
                        details.add(TradeConfirmDetail("开户行名称", getMapValue(accountInformation, "openBnkNm")))
                        details.add(TradeConfirmDetail("开户行账号", getMapValue(accountInformation, "openBnkAcntNo")))
                        details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(accountInformation, "openBnkBicCd")))
                        details.add(TradeConfirmDetail("收款行名称", getMapValue(accountInformation, "bnfcryBnkNm")))
                        details.add(TradeConfirmDetail("收款行账号", getMapValue(accountInformation, "bnfcryeBnkAcntNo")))
                        details.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(accountInformation, "bnfcryBnkBicCode")))
                        details.add(TradeConfirmDetail("中间行名称", getMapValue(accountInformation, "intrmdryBnkNm")))
                        details.add(TradeConfirmDetail("中间行账号", getMapValue(accountInformation, "intrmdryBnkAcntNo")))
                        details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(accountInformation, "intrmdryBnkBicCd")))
                        details.add(TradeConfirmDetail("附言", getMapValue(accountInformation, "pstscrpt")))
                    }
                    // Tested independently of the "5" check, so an entry is placed by its own
                    // direction value only.
                    if("6" == getMapValue(accountInformation, "trdngDirRmrks")){
                        details.add(TradeConfirmDetail("title_key","对手方结算账户信息", 7))
                        details.add(TradeConfirmDetail("清算货币", getDetailValue("lndngCcy")))
                        details.add(TradeConfirmDetail("开户行名称", getMapValue(accountInformation, "openBnkNm")))
                        details.add(TradeConfirmDetail("开户行账号", getMapValue(accountInformation, "openBnkAcntNo")))
                        details.add(TradeConfirmDetail("开户行BIC CODE", getMapValue(accountInformation, "openBnkBicCd")))
                        details.add(TradeConfirmDetail("收款行名称", getMapValue(accountInformation, "bnfcryBnkNm")))
                        details.add(TradeConfirmDetail("收款行账号", getMapValue(accountInformation, "bnfcryeBnkAcntNo")))
                        details.add(TradeConfirmDetail("收款行BIC CODE", getMapValue(accountInformation, "bnfcryBnkBicCode")))
                        details.add(TradeConfirmDetail("中间行名称", getMapValue(accountInformation, "intrmdryBnkNm")))
                        details.add(TradeConfirmDetail("中间行账号", getMapValue(accountInformation, "intrmdryBnkAcntNo")))
                        details.add(TradeConfirmDetail("中间行BIC CODE", getMapValue(accountInformation, "intrmdryBnkBicCd")))
                        details.add(TradeConfirmDetail("附言", getMapValue(accountInformation, "pstscrpt")))
                    }
                }
            }
        }



        // 成交确认信息（本方确认状态）
        details.add(TradeConfirmDetail("title_key","本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))

    }

    private fun setupTabs() {
        // For market type 42, dlCd is expected to hold a list of deal codes, one per tab, unlike
        // the single code that other builders show.
        val confirmsList = this.confirmData?.get("dlCd")
        // When dlCd is not a non-empty list, no tabs are created, details stays empty after the
        // clear in initData, and the tab container stays hidden.
        if (confirmsList is List<*> && confirmsList.size > 0) {
            // 初始化Tab布局
            tabLayout?.removeAllTabs()
            // Tab text is each entry's toString, and that text is later used to find the matching
            // entry in fxOptionVos.
            for (confirm in confirmsList) {
                tabLayout?.newTab()?.let {
                    it.text = confirm.toString()
                    tabLayout?.addTab(it)
                }
            }

            // 设置Tab切换监听器
            tabLayout?.clearOnTabSelectedListeners()
            // Clearing listeners first keeps a single listener when setupTabs runs again, for
            // example after showTradeConfirm calls initData.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // 当切换Tab时，更新详情显示
                    val selectedConfirmNo = tab?.text as String
                    // The tab text must equal an fxOptionVos entry's dlCd; when none matches, the
                    // list becomes empty.
                    buildFxOptionDetails(selectedConfirmNo)
                    // This path runs outside initData, so it applies grouping and refreshes the
                    // adapter itself.
                    applyGroupEms(details)
                    adapter?.setNewData(details)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            // 加载第一个Tab的详情
            val firstConfirmNo = tabLayout?.getTabAt(0)?.text as String
            // The first tab is built directly rather than through the listener; initData then
            // groups and shows these rows.
            buildFxOptionDetails(firstConfirmNo)

            // 显示 Tab 容器
            containerLayout?.visibility = View.VISIBLE
        }
    }


    /**
     * 外汇期权交易
     */
    @SuppressWarnings("all")
    private fun buildFxOptionDetails(deaiCode: String) {
        // Unlike the other builders, this one clears details itself, because tab switches call it
        // without going through initData.
        details.clear()
        var fxOptionVo: Map<String, Any>? = null
        // A missing, non-list or empty fxOptionVos leaves details empty.
        if (confirmData?.get("fxOptionVos") == null || confirmData?.get("fxOptionVos") !is List<*> || (confirmData?.get("fxOptionVos") as List<Map<String, Any>?>).size==0) return
        val list = confirmData?.get("fxOptionVos") as List<Map<String, Any>>?
        for (item in list!!) {
            // The first entry whose dlCd equals the tab text wins; later duplicates are never
            // shown.
            if (getMapValue(item, "dlCd") == deaiCode) {
                fxOptionVo = item
                break
            }
        }
        // No match leaves the list empty, without even the confirmation section.
        fxOptionVo ?: return
        fxOptionVo.run {
            // These two rows come before the first heading and are built with 6, so applyGroupEms
            // keeps their own value.
            details.add(TradeConfirmDetail("期权组合编号", getMapValue(fxOptionVo, "optnStrtgyCd"), 6))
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
            details.add(TradeConfirmDetail("title_key", "基本信息", 8))
            details.add(TradeConfirmDetail("自然日期", getMapValue(fxOptionVo, "txnDt")))
            details.add(TradeConfirmDetail("交易日期", getMapValue(fxOptionVo, "dtCnfrm")))
            details.add(TradeConfirmDetail("本方机构中文全称", getMapValue(fxOptionVo, "ptyInstnCnFullNm")))
            details.add(TradeConfirmDetail("对手方机构中文全称", getMapValue(fxOptionVo, "cpInstnCnFullNm")))

            details.add(TradeConfirmDetail("本方交易分组", getMapValue(fxOptionVo, "ptyFlrTpNm")))
            details.add(TradeConfirmDetail("对手方交易分组", getMapValue(fxOptionVo, "cpFlrTpNm")))

            details.add(TradeConfirmDetail("title_key", "交易信息",7))
            // Premium-rate type "1" to "3" gives the unit shown after the rate.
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
            // Rate and unit are joined by a space. For example, rate "1.5" with type "2" gives
            // "1.5 %"; an unknown type leaves a trailing space.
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
            // Exercise type "1" or "2"; the same variable is reused below for other labels.
            var scfsTp = if (getMapValue(fxOptionVo, "exrcsTp") == "1") {
                "欧式期权"
            } else if (getMapValue(fxOptionVo, "exrcsTp") == "2") {
                "美式期权"
            } else {
                ""
            }
            details.add(TradeConfirmDetail("执行方式", scfsTp))
            // Cut-off time and time zone are joined by a space.
            details.add(TradeConfirmDetail("行权截止时间", getMapValue(fxOptionVo, "exrcsCutOffTm") + " " + getMapValue(fxOptionVo, "tmZone")))
            details.add(TradeConfirmDetail("清算方式", getClearingModeName(getMapValue(fxOptionVo, "clrngMthd"))))
            details.add(TradeConfirmDetail("交割日", getMapValue(fxOptionVo, "dlvryDt")))
            // Delivery type "1" is full delivery and "2" net delivery.
            scfsTp = if (getMapValue(fxOptionVo, "dlvryTp") == "1") {
                "全额交割"
            } else if (getMapValue(fxOptionVo, "dlvryTp") == "2") {
                "差额交割"
            } else {
                ""
            }
            details.add(TradeConfirmDetail("结算方式", scfsTp))
            details.add(TradeConfirmDetail("参考价", getFixingRateName(getMapValue(fxOptionVo, "optnRefExchngRate"))))
            details.add(TradeConfirmDetail("基准货币金额", getMapValue(fxOptionVo, "baseCcy")+ " " +getMapValue(fxOptionVo, "baseAmnt")))
            details.add(TradeConfirmDetail("行权价格", getMapValue(fxOptionVo, "exrcsPrc")))
            details.add(TradeConfirmDetail("非基准货币金额", getMapValue(fxOptionVo, "termCcy") + " " + getMapValue(fxOptionVo, "termBaseAmnt")))
            // Start and end dates are joined by a hyphen, so two empty dates show as "-".
            details.add(TradeConfirmDetail("计算区间", getMapValue(fxOptionVo, "statStrtDt") + "-" + getMapValue(fxOptionVo, "statEndDt")))
            // Frequency letters D, W, M and C; anything else shows empty.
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
            // buildSettlementDetails returns rows, so no header ever stands alone.
            if (getMapValue(fxOptionVo, "clrngMthd") == "2") {
                // Account fields are read from the selected option entry, not from the top level.
                var accountDetails = buildSettlementDetails(getMapValue(fxOptionVo, "msgStndrd"),fxOptionVo)
                if (accountDetails.size>0){
                    details.add(TradeConfirmDetail("title_key", "资金账户", getSettlementEms(getMapValue(fxOptionVo, "msgStndrd"))))
                    details.add(TradeConfirmDetail("货币", getMapValue(fxOptionVo, "optnPrmmPymntCcy")))
                    details.addAll(accountDetails)
                }
            }
            details.add(TradeConfirmDetail("title_key", "本方确认信息",6))
            // The confirmation state still comes from the top-level confirmData, not from the
            // selected entry.
            details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
        }
    }
    

  

    /**
     * 期权
     */
    private fun buildOptionDetails2() {
        // Builder for market type 45.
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
        // The value date here is read from the key nrViDt.
        details.add(TradeConfirmDetail("起息日", getDetailValue("nrViDt")))
        details.add(TradeConfirmDetail("成交价格", getDetailValue("nrLegTxnAllPrc")))
        details.add(TradeConfirmDetail("买入币种", getDetailValue("ptyNlegBuyCcy")))
        details.add(TradeConfirmDetail("卖出币种", getDetailValue("ptyNlegSellCcy")))
        details.add(TradeConfirmDetail("买入金额", getDetailValue("ptyNlegBuyAmnt")))
        details.add(TradeConfirmDetail("卖出金额", getDetailValue("ptyNlegSellAmnt")))

        details.add(TradeConfirmDetail("清算方式", getClearingTypeName(getDetailValue("clrngMthd"))))
        // The trade type is always shown as the fixed text EXOP.
        details.add(TradeConfirmDetail("交易类型", "EXOP"))
        details.add(TradeConfirmDetail("交收方式", getSettlementMethodText(getDetailValue("pymntMd"))))


        // Account sections appear only for clearing methods "2", "3" and "10", and only when an
        // optionVo list is present.
        if (getDetailValue("clrngMthd") == "2" || getDetailValue("clrngMthd") == "3" || getDetailValue("clrngMthd") == "10") {
            if (confirmData?.containsKey("optionVo") == true) {
                (confirmData?.get("optionVo") as List<Map<String, Any>>?)?.forEach { map ->
                    var msgStandard: String = getMapValue(map, "msgStndrd")
                    val trdngDirRmrksStr: String = getMapValue(map, "trdngDirRmrks")
                    // Direction "1" is this side; entries without a message standard are skipped.
                    if ("1" == trdngDirRmrksStr && !StringUtils.isEmptyText(msgStandard)) {
                        details.add(TradeConfirmDetail("title_key", "本方结算账户", getSettlementEms(msgStandard)))
                        details.addAll(buildSettlementDetails(msgStandard, map))
                    }
                    // Direction "2" is the counterparty. An unknown message standard still adds
                    // the heading with no rows.
                    if ("2" == trdngDirRmrksStr && !StringUtils.isEmptyText(msgStandard)) {
                        details.add(TradeConfirmDetail("title_key", "对手方结算账户", getSettlementEms(msgStandard)))
                        details.addAll(buildSettlementDetails(msgStandard, map))
                    }
                }
            }
        }
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /**
     * 构建明细列表数据
     */
    private fun buildDetails() {
        // Builder for market type 90. Inside apply, each add goes to details.
        details.apply {
            // 基本信息
            add(TradeConfirmDetail(mTitleKey, "基本信息", 8))
            add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
            add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
            add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

            // 通用条款
            add(TradeConfirmDetail(mTitleKey, "通用条款", 7))
            // The pty and cp rate types are joined with an underscore, for example "A" and "B"
            // give "A_B"; two empty values show "_".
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
            // Currency and notional amount are joined by a space.
            add(
                TradeConfirmDetail(
                    "名义本金",
                    "${getDetailValue("ccyCd")} ${getDetailValue("ntnlAmnt")}"
                )
            )
            add(
                TradeConfirmDetail(
                    "计算机构",
                    getInstitutionName(getDetailValue("calcAgnt"))
                )
            )
            add(TradeConfirmDetail("清算方式", getClearingModeName(getDetailValue("clrngMthd"))))

            // Y and N are labelled; anything else shows empty.
            val vlDtSbjctToAdj = when (getDetailValue("vlDtSbjctToAdj")) {
                "N" -> "否"
                "Y" -> "是"
                else -> ""
            }
            add(TradeConfirmDetail("起息日是否调整", vlDtSbjctToAdj))
            add(TradeConfirmDetail("备注", getDetailValue("rmk")))

            // 利率支付条款
            if (confirmData?.containsKey("g7IRSDirectionResp") == true) {
                // g7IRSDirectionResp holds one map per side; "5" is this side and "6" the
                // counterparty.
                val g7Data = confirmData?.get("g7IRSDirectionResp") as List<*>?
                if (g7Data != null) {
                    // The first pass adds only interest-terms sections, in list order.
                    for (g7Item in g7Data) {
                        if (g7Item is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            val g7It = g7Item as Map<String, Any>
                            val mPrintNo5 = getMapValue(g7It, "trdngDirRmrks")

                            // 本方利率支付条款
                            if ("5" == mPrintNo5) {
                                // The heading uses mTitleKey, which holds the same text that
                                // applyGroupEms looks for.
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "本方利率支付条款",
                                        9
                                    )
                                )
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
                                add(TradeConfirmDetail("残段", ptyStubIndctr))
                                // The row carries g7IRSDirectionIssueResp as data; when that value
                                // is a list, clicking payInfo_view opens PayInfoDialog for it.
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
                            // The direction is read a second time, but it is the same field as the
                            // "5" check above.
                            if ("6" == mTrdngDirRmrks) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "对手方利率支付条款",
                                        9
                                    )
                                )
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
                        // The second pass adds the fund-account sections, so all term sections
                        // come before all account sections.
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
                                // The currency row uses the top-level dltCcy. The bank keys here,
                                // such as opngBnkNm, differ from the ones buildSettlementDetails
                                // reads.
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
                            // The counterparty section lists the same twelve rows as this side's
                            // section.
                            if ("6" == mTrdngDirRmrks) {
                                add(
                                    TradeConfirmDetail(
                                        mTitleKey,
                                        "对手方资金账户",
                                        9
                                    )
                                )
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
            // The confirmation section closes the list.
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
         * Holds the same text as the "title_key" literal used by the other builders and compared
         * in applyGroupEms, so changing it alone would stop buildDetails' headings from being
         * recognised.
         */
        const val mTitleKey = "title_key"
    }

    /**
     * Builder for market type 41.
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
        // Premium-rate type "1" to "3" sets the unit appended to the rate.
        val unit = when (getDetailValue("prmmRateTp")) {
            "1" -> "Pips"
            "2" -> "%"
            "3" -> "Define"
            else -> ""
        }
        // Rate and unit are separated by a space.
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
        // Exercise type "1" or "2"; any other value shows empty.
        details.add(TradeConfirmDetail("执行方式", when {
            getDetailValue("exrcsTp") == "1" -> "欧式期权"
            getDetailValue("exrcsTp") == "2" -> "美式期权"
            else -> ""
        }))
        details.add(TradeConfirmDetail("行权截止时间", "${getDetailValue("exrcsCutOffTm")} ${getDetailValue("tmZone")}"))
        details.add(TradeConfirmDetail("清算方式", getClearingModeName(getDetailValue("clrngMthd"))))
        details.add(TradeConfirmDetail("交割日", getDetailValue("dlvryDt")))
        // Delivery type "1" is full delivery and "2" net delivery.
        details.add(TradeConfirmDetail("结算方式", when {
            getDetailValue("dlvryTp") == "1" -> "全额交割"
            getDetailValue("dlvryTp") == "2" -> "差额交割"
            else -> ""
        }))
        details.add(TradeConfirmDetail("参考价", getFixingRateName(getDetailValue("optnRefExchngRate"))))
        details.add(TradeConfirmDetail("基准货币金额", "${getDetailValue("baseCcy")} ${getDetailValue("baseAmnt")}"))
        details.add(TradeConfirmDetail("行权价格", getDetailValue("exrcsPrc")))
        details.add(TradeConfirmDetail("非基准货币金额", "${getDetailValue("termCcy")} ${getDetailValue("termBaseAmnt")}"))
        // Barrier direction "1" to "4"; any other value shows empty.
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
        // Asian-option subtype "1" or "2".
        val subTypeName = when (getDetailValue("asnOptnSubTp")) {
            "1" -> "平均价格"
            "2" -> "平均执行价格"
            else -> ""
        }
        details.add(TradeConfirmDetail("子类型", subTypeName))
        // Averaging method "1" or "2".
        val avgTypeName = when (getDetailValue("calcMthd")) {
            "1" -> "算数平均"
            "2" -> "几何平均"
            else -> ""
        }
        details.add(TradeConfirmDetail("平均计算方法", avgTypeName))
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
            // Only clearing method "2" gets an account section. Both the message standard and the
            // account fields come from the top level of confirmData.
            val accountDetails = buildSettlementDetails(getDetailValue("msgStndrd"), confirmData)
            if (accountDetails.isNotEmpty()) {
                // The heading is added only when rows exist, so an unknown standard adds no
                // section here.
                val msgStandard = getDetailValue("msgStndrd")
                details.add(TradeConfirmDetail("title_key", "资金账户", getSettlementEms(msgStandard)))
                details.add(TradeConfirmDetail("货币", getDetailValue("optnPrmmPymntCcy")))
                details.addAll(accountDetails)
            }
        }

        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /**
     * Builder for market type 10.
     */
    private fun buildFxDetails() {
        details.add(TradeConfirmDetail("title_key", "基本信息", 8))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))
        details.add(TradeConfirmDetail("本方机构中文全称", getDetailValue("ptyInstnCnFullNm")))
        details.add(TradeConfirmDetail("对手方机构中文全称", getDetailValue("cpInstnCnFullNm")))

        // All trade rows, including the quote rows and the clearing row further down, fall under
        // this heading built with 4.
        details.add(TradeConfirmDetail("title_key", "交易信息", 4))
        details.add(TradeConfirmDetail("交易品种", getDetailValue("instrmnt")))
        details.add(TradeConfirmDetail("交易标的", getDetailValue("dltCcy")))
        details.add(TradeConfirmDetail("计价货币", getDetailValue("ccyCd")))
        // The product code is shown through getProductTypeText and also chooses which quote
        // entries are shown below.
        details.add(TradeConfirmDetail("交易类型",getProductTypeText(getDetailValue("prdctCd"))))

        // goldQuoteDirectionResp
        val goldQuoteDirectionResp = confirmData
        // Quote rows need a goldQuoteDirectionResp list; without it only the clearing and
        // confirmation rows follow.
        if (goldQuoteDirectionResp != null && goldQuoteDirectionResp.containsKey("goldQuoteDirectionResp")) {
            val rateList = goldQuoteDirectionResp["goldQuoteDirectionResp"] as List<*>?
            if (rateList != null) {
                // 即期
                if ("FXSPT" == getDetailValue("prdctCd"))
                    // For spot, only entries with direction "1" are shown.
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
                    // For forward, only entries with direction "3" are shown.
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
                    // For swap, the near-leg entries ("1") are scanned first and the far-leg ones
                    // ("3") in a second pass, so near rows always come before far rows.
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
                    // The far-leg pass repeats the same five fields with 远端 labels.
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

        // Only clearing code "4" has a label here.
        val clearingModeName = when (getDetailValue("clrngMthd")) {
            "4" -> "金交所清算(SGE)"
            else -> ""
        }
        // Without its own heading, this row belongs to the 交易信息 section.
        details.add(TradeConfirmDetail("清算方式", clearingModeName))
        // 本方确认信息
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /** Appends the swap confirmation rows to [details]; the number after a title is its row type. */
    private fun buildDetailsLegacy() {
        // Builder for market type 30.
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        details.add(TradeConfirmDetail("固定利率支付方", getDetailValue("fxirPyrCnFullNm")))
        details.add(TradeConfirmDetail("浮动利率支付方", getDetailValue("flirPyrCnFullNm")))

        // A direction other than B or S finds no entry and shows empty, unlike
        // buildDetailsCurrent.
        val dirMap = hashMapOf("B" to "固定利率支付", "S" to "浮动利率支付")
        details.add(TradeConfirmDetail("交易方向", dirMap[getDetailValue("dir")] ?: ""))

        details.add(TradeConfirmDetail("产品名称", getDetailValue("cntrctNm")))
        details.add(TradeConfirmDetail("期限", getDetailValue("prd")))
        // The notional is shown exactly as stored, with no unit conversion.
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

        // Fixed-leg rows read the fxngLeg fields.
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

        // Floating-leg rows read the fltngLeg fields; the section is built with 7 here and with 8
        // in buildDetailsCurrent.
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

        // Payer accounts come from flat top-level keys, fxirPyr for fixed and flirPyr for
        // floating, not from a nested list.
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
        // Builder for market type 0, which is also the default when no marketType argument is
        // given.
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        // The payer names use different keys from buildDetailsLegacy, so each builder needs its
        // own matching record shape.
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

        // The product name is built as the reference rate and the term joined by an underscore,
        // for example "R_1Y" from "R" and "1Y".
        details.add(
            TradeConfirmDetail(
                "产品名称",
                getDetailValue("refIntrstRateNm") + "_" + getDetailValue("prd")
            )
        )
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
        // Only clearing codes "1" and "2" are labelled, inline here rather than through
        // getClearingModeName.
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

        // The floating-leg heading uses 8 here.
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

        // The fixed-rate payer's account comes from fxngRatePay top-level keys, in a different row
        // order from buildDetailsLegacy.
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

        // The supplementary section appears only in this builder of the two swap layouts.
        details.add(TradeConfirmDetail("title_key", "补充信息", 4))
        details.add(TradeConfirmDetail("补充条款", getDetailValue("splmntryTerm")))
        // The 备注 row shows the filing status, "1" or "2", and empty for any other value.
        details.add(
            TradeConfirmDetail(
                "备注", when (getDetailValue("rcrdDlSt")) {
                    "1" -> "已备案"
                    "2" -> "未备案"
                    else -> ""
                }
            )
        )

        // The final heading uses 6.
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 6))
        details.add(
            TradeConfirmDetail(
                "本方确认状态",
                getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))
            )
        )
    }

    /**
     * 构建利率互换期权-详情列表
     */
    private fun buildIrsOptionDetails() {
        // === 基本信息 ===
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        // Builder for market type 50.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        // === 交易信息 ===
        details.add(TradeConfirmDetail("title_key", "交易信息", 9))
        // Buyer and seller names come from their own keys, not from the pty/cp fields.
        details.add(TradeConfirmDetail("期权买方", getDetailValue("byrInstnCnFullNm")))
        details.add(TradeConfirmDetail("期权卖方", getDetailValue("slrInstnCnFullNm")))
        
        // 期权类型 (irsOptnTp: 1-支付期权, 2-收取期权)
        val optnTypeStr = when (getDetailValue("irsOptnTp")) {
            "1" -> "固定利率支付方期权"
            "2" -> "固定利率收取方期权"
            else -> ""
        }
        // Option type "1" or "2"; anything else shows empty.
        details.add(TradeConfirmDetail("期权类型", optnTypeStr))
        
        details.add(TradeConfirmDetail("期权期限", getDetailValue("optnPro")))
        details.add(TradeConfirmDetail("名义本金（万元）", getDetailValue("ntnlAmnt")))
        // The business-day rule appears both here and in the swap section, read from the same
        // pymntDtAdj key.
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
        // Clearing for this option is read from optnClrngMthd, not clrngMthd.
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
        // Agent codes "1" to "4" use their own table here rather than getInstitutionName.
        details.add(TradeConfirmDetail("期权计算机构", calcAgentText))
        
        // 双边保证金制度 (bltrlMrgnAgrmntF: 1-适用, 2-不适用)
        val mrgnSysText = when (getDetailValue("bltrlMrgnAgrmntF")) {
            "1" -> "适用"
            "2" -> "不适用"
            else -> ""
        }
        // Margin flag "1" applies and "2" does not.
        details.add(TradeConfirmDetail("双边保证金制度", mrgnSysText))

        // === 利率互换信息 ===
        details.add(TradeConfirmDetail("title_key", "利率互换信息", 9))
        // The underlying swap section reuses several top-level swap keys, such as prd and
        // ntnlAmnt.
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
        // The fixed-leg rows read intrstMthd for the compounding method, while the floating leg
        // reads fltngLegIntrstMthd.
        details.add(TradeConfirmDetail("固定利率（%）", getDetailValue("fixIntrstRate")))
        details.add(TradeConfirmDetail("固定利率计息方法", getCompoundingText(getDetailValue("intrstMthd"))))
        details.add(TradeConfirmDetail("固定利率计息基准", getDayCountText(getDetailValue("fxngLegIntrstBss"))))
        details.add(TradeConfirmDetail("固定利率支付周期", getPeriodUnitText(getDetailValue("fxngLegPymntPrd"))))

        // === 浮动利率支付 ===
        details.add(TradeConfirmDetail("title_key", "浮动利率支付", 9))
        // Six floating-leg rows under a heading built with 9.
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
        // Buyer account rows read the byrOptn keys.
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("byrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("byrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("byrOptnPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("byrOptnCptlAcntNo")))

        // === 期权卖方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权卖方信息", 6))
        // Seller account rows read the slrOptn keys.
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("slrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("slrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("slrOptnPymntSysCd")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("slrOptnCptlAcntNo")))

        // === 本方确认信息 ===
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        // This builder's final heading uses 7.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }

    /**
     * 构建利率期权-详情列表
     */
    private fun buildCapFloorOptionDetails() {
        // === 基本信息 ===
        details.add(TradeConfirmDetail("title_key", "基本信息", 4))
        // Builder for market type 60.
        details.add(TradeConfirmDetail("成交编号", getDetailValue("dlCd")))
        details.add(TradeConfirmDetail("成交日期", getDetailValue("txnDt")))

        // === 交易信息 ===
        details.add(TradeConfirmDetail("title_key", "交易信息", 7))
        // Buyer and seller names use the same keys as buildIrsOptionDetails.
        details.add(TradeConfirmDetail("期权买方", getDetailValue("byrInstnCnFullNm")))
        details.add(TradeConfirmDetail("期权卖方", getDetailValue("slrInstnCnFullNm")))
        
        // 期权类型 (clrOptnTp: 1-上限期权, 2-下限期权)
        val optionTypeText = when (getDetailValue("clrOptnTp")) {
            "1" -> "上限期权"
            "2" -> "下限期权"
            else -> ""
        }
        // Cap/floor type "1" or "2"; anything else shows empty.
        details.add(TradeConfirmDetail("期权类型", optionTypeText))

        // The option term is read from optnPrd, whereas buildIrsOptionDetails reads optnPro.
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
        // All trade rows up to here, from 期权买方 to the margin flag, share the 交易信息 heading.
        details.add(TradeConfirmDetail("双边保证金制度", mrgnSysText))

        // === 补充条款 ===
        details.add(TradeConfirmDetail("title_key", "补充条款", 4))
        // A single supplementary-terms row.
        details.add(TradeConfirmDetail("补充条款", getDetailValue("optnSplmntryTerm")))

        // === 期权买方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权买方信息", 6))
        // Here the account number comes before the bank, unlike the order in
        // buildIrsOptionDetails.
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("byrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("byrOptnCptlAcntNo")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("byrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("byrOptnPymntSysCd")))

        // === 期权卖方信息 ===
        details.add(TradeConfirmDetail("title_key", "期权卖方信息", 6))
        // Seller rows follow the same order as the buyer rows above.
        details.add(TradeConfirmDetail("资金账户户名", getDetailValue("slrOptnCptlAcntNm")))
        details.add(TradeConfirmDetail("资金账号", getDetailValue("slrOptnCptlAcntNo")))
        details.add(TradeConfirmDetail("资金开户行", getDetailValue("slrOptnCptlBnkNm")))
        details.add(TradeConfirmDetail("支付系统行号", getDetailValue("slrOptnPymntSysCd")))

        // === 本方确认信息 ===
        details.add(TradeConfirmDetail("title_key", "本方确认信息", 7))
        // Closes the list under a confirmation heading built with 7.
        details.add(TradeConfirmDetail("本方确认状态", getConfirmStateText(getDetailValue("ptyTrdCnfrmtnSt"))))
    }
}

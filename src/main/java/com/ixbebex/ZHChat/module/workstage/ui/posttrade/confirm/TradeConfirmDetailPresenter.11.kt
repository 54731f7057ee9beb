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
import com.ixbebex.ZHChat.module.workstage.ui.trade.posttrade.adapter.TradeConfirmDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.trade.posttrade.popup.BulkConfirmDialog
import com.ixbebex.ZHChat.module.workstage.ui.trade.posttrade.popup.PayInfoDialog
import com.ixbebex.ZHChat.module.workstage.ui.trade.posttrade.popup.TradeConfirmResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Collections

class TradeConfirmDetailPresenter : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {
    var confirmData: LinkedTreeMap<String, Any?>? = null
    var postTradeUser: PostTradeUser? = null

    private var recyclerView: RecyclerView? = null
    private var confirmBottomParent: View? = null
    private var confirmButton: View? = null
    private var cancelButton: View? = null
    private var tabLayout: TabLayout? = null
    private var containerLayout: LinearLayout? = null
    private var currentTab = 0
    private var adjustRatio = 0               // 0:交易详情 其他:交易确认
    var adapter: TradeConfirmDetailAdapter? = null
    private var productCode = ""
    private var confirmStatus: String? = null
    var details = ArrayList<TradeConfirmDetail>()

    // Builds the account rows for the given settlement type, followed by the postscript row
    private fun buildSettlementDetails(type: String, map: Map<String, Any?>?): ArrayList<TradeConfirmDetail> {
        val list = ArrayList<TradeConfirmDetail>()
        when (type) {
            "1" -> {
                list.add(TradeConfirmDetail("资金开户行", getMapValue(map, "cptlBnkNm")))
                list.add(TradeConfirmDetail("资金账户户名", getMapValue(map, "cptlAcntNm")))
                list.add(TradeConfirmDetail("支付系统行号", getMapValue(map, "pymntSysCd")))
                list.add(TradeConfirmDetail("资金账号", getMapValue(map, "cptlAcntNo")))
            }
            "2" -> {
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
        // The postscript row is added only when the type matched; an unknown type returns an empty
        // list with no postscript.
        if (list.size > 0) {
            list.add(TradeConfirmDetail("附言", getMapValue(map, "pstscrpt")))
        }
        return list
    }

    /**
     * Unknown types fall back to 9, the same as type "2".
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
     * Code "6" and any unknown code give "", so the caller shows a blank name.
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
        // Rows before the first "title_key" row see -1 here: those with a non-zero ems keep it,
        // those with ems 0 get -1. For [A(0), title_key(6), B(0), C(3)], A becomes -1 and B and C
        // both become 6.
        var ems = -1
        for (detail in list) {
            // A title row sets the ems for every row after it, up to the next title row, and keeps
            // its own ems.
            if (detail.title == "title_key") {
                ems = detail.ems
                continue
            }
            // Once a title row has been seen, this skip never applies, so a row's own non-zero ems
            // is overwritten too.
            if (ems == -1 && detail.ems != 0) {
                continue
            }
            detail.ems = ems
        }
    }

    override fun createPresenter(): TradeConfirmPresenter {
        return TradeConfirmPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_confirm_detail
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = if (adjustRatio == 0) "交易详情" else "交易确认"
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick { callBackHandle?.showPage(1) }.builder()
        )
        this.recyclerView = findView(R.id.recyclerView) as RecyclerView?
        this.confirmBottomParent = findView(R.id.confirm_bottom_parent)
        this.confirmButton = findView(R.id.btn_confirm)
        this.cancelButton = findView(cn.bertsir.zbar.R.id.btn_cancel)
        this.tabLayout = findView(R.id.tabLayout) as TabLayout?
        this.containerLayout = findView(R.id.tradeFxoGroupLayout) as LinearLayout?
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter = TradeConfirmDetailAdapter()
        adapter?.bindToRecyclerView(this.recyclerView)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View,
                position: Int
            ) {
                val tradeConfirmDetail: TradeConfirmDetail? =
                    this@TradeConfirmDetailPresenter.adapter?.getItem(position) as TradeConfirmDetail?
                if (view.id == R.id.payInfo_view && tradeConfirmDetail != null && tradeConfirmDetail.data != null && tradeConfirmDetail.data is List<*>) {
                    PayInfoDialog(
                        activity!!,
                        getMarketType(),
                        kotlin.collections.h_2.B(tradeConfirmDetail.data as List<LinkedTreeMap<String, Any>>)
                    ).show()
                }
            }
        })

        initData()
        bindViewActions()
    }

    private fun bindViewActions() {
        // The status is read from confirmData only on the first call; later calls keep it even
        // after showTradeConfirm updates the map.
        if (confirmStatus == null) {
            this.confirmStatus = getDetailValue("ptyTrdCnfrmtnSt")
        }
        // The confirm bar is hidden in detail mode (adjustRatio 0) and after a local confirmation,
        // so a deal cannot be submitted twice from this page.
        if (getDetailValue("localConfirmState") == "1" || adjustRatio == 0) {
            confirmBottomParent?.visibility = View.GONE
        } else {
            confirmBottomParent?.visibility = View.VISIBLE
        }
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callBackHandle?.showPage(1)
            }
        })
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = BulkConfirmDialog(activity!!, postTradeUser)
                dialog.setListener(object : CommonListener<Map<String, Any>?>() {
                    override fun onBack(`object`: Map<String, Any>?) {
                        // confirmData is read at click time; if it is null, nothing is submitted
                        // and no loading dialog is shown.
                        val data = confirmData
                        if (data != null) {
                            // The loading dialog must be shown before the request, because
                            // hideLoading dismisses it when the presenter finishes.
                            LoadingDialogUtil.showLoading(activity)
                            // Only this one deal is sent, wrapped in a single-element list.
                            presenter?.submitTradeConfirm(
                                getMarketType(),
                                `object`,
                                Collections.singletonList(data)
                            )

                        }
                    }
                })
                dialog.show()
            }
        })
    }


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

    private fun getConfirmStateText(state: String): String {
        return when (state) {
            "1" -> "待录入"
            "2" -> "待确认"
            "3" -> "已确认"
            "4" -> "应急确认"
            else -> ""
        }
    }

    fun getDetailValue(key: String): String {
        // A missing key gives "", but a key stored with a null value, or a null confirmData, gives
        // the text "null", unlike getMapValue.
        return confirmData?.getOrDefault(key, "").toString()
    }

    /**
     * Returns "" for a null map, an absent key or a null value, so rows never show "null".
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

    override fun showTradeConfirm(tradeConfirmResponse: TradeConfirmResponse) {
        val successData = tradeConfirmResponse.successData
        // One deal is submitted, so exactly one success entry means it was confirmed. An empty or
        // larger result goes to the result dialog instead.
        if (successData != null && successData.size == 1) {
            EventBus.getDefault().post(tradeConfirmResponse)
            AlertDialogs.showToast("确认成功")
            var info : TradeConfirmInfo? = tradeConfirmResponse.successData?.get(0)
            if(info != null) {
                // Updating the map in place lets bindViewActions hide the confirm bar via
                // localConfirmState "1" without reloading from the server.
                confirmData?.put("ptyTrdCnfrmtnSt", info.ptyTrdCnfrmtnSt)
                confirmData?.put("localConfirmState", "1")
            }
            // Both steps run again so that the rows and the bottom bar reflect the new state.
            initData()
            bindViewActions()
        } else {
            TradeConfirmResultDialog(context!!, true, currentTab, 1, tradeConfirmResponse).show()
        }
    }

    override fun buildConfirmMap(
        flag: Int,
        jsonList: MutableList<LinkedTreeMap<String, Any?>>
    ): HashMap<String, Any?> {
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        // usrNm is left out of the map when no user was passed in.
        if (postTradeUser != null) {
            map.put("usrNm", postTradeUser?.postTradeAccount)
        }
        map.put("prdctCd", productCode)

        // Flag 41 maps to "1" and 42 to "2"; any other flag leaves optnDataTp out of the map.
        if (flag == 41) {
            map.put("optnDataTp", "1")
        } else if (flag == 42) {
            map.put("optnDataTp", "2")
        }

        val queryList: MutableList<HashMap<String?, Any?>> = ArrayList()
        for (detail in jsonList) {
            val conditionMap = HashMap<String?, Any?>()
            conditionMap.put("cpCfetsInstnCd", detail.get("cpCfetsInstnCd"))
            conditionMap.put("ptyCfetsInstnCd", detail.get("ptyCfetsInstnCd"))
            // Flag 42 identifies a deal by strategy code with an empty dlNo. Every other flag uses
            // the deal code dlCd with an empty strategy code.
            if (flag == 42) {
                conditionMap.put("optnStrtgyCd", detail.get("optnStrtgyCd"))
                conditionMap.put("dlNo", "")
            } else {
                conditionMap.put("optnStrtgyCd", "")
                conditionMap.put("dlNo", detail.get("dlCd"))
            }
            queryList.add(conditionMap)
        }
        map.put("confirmations", queryList)
        return map
    }


    /**
     * The market type is the tab index passed in as "marketType".
     */
    fun getMarketType(): Int {
        return this.currentTab
    }

    override fun initViews() {
        super.initViews()
        if (arguments != null) {
            // Without arguments, the page opens in detail mode (type 0) on market 0 with an empty
            // product code.
            currentTab = arguments!!.getInt("marketType", 0)
            adjustRatio = arguments!!.getInt("type", 0)
            productCode = arguments!!.getString("prdctCd", "")
            postTradeUser = arguments?.getSerializable("postTradeUser") as PostTradeUser?
            var obj: Serializable? = arguments?.getSerializable("map")
            // Only a LinkedTreeMap is accepted; any other payload leaves confirmData null, and
            // value lookups then yield "null" or "".
            if (obj is LinkedTreeMap<*, *>) {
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

    override fun dismissDialog() {
        TODO("Not yet implemented")
    }
}

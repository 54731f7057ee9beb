/*
 * Shows a paged list of trade confirmations for one market type and lets the user confirm selected
 * rows in bulk or open one row's detail. Rows arrive as generic maps in showConfirmResult, which
 * replaces or appends them and rebuilds the selection count. Selection lives in operateList as row
 * positions written as strings. The bulk dialog's result and the selected rows go to the
 * presenter, and results come back through showTradeConfirm or the EventBus subscriber
 * updateConfirmState, which marks matching rows as confirmed. The option radio group switches
 * marketType among four sub-types, clears all selection and reloads.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import com.alibaba.fastjson2.JSONObject
import com.google.gson.internal.LinkedTreeMap
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmPresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.BulkConfirmDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeConfirmResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LoadingUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeConfirmListBaseFragment : BaseWorkFragment<PostTradeConfirmView, TradeConfirmPresenter>(), PostTradeConfirmView {
    /**
     * When true, the label shows total instead of the selected count and the bulk button stays
     * enabled; it is recomputed as operateList.size == total after each change.
     */
    private var checkAllOperateState = false
    /**
     * Number of rows now in the adapter; buildQueryMap also uses it as the start offset when
     * loading more.
     */
    private var total = 0
    /**
     * Cleared on every loadData; onSelectResults reloads only when something outside this class
     * has set it.
     */
    internal var resetFilterTag = false
    var marketType = 0
    var adapter: TradeConfirmAdapter? = null
    var recyclerView: RecyclerView? = null
    var postTradeUser: PostTradeUser? = null
    private val pageLimit = 50
    /**
     * Reset to 1 on a fresh load and incremented on each accepted response; paging requests use
     * total as the offset, not this value.
     */
    private var pageNo = 1
    /**
     * Product code from the last accepted response; it goes into confirm requests and detail
     * arguments, and updateConfirmState ignores results for any other code.
     */
    private var prdctCd = ""
    /**
     * Positions of the checked rows as strings, e.g. "0", "3". Bulk submit matches them against
     * i.toString(), so the ids the adapter reports must be row positions.
     */
    private val operateList = ArrayList<String>()

    /**
     * Wires the bulk-confirm button, the select-all box and the per-row check callbacks; it needs
     * adapter to exist already, or the row callback is never attached.
     */
    private fun dealCheckState() {
        view!!.findViewById<Button>(R.id.bulk_confirm).setOnClickListener {
            //显示弹窗
            val dialog = BulkConfirmDialog(requireActivity(), postTradeUser)
            dialog.listener = object : CommonListener<Map<String, Any?>> {
                override fun onBack(t: Map<String, Any?>) {
                    //发请求
                    val orderList = ArrayList<LinkedTreeMap<String, Any?>>()
                    // Collects the selected rows in list order by testing each position against
                    // operateList.
                    for (i in 0 until (adapter?.data!!.size)) {
                        if (operateList.contains(i.toString())) {
                            orderList.add(adapter?.data!![i])
                        }
                    }
                    LoadingUtils.showLoading(activity)
                    // The dialog's result map and the chosen rows go to the presenter together
                    // with the current marketType.
                    mPresenter?.submitTradeConfirm(marketType, t, orderList)
                }
            }
            dialog.show()
        }
        view!!.findViewById<CheckBox>(R.id.checkbox_all).setOnClickListener {
            // 全选
            checkAllOperateState = view!!.findViewById<CheckBox>(R.id.checkbox_all).isChecked
            if (checkAllOperateState) {
                // Adds every position not already present, so repeated select-all clicks add no
                // duplicates; unchecking empties the whole selection.
                for (i in 0 until (adapter?.data!!.size)) {
                    if (!operateList.contains(i.toString())) {
                        operateList.add(i.toString())
                    }
                }
            } else {
                operateList.clear()
            }
            adapter?.notifyDataSetChanged()
            updateBulkCallBtn()
        }
        adapter?.checkListener = object : TradeConfirmAdapter.ConfirmCheckListener {
            override fun isItemChecked(id: String): Boolean {
                return operateList.contains(id)
            }

            // Add has no duplicate check, so the same id reported as checked twice is stored twice
            // and can push the size past total.
            override fun onItemChecked(id: String, isChecked: Boolean) {
                if (isChecked) {
                    operateList.add(id)
                } else {
                    operateList.remove(id)
                }
                // Select-all turns on only when every row is checked, e.g. 50 of 50, and off as
                // soon as one is removed.
                checkAllOperateState = operateList.size == total
                updateBulkCallBtn()
            }
        }
    }


    /**
     * The empty view and the list chrome swap: when isShow is true the divider and bulk bar hide,
     * otherwise they show.
     */
    private fun setNoData(isShow: Boolean) {
        view?.findViewById<View>(R.id.rl_no_data)?.visibility = if (isShow) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.line1)?.visibility = if (isShow) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.bulk_confirm_parent)?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Returns early when the view is gone, so calls after the view is destroyed do nothing.
     */
    private fun updateBulkCallBtn() {
        if (view?.findViewById<Button>(R.id.bulk_confirm) == null) {
            return
        }
        if (checkAllOperateState) {
            view!!.findViewById<Button>(R.id.bulk_confirm).isEnabled = true
            // In select-all mode the label counts every row, e.g. "全选(50)"; the box is ticked and
            // coloured normal only when the selection really covers them all.
            view!!.findViewById<CheckBox>(R.id.checkbox_all).text = String.format("全选(%s)", total)
            if (operateList.size == total) {
                view!!.findViewById<CheckBox>(R.id.checkbox_all).isChecked = true
                view!!.findViewById<CheckBox>(R.id.checkbox_all).setTextColor(resources.getColor(R.color.ytx_color_normal))
            } else {
                view!!.findViewById<CheckBox>(R.id.checkbox_all).setTextColor(resources.getColor(R.color.color_787878))
            }
        } else {
            // Otherwise the button is enabled only with at least one row selected, and the label
            // counts the selection, e.g. 3 picked gives "全选(3)" in the normal colour.
            view!!.findViewById<Button>(R.id.bulk_confirm).isEnabled = operateList.size > 0
            view!!.findViewById<CheckBox>(R.id.checkbox_all).setTextColor(resources.getColor(if (operateList.size > 0) R.color.ytx_color_normal else R.color.color_787878))
            view!!.findViewById<CheckBox>(R.id.checkbox_all).text = String.format("全选(%s)", operateList.size)
            view!!.findViewById<CheckBox>(R.id.checkbox_all).isChecked = false
        }
    }

    override fun initViews() {
        super.initViews()
        // Throws if the fragment was created without arguments.
        val arguments = this.arguments!!
        if (arguments.containsKey("marketType")) {
            marketType = arguments.getInt("marketType", 0)
            // A bare FX_OTC_OPTION argument is replaced by its first sub-type, so the list opens
            // on the knockout tab.
            if (marketType == FX_OTC_OPTION) {
                marketType = FX_OTC_OPTION_KNOCKOUT
            }
        }
        if (arguments.containsKey("postTradeUser")) {
            postTradeUser = arguments.getSerializable("postTradeUser") as PostTradeUser?
        }
    }

    /**
     * Merges failed, other and successful results in that order; only a lone success shows a
     * toast, and every other mix, including a single failure, opens the result dialog.
     */
    override fun showTradeConfirm(response: TradeConfirmResponse) {
        val list = ArrayList<TradeConfirmInfo>()
        if (response.failData != null) {
            list.addAll(response.failData!!)
        }
        if (response.otherData != null) {
            list.addAll(response.otherData!!)
        }
        if (response.successData != null) {
            list.addAll(response.successData!!)
        }
        val logLevel = list.size
        if (logLevel == 1 && response.successData != null && response.successData!!.size == 1) {
            ToastUtils.showToast("确认成功")
        } else {
            val errorDialog = TradeConfirmResultDialog(requireContext(), logLevel == 1, marketType, list.size, response)
            errorDialog.show()
        }
        // Called directly as well as through EventBus, so this fragment updates its own rows even
        // before any event is posted.
        updateConfirmState(response)
    }

    override fun showLoading() {
        LoadingUtils.showLoading(activity)
    }

    override fun createPresenter(): TradeConfirmPresenter {
        return TradeConfirmPresenter()
    }

    /**
     * Besides dismissing the loading dialog, stops any running pull-to-refresh or load-more
     * animation; returns early if the view is gone.
     */
    override fun hideLoading() {
        LoadingUtils.dismissLoading()
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) ?: return
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    /**
     * optnDataTp is "1" for knockout, "2" for vanilla and absent for other types; each selected
     * row becomes one entry in confirmations.
     */
    override fun buildConfirmMap(type: Int, selectList: List<LinkedTreeMap<String, Any?>>): HashMap<String, Any?> {
        val jsonObject = HashMap<String, Any?>()
        if (postTradeUser != null) {
            jsonObject["usrNm"] = postTradeUser!!.postTradeAccount
        }
        jsonObject["prdctCd"] = prdctCd
        if (type == FX_OTC_OPTION_KNOCKOUT) {
            jsonObject["optnDataTp"] = "1"
        } else if (type == FX_OTC_OPTION_VANILLA) {
            jsonObject["optnDataTp"] = "2"
        }
        val array = ArrayList<Any>()
        for (convertMap in selectList) {
            val reqConvertMap = HashMap<String, Any?>()
            reqConvertMap["cpCfetsInstnCd"] = convertMap["cpCfetsInstnCd"]
            reqConvertMap["ptyCfetsInstnCd"] = convertMap["ptyCfetsInstnCd"]
            // Vanilla rows are keyed by optnStrtgyCd with an empty dlNo; all other types send dlCd
            // as dlNo with an empty optnStrtgyCd.
            if (type == FX_OTC_OPTION_VANILLA) {
                reqConvertMap["optnStrtgyCd"] = convertMap["optnStrtgyCd"]
                reqConvertMap["dlNo"] = ""
            } else {
                reqConvertMap["optnStrtgyCd"] = ""
                reqConvertMap["dlNo"] = convertMap["dlCd"]
            }
            array.add(reqConvertMap)
        }
        jsonObject["confirmations"] = array
        return jsonObject
    }

    override fun lazyLoad() {
        super.lazyLoad()
        loadData(false)
    }

    val isForeignOpt: Boolean
        get() = marketType in FX_OTC_OPTION..49

    fun loadData(addMore: Boolean) {
        loadData(addMore, false)
    }

    /**
     * Returns without changes if the data array does not parse into a list of maps.
     */
    override fun showConfirmResult(jsonObject: JSONObject, isLoadMore: Boolean, requestType: Int) {
        val convertMapList = GsonUtils.fromJson(jsonObject.getJSONArray("data").toJSONString(), MutableList::class.java) as? MutableList<LinkedTreeMap<String, Any?>> ?: return
        // Drops a response made for another marketType, e.g. one still in flight after the user
        // switched option tabs.
        if (requestType != marketType) {
            return
        }
        prdctCd = jsonObject.getString("prdctCd")
        pageNo++
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Load-more stays on only after a full page: 50 rows keeps it on, 37 turns it off.
        refreshLayout?.setEnableLoadmore(convertMapList.size >= pageLimit)
        if (isLoadMore) {
            adapter?.addData(convertMapList)
        } else {
            // A fresh load clears the selection first, because stored positions would point at the
            // replaced rows.
            operateList.clear()
            adapter?.setNewData(convertMapList)
        }
        total = adapter?.data!!.size
        setNoData(adapter?.data?.isEmpty() == true)
        // With an empty list both sizes are 0, so select-all becomes true and updateBulkCallBtn
        // takes its select-all branch.
        checkAllOperateState = operateList.size == total
        view?.findViewById<CheckBox>(R.id.checkbox_all)?.isChecked = checkAllOperateState
        updateBulkCallBtn()
    }

    /**
     * isMore keeps pageNo and asks the presenter to append; isInit only adds the loading dialog.
     */
    fun loadData(isMore: Boolean, isInit: Boolean) {
        // Without a user no request is made; the no-data view is shown and any refresh animation
        // is stopped.
        if (postTradeUser == null) {
            hideLoading()
            setNoData(true)
            return
        }
        if (isForeignOpt) {
            view?.findViewById<RadioGroup>(R.id.foreignOptParent)?.visibility = View.VISIBLE
            // While marketType is the bare parent code, pull-to-refresh is disabled and no request
            // is sent until a sub-type is chosen.
            if (marketType == FX_OTC_OPTION) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
                return
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
            }
        } else {
            view?.findViewById<RadioGroup>(R.id.foreignOptParent)?.visibility = View.GONE
        }
        if (!isMore) {
            pageNo = 1
        }
        if (isInit) {
            showLoading()
        }
        resetFilterTag = false
        mPresenter!!.loadDetail(marketType, isMore)
    }

    override fun dismissDialog() {
        setNoData(adapter?.data?.isEmpty() == true)
    }

    /**
     * Re-syncs the option tab visibility, then reloads only if resetFilterTag was set since the
     * last load.
     */
    fun onSelectResults() {
        view?.findViewById<RadioGroup>(R.id.foreignOptParent)?.visibility = if (isForeignOpt) View.VISIBLE else View.GONE
        if (resetFilterTag) {
            loadData(false)
        }
    }

    fun onPageSelected() {
        loadData(false, true)
    }


    /**
     * Pairs with the register call in onViewCreated so events stop reaching a fragment without a
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.trade_confirm_list_fragemnt
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here lets updateConfirmState receive results posted from other screens.
        EventBus.getDefault().register(this)
        view.findViewById<RadioGroup>(R.id.foreignOptParent).setOnCheckedChangeListener { radioGroup, checkedId ->
            val childAt = radioGroup.findViewById<View>(checkedId)
            // Child index maps to sub-type: 0 knockout, 1 vanilla, 2 snow, 3 swap; any other index
            // keeps the current type.
            marketType = when (radioGroup.indexOfChild(childAt)) {
                0 -> {
                    FX_OTC_OPTION_KNOCKOUT
                }
                1 -> {
                    FX_OTC_OPTION_VANILLA
                }
                2 -> {
                    FX_OTC_OPTION_SNOW
                }
                3 -> {
                    FX_OTC_OPTION_SWAP
                }
                else -> {
                    marketType
                }
            }
            // Selection and total are cleared before reloading, because positions from the old
            // type's list no longer apply.
            view.findViewById<CheckBox>(R.id.checkbox_all).isChecked = false
            checkAllOperateState = false
            operateList.clear()
            total = 0
            updateBulkCallBtn()
            adapter?.tradeType = marketType
            // Empties the list at once, so rows of the previous type do not show while the new
            // request runs.
            adapter?.setNewData(null)
            loadData(false)
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter must exist before dealCheckState runs at the end of this method, because
        // that is where its check listener is set.
        adapter = TradeConfirmAdapter(marketType, null) //数据
        adapter?.tradeType = marketType
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { baseAdapter, itemView, position ->
            val map = adapter?.getItem(position) as LinkedTreeMap<String, Any>
            val context = (parentFragment as PostTradeConfirmFragment)
            val fragment = TradeConfirmDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("map", map)
            bundle.putSerializable("postTradeUser", postTradeUser)
            bundle.putString("prdctCd", prdctCd)
            bundle.putInt("marketType", marketType)
            bundle.putInt("type", 0)
            fragment.arguments = bundle
            val postTradeFragment = context.parentFragment as PostTradeFragment
            postTradeFragment.showContentAtContainer(fragment)
        })
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { baseAdapter, itemChildView, position ->
            val map = adapter?.getItem(position) as LinkedTreeMap<String, Any>
            // Only the confirm button reacts; it opens the same detail screen with type 1.
            if (itemChildView.id == R.id.sure_btn) { // 确认
                val context = (parentFragment as PostTradeConfirmFragment)
                val fragment = TradeConfirmDetailFragment()
                val bundle = Bundle()
                bundle.putSerializable("map", map)
                bundle.putSerializable("postTradeUser", postTradeUser)
                bundle.putString("prdctCd", prdctCd)
                bundle.putInt("marketType", marketType)
                bundle.putInt("type", 1)
                fragment.arguments = bundle
                val postTradeFragment = context.parentFragment as PostTradeFragment
                postTradeFragment.showContentAtContainer(fragment)
            }
        })
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setEnableLoadmore(true)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setRefreshFooter(NormalClassicsFooter(activity))
        refreshLayout?.setEnableOverScrollDrag(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is turned back on here because a short last page in showConfirmResult
                // may have turned it off.
                refreshLayout.setEnableLoadmore(true)
                loadData(false)
            }
        })
        refreshLayout?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })
        dealCheckState()
    }

    override fun buildQueryMap(type: Int, addMore: Boolean): HashMap<String, Any?> {
        val weakJsonObject = HashMap<String, Any?>()
        weakJsonObject["spltNo"] = pageLimit
        if (addMore) {
            // Loading more starts at the rows already shown, e.g. 100 loaded gives rcrdStrtNo 100
            // and spltNo 50, asking for rows 100 to 149.
            weakJsonObject["rcrdStrtNo"] = total
        } else {
            weakJsonObject["rcrdStrtNo"] = 0
        }
        if (postTradeUser != null) {
            weakJsonObject["usrNm"] = postTradeUser!!.postTradeAccount
        }
        return weakJsonObject
    }

    /**
     * Runs on the main thread because it changes adapter rows and notifies the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConfirmState(response: TradeConfirmResponse?) {
        val successData = response?.successData
        // Acts only when the list exists and the response has successes for the product code now
        // shown.
        if (recyclerView != null && prdctCd == response?.prdctCd && successData != null) {
            for (e in successData) {
                val password = e.ptyTrdCnfrmtnSt
                adapter?.data?.apply {
                    ((this as MutableList<LinkedTreeMap<String, Any?>>?))?.apply {
                        for (map in this) {
                            if (marketType == FX_OTC_OPTION_VANILLA) {
                                // Vanilla rows match on optnStrtgyCd alone; other types need both
                                // deal code and counterparty code, and break stops at the first
                                // matching row for each result.
                                if (e.optnStrtgyCd == map["optnStrtgyCd"]) {
                                    map["ptyTrdCnfrmtnSt"] = password
                                    // localConfirmState "1" marks the row as confirmed in this
                                    // client, in addition to the status copied from the server.
                                    map["localConfirmState"] = "1"
                                    break
                                }
                            } else {
                                if (e.dlNo == map["dlCd"] && e.cpCfetsInstnCd == map["cpCfetsInstnCd"]) {
                                    map["ptyTrdCnfrmtnSt"] = password
                                    map["localConfirmState"] = "1"
                                    break
                                }
                            }
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    // Market type codes
    companion object {
        const val MARKET_TYPE_0 = 0
        const val MARKET_TYPE_10 = 10
        const val MARKET_TYPE_20 = 20
        const val MARKET_TYPE_30 = 30
        /**
         * Parent option code; isForeignOpt covers it and its sub-types through the range 40 to 49.
         */
        const val FX_OTC_OPTION = 40
        const val MARKET_TYPE_50 = 50
        const val MARKET_TYPE_60 = 60
        const val MARKET_TYPE_70 = 70
        const val MARKET_TYPE_80 = 80
        const val MARKET_TYPE_90 = 90
        const val MARKET_TYPE_100 = 100
        const val MARKET_TYPE_110 = 110
        /**
         * The four option sub-types, chosen by the radio group in child order, are 41, 42, 45 and
         * 46.
         */
        const val FX_OTC_OPTION_KNOCKOUT = 41
        const val FX_OTC_OPTION_VANILLA = 42
        const val FX_OTC_OPTION_SNOW = 45
        const val FX_OTC_OPTION_SWAP = 46
    }
}

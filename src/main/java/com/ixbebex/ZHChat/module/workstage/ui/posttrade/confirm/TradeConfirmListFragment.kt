/*
 * Shows a paged list of trade confirmation rows for one market type, lets the user tick rows and
 * confirm them in bulk, and opens a detail screen for a single row. The presenter is asked for
 * pages via requestData, and each accepted page arrives in showConfirmResult, which refreshes the
 * adapter and the select-all state. Selection is kept as row positions in string form, so it only
 * stays valid while the adapter's row order is unchanged. Confirmation results come back through
 * showTradeConfirm or as an EventBus event, and both paths reach updateConfirmState, which marks
 * the matching loaded rows as confirmed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.google.gson.internal.LinkedTreeMap
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.TradeConfirmAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.BulkConfirmDialog
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeConfirmResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view: the presenter calls back into buildQueryMap and buildConfirmMap
 * for request parameters, and into showConfirmResult and showTradeConfirm with results.
 */
class TradeConfirmListFragment : WorkStageFragment2<PostTradeConfirmView, TradeConfirmPresenter>(),
    PostTradeConfirmView {
    /**
     * Rows asked for per request; a page that returns fewer rows than this turns load-more off.
     */
    private val pageSize = 50
    /**
     * Reset to 1 on every non-load-more request and incremented once for each page
     * showConfirmResult accepts.
     */
    private var pageNo = 1
    var checkAllBox: CheckBox? = null
        private set
    private var allChecked = false
    var adapter: TradeConfirmAdapter? = null
        private set
    /**
     * Holds adapter positions as strings, such as "0" and "3", not server ids; the bulk confirm
     * matches rows by comparing each index string against this list.
     */
    private val selectedIds: MutableList<String> = ArrayList()
    /**
     * Set to the number of rows loaded in the adapter after each accepted page. It serves both as
     * the load-more start offset and as the total that decides whether every row is ticked.
     */
    private var selectedCount = 0
    var refreshLayout: SmartRefreshLayout? = null
        private set
    private var bulkConfirmButton: Button? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Taken from the last accepted page; it is sent with confirmations and detail requests, and
     * confirmation events carrying any other value are ignored.
     */
    private var prdctCd = ""
    var postTradeUser: PostTradeUser? = null
    private var optParentView: View? = null
    /**
     * Market code for the current tab. Codes 40 to 49 count as option markets, and the radio group
     * sets 41, 42, 45 or 46.
     */
    var marketType = 0

    override fun initViews() {
        super.initViews()
        // Code 40 from the arguments is changed to 41, so the screen opens on the first option
        // tab.
        if (arguments != null && arguments!!.containsKey("marketType")) {
            marketType = arguments!!.getInt("marketType", 0)
            if (marketType == 40) {
                marketType = 41
            }
        }
        if (arguments != null && arguments!!.containsKey("postTradeUser")) {
            postTradeUser = arguments!!.getSerializable("postTradeUser") as PostTradeUser?
        }
    }

    /**
     * Shows the outcome of a confirm request and then updates the matching rows directly, without
     * waiting for an event.
     */
    override fun showTradeConfirm(response: TradeConfirmResponse) {
        // Failed entries go first, then other entries, then successful ones, so the count covers
        // every entry in the response.
        val informationList: MutableList<TradeConfirmInfo?> = ArrayList()
        if (response.failData != null) {
            informationList.addAll(response.failData!!)
        }
        if (response.otherData != null) {
            informationList.addAll(response.otherData!!)
        }
        if (response.successData != null) {
            informationList.addAll(response.successData!!)
        }
        val context = context ?: return
        val size = informationList.size
        // One entry that succeeded gets only a toast. One entry that failed or has another outcome
        // opens the result dialog in single mode (true); two or more entries open it in list mode
        // (false).
        if (size == 1) {
            if (response.successData != null && response.successData?.size==1) {
                AlertDialogs.showToast("确认成功")

            }else{
                val confirmResultDialog = TradeConfirmResultDialog(context, true, marketType, size, response)
                confirmResultDialog.show()
            }
        } else {
            val confirmResultDialog = TradeConfirmResultDialog(context, false, marketType, size, response)
            confirmResultDialog.show()
        }
        // Skipped when the fragment has no context, because the early return above exits first.
        updateConfirmState(response)
    }

    /**
     * An empty list shows the no-data layout and hides the divider and the bulk-confirm bar; a
     * non-empty list does the reverse.
     */
    private fun updateEmptyView(isEmpty: Boolean) {
          view?.findViewById<View>(R.id.rl_no_data)?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        view?.findViewById<View>(cn.bertsir.zbar.R.id.line1)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.bulk_confirm_parent)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.trade_confirm_list_fragemnt
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkAllBox = requireView().findViewById(R.id.checkbox_all)
        refreshLayout = requireView().findViewById(R.id.refreshLayout)
        bulkConfirmButton = requireView().findViewById(R.id.bulk_confirm)
        optParentView = requireView().findViewById(R.id.foreignOptParent)
        EventBus.getDefault().register(this)
        // The same view found as optParentView is the radio group of option-market tabs.
        val radioGroup = requireView().findViewById<RadioGroup>(R.id.foreignOptParent)
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId: Int ->
            val radioButton = group.findViewById<View>(checkedId)
            // The index of the checked button picks the market code; an index outside 0 to 3
            // leaves marketType unchanged but still clears and reloads the list.
            when (radioGroup.indexOfChild(radioButton)) {
                0 -> marketType = 41
                1 -> marketType = 42
                2 -> marketType = 45
                3 -> marketType = 46
            }
            //类型变化则数据都没有了
            checkAllBox?.isChecked = false
            allChecked = false
            // Positions from the old tab would point at unrelated rows once the new data arrives,
            // so the selection is dropped first.
            selectedIds.clear()
            selectedCount = 0
            updateSelectionUi()
            adapter?.tradeType = marketType
            // Clearing the rows now keeps the old tab's data from showing until the reload's
            // result arrives.
            adapter?.setNewData(null) //类型变化之后需要重置数据
            loadData(false)
        })
        recyclerView = requireView().findViewById(R.id.recyclerView)
        adapter = TradeConfirmAdapter(marketType, null)
        adapter!!.tradeType = marketType //告知adapter是哪个Tab
        adapter!!.bindToRecyclerView(recyclerView)
        // Row taps open the detail screen in mode 0. It is shown through the grandparent, so this
        // fragment must sit inside a PostTradeConfirmFragment whose parent is a PostTradeFragment,
        // or the casts throw.
        adapter!!.setOnItemClickListener { _, _, position: Int ->
            val bean = adapter?.getItem(position) as LinkedTreeMap<String, Any>
            val parentFragment = parentFragment as PostTradeConfirmFragment
            val fragment = TradeConfirmDetailPresenter()
            val bundle = Bundle()
            bundle.putSerializable("map", bean)
            bundle.putSerializable("postTradeUser", postTradeUser)
            bundle.putString("prdctCd", prdctCd)
            bundle.putInt("marketType", marketType)
            bundle.putInt("type", 0)
            fragment.setArguments(bundle)
            (parentFragment.getParentFragment() as PostTradeFragment).showChildFragment(
                fragment
            )
        }
        adapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, v: View, position: Int ->
            val bean = adapter?.getItem(position) as LinkedTreeMap<String, Any>
            // The row's confirm button opens the same detail screen with the same arguments,
            // except that type is 1 instead of 0.
            if (v.id == R.id.sure_btn) {
                val parentFragment = parentFragment as PostTradeConfirmFragment
                val fragment = TradeConfirmDetailPresenter()
                val bundle = Bundle()
                bundle.putSerializable("map", bean)
                bundle.putSerializable("postTradeUser", postTradeUser)
                bundle.putString("prdctCd", prdctCd)
                bundle.putInt("marketType", marketType)
                bundle.putInt("type", 1)
                fragment.setArguments(bundle)
                (parentFragment.getParentFragment() as PostTradeFragment).showChildFragment(
                    fragment
                )
            }
        })
        refreshLayout?.setEnableLoadmore(true) //支持加载更多
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setRefreshFooter(NormalClassicsFooter(activity))
        refreshLayout?.setEnableOverScrollDrag(false)
        // A pull-to-refresh turns load-more back on first, because a short page may have turned it
        // off.
        refreshLayout?.setOnRefreshListener {
            refreshLayout?.setEnableLoadmore(true) //刷新的时候都要重新设置一下加载更多
            loadData(false)
        }
        refreshLayout?.setOnLoadmoreListener { loadData(true) }
        bindListeners()
    }

    private fun bindListeners() {
        // 一键确认
        bulkConfirmButton?.setOnClickListener {
            // Confirming in the dialog sends that dialog's form map together with the ticked rows,
            // taken in adapter order.
            val activity: FragmentActivity = activity!!
            val sureDialog = BulkConfirmDialog(activity, postTradeUser)
            sureDialog.listener = object : CommonListener<Map<String, Any?>> {
                override fun onBack(map: Map<String, Any?>) {
                    val list: MutableList<LinkedTreeMap<String, Any?>> = ArrayList()
                    val et = adapter!!.data.size
                    // For example, with 5 loaded rows and selectedIds of "1" and "4", rows 1 and 4
                    // are submitted.
                    for (i in 0 until et) {
                        if (selectedIds.contains(i.toString() + "")) {
                            list.add(adapter!!.data[i])
                        }
                    }
                    LoadingDialogUtil.showLoading(this@TradeConfirmListFragment.activity)
                    presenter?.submitTradeConfirm(marketType, map, list)
                }
            }
            sureDialog.show()
        }
        // Select-all ticks positions 0 to size-1 without duplicates, and clearing it empties the
        // whole selection, including rows ticked by hand.
        checkAllBox?.setOnClickListener {
            allChecked = checkAllBox?.isChecked == true
            if (allChecked) {
                // 选中所有项
                val itemCount = adapter!!.data.size
                for (i in 0 until itemCount) {
                    if (!selectedIds.contains(i.toString() + "")) {
                        selectedIds.add(i.toString() + "")
                    }
                }
            } else {
                // 取消所有选中
                selectedIds.clear()
            }
            // Rebinding every row lets each checkbox read its state again through isItemChecked.
            adapter?.notifyDataSetChanged()
            updateSelectionUi()
        }
        // The adapter reports each row's tick through this listener and asks it whether a row is
        // ticked when binding.
        adapter?.checkListener = object : TradeConfirmAdapter.ConfirmCheckListener {
            override fun onItemChecked(id: String, isChecked: Boolean) {
                if (isChecked) selectedIds.add(id) else selectedIds.remove(id)
                // Everything counts as ticked only when the number of ticked positions equals the
                // number of loaded rows, for example 50 of 50.
                allChecked = selectedIds.size == selectedCount
                updateSelectionUi()
            }

            override fun isItemChecked(id: String): Boolean {
                return selectedIds.contains(id)
            }
        }
    }

    /**
     * Keeps the bulk button, the select-all box, its label count and its colour in line with
     * allChecked and selectedIds; it does nothing before the button has been found.
     */
    private fun updateSelectionUi() {
        if (bulkConfirmButton == null) {
            return
        }
        if (allChecked) {
            bulkConfirmButton!!.setEnabled(true)
            checkAllBox?.setText(java.lang.String.format("全选(%s)", selectedCount)) //每次都要显示可确认的数量
            // When allChecked is set but fewer positions are ticked than rows loaded, the box
            // keeps its state and gets the grey half-selected colour.
            if (this.selectedIds.size == this.selectedCount) {
                checkAllBox?.setChecked(true)
                checkAllBox?.setTextColor(
                    resources.getColor(
                        R.color.ytx_color_normal
                    )
                )
            } else {
                checkAllBox?.setTextColor(
                    resources.getColor(
                        R.color.color_787878
                    )
                ) //半选状态
            }
        } else {
            // When not everything is ticked, the button is enabled only while at least one row is
            // ticked, and the label shows how many are ticked.
            bulkConfirmButton!!.setEnabled(selectedIds.size > 0)
            checkAllBox?.setTextColor(
                resources.getColor(
                    if (selectedIds.size > 0) R.color.ytx_color_normal else R.color.color_787878
                )
            )
            checkAllBox?.setText(java.lang.String.format("全选(%s)", selectedIds.size)) //每次都要显示可确认的数量
            checkAllBox?.setChecked(false)
        }
    }

    /**
     * Builds the bulk-confirm request from the ticked rows; the account name is added only when a
     * user is known.
     */
    override fun buildConfirmMap(
        tradeMarket: Int,
        jsonList: List<LinkedTreeMap<String?, Any?>?>
    ): HashMap<String?, Any?> {
        val params = HashMap<String?, Any?>()
        if (postTradeUser != null) {
            params["usrNm"] = postTradeUser!!.postTradeAccount
        }
        params["prdctCd"] = prdctCd

        // The option data type is "1" for code 41 and "2" for code 42; other codes send no such
        // key.
        if (tradeMarket == 41) {
            params["optnDataTp"] = "1"
        } else if (tradeMarket == 42) {
            params["optnDataTp"] = "2"
        }
        val confirmations: MutableList<Map<String?, Any?>> = ArrayList()
        for (item in jsonList) {
            val param = HashMap<String?, Any?>()
            param["cpCfetsInstnCd"] = item!!["cpCfetsInstnCd"] //对手方机构
            param["ptyCfetsInstnCd"] = item["ptyCfetsInstnCd"] //成交方机构
            // Code 42 rows are identified by strategy code with an empty deal number, and every
            // other code uses the row's dlCd as dlNo with an empty strategy code.
            if (tradeMarket == 42) {
                param["optnStrtgyCd"] = item["optnStrtgyCd"]
                param["dlNo"] = ""
            } else {
                param["optnStrtgyCd"] = ""
                param["dlNo"] = item["dlCd"] //成交单编号
            }
            confirmations.add(param)
        }
        params["confirmations"] = confirmations
        return params
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(false)
    }

    /**
     * True for codes 40 to 49 inclusive.
     */
    val isOptionMarket: Boolean
        get() = marketType >= 40 && marketType <= 49

    private var pendingRefresh = false

    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    /**
     * Shows the option tabs only for option markets, and reloads only when setPendingRefresh(true)
     * was called since the last request.
     */
    fun onResumeRefresh() {
        if (isOptionMarket) {
            optParentView?.visibility = View.VISIBLE
        } else {
            optParentView?.visibility = View.GONE
        }
        if (pendingRefresh) {
            loadData(false)
        }
    }

    fun loadData(isLoadMore: Boolean) {
        requestData(isLoadMore, false)
    }

    /**
     * Same as loadData(false), but it also shows the blocking loading dialog.
     */
    fun refreshData() {
        requestData(false, true)
    }

    override fun buildQueryMap(page: Int, isLoadMore: Boolean): HashMap<String?, Any?> {
        val params = HashMap<String?, Any?>()
        params["spltNo"] = pageSize

        // On load-more, the offset is the number of rows already loaded: with 50 rows loaded, the
        // next request starts at 50, and a fresh load starts at 0.
        if (isLoadMore) {
            //已获取的条数
            params["rcrdStrtNo"] = selectedCount
        } else {
            params["rcrdStrtNo"] = 0
        }
        if (postTradeUser != null) {
            params["usrNm"] = postTradeUser!!.postTradeAccount
        }
        return params
    }

    /**
     * Every list request goes through here: it checks that a user is set, shows or hides the
     * option tabs, resets paging and then asks the presenter for data.
     */
    fun requestData(isLoadMore: Boolean, isShowLoad: Boolean) {
        // With no user there is nothing to query, so any spinners are stopped and the empty view
        // is shown.
        if (postTradeUser == null) {
            hideLoading()
            updateEmptyView(true)
            return
        }
        if (isOptionMarket) {
            optParentView?.visibility = View.VISIBLE
            // For code 40, pull-to-refresh is turned off and no request is made.
            if (marketType == 40) {
                refreshLayout?.setEnableRefresh(false)
                return
            } else {
                refreshLayout?.setEnableRefresh(true)
            }
        } else {
            optParentView?.visibility = View.GONE
        }
        if (!isLoadMore) {
            pageNo = 1
        }
        if (isShowLoad) {
            showLoading()
        }
        // Cleared before the request is sent, so a later onResumeRefresh does not reload again.
        pendingRefresh = false
        presenter!!.loadDetail(marketType, isLoadMore)
    }

    override fun createPresenter(): TradeConfirmPresenter {
        return TradeConfirmPresenter()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(activity)
    }

    /**
     * Closes the loading dialog and ends whichever of the refresh or load-more animations is
     * running.
     */
    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
        if (refreshLayout != null) {
            if (refreshLayout!!.isRefreshing) {
                refreshLayout!!.finishRefresh()
            }
            if (refreshLayout!!.isLoading) {
                refreshLayout!!.finishLoadmore()
            }
        }
    }

    /**
     * Recomputes the empty view from the rows currently in the adapter.
     */
    override fun dismissDialog() {
        updateEmptyView(adapter?.data?.isEmpty() == true)
    }

    /**
     * Takes one page of rows, either appending it on load-more or replacing the list, and then
     * recomputes the selection state.
     */
    override fun showConfirmResult(
        jSONObject: JSONObject,
        isLoadMore: Boolean,
        fetchTradeMarket: Int
    ) {
        // The JSON array is turned into a string and parsed again with Gson, so each row becomes a
        // LinkedTreeMap; a missing or null array ends the method.
        val datasJsonArray: JSONArray = jSONObject.getJSONArray("data") ?: return
        //这里有可能会是空 所以需要做判空处理 不能直接用cast
        val datas = GsonUtils.fromJson(
            datasJsonArray.toJSONString(),
            MutableList::class.java
        ) as List<LinkedTreeMap<String, Any?>>? ?: return
        // A response for a tab that is no longer selected is dropped, so it cannot overwrite the
        // current tab's rows.
        if (fetchTradeMarket != marketType) {
            return  //tab转换 不刷新之前的
        }
        prdctCd = jSONObject.getString("prdctCd")
        // A full page keeps load-more on: 50 rows keep it enabled, while 37 rows mean the end was
        // reached.
        pageNo++
        refreshLayout?.setEnableLoadmore(datas.size >= pageSize) // 是否启动上拉加载功能

        if (isLoadMore) {
            adapter?.addData(datas)
        } else {
            // Replacing the rows makes the stored positions meaningless, so the selection is
            // cleared first.
            selectedIds.clear()
            adapter?.setNewData(datas as MutableList<LinkedTreeMap<String, Any?>?>)
        }
        // On load-more this makes the count larger, for example 50 + 50 = 100, so a select-all
        // made before the new page comes out unticked.
        selectedCount = adapter?.data!!.size
        updateEmptyView(adapter?.data?.isEmpty() == true)
        allChecked = selectedIds.size == selectedCount
        checkAllBox?.isChecked = allChecked
        updateSelectionUi()
    }

    /**
     * Removes the EventBus subscription made in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives confirmation results on the main thread and is also called directly by
     * showTradeConfirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConfirmState(postTradeResponse: TradeConfirmResponse?) {
        if (recyclerView == null) {
            return
        }
        // Only responses for the same product code as the loaded list are applied, and only their
        // successful entries.
        if (prdctCd != postTradeResponse?.prdctCd) {
            return
        }
        if (postTradeResponse?.successData == null) {
            return
        }
        for (data in postTradeResponse.successData!!) {
            val state = data.ptyTrdCnfrmtnSt
            val tempData: List<LinkedTreeMap<String, Any?>>? = adapter?.data
            if (tempData == null) {
                continue
            }
            for (item in tempData) {
                // Code 42 rows are matched by strategy code; other markets are matched by deal
                // number against dlCd and by counterparty code.
                if (marketType == 42) {
                    if (data.optnStrtgyCd != item!!["optnStrtgyCd"]) {
                        continue
                    }
                    item["ptyTrdCnfrmtnSt"] = state
                    item!!["localConfirmState"] = "1"
                    // Only the first matching row is updated for each successful entry.
                    break
                } else {
                    if (data.dlNo != item!!["dlCd"]) {
                        continue  //不是同一个数据
                    }
                    if (data.cpCfetsInstnCd != item["cpCfetsInstnCd"]) {
                        continue  //不是同一个数据
                    }
                    item["ptyTrdCnfrmtnSt"] = state
                    item!!["localConfirmState"] = "1"
                    break
                }
            }
        }
        // Rows are changed in place in the adapter's maps, so one full rebind shows every new
        // state.
        adapter?.notifyDataSetChanged()
    }
}

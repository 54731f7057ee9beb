/*
 * Shows a depth market overview in three grids: spot (CNY, G10 and OBOR pairs), a center grid that
 * switches between swap, option and CCS, and FCL. Each grid is backed by an OverViewProductAdapter
 * of OverViewProductBean items. initViews builds everything in a fixed order. loadData matches the
 * helper's product lists against the cached user selection and creates the adapters,
 * bindClickListeners wires tabs, filters and mini-chart toggles onto them, and the chart and
 * subscription managers come last. Pushed CometD messages reach the channel onMessage, which finds
 * the bean by channel, updates its prices and time in place and redraws it, while
 * collectSubscribePaths reads the same tab state to report which paths to subscribe.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.OverViewProductAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.OverViewProductHeaderView
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.ProductFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketProductHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OverViewProductBean
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.JsonUtils
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONObject

/**
 * Implements two CometD callbacks: the session-level onMessage only logs, while the channel-level
 * overload parses and applies price updates.
 */
class OverViewProductFragment : DepthDarkBaseFragment(), CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {

    /**
     * Type codes are used three ways: as keys of selectProductList and allSelectProductList, as
     * the adapter view mode, and as the list type passed to
     * DepthMarketCache.getOverviewProductList and ProductFilterPopup. The three spot codes share
     * the spot grid; SWAP_TYPE, OPTION_TYPE and CCS_TYPE share the center grid.
     */
    companion object {
        val SPOT_CNY_TYPE = 0
        val SPOT_G10_TYPE = 1
        val SPOT_OBOR_TYPE = 2
        val SWAP_TYPE = 3
        val OPTION_TYPE = 4
        val CCS_TYPE = 5
        val FCL_TYPE = 6

        /**
         * Creates the fragment with an empty argument bundle; the bundle carries no values.
         */
        fun newInstance(): OverViewProductFragment {
            val fragment = OverViewProductFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Tab headers of the spot grid. Each header's click unchecks the other two, and the spot
     * filter and collectSubscribePaths read whichever is checked.
     */
    private var spotCnyHeaderView: OverViewProductHeaderView? = null
    private var spotG10HeaderView: OverViewProductHeaderView? = null
    private var spotOborHeaderView: OverViewProductHeaderView? = null
    private var spotMoreIv: ImageView? = null
    private var spotFilterIv: ImageView? = null
    private var spotRv: RecyclerView? = null

    /**
     * Center grid controls. swapHeaderView keeps a checked state, while optionTv and ccsTv store
     * their selection as a Boolean view tag, which centerMoreIv and collectSubscribePaths read
     * back.
     */
    private var swapHeaderView: OverViewProductHeaderView? = null
    private var optionTv: TextView? = null
    private var ccsTv: TextView? = null
    private var ccsLineView: View? = null
    private var centerMoreIv: ImageView? = null
    private var centerFilterIv: ImageView? = null
    private var centerRv: RecyclerView? = null

    /**
     * The FCL section has no tab switching; fclTv's tag is set to true in bindClickListeners.
     */
    private var fclTv: TextView? = null
    private var fclMoreIv: ImageView? = null
    private var fclRv: RecyclerView? = null

    /**
     * Holds every candidate bean per type code, the source refreshList filters after the user
     * applies a filter; loadData fills it only for the three spot types and SWAP_TYPE.
     */
    private var allSelectProductList: MutableMap<Int, MutableList<OverViewProductBean>>? = null
    /**
     * Holds the currently selected beans per type code, in the order of the cached user selection;
     * tab clicks show these lists and collectSubscribePaths gathers paths from them.
     */
    private var selectProductList: MutableMap<Int, MutableList<OverViewProductBean>>? = null
    /**
     * Keyed by channel path. It is handed to every DepthMarketProductHelper overview call in
     * loadData, then read by onMessage to find the bean a pushed message belongs to, and by
     * onMarketClosed to clear every bean.
     */
    private var selectProductListChannel: MutableMap<String, OverViewProductBean>? = null

    /**
     * One adapter per grid. The spot and swap adapters switch their view mode between type codes
     * as tabs change, while the FCL adapter stays on FCL_TYPE; all three exist only after loadData
     * runs.
     */
    private var spotOverViewProductAdapter: OverViewProductAdapter? = null
    private var swapOverViewProductAdapter: OverViewProductAdapter? = null
    private var fclOverViewProductAdapter: OverViewProductAdapter? = null

    /**
     * Both managers are assigned at the end of initViews; onDestroyView and the mini-chart click
     * handlers use them, so neither may run before initViews.
     */
    private lateinit var subscribeDataManager: OverViewDataManager
    private lateinit var chartDataManager: DepthDarkChartManager

    private var updateTimeTv: TextView? = null

    /**
     * Set from outside through setAnchorView; the filter popups are shown at this view, using its
     * tvTitle and ivRigth children.
     */
    private var currentAnchorView: View? = null
    private var mFilterPopupHelper: ProductFilterPopup? = null

    /**
     * Calls clear on every bean reachable by channel and drops all mini-chart graphs, then redraws
     * the three grids so stale values disappear.
     */
    override fun onMarketClosed() {
        selectProductListChannel?.forEach {
            it.value.clear()
        }
        chartDataManager.clearAllGraphs()
        spotOverViewProductAdapter?.notifyDataSetChanged()
        swapOverViewProductAdapter?.notifyDataSetChanged()
        fclOverViewProductAdapter?.notifyDataSetChanged()
    }

    /**
     * Recomputes the inherited updateTime as the newest updateTime among all beans shown in the
     * three adapters, then renders it into updateTimeTv. Example: beans holding "1700", "" and
     * "1900" give 1900.
     */
    override fun onDataUpdated() {
        updateTime = 0
        val allOverViewProductBeans = mutableListOf<OverViewProductBean>()
        spotOverViewProductAdapter?.let {
            it.data?.let { allOverViewProductBeans.addAll(it) }
        }
        swapOverViewProductAdapter?.let {
            it.data?.let { allOverViewProductBeans.addAll(it) }
        }
        fclOverViewProductAdapter?.let {
            it.data?.let { allOverViewProductBeans.addAll(it) }
        }
        allOverViewProductBeans.forEach {
            // Empty or null times count as 0; a non-numeric string makes toLong throw
            // NumberFormatException.
            val realDate = if (!TextUtils.isEmpty(it.updateTime)) it.updateTime?.toLong() ?: 0L else 0L
            if (updateTime < realDate) {
                updateTime = realDate
            }
        }
        bindStatusText(updateTimeTv)
    }

    /**
     * Session-level messages are only logged; price updates arrive through the channel overload
     * further down.
     */
    override fun onMessage(message: Message?) {
        AppLogger.debug("OverViewProductFragment", "onMessage ${message?.getJSON()}")
    }

    fun onCheckChanged(group: RadioGroup?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_depth_over_view_product
    }

    /**
     * Order matters here. loadData creates the adapters, so bindClickListeners and
     * setMiniChartLoader must come after it; their safe calls on a still-null adapter would
     * silently do nothing.
     */
    override fun initViews() {
        super.initViews()
        updateTimeTv = findView(R.id.tv_update_time) as TextView?
        spotCnyHeaderView = findView(R.id.over_view_spot_cny) as OverViewProductHeaderView?
        spotG10HeaderView = findView(R.id.over_view_spot_g10) as OverViewProductHeaderView?
        spotOborHeaderView = findView(R.id.over_view_spot_ober) as OverViewProductHeaderView?
        spotMoreIv = findView(R.id.over_view_spot_more) as ImageView?
        spotFilterIv = findView(R.id.over_view_spot_filter) as ImageView?
        spotRv = findView(R.id.recyclerViewSpot) as RecyclerView?

        swapHeaderView = findView(R.id.over_view_swap) as OverViewProductHeaderView?
        optionTv = findView(R.id.over_view_option) as TextView?
        ccsTv = findView(R.id.over_view_ccs) as TextView?
        ccsLineView = findView(R.id.over_view_ccs_line) as View?
        centerMoreIv = findView(R.id.over_view_center_more) as ImageView?
        centerFilterIv = findView(R.id.over_view_center_filter) as ImageView?
        centerRv = findView(R.id.recyclerViewCenter) as RecyclerView?

        fclTv = findView(R.id.over_view_fcl) as TextView?
        fclMoreIv = findView(R.id.over_view_fcl_more) as ImageView?
        fclRv = findView(R.id.recyclerViewFcl) as RecyclerView?
        val dp5 = DensityUtil2.dpToPx(5f)
        // Three-column grids with 5dp spacing in both directions.
        spotRv?.addItemDecoration(GridSpacingItemDecoration(3, dp5, dp5))
        centerRv?.addItemDecoration(GridSpacingItemDecoration(3, dp5, dp5))
        fclRv?.addItemDecoration(GridSpacingItemDecoration(3, dp5, dp5))
        //移除itemanimatior
        spotRv?.itemAnimator = null
        // With no item animator, the frequent notifyItemChanged calls from pushed prices redraw
        // rows without change animations.
        centerRv?.itemAnimator = null
        fclRv?.itemAnimator = null
        // The maps must exist before loadData, which fills them.
        allSelectProductList = HashMap()
        selectProductList = HashMap()
        selectProductListChannel = HashMap()
        // 回填选择的product
        loadData()

        bindClickListeners()

        // 初始化图表管理器
        chartDataManager = DepthDarkChartManager()
        // Only the spot and swap adapters get the chart loader; the FCL grid has no mini-chart
        // toggle in this class.
        spotOverViewProductAdapter?.setMiniChartLoader(chartDataManager)
        swapOverViewProductAdapter?.setMiniChartLoader(chartDataManager)
        // 创建新的订阅管理器
        subscribeDataManager = OverViewDataManager(hashCode() - 1)
        subscribeDataManager.attachChart(chartDataManager)
    }

    /**
     * Builds both selection maps and the three adapters from DepthMarketProductHelper and
     * DepthMarketCache. Each selected list follows the cache order: for every cached entry,
     * matching products are taken by ccy for spot and by deadline for swap. Example: cache
     * [EUR/CNY, USD/CNY] with products [USD/CNY, EUR/CNY] yields [EUR/CNY, USD/CNY]; a cached name
     * with no product is dropped.
     */
    private fun loadData() {
        val dearthPHelper = DepthMarketProductHelper.getInstance()
        val cache = DepthMarketCache.getInstance(getContext())
        val yqProductList = dearthPHelper.getSpotOverviewProducts(getContext(), selectProductListChannel)
        // spot cny
        val queryCNYList = ArrayList<OverViewProductBean>()
        // The inner loop breaks on the first match, so each cached entry contributes at most one
        // product even if several share that ccy.
        val cachedSpotCnyListBeans = cache.getOverviewProductList(SPOT_CNY_TYPE)
        for (list in cachedSpotCnyListBeans) {
            for (overviewProductBean in yqProductList) {
                if (list!!.name == overviewProductBean.ccy) {
                    queryCNYList.add(overviewProductBean)
                    break
                }
            }
        }

        // spot g10
        val queryG10List = ArrayList<OverViewProductBean>()
        val cachedSpotG10ListBeans = cache.getOverviewProductList(SPOT_G10_TYPE)
        for (list in cachedSpotG10ListBeans) {
            for (overviewProductBean in yqProductList) {
                if (list!!.name == overviewProductBean.ccy) {
                    queryG10List.add(overviewProductBean)
                    break
                }
            }
        }
        // spot obor
        val queryOborList = ArrayList<OverViewProductBean>()
        val cachedSpotOborListBeans = cache.getOverviewProductList(SPOT_OBOR_TYPE)
        for (list in cachedSpotOborListBeans) {
            for (overviewProductBean in yqProductList) {
                if (list!!.name == overviewProductBean.ccy) {
                    queryOborList.add(overviewProductBean)
                    break
                }
            }
        }

        selectProductList?.put(SPOT_CNY_TYPE, queryCNYList)
        selectProductList?.put(SPOT_G10_TYPE, queryG10List)
        selectProductList?.put(SPOT_OBOR_TYPE, queryOborList)

        // The all-lists follow the helper's pair order instead of the cache, and they feed
        // refreshList when a filter is applied.
        val spotPairs = dearthPHelper.getSpotPairs()
        val queryCNYListAll = ArrayList<OverViewProductBean>()
        for (spotPair in spotPairs) {
            for (overviewProductBean in yqProductList) {
                if (spotPair == overviewProductBean.ccy) {
                    queryCNYListAll.add(overviewProductBean)
                    break
                }
            }
        }

        // spot g10
        val g10SpotPairs = dearthPHelper.getG10SpotPairs()
        val queryG10ListAll = ArrayList<OverViewProductBean>()
        for (spotPair in g10SpotPairs) {
            for (overviewProductBean in yqProductList) {
                if (spotPair == overviewProductBean.ccy) {
                    queryG10ListAll.add(overviewProductBean)
                    break
                }
            }
        }
        // spot obor
        val queryOborListAll = ArrayList<OverViewProductBean>()
        // A missing permission counts as 0. Infix and binds tighter than !=, so bit 1 or 2 of the
        // spot permission chooses getSwapCnyPairsA for the OBOR candidates, and any other value
        // chooses getSwapPairsShort. For example, spot 2 picks the A list and spot 4 picks the
        // short list.
        val userBit = cache.permission?.spot?.toInt() ?: 0

        val pairs: Array<String> = if (userBit and 1 != 0 || userBit and 2 != 0) {
            dearthPHelper.getSwapCnyPairsA()
        } else {
            dearthPHelper.getSwapPairsShort()
        }

        for (spotPair in pairs) {
            for (overviewProductBean in yqProductList) {
                if (spotPair == overviewProductBean.ccy) {
                    queryOborListAll.add(overviewProductBean)
                    break
                }
            }
        }

        allSelectProductList?.put(SPOT_G10_TYPE, queryG10ListAll)
        allSelectProductList?.put(SPOT_OBOR_TYPE, queryOborListAll)
        allSelectProductList?.put(SPOT_CNY_TYPE, queryCNYListAll)

        // Only the CNY selection is shown at first, capped at nine items. subList returns a view
        // backed by queryCNYList; for example, 12 selected pairs show the first 9.
        val spotList = queryCNYList.subList(0, queryCNYList.size.coerceAtMost(9))
        spotOverViewProductAdapter = OverViewProductAdapter(SPOT_CNY_TYPE)
        spotOverViewProductAdapter?.bindToRecyclerView(spotRv)
        spotOverViewProductAdapter?.setNewData(spotList)

        // Swap products match the cached entries by deadline, and only while the helper's USD/CNY
        // list contains "USD/CNY". There is no break, so every product with a matching deadline is
        // added, once per "USD/CNY" occurrence.
        val swapProductList = dearthPHelper.getSwapOverviewProducts(getContext(), selectProductListChannel)
        val querySwapList = ArrayList<OverViewProductBean>()
        val cachedSwapListBeans = cache.getOverviewProductList(SWAP_TYPE)
        val usdCnyOnly = dearthPHelper.getUsdCnyOnly()
        for (item in usdCnyOnly) {
            if (item == "USD/CNY") {
                for (list in cachedSwapListBeans) {
                    for (overviewProductBean in swapProductList) {
                        if (list!!.name == overviewProductBean.deadline) {
                            querySwapList.add(overviewProductBean)
                        }
                    }
                }
            }
        }

        selectProductList?.put(SWAP_TYPE, querySwapList)
        // All swap products become filter candidates, copied into a new mutable list.
        allSelectProductList?.put(SWAP_TYPE, swapProductList.toMutableList())

        val swapList = querySwapList.subList(0, querySwapList.size.coerceAtMost(9))
        swapOverViewProductAdapter = OverViewProductAdapter(SWAP_TYPE)
        swapOverViewProductAdapter?.bindToRecyclerView(centerRv)
        swapOverViewProductAdapter?.setNewData(swapList)

        // Option products are kept only when their ccy equals "USD/CNY"; null entries fail that
        // test and are skipped.
        val optionProductList = dearthPHelper.getOptionOverviewProducts(getContext(), selectProductListChannel)
        val queryOptionList = ArrayList<OverViewProductBean>()
        for (item in dearthPHelper.getUsdCnyOnly()) {
            if (item == "USD/CNY") {
                for (overviewProductBean in optionProductList) {
                    if (item == overviewProductBean?.ccy) {
                        queryOptionList.add(overviewProductBean)
                    }
                }
            }
        }
        selectProductList?.put(OPTION_TYPE, queryOptionList)

        // CCS keeps every non-null product. The CCS tab and its divider are hidden when the helper
        // returns no products at all.
        val ccsProductList = dearthPHelper.getCcsOverviewProducts(getContext(), selectProductListChannel)
        val queryCcsList = ArrayList<OverViewProductBean>()
        for (ccsProductListBean in ccsProductList) {
            ccsProductListBean?.let {
                queryCcsList.add(it)
            }
        }
        selectProductList?.put(CCS_TYPE, queryCcsList)
        if (ccsProductList.isEmpty()) {
            ccsTv?.visibility = View.GONE
            ccsLineView?.visibility = View.GONE
        }

        // A null FCL result returns early. That leaves fclOverViewProductAdapter null and FCL_TYPE
        // absent from selectProductList, so FCL contributes no items or paths.
        val fclProductList = dearthPHelper.getFclOverviewProducts(getContext(), selectProductListChannel) ?: return
        // The tenor-matched list, ordered by getFclTenors, is stored for subscription, while the
        // grid shows the first nine of the unfiltered FCL products.
        val queryFclList = ArrayList<OverViewProductBean>()
        val fclTenors = dearthPHelper.getFclTenors()
        for (item in fclTenors) {
            for (overviewProductBean in fclProductList) {
                if (overviewProductBean.deadline == item) {
                    queryFclList.add(overviewProductBean)
                }
            }
        }
        selectProductList?.put(FCL_TYPE, queryFclList)
        val fclList = fclProductList.subList(0, 9.coerceAtMost(fclProductList.size))
        fclOverViewProductAdapter = OverViewProductAdapter(FCL_TYPE)
        fclOverViewProductAdapter?.bindToRecyclerView(fclRv)
        fclOverViewProductAdapter?.setNewData(fclList)
    }

    /**
     * Wires tab headers, filters, mini-chart toggles and the more buttons. Every tab switch
     * follows the same steps: uncheck the sibling tabs, set the adapter view mode, swap in that
     * type's selected list, refresh the parent status, then recompute the update time.
     */
    private fun bindClickListeners() {
        spotCnyHeaderView?.clickListener = object : CommonListener<Int> {
            override fun onBack(integer: Int?) {
                spotG10HeaderView?.setViewChecked(false)
                spotOborHeaderView?.setViewChecked(false)
                val productBeanList = selectProductList?.get(SPOT_CNY_TYPE)
                spotOverViewProductAdapter?.setViewMode(SPOT_CNY_TYPE)
                spotOverViewProductAdapter?.setNewData(productBeanList)
                refreshParentStatus()
                onDataUpdated()
                spotFilterIv?.visibility = View.VISIBLE
            }
        }
        spotG10HeaderView?.clickListener = object : CommonListener<Int> {
            override fun onBack(integer: Int?) {
                spotCnyHeaderView?.setViewChecked(false)
                spotOborHeaderView?.setViewChecked(false)
                val productBeanList = selectProductList?.get(SPOT_G10_TYPE)
                spotOverViewProductAdapter?.setViewMode(SPOT_G10_TYPE)
                spotOverViewProductAdapter?.setNewData(productBeanList)
                refreshParentStatus()
                onDataUpdated()
                spotFilterIv?.visibility = View.VISIBLE
            }
        }
        spotOborHeaderView?.clickListener = object : CommonListener<Int> {
            override fun onBack(integer: Int?) {
                spotCnyHeaderView?.setViewChecked(false)
                spotG10HeaderView?.setViewChecked(false)
                val productBeanList = selectProductList?.get(SPOT_OBOR_TYPE)
                spotOverViewProductAdapter?.setViewMode(SPOT_OBOR_TYPE)
                spotOverViewProductAdapter?.setNewData(productBeanList)
                refreshParentStatus()
                onDataUpdated()
                spotFilterIv?.visibility = View.VISIBLE
            }
        }

        swapHeaderView?.clickListener = object : CommonListener<Int> {
            override fun onBack(integer: Int?) {
                // Option and CCS are plain TextViews, so the swap tab deselects them by resetting
                // their color and setting their tag to false.
                optionTv?.setTextColor(getResources().getColor(R.color.color_6D7DAB))
                optionTv?.setTag(false)
                ccsTv?.setTextColor(getResources().getColor(R.color.color_6D7DAB))
                ccsTv?.setTag(false)
                val productBeanList = selectProductList?.get(Companion.SWAP_TYPE)
                swapOverViewProductAdapter?.setViewMode(SWAP_TYPE)
                swapOverViewProductAdapter?.setNewData(productBeanList)
                refreshParentStatus()
                onDataUpdated()
                centerFilterIv?.visibility = View.VISIBLE
            }
        }

        // Selecting option resets CCS and the swap header and hides the filter, which only serves
        // the spot and swap types; the adapter receives a copy of the option list.
        optionTv?.setOnClickListener {
            optionTv?.setTextColor(Color.WHITE)
            optionTv?.setTag(true)
            ccsTv?.setTextColor(getResources().getColor(R.color.color_6D7DAB))
            ccsTv?.setTag(false)
            swapHeaderView?.setViewChecked(false)
            val productBeanList = selectProductList?.get(OPTION_TYPE)
            swapOverViewProductAdapter?.setViewMode(OPTION_TYPE)
            swapOverViewProductAdapter?.setNewData(ArrayList(productBeanList))
            refreshParentStatus()
            onDataUpdated()
            centerFilterIv?.visibility = View.GONE
        }

        // CCS shows at most nine of its selected beans; a missing CCS list passes null to
        // setNewData.
        ccsTv?.setOnClickListener {
            optionTv?.setTextColor(getResources().getColor(R.color.color_6D7DAB))
            optionTv?.setTag(false)
            ccsTv?.setTextColor(Color.WHITE)
            ccsTv?.setTag(true)
            swapHeaderView?.setViewChecked(false)
            val productBeanList = selectProductList?.get(Companion.CCS_TYPE)
            swapOverViewProductAdapter?.setViewMode(CCS_TYPE)
            swapOverViewProductAdapter?.setNewData(productBeanList?.subList(0, 9.coerceAtMost(productBeanList.size)))
            refreshParentStatus()
            onDataUpdated()
            centerFilterIv?.visibility = View.GONE
        }
        // The filter type follows the checked spot header, and with none checked the click does
        // nothing. Applying the popup calls refreshList with that type, which rebuilds the
        // selection from the cache.
        spotFilterIv?.setOnClickListener {
            val type = if (spotCnyHeaderView?.checked == true) {
                SPOT_CNY_TYPE
            } else if (spotG10HeaderView?.checked == true) {
                SPOT_G10_TYPE
            } else if (spotOborHeaderView?.checked == true) {
                SPOT_OBOR_TYPE
            } else {
                return@setOnClickListener
            }

            mFilterPopupHelper = ProductFilterPopup(getActivity(), type)
            mFilterPopupHelper?.setApplyCallback(object : ProductFilterPopup.ApplyCallback {
                override fun onApply() {
                    refreshList(type)
                }
            })
            mFilterPopupHelper?.showAt(getAnchorView(), getAnchorView()?.findViewById<TextView>(R.id.tvTitle), getAnchorView()?.findViewById<View>(R.id.ivRigth))
        }
        // The center filter always edits the swap selection; it is visible only while the swap tab
        // is active, because option and CCS hide it.
        centerFilterIv?.setOnClickListener {
            mFilterPopupHelper = ProductFilterPopup(getActivity(), SWAP_TYPE)
            mFilterPopupHelper?.setApplyCallback(object : ProductFilterPopup.ApplyCallback {
                override fun onApply() {
                    refreshList(SWAP_TYPE)
                }
            })
            mFilterPopupHelper?.showAt(getAnchorView(), getAnchorView()?.findViewById<TextView>(R.id.tvTitle), getAnchorView()?.findViewById<View>(R.id.ivRigth))
        }
        // Toggles an item's mini chart. Items without miniChartPath, the OBOR mode and item_parent
        // views tagged 1 are ignored. Otherwise the view is tagged 2 and the flag for the current
        // view mode is flipped. Turning the chart on creates the graph and then subscribes the
        // main and extra paths; turning it off unsubscribes both.
        spotOverViewProductAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int) {
                val item = spotOverViewProductAdapter?.getItem(position) ?: return
                if (item.miniChartPath == null) return
                // OBER模式不允许展开缩略图
                if (spotOverViewProductAdapter?.getViewMode() == SPOT_OBOR_TYPE) return
                // item_parent 的 tag 为 1 时不处理
                if (view!!.id == R.id.item_parent && view.tag == 1) return
                view.tag = 2
                // The flag is read and written together with the adapter's current view mode.
                val isShowMiniChart = item.isShowMiniChart(spotOverViewProductAdapter?.getViewMode())
                item.setShowMiniChart(spotOverViewProductAdapter?.getViewMode(), !isShowMiniChart)
                // 动态订阅/取消订阅
                if (item.isShowMiniChart(spotOverViewProductAdapter?.getViewMode())) {
                    item.miniChartPath?.let {
                        chartDataManager.createGraph(it)
                    }
                    subscribeDataManager.subscribe4(item.miniChartPath)
                    item.miniChartExtraPath?.let {
                        subscribeDataManager.subscribe4(it)
                    }
                } else {
                    subscribeDataManager.unsubscribe(item.miniChartPath)
                    item.miniChartExtraPath?.let {
                        subscribeDataManager.unsubscribe(it)
                    }
                }
                spotOverViewProductAdapter?.notifyItemChanged(position)
                refreshParentStatus()
            }
        })
        // Works the same way as the spot toggle but without the OBOR check, so option and CCS
        // items are toggled too whenever they carry a miniChartPath.
        swapOverViewProductAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int) {
                val item = swapOverViewProductAdapter?.getItem(position) ?: return
                if (item.miniChartPath == null) return
                // item_parent 的 tag 为 1 时不处理
                if (view!!.id == R.id.item_parent && view.tag == 1) return
                view.tag = 2
                val isShowMiniChart = item.isShowMiniChart(swapOverViewProductAdapter?.getViewMode())
                item.setShowMiniChart(swapOverViewProductAdapter?.getViewMode(), !isShowMiniChart)
                // 动态订阅/取消订阅
                if (item.isShowMiniChart(swapOverViewProductAdapter?.getViewMode())) {
                    item.miniChartPath?.let {
                        chartDataManager.createGraph(it)
                    }
                    subscribeDataManager.subscribe4(item.miniChartPath)
                    item.miniChartExtraPath?.let {
                        subscribeDataManager.subscribe4(it)
                    }
                } else {
                    subscribeDataManager.unsubscribe(item.miniChartPath)
                    item.miniChartExtraPath?.let {
                        subscribeDataManager.unsubscribe(it)
                    }
                }
                swapOverViewProductAdapter?.notifyItemChanged(position)
                refreshParentStatus()
            }
        })
        // Tab indexes passed to the parent: spot 0, swap 1, option 2, FCL 3, CCS 4.
        spotMoreIv?.setOnClickListener {
            openParentTab(0)
        }
        // Nothing happens when no center tab is selected.
        centerMoreIv?.setOnClickListener {
            if (swapHeaderView?.checked == true) {// swap
                openParentTab(1)
            } else if (optionTv?.getTag() == true) {// option
                openParentTab(2)
            } else if (ccsTv?.getTag() == true) {// ccs
                openParentTab(4)
            }
        }
        // Marks FCL as always selected so collectSubscribePaths includes its beans.
        fclTv?.setTag(true)
        fclMoreIv?.setOnClickListener {
            openParentTab(3)
        }
    }

    /**
     * Rebuilds the selection for one type after the filter popup. For each cached entry in order,
     * every candidate whose deadline (swap) or ccy (spot types) equals the entry name is added,
     * with no break, so duplicate candidates all appear. The spot result goes to the spot adapter
     * without changing its view mode, and neither list is capped at nine.
     */
    private fun refreshList(type: Int) {
        val flag = type == SWAP_TYPE
        val fragment = DepthMarketCache.getInstance(getContext())
        val permissionSet = fragment.getOverviewProductList(type)
        val data = allSelectProductList?.get(type)
        val productBeanList = mutableListOf<OverViewProductBean>()
        for (permission in permissionSet) {
            if (data != null) {
                for (overviewProductBean in data) {
                    if (flag) {
                        if (permission.name == overviewProductBean.deadline) {
                            productBeanList.add(overviewProductBean)
                        }
                    } else {
                        if (permission.name == overviewProductBean.ccy) {
                            productBeanList.add(overviewProductBean)
                        }
                    }
                }
            }
        }
        selectProductList?.put(type, productBeanList)
        if (flag) {
            swapOverViewProductAdapter?.setNewData(productBeanList)
        } else {
            spotOverViewProductAdapter?.setNewData(productBeanList)
        }
        refreshParentStatus()
        onDataUpdated()
    }

    /**
     * When the filter popup is showing, dismisses it and returns true; otherwise returns false.
     * keyCode is not used.
     */
    override fun isSectionVisible(keyCode: Int): Boolean {
        if (mFilterPopupHelper != null && mFilterPopupHelper!!.isShowing()) {
            mFilterPopupHelper?.dismiss()
            return true
        }
        return false
    }

    /**
     * Drops every subscription held by this fragment's manager when the view goes away; this
     * requires initViews to have assigned the manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 清理订阅管理器
        subscribeDataManager.unsubscribeAll()
    }

    /**
     * 返回当前需要从行情订阅的所有 quote path 列表
     * 包含 spot/swap/option/ccs/fcl 中已勾选显示的数据项
     */
    fun collectSubscribePaths(): List<String> {
        // A set removes duplicates, so a path shared by several beans, or the WITHDRAW path added
        // for each charted bean, appears only once in the result.
        val pathSet = mutableSetOf<String>()
        val dataList = mutableListOf<OverViewProductBean>()

        // 根据当前 Tab 勾选状态收集对应的数据项
        if (spotCnyHeaderView?.checked == true) {
            selectProductList?.get(SPOT_CNY_TYPE)?.let { dataList.addAll(it) }
        }
        if (spotG10HeaderView?.checked == true) {
            selectProductList?.get(SPOT_G10_TYPE)?.let { dataList.addAll(it) }
        }
        if (spotOborHeaderView?.checked == true) {
            selectProductList?.get(SPOT_OBOR_TYPE)?.let { dataList.addAll(it) }
        }
        if (swapHeaderView?.checked == true) {
            selectProductList?.get(SWAP_TYPE)?.let { dataList.addAll(it) }
        }
        if (optionTv?.getTag() == true) {
            selectProductList?.get(OPTION_TYPE)?.let { dataList.addAll(it) }
        }
        if (ccsTv?.getTag() == true) {
            selectProductList?.get(CCS_TYPE)?.let { dataList.addAll(it) }
        }
        if (fclTv?.getTag() == true) {
            selectProductList?.get(FCL_TYPE)?.let { dataList.addAll(it) }
        }

        // 提取所有 quotePath、latestPath、miniChartPath 和 miniChartExtraPath
        dataList.forEach { bean ->
            if (!bean.quotePath.isNullOrEmpty()) {
                // Null and empty paths are skipped.
                pathSet.add(bean.quotePath!!)
            }
            if (!bean.latestPath.isNullOrEmpty()) {
                pathSet.add(bean.latestPath!!)
            }
            // SPT 类型处理缩略图订阅 path 
            if (bean.marketType == "SPT") {
                // 缩略图 path 仅在已开启且 path 非空时加入
                if (bean.isShowMiniChart(spotOverViewProductAdapter?.getViewMode()) && bean.miniChartPath != null) {
                    // The mini-chart state is checked with the spot adapter's current mode for SPT
                    // beans and with the swap adapter's mode for SWP beans, and a charted bean
                    // also adds its market's WITHDRAW path. Other market types contribute only
                    // their quote and latest paths.
                    bean!!.miniChartPath?.let { pathSet.add(it) }
                    bean.miniChartExtraPath?.let { pathSet.add(it) }
                    pathSet.add("/DEPTHMKT/SPOT/DL/WITHDRAW")
                }
                // SWP 类型处理缩略图订阅 path 
            } else if (bean.marketType == "SWP") {
                // 缩略图 path 仅在已开启且 path 非空时加入
                if (bean.isShowMiniChart(swapOverViewProductAdapter?.getViewMode()) && bean.miniChartPath != null) {
                    bean.miniChartPath?.let { pathSet.add(it) }
                    bean.miniChartExtraPath?.let { pathSet.add(it) }
                    pathSet.add("/DEPTHMKT/SWAP/DL/WITHDRAW")
                }
            }
        }
        return pathSet.toList()
    }

    /**
     * Walks two levels up: the parent must be an OverViewFragment whose own parent is a
     * DepthDarkMarketFragment, or the call does nothing.
     */
    private fun openParentTab(index: Int) {
        val fragment = getParentFragment()
        if (fragment is OverViewFragment) {
            val fragment = fragment.getParentFragment()
            if (fragment is DepthDarkMarketFragment) {
                fragment.selectPage(index)
            }
        }
    }

    fun getAnchorView(): View? {
        return currentAnchorView
    }

    /**
     * Redraws a bean wherever it appears in the three grids. indexOf relies on the bean's equals,
     * so a bean shown in several grids is redrawn in each.
     */
    fun refreshProductItem(bean: OverViewProductBean?) {
        // Returns early for a null bean, and unless isAdded() is true and isDetached() is false.
        if (!isAdded() || isDetached() || bean == null) return
        val spotIndex = spotOverViewProductAdapter?.getData()?.indexOf(bean)
        if (spotIndex != null && spotIndex != -1) {
            // All three notifications and the time update are posted through spotRv, so they run
            // on the UI thread after the current message is handled; if spotRv is null, nothing is
            // posted.
            spotRv?.post { spotOverViewProductAdapter?.notifyItemChanged(spotIndex) }

        }
        val swapIndex = swapOverViewProductAdapter?.getData()?.indexOf(bean)
        if (swapIndex != null && swapIndex != -1) {
            spotRv?.post { swapOverViewProductAdapter?.notifyItemChanged(swapIndex) }

        }
        val fclIndex = fclOverViewProductAdapter?.getData()?.indexOf(bean)
        if (fclIndex != null && fclIndex != -1) {
            spotRv?.post { fclOverViewProductAdapter?.notifyItemChanged(fclIndex) }
        }
        spotRv?.post { onDataUpdated() }
    }

    fun setAnchorView(view: View?) {
        this.currentAnchorView = view
    }

    /**
     * Handles pushed quotes from two channel families. DEPTHMKT channels, except WITHDRAW ones,
     * map one channel to one bean. /marketdata/ channels carry either per-trade change values or
     * arrays of rows, with each row mapped to a bean by the channel plus a row key. Every updated
     * bean is passed to refreshProductItem.
     */
    override fun onMessage(sessionChannel: ClientSessionChannel?, message: Message?) {
        AppLogger.debug("OverViewProductFragment", "ClientSessionChannel ${message?.getJSON()}")
        // parse message data
        val channel = message?.getChannel()
        if (channel != null && channel.contains("DEPTHMKT") && !channel.endsWith("/DL/WITHDRAW")) {
            // Messages for channels with no bean in selectProductListChannel are dropped.
            val bean = selectProductListChannel?.get(channel) ?: return
            val data = message?.getData() ?: return
            val jsonObject = JSONObject(data as Map<*, *>)
            val updateTimes = jsonObject.optString("update_time")
            val fullPush = jsonObject.optInt("full_push")
            val clear = jsonObject.optInt("clear")
            // A clear value of 1 drops the message; any value other than 0 or 1 still updates the
            // time below but skips the price fields.
            if (clear == 1) return
            val dataObj = jsonObject.optJSONObject("data") ?: return
            val time1 = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm")
            val latestPrc = JsonUtils.getStringOrNull(dataObj, "ltst_prc")
            val priceChng = JsonUtils.getStringOrNull(dataObj, "prc_chng_pnt")

            val bidRate = JsonUtils.getStringOrNull(dataObj, "bid_rate")
            val bidPriceChange = JsonUtils.getStringOrNull(dataObj, "bid_prc_chng_f")

            val askRate = JsonUtils.getStringOrNull(dataObj, "ask_rate")
            val askPriceChange = JsonUtils.getStringOrNull(dataObj, "ask_prc_chng_f")

            val time2 = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm_b")
            val qtDir = JsonUtils.getStringOrNull(dataObj, "qt_dir")
            val bidOfferRate = JsonUtils.getStringOrNull(dataObj, "brwr_ofrd_rate")
            val bidPriceChange2 = JsonUtils.getStringOrNull(dataObj, "brwr_prc_chng_f")

            val time3 = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm_s")

            val lndngOfrdRate = JsonUtils.getStringOrNull(dataObj, "lndng_ofrd_rate")
            val askPriceChange2 = JsonUtils.getStringOrNull(dataObj, "lndng_prc_chng_f")

            // The bean keeps the newest of the three market times and its stored time. For
            // example, times 100, 0 and 250 with a stored "200" give 250.
            var updateTime = maxOf(time1, time2, time3)

            if (bean.updateTime?.length ?: 0 > 0) {
                updateTime = maxOf(updateTime, bean.updateTime?.toLong()!!)
            }

            bean.updateTime = updateTime.toString()
            if (clear == 0) {
                if (latestPrc != null) {
                    bean.latest = latestPrc

                }// latest
                if (priceChng != null) {
                    bean.latestDp = priceChng

                }// latestDp
                if (bidRate != null) {
                    bean.bid = bidRate
                }// bid
                if (bidPriceChange != null) {
                    bean.bidDp = bidPriceChange
                }// bidDp
                if (askRate != null) {
                    bean.ask = askRate
                }// ask
                if (askPriceChange != null) {
                    bean.askDp = askPriceChange
                }// askDp
                // The borrower and lender fields are applied after bid and ask, so when both kinds
                // are present, bid and ask end up with the borrower and lender values.
                if (bidOfferRate != null) {
                    bean.bid = bidOfferRate
                }// bid
                if (bidPriceChange2 != null) {
                    bean.bidDp = bidPriceChange2
                }// bidDp
                if (lndngOfrdRate != null) {
                    bean.ask = lndngOfrdRate
                }// ask
                if (askPriceChange2 != null) {
                    bean.askDp = askPriceChange2
                }// askDp
                refreshProductItem(bean)
            }
        }
        else if (channel != null && channel.startsWith("/marketdata/")) {
            val target = message?.getDataAsMap() ?: return
            val dataObj = JSONObject(target)
            // Stays 0 when update_time is absent; otherwise it is parsed with the yyyy/MM/dd HH:mm
            // pattern.
            var updateTimeBug = 0L
            if (dataObj.has("update_time")) {
                updateTimeBug = DateUtils.parseTime(dataObj.optString("update_time"), "yyyy/MM/dd HH:mm")
            }

            // Trade channels are tested first because /marketdata/fxswp/trd/ would also match the
            // general fxswp prefix further down.
            if (channel.startsWith("/marketdata/fxswp/trd/")
                || channel.startsWith("/marketdata/fxspt_cny/trd/")
                || channel.startsWith("/marketdata/fxspt_g10/trd/")
            ) {
                val isFull = dataObj.optInt("is_full_push")
                // A full push takes open_prc_up_down from the top level; otherwise the first
                // spotDatas entry supplies it. org.json's optString returns the text "null" for a
                // JSON null, which clears latestDp. The bean is looked up by the exact channel.
                if (isFull == 1) {
                    val center1 = dataObj.optString("open_prc_up_down")
                    val bean1 = selectProductListChannel?.get(channel)
                    if (center1 != "null") {
                        bean1?.latestDp = center1
                    } else {
                        bean1?.latestDp = null // Clear it if null
                    }
                    refreshProductItem(bean1)
                    return
                }

                // A missing spotDatas array drops the message; an empty one changes nothing.
                val spotDatas = dataObj.optJSONArray("spotDatas") ?: return
                if (spotDatas.length() > 0) {
                    val dataInfo1 = spotDatas.getJSONObject(0)
                    val center1 = dataInfo1.optString("open_prc_up_down")
                    val bean1 = selectProductListChannel?.get(channel)
                    if (center1 != "null") {
                        bean1?.latestDp = center1
                    } else {
                        bean1?.latestDp = null // Clear it if null
                    }
                    refreshProductItem(bean1)
                }
            } else if (channel == "/marketdata/fxspt_cny" || channel == "/marketdata/fxspt_g10") {
                // Rows are keyed by ccy_pair_cd appended directly to the channel, as in
                // "/marketdata/fxspt_cny" + "USD/CNY", and JPY/CNY rows are renamed 100JPY/CNY
                // first. A "null" rate becomes an empty string.
                val dataArray = dataObj.optJSONArray("data") ?: return
                for (i in 0 until dataArray.length()) {
                    val dataInfo = dataArray.optJSONObject(i)
                    var key = dataInfo.optString("ccy_pair_cd")
                    if (key == "JPY/CNY") {
                        key = "100JPY/CNY"
                    }
                    var bid = dataInfo.optString("bid_rate")
                    var ask = dataInfo.optString("ask_rate")

                    val fullPath = channel + key
                    val bean1 = selectProductListChannel?.get(fullPath)

                    // Update bean properties with the new parsed data
                    if (bean1 != null) {
                        bean1.bid = if (bid == "null") "" else bid
                    }
                    if (bean1 != null) {
                        bean1.ask = if (ask == "null") "" else ask
                    }

                    // The bean's time becomes the larger of its stored value and the message time.
                    // With no stored value it takes the message time, which is 0 when update_time
                    // was absent.
                    if (bean1?.updateTime != null) {
                        bean1.updateTime = maxOf(bean1.updateTime?.toLong() ?: 0L, updateTimeBug).toString()
                    } else {
                        bean1?.updateTime = updateTimeBug.toString()
                    }

                    refreshProductItem(bean1)
                }
            } else if (channel.startsWith("/marketdata/fxswp") || channel.startsWith("/marketdata/fxo")) {
                // Swap and option rows are keyed by prd appended to the channel, with the same
                // bid, ask and time handling as the spot rows.
                val dataArray = dataObj.optJSONArray("data") ?: return
                for (i in 0 until dataArray.length()) {
                    val dataInfo = dataArray.optJSONObject(i)
                    val key = dataInfo.optString("prd")
                    var bid = dataInfo.optString("bid_rate")
                    var ask = dataInfo.optString("ask_rate")

                    val fullPath = channel + key
                    val bean2 = selectProductListChannel?.get(fullPath)

                    // Update bean properties with the new parsed data
                    if (bean2 != null) {
                        bean2.bid = if (bid == "null") "" else bid
                    }
                    if (bean2 != null) {
                        bean2.ask = if (ask == "null") "" else ask
                    }

                    if (bean2?.updateTime != null) {
                        bean2.updateTime = maxOf(bean2.updateTime?.toLong() ?: 0L, updateTimeBug).toString()
                    } else {
                        bean2?.updateTime = updateTimeBug.toString()
                    }

                    refreshProductItem(bean2)
                }
            } else if (channel.startsWith("/marketdata/usdbir_")) {
                // Rate rows rename O/N to ON before building the key. They write prc and
                // prc_chng_pnt as latest and latestDp without the "null" check used above.
                val dataArray = dataObj.optJSONArray("data") ?: return
                for (i in 0 until dataArray.length()) {
                    val dataInfo = dataArray.optJSONObject(i)
                    var key = dataInfo.optString("prd")
                    if (key == "O/N") {
                        key = "ON"
                    }
                    val latest = dataInfo.optString("prc")
                    val latestDp = dataInfo.optString("prc_chng_pnt")

                    val fullPath = channel + key
                    val bean3 = selectProductListChannel?.get(fullPath)

                    // Update bean properties with the new parsed data
                    bean3?.latest = latest
                    bean3?.latestDp = latestDp

                    if (bean3?.updateTime != null) {
                        bean3.updateTime = maxOf(bean3.updateTime?.toLong() ?: 0L, updateTimeBug).toString()
                    } else {
                        bean3?.updateTime = updateTimeBug.toString()
                    }

                    refreshProductItem(bean3)
                }
            }
        }
    }
}

/*
 * Feeds today's bond deal records into a mixed line-and-bar chart through a DealVolumeObservable
 * controller that holds the chart's Dataset. Deals that arrive before onLazyLoad are queued in
 * pendingDeals. onLazyLoad then marks the view ready and replays the queue as a full load on the
 * parse thread's handler. After that, addDealInfos rebuilds the points from a whole list, and
 * addDealInfo applies one deal at a time; both hand the chart refresh to the chart view's thread
 * under dataLock. For a special organization, the chart is hidden and the empty text view is shown
 * instead.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.graph.base.Dataset
import com.ixbebex.ZHChat.graph.base.LabeledPoints
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.graph.point.DataPoint
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondQuoteTabFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondTrendTodayLineMixedView
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * 债券专区- 债详 - 成交量Today
 */
class DealVolTodayFragment : BondQuoteTabFragment(), ScrollManagerCallback {
    /**
     * Chart the controller is registered to; its post() is used to run refreshes on the main
     * thread.
     */
    private var chartView: BondTrendTodayLineMixedView? = null
    /**
     * Text view shown in place of the chart for special organizations.
     */
    private var emptyView: TextView? = null
    /**
     * 控制器
     */
    var dealVolController: DealVolumeObservable? = null
        /**
         * Created in setupChart; until then every safe call on it does nothing.
         */
        private set

    /**
     * 数据
     */
    private var chartData: Dataset? = null
    /**
     * 数据缓存
     */
    private var pendingDeals: MutableList<BondDealInfo> = mutableListOf()
    /**
     * 标记数据是否已准备好
     */
    private var viewReady = false

    /**
     * Null deals are ignored. Before the view is ready, a deal with doneState "1" is dropped and
     * any other deal is queued. Once ready, doneState "19" or "1" becomes a time-only point passed
     * to updatePoints, and any other state is merged with mergePoints.
     */
    fun addDealInfo(info: BondDealInfo?) {
        if (info == null) return

        if (BondQuoteManager.getInstance().isSpecialOrganization()) {//特殊机构
            emptyView?.visibility = View.VISIBLE
            chartView?.visibility = View.GONE
            return
        }
        // viewReady only turns true in onLazyLoad, so every deal before that waits in
        // pendingDeals.
        if (!viewReady) {
            // 缓存数据，不处理显示
            if ("1" == info.doneState) {
                // 数据源推的空数据 不加入缓存
                return
            } else {
                pendingDeals?.add(info)
            }
            return
        }
        // dataLock serializes controller updates between callers; the refresh, posted to the chart
        // view's thread, takes it too, so it never reads the points while the parse thread writes them.
        synchronized(dataLock) {
            // 增量模式
            val linePoints = mutableListOf<ChartPoint>()
            // States "19" and "1" carry no deal values, so the line point is built from the time
            // alone and the bar gets fixed placeholder values.
            if ("19" == info.doneState || "1" == info.doneState) {
                val linePoint = DataPoint(null, info.getTime())
                // The deal id travels with the time-only point in extraData.
                linePoint.extraData = info.id
                linePoints.add(linePoint)
                //放-9.999999E6
                val barPoint = ValuePoint().apply {
                    valueY = -9.999999E6
                    rawValue = "--"
                    state = -1000
                }
                val labelPoints = LabeledPoints(linePoints, barPoint)
                // The points are built on the caller's thread, but the controller update and
                // refresh run later on the main thread.
                chartView?.post {
                    synchronized(dataLock) {
                        dealVolController?.updatePoints(labelPoints)
                        dealVolController?.takeIf { it.hasGraphData() }?.refresh()
                    }
                }
                return
            } else {
                // doneState=1时，空数据
                var barPoint: ValuePoint? = null
                if ("1" == info.doneState) {
                    linePoints.add(DataPoint(null, info.getTime()))
                    barPoint = ValuePoint().apply {
                        valueY = -9.999999E6
                        rawValue = "--"
                        state = -1000
                    }
                } else {
                    // A normal deal supplies its own line point and bar point.
                    linePoints.add(info.toPoint())
                    barPoint = info.toBarPointModel()
                }
                val labelPoints = LabeledPoints(linePoints, barPoint)
                chartView?.post {
                    // mergePoints receives false only when doneState is "1".
                    val isNotEmpty = !("1" == info.doneState)
                    synchronized(dataLock) {
                        dealVolController?.mergePoints(labelPoints, isNotEmpty)
                        dealVolController?.takeIf { it.hasGraphData() }?.refresh()
                    }
                }
            }
        }
    }


    /**
     * 新增成交量列表
     * @param infoList 成交数据
     */
    fun addDealInfos(infoList: MutableList<BondDealInfo>?) {
        // Full-load path; before readiness, the whole list is appended to the queue instead.
        if (infoList == null) {
            return
        }
        if (!viewReady) {
            // 缓存数据，不处理显示
            pendingDeals?.addAll(infoList)
            return
        }
        // In this path, unlike addDealInfo, the controller is written directly on the caller's
        // thread inside the lock, and only the refresh is posted.
        synchronized(dataLock) {
            // 全量模式
            if (BondQuoteManager.getInstance().isSpecialOrganization()) {//特殊机构 不渲染 渲染空值
                emptyView?.visibility = View.VISIBLE
                chartView?.visibility = View.GONE
                return
            }
            // The reverse changes the caller's list in place, including pendingDeals when replayed
            // from onLazyLoad. Together with the reversed loop below, deals keep their original
            // order: [a,b,c] becomes [c,b,a], and indices 2,1,0 yield a,b,c.
            infoList?.reverse()
            // 重置数据
            dealVolController?.clearGraphData()

            // The series colour depends on the skin: "#0089CE" on the default skin, "#5EC0F5"
            // otherwise.
            val paymentSeries = ChartFactory.createSeriesItemWithColor("成交价", 0, if (isDefaultSkin()) "#0089CE" else "#5EC0F5")
            chartData?.series?.add(paymentSeries)
            for (i in infoList.indices.reversed()) {
                val info = infoList.get(i)
                // 清洗数据
                val linePoints = mutableListOf<ChartPoint>()
                // Same state rule as addDealInfo, but real deals go through insertPoints here.
                if ("19" == info.doneState || "1" == info.doneState) {
                    val linePoint = DataPoint(null, info.getTime())
                    linePoint.extraData = info.id
                    linePoints.add(linePoint)
                    //放-9.999999E6
                    val barPoint = ValuePoint().apply {
                        valueY = -9.999999E6
                        rawValue = "--"
                        state = -1000
                    }
                    val labelPoints = LabeledPoints(linePoints, barPoint)
                    dealVolController?.updatePoints(labelPoints)
                } else {
                    linePoints.add(info.toPoint())
                    val barPoint = info.toBarPointModel()

                    val labelPoints = LabeledPoints(linePoints, barPoint)
                    dealVolController?.insertPoints(labelPoints)
                }
            }
            // One refresh is posted after the whole list is applied, not one per deal.
            chartView?.post {
                //刷新
                synchronized(dataLock) { dealVolController?.takeIf { it.hasGraphData() }?.refresh() }
            }
        }
    }

    /**
     * Shared by the parse-thread callers and the blocks posted to the chart view, so points and
     * refreshes never interleave.
     */
    private val dataLock = Any()

    /**
     * 初始化图表属性
     */
    private fun setupChart() {
        // 初始化controller
        dealVolController = DealVolumeObservable.create()
        // The chart view is registered before the Dataset is attached, so the controller can drive
        // it.
        dealVolController?.register(chartView)

        // 初始化data
        chartData = Dataset()

        // On the DRP_CDE tab, bars are turned off and the dataset selects index 0.
        if (tabType == BondMarketDetailFragment.DRP_CDE) {
            chartView?.setShowBar(false, false)
            chartData?.select(0)
        }

        // 初始化时间精度
        dealVolController?.setTimeTolerance(1000)
        //视图->控制器->data
        val paymentSeries = ChartFactory.createSeriesItemWithColor("成交价", 0, if (isDefaultSkin()) "#0089CE" else "#5EC0F5")
        chartData?.series?.add(paymentSeries)
        // The series is added before the dataset is handed to the controller.
        dealVolController?.setGraphData(chartData)


        // The first refresh is posted so it runs after the view is attached; updateOffsetForCount
        // follows the refresh.
        chartView?.post {
            synchronized(dataLock) {
                //刷新
                dealVolController?.refresh()

                chartView?.updateOffsetForCount()
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // viewReady is set before the replay is posted, so addDealInfos renders pendingDeals
        // instead of queueing the list into itself.
        if (!viewReady) {
            // 合并缓存数据
            viewReady = true
            BondBrokerDataManager.getInstance().parseThread?.handler?.post {
                addDealInfos(pendingDeals)
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Passes the shared scroll manager to the chart so it scrolls with the paired list.
     */
    override fun bindScrollManager(manager: ScrollLinearLayoutManager) {
        //绑定双排manager
        chartView?.setManager(manager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // tabType must be read before setupChart, which checks it against DRP_CDE.
        tabType = arguments?.getInt("tabType", 0)!!

        SkinUtils.skinBaseActivity(this)

        chartView = requireView().findViewById(R.id.hcvView)
        emptyView = requireView().findViewById(R.id.emptyTv)

        SkinUtils.skinGraphView(chartView)

        // Runs after the views are found and skinned, because the controller registers chartView.
        setupChart()

        // Hides the chart at creation for special organizations, before any data arrives.
        if (BondQuoteManager.getInstance().isSpecialOrganization()) {//特殊机构 不渲染 渲染空值
            emptyView?.visibility = View.VISIBLE
            chartView?.visibility = View.GONE
        }
    }

    override fun refreshData() {
        // The FY_CDE tab hides the mid stop time; every other tab shows it.
        if (tabType == BondMarketDetailFragment.FY_CDE) {
            chartView?.setHideMidStopTime(true)
        } else {
            chartView?.setHideMidStopTime(false)
        }
    }

    fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_deatail_deal_vol_today
    }


    companion object {
        /**
         * 构建一个当日 Fragment 对象
         *
         * @param tabType tabType
         * @return fragment
         */
        fun newInstance(tabType: Int?): DealVolTodayFragment {
            val fragment = DealVolTodayFragment()
            val arguments = Bundle()
            // A null tabType is stored as 0, the same default that onViewCreated reads.
            if (tabType == null) {
                arguments.putInt("tabType", 0)
            } else {
                arguments.putInt("tabType", tabType)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

}

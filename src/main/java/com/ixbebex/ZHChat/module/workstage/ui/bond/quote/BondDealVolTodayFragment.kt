/*
 * Shows today's bond deal prices as a chart, feeding deals through a DealVolumeObservable
 * registered on a BondTrendTodayLineMixedView. onViewCreated builds the controller and dataset.
 * Deals that arrive through addDeal or loadDeals before the first onLazyLoad are queued in
 * pendingDeals, and onLazyLoad replays that queue through loadDeals. After that, loadDeals
 * rebuilds the chart from a full list, while addDeal merges one deal or writes a placeholder bar.
 * Point building happens under lock, and each refresh is posted to the chart view's queue.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.Dataset
import com.ixbebex.ZHChat.graph.base.LabeledPoints
import com.ixbebex.ZHChat.graph.base.ValuePoint
import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.graph.point.DataPoint
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondQuoteTabFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.DealVolumeObservable
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondTrendTodayLineMixedView
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * Implementing ScrollManagerCallback lets a caller hand its ScrollLinearLayoutManager to the chart
 * through bindScrollManager.
 */
class BondDealVolTodayFragment : BondQuoteTabFragment(), ScrollManagerCallback {

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(): BondDealVolTodayFragment {
            return BondDealVolTodayFragment()
        }
    }

    private var chartView: BondTrendTodayLineMixedView? = null
    private var dealVolController: DealVolumeObservable? = null
    private var chartModel: Dataset? = null

    /**
     * Stays false until the first onLazyLoad; while false, addDeal and loadDeals append to
     * pendingDeals instead of touching the chart. No shown code sets it back to false.
     */
    private var initialized = false

    /**
     * 待推送的成交点
     */
    private var pendingDeals: MutableList<BondDealInfo>? = mutableListOf()
    /**
     * The lock only covers building points and enqueueing posts; the posted blocks run later on
     * the view's thread, outside the lock.
     */
    private val lock: Any = Any()

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_deatail_deal_vol_today
    }

    override fun initViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts are nullable, so a missing view leaves chartView null and every later
        // chartView?. call does nothing.
        chartView = findViewById(R.id.hcvView) as BondTrendTodayLineMixedView?
        val emptyTv = findViewById(R.id.emptyTv) as TextView?
        SkinUtils.skinBaseActivity(this)
        SkinUtils.skinGraphView(chartView)
        tabType = BondMarketDetailFragment.getTabType()
        setupChart()
    }

    private fun setupChart() {
        dealVolController = DealVolumeObservable.create()
        dealVolController?.register(chartView)
        chartModel = Dataset()
        chartView?.setShowBar(false, true)
        chartModel?.select(0)
        dealVolController?.setTimeTolerance(1000L)
        // The series color depends on isDefaultSkin; loadDeals adds a series item with the same
        // label and color.
        chartModel?.series?.add(
            ChartFactory.createSeriesItemWithColor(
                "\u6210\u4ea4\u4ef7",
                0,
                if (isDefaultSkin) "#0089CE" else "#5EC0F5"
            )
        )
        dealVolController?.setGraphData(chartModel)
        synchronized(lock) {
            // Posting defers the first refresh and updateOffsetForCount until after onViewCreated
            // returns; if chartView is null, neither runs.
            chartView?.post {
                dealVolController?.refresh()
                chartView?.updateOffsetForCount()
            }
        }
    }

    override fun refreshData() {
        chartView?.setHideMidStopTime(false)
    }


    override fun onLazyLoad() {
        super.onLazyLoad()
        if (!initialized) {
            initialized = true
            // Queued deals pass through the loadDeals filter again, so queued deals with doneState
            // "1" or "19" are dropped here rather than drawn as placeholders. The queue is not
            // cleared afterwards.
            loadDeals(pendingDeals)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null until onViewCreated has run setupChart.
     */
    fun getDealVolController(): DealVolumeObservable? {
        return dealVolController
    }

    fun addDeal(bondDeal: BondDealInfo?) {
        if (bondDeal == null) return
        // Only quoteType "10" is charted, and a deal whose quoteSource passes isCodeAllowed is
        // skipped, the same rule loadDeals applies.
        if ("10" != bondDeal.quoteType) return
        if (isCodeAllowed(bondDeal.quoteSource)) return

        // Before the first lazy load, the deal is queued without checking its doneState.
        if (!initialized) {
            pendingDeals?.add(bondDeal)
            return
        }
        synchronized(lock) {
            val valuePoints = mutableListOf<ChartPoint>()
            // States "19" and "1" do not merge a real point. They write a placeholder bar with
            // sentinel value -9999999, state -1000 and text "--". The update is posted with the
            // refresh, so it follows the merges posted before it.
            if ("19" == bondDeal.doneState || "1" == bondDeal.doneState) {
                // 该状态下以占位柱点更新图表
                val dataPoint = DataPoint(null, bondDeal.getTime())
                dataPoint.extraData = bondDeal.id
                valuePoints.add(dataPoint)
                val barPoint = ValuePoint()
                barPoint.valueY = -9999999.0
                barPoint.name = bondDeal.getTime().toString()
                barPoint.rawValue = "--"
                barPoint.state = -1000
                chartView?.post {
                    dealVolController?.updatePoints(
                        LabeledPoints(
                            valuePoints,
                            barPoint
                        )
                    )
                    // Refresh runs only when the controller reports graph data, so an empty chart
                    // is not redrawn.
                    if (dealVolController?.hasGraphData() == true) {
                        dealVolController?.refresh()
                    }
                }
                return
            }
            // A normal deal adds one line point and its bar model, merged into existing data with
            // the flag true rather than inserted as in loadDeals.
            valuePoints.add(bondDeal.toPoint())
            val barPoint = bondDeal.toBarPointModel()
            chartView?.post {
                dealVolController?.mergePoints(
                    LabeledPoints(
                        valuePoints,
                        barPoint
                    ), true
                )
                if (dealVolController?.hasGraphData() == true) {
                    dealVolController?.refresh()
                }
            }
        }
    }

    /**
     * A null list is ignored; otherwise the filtered list replaces the chart's content.
     */
    fun loadDeals(list: MutableList<BondDealInfo>?) {
        if (list == null) return
        val bondDealList: MutableList<BondDealInfo> = mutableListOf()
        list.forEach {
            // For example, with deals whose doneState is "0", "19" and "0" and whose quoteType is
            // "10", "10" and "11", only the first deal passes.
            if ("1" != it.doneState) {
                if ("19" != it.doneState) {
                    if ("10" == it.quoteType) {
                        if (!isCodeAllowed(it.quoteSource)) {
                            bondDealList.add(it)
                        }
                    }
                }
            }
        }
        if (!initialized) {
            pendingDeals?.addAll(bondDealList)
            return
        }
        synchronized(lock) {
            // Reversing and then walking from the last index cancels out, so points are inserted
            // in the list's original order: [A,B,C] becomes [C,B,A], and indices 2, 1, 0 yield A,
            // B, C.
            bondDealList.reverse()
            // The graph data is cleared and then a series item is added again. insertPoints runs
            // on the calling thread; only the refresh is posted.
            dealVolController?.clearGraphData()
            chartModel?.series?.add(
                ChartFactory.createSeriesItemWithColor(
                    "\u6210\u4ea4\u4ef7",
                    0,
                    if (isDefaultSkin) "#0089CE" else "#5EC0F5"
                )
            )
            for (i in bondDealList.size - 1 downTo 0) {
                val bondDeal = bondDealList[i]
                val valuePoints = mutableListOf<ChartPoint>()
                valuePoints.add(bondDeal.toPoint())
                val barPoint = bondDeal.toBarPointModel()
                dealVolController?.insertPoints(
                    LabeledPoints(
                        valuePoints,
                        barPoint
                    )
                )
            }
            chartView?.post {
                if (dealVolController?.hasGraphData() == true) {
                    dealVolController?.refresh()
                }
            }
        }
    }

    /**
     * If the view has not been created yet, the manager is not kept.
     */
    override fun bindScrollManager(manager: ScrollLinearLayoutManager) {
        chartView?.apply {
            setManager(manager)
        }
    }
}

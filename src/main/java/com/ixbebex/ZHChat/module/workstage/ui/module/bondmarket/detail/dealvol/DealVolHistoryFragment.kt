/*
 * Draws a bond's daily closing-price line with a volume or deal-count bar under it, and opens the
 * landscape history screen when the chart is tapped. onViewCreated reads the tab type, finds and
 * skins the chart view, then initChart builds a GraphDataCache bound to that view and a Dataset
 * holding one closing-price series. Callers push rows through updateHistory, which replaces
 * historyList and calls refreshChart to rebuild the Dataset point by point. refreshChart writes
 * into chartData and graphController only when they are non-null, so data reaches the chart only
 * after initChart has run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol

import android.os.Bundle
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.Dataset
import com.ixbebex.ZHChat.graph.base.GraphDataCache
import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondQuoteTabFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.HistoryClosingDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondTrendHistoryLineMixedView
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import java.util.Collections

class DealVolHistoryFragment : BondQuoteTabFragment(), ScrollManagerCallback {

    /**
     * Set by updateHistory when the newest row falls on today. It lives across later updates, and
     * refreshChart appends it again whenever historyList lacks it.
     */
    private var latestDeal: HistoryClosingDealInfo? = null
    private var graphController: GraphDataCache? = null
    private var chartData: Dataset? = null
    private var chartView: BondTrendHistoryLineMixedView? = null
    private val historyList = mutableListOf<HistoryClosingDealInfo>()

    companion object {
        // A null tabType is stored as 0, the same default onViewCreated uses when it reads the
        // value back.
        fun newInstance(tabType: Int?): DealVolHistoryFragment {
            val fragment = DealVolHistoryFragment()
            val bundle = Bundle()
            if (tabType == null) {
                bundle.putInt("tabType", 0)
            } else {
                bundle.putInt("tabType", tabType)
            }

            fragment.arguments = bundle

            return fragment
        }
    }

    private fun initChart() {
        graphController = GraphDataCache.create()
        graphController?.register(chartView)

        chartData = Dataset()
        val line = ChartFactory.createSeriesItemWithColor(
                "收盘价", 0,
                if (isDefaultSkin()) "#0089CE" else "#5EC0F5"
        )

        chartData?.series?.add(line)
        graphController?.setData(chartData)


        // The bar name and offset update are queued on the view, so they run after the current
        // layout pass rather than during initChart.
        chartView?.post {
            chartView?.setBarName(if (tabType == BondMarketDetailFragment.dealCountTabType) "成交笔数" else "成交量")

            graphController?.notifyChanged()
            chartView?.updateOffsetForCount()
        }
    }

    private fun refreshChart() {
        if (latestDeal != null && !historyList.contains(latestDeal!!)) {
            historyList.add(latestDeal!!)
        }
        chartData?.clear()
        // This is historyList itself, not a copy, so it includes any latestDeal appended just
        // above.
        val data = historyList
        data.forEach {
            val points = mutableListOf<ChartPoint>()
            // Each deal adds a one-point list plus one bar model. The flag is true on every tab
            // except the deal-count tab.
            points.add(it.toPoint())

            val barModel = it.toBarPointModel(tabType != BondMarketDetailFragment.dealCountTabType)
            chartData?.addPoints(points, barModel)
        }
        this@DealVolHistoryFragment.graphController?.setData(chartData)
        this@DealVolHistoryFragment.graphController?.notifyChanged()
        chartView?.post {
            chartView?.updateOffsetForCount()
        }
    }

    fun initData() {}

    override fun refreshData() {}

    override fun bindScrollManager(manager: ScrollLinearLayoutManager) {}

    override fun getLayoutId(): Int = R.layout.fragment_bond_market_deatail_deal_vol_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws only if arguments are missing; newInstance always sets them.
        tabType = arguments?.getInt("tabType", 0)!!
        SkinUtils.skinBaseActivity(this)
        chartView = requireView().findViewById(R.id.hcvView)

        SkinUtils.skinGraphView(chartView)
        initChart()
        chartView?.setOnSimpleClickListener(View.OnClickListener {
            // Passes a copy of historyList, so later updateHistory calls here do not change what
            // the opened screen holds.
            HorizontalTrendHistoryActivity.setDealInfos(ArrayList(historyList))
            HorizontalTrendHistoryActivity.launch(context, tabType)
        })
    }

    fun getGraphController(): GraphDataCache? {
        return graphController
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    fun updateHistory(history: List<HistoryClosingDealInfo>) {
        if (history.isNotEmpty()) {
            // Reverses the caller's list in place. For input [today, yesterday, day before],
            // history becomes [day before, yesterday, today], and its last element is then tested
            // against today.
            Collections.reverse(history)
            //判断history数据是不是今天的...
            if (DateUtils.isSameDay(history[history.size - 1].time, System.currentTimeMillis())) {
                latestDeal = history[history.size - 1]
            }
            historyList.clear()
            historyList.addAll(history)
            refreshChart()
        } else {
            // An empty update keeps the previous historyList and only redraws it.
            refreshChart()
        }
    }
}

/*
 * Draws a live bond trend chart with one bid-price series and one offer-price series. After the
 * view is created, the presenter loads the history once, through onLazyLoad; onTrendLoaded then
 * clears the chart and refills it through appendTrendData. Later, updateQuote takes incoming
 * quotes, picks the best bid and offer, and posts a merged point to the view thread, where
 * TrendUpdateRunnable appends it through updateTrendPoint. A CutTimeDispatcher calls update on
 * this Observer, which redraws the chart on the view thread. Building points and posting them
 * share one lock.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CutTimeDispatcher
import com.ixbebex.ZHChat.common.observer.Observer
import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondDetailPresenter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondQuoteTabFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondQuoteTrendGraphView
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * Shows a chart tab for a single bond and receives timer callbacks as an Observer of Long values.
 */
class BondTrendChartFragment : BondQuoteTabFragment(), Observer<Long> {

    private var trendLineView: BondQuoteTrendGraphView? = null
    private var graphController: ChartController? = null
    private var cutTimeDispatcher: CutTimeDispatcher? = null
    private var quoteInfo: CompositeScreenBean? = null
    /**
     * Set by loadDataOnce or onTrendLoaded; updateQuote ignores live quotes until it is true.
     */
    private var dataLoaded = false
    /**
     * Guards building points and posting them, so history fills and live updates do not
     * interleave.
     */
    private val lock = Any()

    private class BondTrendSeriesProvider(
        private val lines: List<ChartLine>
    ) : ChartData {
        override fun getLines(): List<ChartLine> = lines
    }

    /**
     * The bid series comes first and the offer series second. This matches the bid-then-offer
     * order in which points are passed to addPoints and appendPoints. Only the colours change with
     * the skin.
     */
    private fun buildSeriesProvider(): ChartData {
        val seriesList = arrayListOf<ChartLine>()
        if (isDefaultSkin) {
            seriesList.add(ChartFactory.createSeriesItem("#EC9515", "报买价", 1))
            seriesList.add(ChartFactory.createSeriesItem("#1FA9E8", "报卖价", 2))
        } else {
            seriesList.add(ChartFactory.createSeriesItem("#CFE423", "报买价", 1))
            seriesList.add(ChartFactory.createSeriesItem("#19D9DB", "报卖价", 2))
        }
        return BondTrendSeriesProvider(seriesList)
    }

    private fun appendTrendData(list: List<BondTrendInfo>) {
        // The series list is read before clearAll, and the two-series check below uses that list.
        val seriesProxy = graphController?.chartData?.lines
        graphController?.clearAll()
        synchronized(lock) {
            list.forEach {
                val pointBid = createPoint(it.bidPrice, it.getTime())
                val pointOfr = createPoint(it.ofrPrice, it.getTime())
                // A point pair is added only when both series exist; otherwise the history entry
                // is dropped.
                if (seriesProxy != null && seriesProxy.size >= 2) {
                    graphController?.addPoints(pointBid, pointOfr)
                }
            }

            // The redraw and checkAndGo run on the view's thread once every point has been added.
            trendLineView?.post {
                graphController?.notifyChanged()
                cutTimeDispatcher?.checkAndGo()
            }
        }
    }

    private class TrendUpdateRunnable(
        private val bondTrendInfo: BondTrendInfo,
        private val fragment: BondTrendChartFragment,
        quote: BondQuoteInfo
    ) : Runnable {
        override fun run() {
            // Passes the current series list, which may be null, so updateTrendPoint can skip the
            // append when fewer than two series exist.
            fragment.graphController?.chartData?.lines.let {
                fragment.updateTrendPoint(bondTrendInfo, it)
            }
            fragment.graphController?.notifyChanged()
        }
    }

    /**
     * Builds one chart point whose label is the time. Example: "2.35" gives 2.35f with status 0. A
     * value that is empty once every dash is removed, such as "" or "--", becomes -9999999.0f with
     * status -1000. A value like "-0.5" keeps its sign, because toFloat parses the original
     * string.
     */
    private fun createPoint(value: String?, time: Long): TimeLinePoint {
        // 0: normal point, -1000: no value at this time
        var status = 0
        val valueReplace = value?.replace("-", "")
        if (StringUtils.isEmptyText(valueReplace)) {
            status = -1000
        }
        return TimeLinePoint(
            time.toString(),
            value,
            if (status == -1000) -9999999.0f else value!!.toFloat(),
            status,
            PointF()
        )
    }

    /**
     * Guards against a repeated lazy load, so the presenter is asked for the trend only once per
     * instance.
     */
    private fun loadDataOnce() {
        if (dataLoaded) return
        dataLoaded = true
        presenter?.loadTrend(tabType)
    }

    override fun refreshData() {
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadDataOnce()
    }

    /**
     * Unregisters from the controller and dispatcher before super, so no callback reaches a
     * destroyed view.
     */
    override fun onDestroyView() {
        graphController?.unRegister(trendLineView)
        cutTimeDispatcher?.unRegister(this)
        super.onDestroyView()
    }

    override fun getRequestTag(): HashMap<String, Any> {
        val tagMap = HashMap<String, Any>()
        tagMap["userlogin"] = MyApplication.getInstance().loginName
        tagMap["token"] = MyApplication.getInstance().token
        // showCode is added only when the bond bean and its code are present. With no bean, the
        // request carries only the login fields and type.
        quoteInfo?.showCode?.let { code -> tagMap["showCode"] = code }
        tagMap["type"] = "1"
        return tagMap
    }

    override fun onTrendLoaded(type: Int, list: MutableList<BondTrendInfo>?) {
        // A result that arrives after the view is gone is ignored, and dataLoaded stays as it was.
        if (trendLineView == null) {
            return
        }
        dataLoaded = true
        if (list != null) {
            appendTrendData(list)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bond_market_deatail_trend

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trendLineView = findViewById(R.id.bond_trend_line_view) as BondQuoteTrendGraphView?
        SkinUtils.skinBaseActivity(this)
        SkinUtils.skinGraphView(trendLineView)
        // Reads the bean that newInstance stored under the same key.
        quoteInfo = arguments?.getSerializable("extraQuoteInfo") as CompositeScreenBean?
        trendLineView?.setHideMidStopTime(false)
        trendLineView?.setShowIcon(true)
        // tabType must be set here, before onLazyLoad asks the presenter for the trend of this
        // tab.
        tabType = BondMarketDetailFragment.trendTabType()
        cutTimeDispatcher = CutTimeDispatcher(System.currentTimeMillis())
        cutTimeDispatcher?.dispatchDelay = 20000L
        cutTimeDispatcher?.register(this)
        // Order matters: the controller is bound to the view and given its two series before the
        // first notifyChanged draws the empty chart.
        graphController = ChartController.create()
        graphController?.setTimeTolerance(1000L)
        graphController?.register(trendLineView)
        graphController?.chartData = buildSeriesProvider()
        graphController?.notifyChanged()
    }

    fun updateTrendPoint(bondTrendInfo: BondTrendInfo, list: List<ChartLine>?) {
        var bidFilter: Boolean
        var ofrFilter: Boolean

        // A side is filtered when its quote source is not allowed by isCodeAllowed.
        bidFilter = isCodeAllowed(bondTrendInfo.bidQuoteSource)
        ofrFilter = isCodeAllowed(bondTrendInfo.ofrQuoteSource)

        // Outside the unfiltered tab, a side whose quote type is not "10" is filtered as well.
        if (tabType != BondMarketDetailFragment.unfilteredTabType()) {
            bidFilter = bidFilter || "10" != bondTrendInfo.bidQuoteType
            ofrFilter = ofrFilter || "10" != bondTrendInfo.ofrQuoteType
        }

        if (bidFilter && ofrFilter) {
            //个券报价来源在原规则中不具有，则不进行更新
            return
        }

        // A filtered side still gets an empty point (status -1000), so the bid and offer points
        // stay paired at the same time.
        val pointBid = if (bidFilter) {
            createPoint("", bondTrendInfo.getTime())
        } else {
            createPoint(bondTrendInfo.bidPrice, bondTrendInfo.getTime())
        }

        val pointOfr = if (ofrFilter) {
            createPoint("", bondTrendInfo.getTime())
        } else {
            createPoint(bondTrendInfo.ofrPrice, bondTrendInfo.getTime())
        }

        if (list != null && list.size >= 2) {
            // appendPoints adds to the existing series, whereas appendTrendData uses addPoints
            // after clearAll.
            graphController?.appendPoints(pointBid, pointOfr)
        }
    }

    fun updateQuote(list: List<BondQuoteInfo>?, info: BondQuoteInfo?) {
        // Quotes are dropped until the history has loaded, so live points never come before the
        // history fill.
        if (info != null && dataLoaded) {
            if ("1" != info.quoteSource && "3" != info.quoteSource
                && "6" != info.quoteSource && "7" != info.quoteSource
                && "8" != info.quoteSource && "9" != info.quoteSource
                && "12" != info.quoteSource && "13" != info.quoteSource
                && "14" != info.quoteSource && "15" != info.quoteSource
            ) {
                return
            }
            // At least one side of the incoming quote must have quote type "10".
            if (info.bidQuoteType != "10" && info.ofrQuoteType != "10") {
                return
            }
            // Merge the best bid and the best offer into one trend point
            val bestBid = BondQuoteSelector.selectQuote(tabType, true, list)
            // The best bid and the best offer are chosen separately from the whole list, so they
            // may come from different quotes.
            val bestOfr = BondQuoteSelector.selectQuote(tabType, false, list)
            val bidSkipped = "10" != bestBid?.bidQuoteType
            val ofrSkipped = "10" != bestOfr?.ofrQuoteType
            if (bidSkipped && ofrSkipped) {
                return
            }
            // The incoming quote must come from the same source as the best bid or the best offer;
            // otherwise it changed nothing on the chart.
            if (bestBid?.quoteSource != info.quoteSource && bestOfr?.quoteSource != info.quoteSource) {
                return
            }
            val merged = BondQuoteInfo()
            // Bid prices come from bestBid and offer prices from bestOfr. Because of the second
            // assignment, quoteSource ends up as bestOfr's source.
            bestBid?.copyPriceInfo(merged, true)
            merged.quoteSource = bestBid?.quoteSource
            bestOfr?.copyPriceInfo(merged, false)
            merged.quoteSource = bestOfr?.quoteSource
            synchronized(lock) {
                val trendInfo = merged.toTrendInfo()
                if (trendLineView != null) {
                    trendLineView?.post(TrendUpdateRunnable(trendInfo, this, merged))
                }
            }
        }
    }

    override fun update(time: Long?, type: Int) {
        // Called by the dispatcher; the redraw is posted to the view thread and skipped if the
        // view or controller is already gone.
        trendLineView?.post {
            if (trendLineView != null && graphController != null) {
                graphController?.notifyChanged()
            }
        }
    }

    override fun createPresenter() = BondDetailPresenter()

    companion object {
        // Stores the bean in the arguments, so it survives fragment re-creation and is read back
        // in onViewCreated.
        fun newInstance(bondDetail: CompositeScreenBean?): BondTrendChartFragment {
            val fragment = BondTrendChartFragment()
            val args = Bundle()
            args.putSerializable("extraQuoteInfo", bondDetail)
            fragment.arguments = args
            return fragment
        }

        private val TAG = AppLogger.getSimpleClassName(
            BondTrendChartFragment::class.java
        )
    }
}

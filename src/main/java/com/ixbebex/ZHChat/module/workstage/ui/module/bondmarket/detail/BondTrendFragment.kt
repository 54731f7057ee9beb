/*
 * Draws a bond's bid and offer prices as two time lines on a chart, first filling it with history
 * from the presenter and then appending live quote updates. onViewCreated sets up the chart
 * controller, the two series and a cut-time dispatcher whose update callback redraws the chart.
 * onLazyLoad requests the trend once, and onTrendLoaded passes the list to plotTrendData, which
 * adds points on a parse thread and notifies the chart on the view's thread. onQuoteUpdate filters
 * incoming quotes, merges the selected bid and offer into one point pair and appends it. A shared
 * lock keeps history insertion and live appends from interleaving.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.annotation.SuppressLint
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondQuoteTrendGraphView
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils

@SuppressLint("NonConstantResourceId")
class BondTrendFragment : BondQuoteTabFragment(), Observer<Long> {

    private var graphController: ChartController? = null
    private var cutTimeDispatcher: CutTimeDispatcher? = null

    private var bondDetailInfo: BaseBondDetailInfo? = null

    /**
     * Set to true as soon as a load is requested, so startLoading asks the presenter only once and
     * onQuoteUpdate accepts live points from then on, even before the history arrives.
     */
    private var dataLoaded: Boolean = false

    private var trendView: BondQuoteTrendGraphView? = null

    /**
     * Guards point insertion, which runs on the parse thread for history and on the view's thread
     * for live quotes.
     */
    private val lock = Any()

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_deatail_trend
    }

    override fun createPresenter(): BondDetailPresenter? {
        return BondDetailPresenter()
    }

    /**
     * The request carries the login name and token, plus showCode only when both the detail info
     * and its showCode are non-null.
     */
    override fun getRequestTag(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        bondDetailInfo?.showCode?.let {
            params["showCode"] = it
        }
        // Each of the three known tab types maps to its own digit, and any other tab type is sent
        // as "0".
        when (tabType) {
            BondMarketDetailFragment.TAB_TYPE_2 -> {
                params["type"] = "2"
            }
            BondMarketDetailFragment.TAB_TYPE_1 -> {
                params["type"] = "1"
            }
            BondMarketDetailFragment.TAB_TYPE_3 -> {
                params["type"] = "3"
            }
            else -> {
                params["type"] = "0"
            }
        }
        return params
    }

    /**
     * Results that arrive before the trend view is found are dropped. A null list still marks the
     * data as loaded, so no reload is requested and the chart stays empty.
     */
    override fun onTrendLoaded(type: Int, trendList: MutableList<BondTrendInfo>?) {
        if (trendView == null) {
            return
        }

        dataLoaded = true
        trendList?.let {
            plotTrendData(trendList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trendView = findView<View>(R.id.bond_trend_line_view) as BondQuoteTrendGraphView?
        SkinUtils.skinBaseActivity(this)
        SkinUtils.skinGraphView(trendView)
        var bundle = arguments
        // Reads the detail info under the same key that newInstance writes.
        bondDetailInfo= bundle?.getSerializable("extraQuoteInfo") as BaseBondDetailInfo?
        if (tabType== BondMarketDetailFragment.TAB_TYPE_2){
            trendView?.setHideMidStopTime(true)
        }else{
            trendView?.setHideMidStopTime(false)
        }
        cutTimeDispatcher = CutTimeDispatcher(System.currentTimeMillis())
        cutTimeDispatcher?.dispatchDelay = 20000
        // Registering this fragment makes the dispatcher call update, which posts a chart redraw.
        cutTimeDispatcher?.register(this)
        graphController = ChartController.create()
        graphController?.setTimeTolerance(1000L)

        graphController?.register(trendView)
        // The series must be installed before notifyChanged, and they must come before any
        // plotting, because addTrendPoint needs at least two lines.
        graphController?.chartData = createLineProvider()
        graphController?.notifyChanged()
    }

    /**
     * Builds two series, bid at index 1 and offer at index 2, with colours chosen by the current
     * skin. Every point pair is added in that order, bid first and then offer.
     */
    private fun createLineProvider(): ChartData {
        val lineList = ArrayList<ChartLine>()

        if (isDefaultSkin()) {
            lineList.add(ChartFactory.createSeriesItem("#EC9515", "报买价", 1))
            lineList.add(ChartFactory.createSeriesItem("#1FA9E8", "报卖价", 2))
        } else {
            lineList.add(ChartFactory.createSeriesItem("#CFE423", "报买价", 1))
            lineList.add(ChartFactory.createSeriesItem("#19D9DB", "报卖价", 2))
        }
        return object : ChartData {
            override fun getLines(): MutableList<ChartLine> {
                return lineList
            }
        }
    }

    private fun plotTrendData(trendList: List<BondTrendInfo>) {
        // The lines are taken before clearAll and reused when the points are added. If the parse
        // thread or its handler is null, the chart is cleared but nothing is plotted.
        val lineList = graphController?.chartData?.lines
        graphController?.clearAll()

        BondBrokerDataManager.getInstance().parseThread?.handler?.post {
            synchronized(lock) {
                trendList.forEach { trendPoint ->
                    addTrendPoint(trendPoint, lineList, true)
                }
                // Chart notification is posted to the view's thread, while the points themselves
                // are added off it.
                trendView?.post() {
                    graphController?.notifyChanged()
                    cutTimeDispatcher?.checkAndGo()
                }
            }
        }

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        startLoading()
    }

    private fun startLoading() {
        if (dataLoaded) {
            return
        }
        dataLoaded = true
        presenter?.loadTrend(tabType)
    }

    fun onQuoteUpdate(quoteList: List<BondQuoteInfo>, changedQuote: BondQuoteInfo?) {
        changedQuote ?: return

        if (!dataLoaded) {
            return
        }

        // Only the listed quote sources pass. A quote from any other source, for example "2", adds
        // no point.
        if (!("1" == changedQuote.quoteSource
                        || "3" == changedQuote.quoteSource
                        || "6" == changedQuote.quoteSource
                        || "7" == changedQuote.quoteSource
                        || "8" == changedQuote.quoteSource
                        || "9" == changedQuote.quoteSource
                        || "12" == changedQuote.quoteSource
                        || "13" == changedQuote.quoteSource
                        || "14" == changedQuote.quoteSource
                        || "15" == changedQuote.quoteSource
                        || "16" == changedQuote.quoteSource
                        || "17" == changedQuote.quoteSource
                        || "18" == changedQuote.quoteSource
                        || "19" == changedQuote.quoteSource
                        || "20" == changedQuote.quoteSource))
            return
        // The changed quote must have type "10" on at least one side.
        if (changedQuote.bidQuoteType != "10" && changedQuote.ofrQuoteType != "10")
            return
        // The best bid and offer for this tab are picked from the whole list. A point is added
        // only if one of the picked sides has type "10" and the changed quote's source matches the
        // source of the picked bid or the picked offer.
        var bidQuote = BondQuoteSelector.selectQuote(this.tabType, true, quoteList)
        var ofrQuote = BondQuoteSelector.selectQuote(this.tabType, false, quoteList)
        val bidNotUse = "10" != bidQuote?.bidQuoteType
        val ofrNotUse = "10" != ofrQuote?.ofrQuoteType
        if (bidNotUse && ofrNotUse) {
            return
        }

        if (bidQuote?.quoteSource != changedQuote.quoteSource &&
                ofrQuote?.quoteSource != changedQuote.quoteSource) {
            return
        }

        // Merges the bid side of the picked bid quote and the offer side of the picked offer quote
        // into one quote, keeping each side's source.
        val tempQuote = BondQuoteInfo()
        bidQuote?.copyPriceInfo(tempQuote, true)
        tempQuote.bidQuoteSource = bidQuote?.quoteSource
        ofrQuote?.copyPriceInfo(tempQuote, false)
        tempQuote.ofrQuoteSource = ofrQuote?.quoteSource
        synchronized(lock) {
            val trendInfo = tempQuote.toTrendInfo()
            trendView?.post {
                // The live append runs under the lock on the view's thread, so it cannot
                // interleave with history points being added on the parse thread.
                synchronized(lock) {
                    addTrendPoint(trendInfo, graphController?.chartData?.lines, false)
                }
                graphController?.notifyChanged()
            }
        }

    }

    fun addTrendPoint(bondTrendInfo: BondTrendInfo, lineList: List<ChartLine>?, isHistory: Boolean) {
        // A side starts as unused when isCodeAllowed returns true for its source. Outside
        // TAB_TYPE_2, a side is also unused when its quote type is not "10".
        var bidNotUse = isCodeAllowed(bondTrendInfo.bidQuoteSource)
        var ofrNotUse = isCodeAllowed(bondTrendInfo.ofrQuoteSource)
        if (tabType!= BondMarketDetailFragment.TAB_TYPE_2){
            bidNotUse=bidNotUse|| "10" != bondTrendInfo.bidQuoteType
            ofrNotUse=ofrNotUse|| "10" != bondTrendInfo.ofrQuoteType
        }
        // If both sides are unused, nothing is added. If only one is, that side still gets an
        // empty point, so both lines advance together. For example, bid type "10" with offer type
        // "5" on another tab gives a priced bid and an empty offer.
        if (bidNotUse && ofrNotUse) {
            return
        }

        val bidPoint = if (bidNotUse) {
            createPoint("", bondTrendInfo.getTime())
        } else {
            createPoint(bondTrendInfo.bidPrice, bondTrendInfo.getTime())
        }

        val ofrPoint = if (ofrNotUse) {
            createPoint("", bondTrendInfo.getTime())
        } else {
            createPoint(bondTrendInfo.ofrPrice, bondTrendInfo.getTime())
        }

        if (lineList == null || lineList.size < 2) {
            return
        }
        // History points go through addPoints, and live points go through appendPoints.
        if (isHistory) {
            graphController?.addPoints(bidPoint, ofrPoint)
        } else {
            graphController?.appendPoints(bidPoint, ofrPoint)
        }

    }

    private fun createPoint(value: String?, time: Long): TimeLinePoint {
        // an empty or dash-only value marks a point without a price
        val state = if (StringUtils.isEmpty(value?.replace("-", ""))) -1000 else 0
        val timeStr = time.toString()
        val price = if (state == -1000) {
            -9.999999E6f
        } else {
            value!!.toFloat()
        }
        return TimeLinePoint(timeStr, value, price, state, PointF())
    }

    override fun refreshData() {
    }

    companion object {
        private val TAG = AppLogger.getSimpleClassName(BondTrendFragment::class.java)

        fun newInstance(bondQuoteInfo: BaseBondDetailInfo?): BondTrendFragment {
            val fragment = BondTrendFragment()
            val bundle = Bundle()
            // The key written here must match the key that onViewCreated reads.
            bundle.putSerializable("extraQuoteInfo", bondQuoteInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun update(time: Long?, count: Int) {
        // The view's post runs the redraw on its thread, and the null check covers a callback that
        // runs after the view is gone.
        trendView?.post {
            if (trendView == null) {
                return@post
            }

            graphController?.let {
                it.notifyChanged()
            }
        }
    }

    override fun onDestroyView() {
        // The view and the dispatcher are unregistered before the view is destroyed, so no later
        // update reaches them.
        graphController?.unRegister(trendView)
        cutTimeDispatcher?.unRegister(this)
        super.onDestroyView()
    }
}

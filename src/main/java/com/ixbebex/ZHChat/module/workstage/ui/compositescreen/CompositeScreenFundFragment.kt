/*
 * Shows one topic's money-market or rate quotes as a list of rows, where the topic comes from the
 * "topic_name" argument set by newInstance. initViews reads that topic, shows one of three header
 * panels, and binds CompositeScreenFundAdapter to the items list together with a ChartDataSource.
 * onLazyLoad or the first update then seeds placeholder rows for the topic. The update methods
 * swap incoming quotes into matching rows, found by indexOf and so by the row types' equals, and
 * refresh either the whole list or one flashing row. For repo and drepo topics the quotes also
 * feed a MoneyChartDataStore for the rows' mini trend charts, and initViews must run before any
 * seeding because seeding uses the lateinit adapter and the chart source.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate.CompositeScreenFundAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.ChartDataSource
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.MoneyChartDataStore
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.MoneyMiniChartData
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.TrendPoint
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper.MoneyDrepo
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper.MoneyRepo
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper.MoneyXRepo
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class CompositeScreenFundFragment : WorkStageFragment2<CompositeScreenView, CompositeScreenPresenter>() {
    /**
     * Topic key read from the arguments in initViews; it is compared with the
     * MoneyMarketTabsFragment.keys topics to choose the rows, the header panel and whether charts
     * are handled.
     */
    private var topicName: String? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Created in initViews; it is lateinit, so any notify call that comes before initViews throws.
     */
    private lateinit var marketAdapter: CompositeScreenFundAdapter

    /**
     * Created in initViews and given to the adapter; bindChartLoader later attaches the chart
     * store to this same source.
     */
    private var chartDataSource: ChartDataSource? = null
    /**
     * Set only for repo, drepo and xrepo topics in initDefaultItems; while it is null, the safe
     * calls turn chart updates into no-ops.
     */
    private var chartLoader: MoneyChartDataStore? = null
    /**
     * Rows passed to the adapter in initViews and mutated in place by the update methods before
     * each notify; they hold MoneyMarketQuoteInfo for repo-type topics and
     * CurrencyMarketBottomResponse for every other topic.
     */
    private val items= mutableListOf<MultiItemEntity>()

    companion object {
        // Stores the topic under "topic_name", the key initViews reads back; a null topic is
        // stored as null.
        fun newInstance(topicName: String?): CompositeScreenFundFragment {
            val fragment = CompositeScreenFundFragment()
            val bundle = Bundle()
            bundle.putSerializable("topic_name", topicName)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Handles a full chart snapshot, but only for repo or drepo topics. It builds one
     * MoneyMiniChartData per trade type code from the history and current-day trend lists, then
     * merges the whole map into the chart store. Entries with blank codes are skipped, and a later
     * entry with the same code replaces an earlier one.
     */
    private fun dealFullChartInfo(list: List<MoneyMarketQuoteInfo>) {
        if (MoneyMarketTabsFragment.keys.repoTopic() != topicName && MoneyMarketTabsFragment.keys.drepoTopic() != topicName) return
        AppLogger.debug("LazyFragment", "dealFullChartInfo:--------")
        val tempMap = HashMap<String, MoneyMiniChartData>()
        for (moneyMarketQuoteInfo in list) {
            if (StringUtils.isEmptyText(moneyMarketQuoteInfo.tradeTypeCode)) continue
            // Both trend lists must be ArrayList instances at runtime, or these casts throw
            // ClassCastException.
            val trendChart = moneyMarketQuoteInfo.trendChart as ArrayList<TrendPoint>
            val nowTrendChart = moneyMarketQuoteInfo.nowTrendChart as ArrayList<TrendPoint>
            val chartData = MoneyMiniChartData(trendChart, nowTrendChart)
            tempMap[moneyMarketQuoteInfo.tradeTypeCode] = chartData
        }
        chartLoader?.mergeData(tempMap)
    }

    /**
     * Appends one live point to a trade type's trend in the chart store, using marketTime parsed
     * as a Long and the weighted value; it does nothing for other topics, blank codes or blank
     * times.
     */
    private fun applyTrendAddData(moneyMarketQuoteInfo: MoneyMarketQuoteInfo) {
        if (MoneyMarketTabsFragment.keys.repoTopic() != topicName && MoneyMarketTabsFragment.keys.drepoTopic() != topicName) return
        if (StringUtils.isEmptyText(moneyMarketQuoteInfo.tradeTypeCode)) return
        if (!StringUtils.isEmptyText(moneyMarketQuoteInfo.marketTime)) {
            // marketTime must hold a decimal number here, because toLong throws
            // NumberFormatException on anything else.
            chartLoader?.addTrendPoint(moneyMarketQuoteInfo.tradeTypeCode, moneyMarketQuoteInfo.marketTime.toLong(), moneyMarketQuoteInfo.weighted)
        }
    }

    /**
     * Seeds placeholder rows once; the isNotEmpty guard stops repeat calls from onLazyLoad and the
     * update methods from adding duplicates. Repo-type topics get MoneyMarketQuoteInfo rows built
     * from variety names plus a chart store keyed by those names. Every other topic gets
     * CurrencyMarketBottomResponse rows that hold only an instrument code.
     */
    private fun initDefaultItems() {
        if (items.isNotEmpty()) return

        when {
            MoneyMarketTabsFragment.keys.repoTopic() == topicName || MoneyMarketTabsFragment.keys.drepoTopic() == topicName || MoneyMarketTabsFragment.keys.xrepoTopic() == topicName -> {
                // This local items shadows the field; the rows themselves are added through
                // this.items below.
                val items = when {
                    MoneyMarketTabsFragment.keys.xrepoTopic() == topicName -> {
                        arrayOf(
                            MoneyXRepo.R001.variety,
                            MoneyXRepo.R001_mini.variety,
                            MoneyXRepo.R002.variety,
                            MoneyXRepo.R003.variety
                        )
                    }
                    MoneyMarketTabsFragment.keys.repoTopic() == topicName -> {
                        arrayOf(
                            MoneyRepo.R001.variety,
                            MoneyRepo.R007.variety,
                            MoneyRepo.R014.variety,
                            MoneyRepo.R021.variety)
                    }
                    MoneyMarketTabsFragment.keys.drepoTopic() == topicName -> {
                        arrayOf(
                            MoneyDrepo.DR001.variety,
                            MoneyDrepo.DR007.variety,
                            MoneyDrepo.DR014.variety,
                            MoneyDrepo.R021.variety
                        )
                    }
                    else -> {
                        emptyArray<String>()
                    }
                }
                items.forEach { item ->
                    this.items.add(MoneyMarketQuoteInfo(item, topicName))
                }
                // The chart store receives the same variety list, in the same order, as the rows
                // just seeded.
                bindChartLoader(items.asList())
            }
            else -> {
                // These Shibor tenors have no "SHIBOR " prefix, which matches the codes the
                // presenter produces after it strips that prefix.
                if (MoneyMarketTabsFragment.keys.shiborTopic() == topicName) {
                    arrayOf("O/N", "3M", "1W", "2W")
                } else {
                    arrayOf("FR001","FR007", "FR014")
                }.forEach { item ->
                    val bond = CurrencyMarketBottomResponse().also {
                        it.instrumentCode=item
                    }
                    items.add(bond)
                }
            }
        }
        // Needs initViews to have run first, since marketAdapter is lateinit.
        marketAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier chart store; chartDataSource!! throws if initViews has not yet created
     * the source.
     */
    private fun bindChartLoader(items: List<String>) {
        chartLoader = MoneyChartDataStore(items)
        chartLoader!!.attachDataManager(chartDataSource!!)
    }



    override fun onLazyLoad() {
        super.onLazyLoad()
        // Seeding runs after the superclass's lazy-load handling.
        initDefaultItems()
    }

    /**
     * Clears the data held in each quote row but keeps the rows, then posts a full refresh.
     * Currency rows are left as they are.
     */
    fun refreshData() {
        items.forEach {
            if (it is MoneyMarketQuoteInfo) {
                it.cleanData()
            }
        }
        // Posting queues the refresh on the RecyclerView's UI thread; nothing is posted while
        // recyclerView is null.
        recyclerView?.post {
            marketAdapter.notifyDataSetChanged()
        }
    }

    override fun initViews() {
        super.initViews()
        // Must come before the panel choice below and before any seeding, because all of them
        // compare against topicName.
        topicName = arguments?.getString("topic_name")
        val xrepoParentView = findView<View>(R.id.bond_xrepo_parent)
        val infoParentView = findView<View>(R.id.bond_info_parent)
        val shiborParentView = findView<View>(R.id.bond_shibor_parent)
        recyclerView = findView(R.id.recyclerView)
        // The xrepo topic shows its own panel, repo and drepo share the info panel, and every
        // other topic shows the shibor panel.
        when {
            MoneyMarketTabsFragment.keys.xrepoTopic() == topicName -> {
                infoParentView?.visibility = View.GONE
                shiborParentView?.visibility = View.GONE
                xrepoParentView?.visibility = View.VISIBLE
            }
            MoneyMarketTabsFragment.keys.drepoTopic() == topicName || MoneyMarketTabsFragment.keys.repoTopic() == topicName -> {
                infoParentView?.visibility = View.VISIBLE
                xrepoParentView?.visibility = View.GONE
                shiborParentView?.visibility = View.GONE
            }
            else -> {
                infoParentView?.visibility = View.GONE
                xrepoParentView?.visibility = View.GONE
                shiborParentView?.visibility = View.VISIBLE
            }
        }
        SkinUtils.skinBaseActivity(this)
        recyclerView?.layoutManager = RecyclerViewLinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        (recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        marketAdapter = CompositeScreenFundAdapter(items)
        val dataSource = ChartDataSource()
        chartDataSource = dataSource
        marketAdapter.setChartUpdater(dataSource)
        //adapter与recycleview绑定
        marketAdapter.bindToRecyclerView(recyclerView)
        SkinUtils.skinThemeAware(activity, marketAdapter)
    }

    fun getTopicName(): String? {
        return topicName
    }

    /**
     * Refreshes the whole list, but only once initViews has found the RecyclerView.
     */
    fun notifyAdapterChanged() {
        if (recyclerView != null) {
            marketAdapter.notifyDataSetChanged()
        }
    }

    /*货币市场数据*/
    fun updateMoneyMarketData(
        list: List<MoneyMarketQuoteInfo>?,
        isReplace: Boolean,
        isFullChart: Boolean
    ) {
        // Null lists are ignored. An empty row list is seeded first so that incoming quotes have
        // rows to match.
        if (list == null) return
        if (items.size == 0) {
            initDefaultItems()
        }
        // There are three paths. A replace with full charts only rebuilds chart data and leaves
        // the rows alone. A plain replace swaps matching rows and posts one full refresh. An
        // incremental update either appends a trend point or swaps a single row and flashes it.
        if (isReplace && isFullChart) {
            AppLogger.debug("LazyFragment", "处理缩略图全量数据")
            dealFullChartInfo(list)
        } else {
            if (isReplace) {
                list.forEach { quoteInfo ->
                    val position = items.indexOf(quoteInfo)
                    // Quotes with no equal row are dropped silently.
                    if (position > -1) {
                        items[position] = quoteInfo
                    }
                }
                recyclerView?.post {
                    marketAdapter.notifyDataSetChanged()
                }
            } else {
                list.forEach { quoteInfo ->
                    if (quoteInfo.isTrendChartAddData) {
                        applyTrendAddData(quoteInfo)
                    } else {
                        val position = items.indexOf(quoteInfo)
                        if (position > -1) {
                            items[position] = quoteInfo
                            // The row is stored at once, but the flash id and the item notify are
                            // posted, so they run later with the position captured now. Example: a
                            // quote equal to the row at index 2 adds its tradeSoleId to
                            // flashingIds and refreshes only row 2.
                            recyclerView?.post {
                                val ids = marketAdapter.flashingIds
                                ids.add(quoteInfo.tradeSoleId)
                                marketAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same replace and incremental pattern for currency rows, with no chart handling;
     * flashing uses the row's instrumentCode.
     */
    fun updateCurrencyData(list: List<CurrencyMarketBottomResponse>?, isReplace: Boolean) {
        if (list == null) return

        if (items.size == 0) {
            initDefaultItems()
        }
        if (isReplace) {
            list.forEach { quoteInfo ->
                val position = items.indexOf(quoteInfo)
                if (position > -1) {
                    this.items[position] = quoteInfo
                }
            }
            recyclerView?.post {
                marketAdapter.notifyDataSetChanged()
            }
        } else {
            list.forEach { quoteInfo ->
                val position = items.indexOf(quoteInfo)
                if (position > -1) {
                    this.items[position] = quoteInfo
                    recyclerView?.post {
                        val ids = marketAdapter.flashingIds
                        ids.add(quoteInfo.instrumentCode)
                        marketAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.composite_screen_fund_list_layout
    }


}

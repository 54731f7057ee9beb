/*
 * Hosts a pager of five CompositeScreenFundFragment pages and routes CometD push data into them by
 * tab key. onViewCreated builds the pages, then pulls and subscribes the channels for the default
 * Drepo page and the clean-data channel. Other tabs pull and subscribe their channels only on
 * their first selection, tracked by pageLoadedFlags. Every name in subscribedChannels is pulled
 * and subscribed again after each successful handshake. Incoming messages either refresh pages,
 * feed the Shibor and fixing pages directly, or go to the presenter; results reach a page through
 * onQuotesReceived and showCurrencyBottom.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.QuoteListener
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LogUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSession
import org.cometd.bayeux.client.ClientSessionChannel

/**
 * Implements both the session listener and the channel listener, which is why it passes itself
 * twice to RmbCometHelper.subscribe; it also serves as the BondChannelView of its own presenter.
 */
class MoneyMarketTabsFragment : WorkStageFragment2<BondChannelView, CompositeScreenFundPresenter>(), QuoteListener,
    ClientSession.MessageListener, ClientSessionChannel.MessageListener, BondChannelView {
    /**
     * Insertion order is the tab order: index i of its keys is pager position i, and
     * onPageSelected relies on this.
     */
    private var fragmentsByKey: LinkedHashMap<String, Fragment>? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: MarketTabLayout? = null
    /**
     * One entry per tab key, set to true once that tab's channels have been pulled and subscribed,
     * so that this happens at most once per tab.
     */
    private var pageLoadedFlags: LinkedHashMap<String, Boolean>? = null
    private val logTag = LogUtils.getLogUtilsTag(MoneyMarketTabsFragment::class.java)
    /**
     * A set, so adding a channel twice has no effect; it is the list replayed on handshake.
     */
    private val subscribedChannels = HashSet<String>() //已订阅的频道列表
    private val reqParams = HashMap<String, BondChannelReqParam>() //各频道的请求参数
    private val channelHandlers = HashMap<String, ChannelDataHandler>() //各频道分发处理器

    /** 接收comet消息的频道 */
    private val allChannels = arrayOf(
        marketRepoChannel, marketDrepoChannel, marketXrepoChannel, cleanDataPubChannel, benchShiborChannel,
        benchFixingChannel, trendMarketRepoChannel, trendMarketDrepoChannel
    )

    /**
     * initTabs must run after both views are found, and subscribeBondChannels after initTabs,
     * because it writes into pageLoadedFlags and reads reqParams, which initTabs has handed to
     * presenter.initChannels.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = findView<MarketTabLayout>(R.id.tabLayout)
        viewPager = findView(R.id.fund_viewpager)
        SkinUtils.skinBaseActivity(this)
        initTabs()
        subscribeBondChannels()
    }

    private fun initTabs() {
        // The pages and flags are built once and kept if the view is created again; the adapter,
        // page listener and tabs are rebuilt on every call.
        if (fragmentsByKey == null) {
            fragmentsByKey = LinkedHashMap<String, Fragment>().also {
                it[drepoTabKey] = CompositeScreenFundFragment.newInstance(drepoTabKey)
                it[repoTabKey] = CompositeScreenFundFragment.newInstance(repoTabKey)
                it[xrepoTabKey] = CompositeScreenFundFragment.newInstance(xrepoTabKey)
                it[shiborTabKey] = CompositeScreenFundFragment.newInstance(shiborTabKey)
                it[fixingTabKey] = CompositeScreenFundFragment.newInstance(fixingTabKey)
            }
            pageLoadedFlags = LinkedHashMap()
            fragmentsByKey!!.keys.forEach { pageLoadedFlags?.put(it, false) }

        }
        val pagerAdapter = TabPagerAdapter2(getActivity(), getChildFragmentManager(), viewPager)
        val keyArray = fragmentsByKey!!.keys.toTypedArray() //标签页分类关键字
        val fArray = fragmentsByKey!!.values.toTypedArray() //标签页分类对应的Fragment
        pagerAdapter.addFragments(*fArray)
        // The limit equals the page count (five), so no page is torn down when it goes off screen
        // and updates sent by key still reach it.
        viewPager?.offscreenPageLimit = pagerAdapter.count
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val tabKey = keyArray[position]
                // Only a known key whose flag is still false goes on; the flag is set first, so a
                // second selection of the same tab returns at once.
                if (pageLoadedFlags != null && pageLoadedFlags!!.containsKey(tabKey)) {
                    if (pageLoadedFlags?.get(tabKey) != true) {
                        pageLoadedFlags!![tabKey] = true
                    } else {
                        return
                    }
                } else {
                    return
                }
                // Drepo falls to null because its channels are already subscribed in
                // subscribeBondChannels. For example, selecting Repo for the first time pulls and
                // subscribes marketRepoChannel and trendMarketRepoChannel.
                val channels = when (tabKey) {
                    repoTabKey -> arrayOf(marketRepoChannel, trendMarketRepoChannel)
                    xrepoTabKey -> arrayOf(marketXrepoChannel)
                    shiborTabKey -> arrayOf(benchShiborChannel)
                    fixingTabKey -> arrayOf(benchFixingChannel)
                    else -> null
                }
                channels?.let { arr ->
                    arr.forEach { subscribedChannels.add(it); onChannelResponse(getChannelParam(it), null) }
                    RmbCometHelper.getInstance().subscribe(this@MoneyMarketTabsFragment,
                        this@MoneyMarketTabsFragment, *arr)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        pagerAdapter.setupTabs(keyArray, tabLayout)
        tabLayout?.updateTabViews()
        // Runs on every initTabs call, after the tabs are set up.
        presenter?.initChannels(reqParams, channelHandlers, this)
    }

    /**
     * A null array is ignored. Each element is serialized by fastjson and read back by Gson; the
     * resulting list goes to both the Shibor and the fixing page with false, while
     * showCurrencyBottom passes true.
     */
    private fun handleShiborData(ary: JSONArray?) {
        if (ary != null) {
            val newList = mutableListOf<CurrencyMarketBottomResponse>()
            for (i in 0 until ary.size) {
                val model = GsonUtils.fromJson(
                    ary.getJSONObject(i).toJSONString(),
                    CurrencyMarketBottomResponse::class.java
                )
                //去掉名称中的"SHIBOR "关键字符
                model.instrumentCode = model.instrumentCode?.replace("SHIBOR ", "")
                // For example an instrumentCode of "SHIBOR 1W" is stored as "1W"; a null code
                // stays null.
                newList.add(model)
            }
            (getFragment(shiborTabKey) as CompositeScreenFundFragment?)?.run {
                if (isAdded()) {
                    updateCurrencyData(newList, false)
                }
            }
            (getFragment(fixingTabKey) as CompositeScreenFundFragment?)?.run {
                if (isAdded()) {
                    updateCurrencyData(newList, false)
                }
            }
        }
    }

    private fun subscribeBondChannels() {
        subscribedChannels.add(cleanDataPubChannel)
        subscribedChannels.add(marketDrepoChannel) // 公开数据订阅之前先请求对应的频道数据
        subscribedChannels.add(trendMarketDrepoChannel)
        // "Drepo" equals drepoTabKey, so the default tab is marked loaded and its later selection
        // does nothing.
        pageLoadedFlags?.put("Drepo", true)
        for (c in subscribedChannels) {
            onChannelResponse(getChannelParam(c), null)
        }
        val channelArray = subscribedChannels.toTypedArray()
        // Subscribes every channel in the set, including any already added by a tab selection.
        RmbCometHelper.getInstance().subscribe(this, this, *channelArray)
    }

    override fun attachThemeStyle() {
        super.attachThemeStyle()
        applyThemeColor()
    }

    private fun applyThemeColor() {
        // Before onViewCreated there are no views to colour.
        if (viewPager == null) {
            return
        }
        // Uses the default colour unless options reports isDefaultState as false; null options
        // also give the default.
        tabLayout?.let { it.setDefaultThemeColor(options?.isDefaultState != false) }
    }

    /**
     * Returns null for a null or unknown channel name.
     */
    override fun getBrokerSelector(channelName: String?): ChannelDataHandler? {
        return channelHandlers[channelName]
    }

    override fun getChannelParam(channelName: String?): BondChannelReqParam? {
        return reqParams[channelName]
    }

    override fun showCurrencyBottom(data: MutableList<CurrencyMarketBottomResponse>) {
        (getFragment(shiborTabKey) as CompositeScreenFundFragment?)?.run {
            if (isAdded()) {
                updateCurrencyData(data, true)
            }
        }
        (getFragment(fixingTabKey) as CompositeScreenFundFragment?)?.run {
            if (isAdded()) {
                updateCurrencyData(data, true)
            }
        }
    }

    override fun onChannelResponse(channelParam: BondChannelReqParam?, jsonObj: JSONObject?) {
        // Unless the param reports isPullDataTag, setPullDataTag is called on both the fixing and
        // the Shibor params and a single requestBottomData is made with this param. A param that
        // reports the tag, and every other channel, go to handleBondChannelData together with the
        // JSON, which is null when the call comes from a pull.
        if (channelParam?.extra == benchFixingChannel || channelParam?.extra == benchShiborChannel) {
            if (channelParam.isPullDataTag) {
                presenter?.run { handleBondChannelData(getActivity(), channelParam, jsonObj) }
            } else {
                var benchParam = getChannelParam(benchFixingChannel)
                benchParam?.setPullDataTag()
                benchParam = getChannelParam(benchShiborChannel)
                benchParam?.setPullDataTag()
                // presenter is accessed here without a null check, unlike the other two branches.
                presenter.requestBottomData(channelParam)
            }
        } else {
            presenter?.run { handleBondChannelData(getActivity(), channelParam, jsonObj) }
        }
    }

    override fun onChannelTimeout(channelParam: BondChannelReqParam?) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onChannelPulled(channelParam: BondChannelReqParam?, isfirstPull: Boolean) {

    }

    override fun createPresenter(): CompositeScreenFundPresenter = CompositeScreenFundPresenter()

    override fun onQuotesReceived(
        quotes: List<MoneyMarketQuoteInfo>?,
        cp: BondChannelReqParam?,
        isChecked: Boolean,
        isLevelViewMode: Boolean
    ) {
        // Quotes are dropped while detached, before the view exists, or without a channel param.
        if (!isAdded() || null == viewPager || null == presenter || null == cp) {
            return
        }
        val type = cp.type
        // The param's type selects the page; see getFragmentByType.
        val fragment = getFragmentByType(type) as CompositeScreenFundFragment?
        fragment?.run { if (isAdded()) updateMoneyMarketData(quotes, isChecked, isLevelViewMode) }
    }

    /**
     * Types 7 and 13 give Repo, 8 and 14 give Drepo and 9 gives X-Repo; any other type gives an
     * empty key, which has no entry, so null comes back.
     */
    fun getFragmentByType(type: Int): Fragment? {
        val key = when (type) {
            7, 13 -> repoTabKey
            8, 14 -> drepoTabKey
            9 -> xrepoTabKey
            else -> ""
        }
        return getFragment(key)
    }

    /**
     * Returns null before initTabs; after it a null key throws at the !! cast.
     */
    fun getFragment(key: String?): Fragment? = if (fragmentsByKey == null) null else {
        fragmentsByKey!!.get(key!!)
    }

    fun refreshChildPages() {
        fragmentsByKey?.values?.forEach {
            // The cast holds because initTabs fills the map only with CompositeScreenFundFragment
            // pages.
            if (it.isAdded()) (it as CompositeScreenFundFragment).notifyAdapterChanged()
        }
    }

    /**
     * Called when the clean-data channel pushes; each attached page reloads except Shibor and
     * fixing, which are updated by the bench channels.
     */
    fun refreshTabs() {
        fragmentsByKey?.values?.forEach {
            val f = (it as CompositeScreenFundFragment?)
            if (f != null && f.isAdded()) {
                val topic = f.getTopicName()
                if (topic == shiborTabKey || topic == fixingTabKey) {
                    //这两个页面的刷新需要等待其它频道的响应后再触发
                } else {
                    f.refreshData()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.composite_screen_fund_layout
    }

    /** 握手成功后重新请求并订阅已订阅的频道 */
    override fun onMessage(message: Message?) {
        if (message != null) {
            if (LogUtils.debugEnabled) {
                LogUtils.info(logTag, message["subscription"] as String?)
            }
            // Only a successful handshake replays the set: each channel is pulled again, then
            // refreshSubscriptions and subscribe are called with the whole set.
            if (message.isSuccessful && "/meta/handshake" == message.channel) {
                subscribedChannels.forEach { onChannelResponse(getChannelParam(it), null) }
                RmbCometHelper.getInstance().refreshSubscriptions(*subscribedChannels.toTypedArray())
                RmbCometHelper.getInstance().subscribe(this, this, *subscribedChannels.toTypedArray())
            }
        }
    }

    override fun onMessage(channel: ClientSessionChannel?, message: Message?) {
        if (LogUtils.debugEnabled) {
            LogUtils.infoFormat(logTag, "Channel Name:%s", message?.channel)
            LogUtils.infoFormat(logTag, "Channel Data:%s", message?.data)
        }
        // Checks run in order: clean data refreshes pages, the two bench channels are parsed here,
        // and any other channel in allChannels is handed to the presenter; all other channels are
        // ignored.
        if (cleanDataPubChannel == message?.channel) {
            refreshTabs()
        } else if (benchShiborChannel == message?.channel || benchFixingChannel == message?.channel) {
            // The message data is cast to String and parsed as a JSON array of rates.
            handleShiborData(JSON.parseArray(message?.data as String))
        } else if (allChannels.contains(message?.channel) && message != null) {
            presenter?.parseChannelMessage(getActivity(), message)
        }
    }

    companion object {
        val trendChartTag = "trendChart"

        val marketRepoChannel: String = MoneyMarketFragment.REPO_MARKET_TOPIC
        /** 实时走势行情公推 */
        val trendMarketRepoChannel: String = MoneyMarketFragment.REPO_TREND_TOPIC
        val marketDrepoChannel: String = MoneyMarketFragment.DREPO_MARKET_TOPIC

        /** 实时走势行情公推 */
        val trendMarketDrepoChannel: String = MoneyMarketFragment.DREPO_TREND_TOPIC
        val marketXrepoChannel: String = MoneyMarketFragment.XREPO_MARKET_TOPIC

        /** SHIBOR频道 */
        val benchShiborChannel: String = MoneyMarketFragment.SHIBOR_RATE_TOPIC

        /** 定盘利率频道 */
        val benchFixingChannel: String = MoneyMarketFragment.FIXING_RATE_TOPIC

        val cleanDataPubChannel: String = MoneyMarketFragment.CMD_TOPIC
        /**
         * These key strings are the map keys and the labels passed to setupTabs; fixingTabKey is a
         * Chinese label.
         */
        val repoTabKey = "Repo"
        val drepoTabKey = "Drepo"
        val xrepoTabKey = "X-Repo"
        val shiborTabKey = "Shibor"
        val fixingTabKey = "回购定盘"

        /**
         * Returns a new instance typed as the base fragment class.
         */
        fun createFragment(): WorkStageFragment2<*, *> {
            return MoneyMarketTabsFragment()
        }
    }

    /** Tab keys and the channel keys of reqParams / channelHandlers, by the names the pages and presenter use. */
    object keys {
        fun repoTopic() = repoTabKey
        fun drepoTopic() = drepoTabKey
        fun xrepoTopic() = xrepoTabKey
        fun shiborTopic() = shiborTabKey
        fun moneyChannel() = marketDrepoChannel
        fun moneyTenorChannel() = marketRepoChannel
        fun xrepoChannel() = marketXrepoChannel
        fun drepoChannel() = trendMarketDrepoChannel
        fun nowDrepoChannel() = trendMarketRepoChannel
        /**
         * Returns the TREND_CHART constant, not a channel name.
         */
        fun drepoExtra(): String = MoneyMarketFragment.TREND_CHART
        fun currencyRateChannel() = benchShiborChannel
        fun fundRateChannel() = benchFixingChannel
    }
}

/*
 * Shows the detail screen for one bond: a header view, a pager of quote pages chosen by quote
 * type, and a tabbed list of the bond's reference data. onViewCreated binds the views, builds both
 * tab sets, starts a parse thread and hands it to BondBrokerDataManager, asks the presenter for
 * basic info, quotes and quote detail, and then subscribes to push topics. Presenter callbacks and
 * push messages all merge into state the header holds (its bondQuoteInfoResponse, marketInfoDetail
 * and basicInfo), and this fragment forwards each change to every added BondMarketQuoteFragment
 * page. basicInfoResponse and quoteDetail feed the row list that loadTabContent rebuilds for the
 * selected tab. onDestroy stops the thread and removes the push listener that
 * registerMessageListener added.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteBasicInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ExcsInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.PrpymntInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.RtngInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ValuationInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDetailHeaderView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtil
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import java.text.ParseException
import java.util.ArrayList
import org.cometd.bayeux.Channel
import org.cometd.bayeux.Message
import org.json.JSONObject

/**
 * MVP view for the detail screen: createPresenter supplies a BondDetailPresenter, and that
 * presenter reports back through the BondDetailView callbacks overridden here.
 */
class BondMarketDetailFragment : WorkStageFragment2<BondDetailView, BondDetailPresenter>(),BondDetailView{

    private var leftPane: View? = null
    private var backIcon: ImageView? = null
    private var shortNameView: TextView?= null
    private var pandaTagView: ImageView? = null
    private var quoteTabLayout: MarketTabLayout? = null
    private var divider: View? = null
    private var headerView: BondMarketDetailHeaderView? = null
    private var viewPager: MyViewPager? = null
    private var tabLayout: TabLayout? = null
    private var basicInfoRecycler: RecyclerView? = null
    /**
     * Read from the arguments in onViewCreated. Its showCode names every push topic and is sent as
     * a request parameter, so it must be set before setupQuoteTabs, registerMessageListener and
     * the presenter loads run.
     */
    private var detailInfo: BaseBondDetailInfo? = null
    /**
     * Stays null until onBasicInfoLoaded accepts a result. Until then loadTabContent builds every
     * row from null values, each passed through displayOrDash.
     */
    private var basicInfoResponse: BondBasicInfoResponse? = null
    /**
     * Set by onQuoteDetailLoaded and read only by the valuation branch of loadTabContent.
     */
    private var quoteDetail: BondQuoteDetailInfo? = null
    /**
     * The parse thread this instance started. It is kept so that onDestroy can quit it and clear
     * the shared manager's reference only while that reference still points to this thread.
     */
    private var ownParseThread: BondParseThread? = null
    /**
     * Assigned only in setupQuoteTabs. Its fragments are the pages that presenter results and push
     * messages are forwarded to.
     */
    var pagerAdapter: TabPagerAdapter2? = null
        private set

    /**
     * Trend results are ignored here.
     */
    override fun onTrendLoaded(type: Int, list: List<BondTrendInfo>?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_detail
    }

    /**
     * Holds the same text as TOPIC_PREFIX. The per-group topics are built from it, and the single
     * bond topic is built from TOPIC_PREFIX.
     */
    private var marketTopicPrefix: String = "/RMB/BOND/PUB/FLEXIBLESCREEN/ALL/"

    /**
     * Registers a session callback and a channel callback under hashCode(), the same key onDestroy
     * removes. It then rebuilds subscribedTopics and subscribes to them. The handshake branch
     * re-sends that same list, so a new session gets the topics back without this method running
     * again.
     */
    private fun registerMessageListener() {
        RmbCometHelper.getInstance().addListener(hashCode(), CometDManager.SessionMessageCallback { message ->
            if (AppLogger.debugEnabled) {
                AppLogger.debug(TAG, (message.get(Message.SUBSCRIPTION_FIELD) as String?) + message.json)
            }
            // Re-subscribe all topics after a new handshake
            if (message.isSuccessful && Channel.META_HANDSHAKE == message.channel) {
                RmbCometHelper.getInstance().refreshSubscriptions(*this.subscribedTopics.toTypedArray())
                RmbCometHelper.getInstance().subscribe(*this.subscribedTopics.toTypedArray())
            }

            return@SessionMessageCallback
        }, CometDManager.ChannelMessageCallback { channel, message ->
            if (!subscribedTopics.contains(message.channel)) return@ChannelMessageCallback
            // message.data is cast straight to String, and the payload must be a JSON object with
            // a "type" string and a "data" object. A "type" other than QUOTE, DEAL or FS is
            // dropped with no effect.
            if (AppLogger.debugEnabled) {
                AppLogger.debugFormat(TAG, "Channel Name:%s", message.json)
            }
            val response = message.data as String
            val jsonObject = JSONObject(response)
            val refreshType = jsonObject.optString("type")

            // A QUOTE push creates an empty response on the header when none exists yet, so the
            // callback always has a target. A later onQuoteInfoLoaded replaces that response
            // completely.
            if (refreshType == "QUOTE") {
                var quoteInfoResponse = headerView?.bondQuoteInfoResponse
                if (quoteInfoResponse == null) {
                    quoteInfoResponse = BondQuoteInfoResponse()
                    headerView?.bondQuoteInfoResponse = quoteInfoResponse

                }
                val jsonData = jsonObject.getJSONObject("data").toString()
                val quoteInfo = GsonUtils.fromJson<BondQuoteInfo>(jsonData,
                    BondQuoteInfo::class.java)
                // The list is changed and handed to the pages on the UI thread, where the header
                // reads it and a load replaces it.
                if (quoteInfo != null) headerView?.post {
                    // indexOf uses BondQuoteInfo's equality, so an incoming quote that equals a
                    // stored one replaces it in place and any other quote is appended. For
                    // example, with [A, B] stored and an update equal to B, index 1 is overwritten
                    // and the list is re-sorted. When quoteInfo is null the safe calls skip every
                    // change, but the pages are still called.
                    val indexOfInt = quoteInfoResponse.quoteInfo?.indexOf(quoteInfo)
                    if (indexOfInt == null || indexOfInt == -1) {
                        quoteInfoResponse.quoteInfo?.add(quoteInfo)
                    } else {
                        quoteInfoResponse.quoteInfo?.set(indexOfInt, quoteInfo)
                    }
                    quoteInfoResponse.quoteInfo?.sort()
                    headerView?.updateTrends(quoteInfo)
                    // Posted again so that updateTabView runs in a later UI message, after
                    // updateTrends has applied this quote.
                    headerView?.post(Runnable{
                        headerView?.updateTabView(true, false)
                    })
                    // Each quote page that passes isAdded() gets the whole sorted list plus the entry
                    // that changed.
                    var fragments : SparseArray<Fragment>? = pagerAdapter?.fragments
                    // Indexes 0 until size() are read with get(i), which matches SparseArray keys
                    // only when the pages were stored under keys 0..n-1.
                    if (fragments != null) {
                        for (i in 0 until fragments.size()){
                            var fragment = fragments.get(i)
                            if(fragment.isAdded()){
                                if(fragment is BondMarketQuoteFragment){
                                    fragment.updateQuoteList(quoteInfoResponse.quoteInfo, quoteInfo)
                                }

                            }

                        }

                    }

                }
            } else if (refreshType == "DEAL") {
                // A response is created on the header here, in the same way as for QUOTE, so that
                // deals arriving before the first quote load still have a list owner.
                var quoteInfoResponse = headerView?.bondQuoteInfoResponse
                if (quoteInfoResponse == null) {
                    quoteInfoResponse = BondQuoteInfoResponse()
                    headerView?.bondQuoteInfoResponse = quoteInfoResponse

                }
                val jsonData = jsonObject.getJSONObject("data").toString()
                val dealInfo = GsonUtils.fromJson<BondDealInfo>(jsonData,
                    BondDealInfo::class.java)
                if (dealInfo != null) headerView?.post {
                    // Deals are only ever appended, never matched and replaced like quotes, and
                    // the list is re-sorted after each one, on the UI thread as quotes are.
                    quoteInfoResponse.dealInfo?.add(dealInfo)
                    // Each page receives only the new deal. The sorted list stays on the header's
                    // response.
                    quoteInfoResponse.dealInfo?.sort()
                    var fragments : SparseArray<Fragment>? = pagerAdapter?.fragments
                    if (fragments != null) {
                        for (i in 0 until fragments.size()){
                            var fragment = fragments.get(i)
                            if(fragment.isAdded()){
                                if(fragment is BondMarketQuoteFragment){
                                    fragment.updateDealInfo(dealInfo)
                                }

                            }

                        }

                    }
                }
            } else if (refreshType == "FS") {
                // An FS push stores type "1" as bondInfo and type "2" as xbondInfo, and any other
                // type stores nothing. The tab view is refreshed in every case. The assignment
                // happens on the callback's thread without posting. It is dropped when the header
                // has no response yet, because no response is created here.
                val jsonData = jsonObject.getJSONObject("data").toString()
                var quoteBasicInfo = GsonUtils.fromJson<BondQuoteBasicInfo>(jsonData,
                    BondQuoteBasicInfo::class.java)
                if (quoteBasicInfo != null) {
                    if (quoteBasicInfo.type == "1") {
                        headerView?.bondQuoteInfoResponse?.bondInfo = quoteBasicInfo
                    } else if (quoteBasicInfo.type == "2") {
                        headerView?.bondQuoteInfoResponse?.xbondInfo = quoteBasicInfo
                    }
                    headerView?.post(Runnable{
                        headerView?.updateTabView(false, true)
                    })
                }
            }

            return@ChannelMessageCallback
        })
        // The list is rebuilt from scratch on each call. It always starts with the bond's own
        // topic. Then it gets one topic per private group whose mktInstnCd matches a push code;
        // groups with any other code hit continue and get no topic. For example, a deal group with
        // groupId 7 yields marketTopicPrefix + PUSH_DEAL_TOPIC with BROADCAST_MARKET_PUB removed +
        // "/GROUP_7/" + showCode.
        subscribedTopics.clear()
        subscribedTopics.add(TOPIC_PREFIX + detailInfo?.showCode)
        val groups = BondQuoteManager.getInstance().privateGroups
        if(groups != null){
            for (group in groups) {
                var topic = ""
                var type = group.mktInstnCd
                topic = when (type) {
                    BondQuoteManager.pushCodeQuote -> BondMarketFragment.PUSH_QUOTE_TOPIC
                    BondQuoteManager.pushCodeDeal -> BondMarketFragment.PUSH_DEAL_TOPIC
                    BondQuoteManager.pushCodeBond -> BondMarketFragment.PUSH_BOND_TOPIC
                    BondQuoteManager.pushCodeRisk -> BondMarketFragment.PUSH_RISK_TOPIC
                    BondQuoteManager.pushCodeAlert -> BondMarketFragment.PUSH_ALERT_TOPIC
                    BondQuoteManager.pushCodeNotice ->  BondMarketFragment.PUSH_NOTICE_TOPIC
                    BondQuoteManager.pushCodeTrade ->  BondMarketFragment.PUSH_TRADE_TOPIC
                    BondQuoteManager.pushCodeSystem ->  BondMarketFragment.PUSH_SYSTEM_TOPIC
                    else -> {continue}
                }
                // Removes the broadcast marker from the shared topic name so that only the part
                // after it is placed under this screen's prefix.
                topic = topic.replace(BondMarketFragment.BROADCAST_MARKET_PUB,"")
                subscribedTopics.add(marketTopicPrefix + topic + "/GROUP_" + group.groupId + "/" + detailInfo?.showCode)
            }
        }
        RmbCometHelper.getInstance().refreshSubscriptions(*this.subscribedTopics.toTypedArray())
        RmbCometHelper.getInstance().subscribe(*this.subscribedTopics.toTypedArray())
    }

    /**
     * The list is sorted before the header takes it, so the header and the pages see the same
     * order. Pages are told on the shared parse thread's handler, not on the UI thread. When that
     * thread or its handler is missing, the header updates but no page is notified.
     */
    override fun onQuoteInfoLoaded(bondQuoteInfoResponse: BondQuoteInfoResponse) {
        bondQuoteInfoResponse.quoteInfo?.sort()
        headerView?.bondQuoteInfoResponse = bondQuoteInfoResponse
        headerView?.updateTrends(null, true)
        headerView?.updateTabView()
        var parseThread = BondBrokerDataManager.getInstance().parseThread
        if (parseThread?.handler != null) {
            parseThread?.handler?.post(Runnable {
                var fragments : SparseArray<Fragment>? = pagerAdapter?.fragments
                if (fragments != null) {
                    for (i in 0 until fragments.size()){
                        var fragment = fragments.get(i)
                        if(fragment.isAdded()){
                            if(fragment is BondMarketQuoteFragment){
                                fragment.onQuoteInfoLoaded(bondQuoteInfoResponse)
                            }

                        }

                    }

                }
            })
        }

    }

    /**
     * Stored for the valuation tab, but the rows are not rebuilt here. Valuation rows show the new
     * detail only at the next loadTabContent call.
     */
    override fun onQuoteDetailLoaded(success: Boolean, info: BondQuoteDetailInfo?, refresh: Boolean) {
        quoteDetail = info
        headerView?.marketInfoDetail = info
        headerView?.updateTabView()
        val shortName = BondQuoteManager.getInstance().displayOrDash(info?.bondShortName)
        val bondCode = BondQuoteManager.getInstance().displayOrDash(info?.bondCode)
        // Both parts go through displayOrDash, so a null detail still shows a two-part "name/code"
        // title.
        shortNameView?.text = shortName + "/" + bondCode
        if (info?.bondIndctrs != null) {
            // Indicator "4" puts the green-bond drawable at the end of the title, and "10" shows
            // the panda tag view. Without indicators, both are cleared so that a previous bond's
            // marks do not remain.
            if (info.bondIndctr.contains("4")) {
                val drawable: Drawable? = context?.getDrawable(R.mipmap.icon_bond_green_debt)
                shortNameView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                shortNameView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (info.bondIndctr.contains("10")) {
                pandaTagView?.setImageResource(R.mipmap.icon_bond_panda_debt)
                pandaTagView?.visibility = View.VISIBLE
            } else {
                pandaTagView?.visibility = View.GONE
            }
        } else {
            shortNameView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            pandaTagView?.visibility = View.GONE
        }
    }

    override fun onBasicInfoLoaded(success: Boolean, basicInfo: BondBasicInfoResponse) {
        // Results are ignored unless getActivity() is non-null and onViewCreated has already bound the
        // views.
        if (getActivity() != null && shortNameView != null) {
            basicInfoResponse = basicInfo
            headerView?.basicInfo = basicInfo
            headerView?.updateTabView()
            // Only the selected tab is rebuilt, found by its title, and the loop returns after the
            // first match. The other tabs rebuild from the stored response when they are selected.
            tabLayout?.let {
                for (i in 0 until it.tabCount) {
                    val tab = it.getTabAt(i)
                    if (tab != null && tab.isSelected && tab.getText() != null) {
                        loadTabContent(tab.getText() as String)
                        return
                    }
                }
            }
        }
    }

    /**
     * Tints the back icon and colours the divider to match the active skin. It returns without
     * styling when no context is attached.
     */
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        val context = context?:return
        quoteTabLayout?.setDefaultThemeColor(isDefaultSkin)
        if (isDefaultSkin) {
            backIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_title_back),
                    Color.parseColor("#0089CE")
                )
            )
            divider?.setBackgroundColor(Color.parseColor("#A4B9C3"))
        } else {
            backIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_title_back),
                    Color.parseColor("#57BEF5")
                )
            )
            divider?.setBackgroundColor(resources.getColor(R.color.color_80000000))
        }
    }

    /**
     * The order here matters. Views are found first. detailInfo is read before the quote pages and
     * topics are built from it. The parse thread is published to BondBrokerDataManager before the
     * presenter loads, so that onQuoteInfoLoaded finds a handler. The weak reference to this
     * fragment is what refreshDetail uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftPane = findView<View>(R.id.leftPane)
        backIcon = findView<ImageView>(R.id.ivLeft)
        shortNameView = findView<TextView>(R.id.bond_short_name)
        pandaTagView = findView<ImageView>(R.id.bond_tag_panda)
        quoteTabLayout = findView<MarketTabLayout>(R.id.quoteTab)
        divider = findView<View>(R.id.line)
        headerView = findView<BondMarketDetailHeaderView>(R.id.headerView)
        viewPager = findView<MyViewPager>(R.id.viewpager)
        tabLayout = findView<TabLayout>(R.id.basicInfoTab)
        basicInfoRecycler = findView<RecyclerView>(R.id.basicInfoRecyclerView)
        SkinUtils.skinBaseActivity(this)
        detailInfo = arguments?.getSerializable(EXTRA_QUOTE_INFO) as BaseBondDetailInfo?
        current = java.lang.ref.WeakReference(this)
        leftPane?.setOnClickListener {
            callBackHandle?.handleBack(1)
        }
        setupQuoteTabs()
        setupTabLayout()
        // Stops a thread left from an earlier view of this same fragment instance before a new one
        // replaces it.
        ownParseThread?.quitLooper()
        val parseThread = BondParseThread("WorkBondDetailThread")
        parseThread.start()
        ownParseThread = parseThread
        BondBrokerDataManager.getInstance().parseThread = parseThread
        presenter?.loadBasicInfo()
        presenter?.loadQuoteInfo(detailInfo)
        presenter?.loadQuoteDetail(true)
        registerMessageListener()

    }



    /**
     * Gives every tab that lacks a custom view an inflated one, sized to its text. It then makes
     * the tab layout as tall as the first measured tab. Tabs that already have a custom view are
     * left unchanged and only contribute a height.
     */
    private fun styleTabItems() {
        var count = tabLayout?.tabCount ?: 0
        var height = 0
        for (i in 0 until count) {
            val tabView = tabLayout?.getTabAt(i)
            if (tabView != null) {
                if (tabView.customView == null) {
                    val customView = LayoutInflater.from(context)
                        .inflate(R.layout.market_detail_tablayout_item, null)
                    val titleView = customView.findViewById<View>(android.R.id.text1) as TextView
                    titleView.setTextColor(resources.getColor(if (isDefaultSkin) R.color.color_434E54 else R.color.color_6D7DAB))
                    titleView.text = tabView.text
                    titleView.setTypeface(
                        context?.let {
                            ResourcesCompat.getFont(
                                it,
                                R.font.source_hansanscn_medium
                            )
                        }
                    )
                    customView.requestLayout()
                    // measure(0, 0) passes UNSPECIFIED in both directions, so measuredWidth is the
                    // natural width of the title in the medium font. Ten dp are added on top of
                    // that width.
                    customView.measure(0, 0)
                    customView.layoutParams = LinearLayout.LayoutParams(
                        customView.measuredWidth + DensityUtil2.dpToPx(10f),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // The font is set to light only after measuring, so the stored width already
                    // fits the medium font that the tab switches to when it is selected.
                    titleView.setTypeface(context?.let { ResourcesCompat.getFont(it, R.font.roboto_light) })
                    tabView.setCustomView(customView)
                    if (tabView.isSelected) {
                        titleView.setTypeface(
                            context?.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.source_hansanscn_medium
                                )
                            }
                        )
                        titleView.setTextColor(
                            resources.getColor(
                                if (isDefaultSkin) R.color.color_323435 else R.color.white
                            )
                        )
                        if (isDefaultSkin) {
                            customView.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
                        } else {
                            customView.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
                        }
                    }
                    // Only the first tab with a non-zero measured height sets the height.
                    if (height == 0) {
                        height = customView.measuredHeight
                    }
                }else{
                    val customView = tabView.customView
                    if (height == 0) {
                        if(customView != null) {
                            height = customView.measuredHeight
                        }
                    }
                }

            }
        }
        // Only the height field of the existing layout params is changed. When the tab layout has
        // no params yet, nothing is set.
        if (height > 0) {
            tabLayout?.let {
                val layoutParams: ViewGroup.LayoutParams? = it.layoutParams
                layoutParams?.height = height
            }
        }
    }

    fun resetState() {

    }

    /**
     * Adds six fixed tabs, and their titles are the exact keys that loadTabContent matches. The
     * first tab is selected before the listener is attached, so that selection loads nothing. The
     * explicit loadTabContent call at the end fills the first list.
     */
    private fun setupTabLayout() {
        tabLayout?.removeAllTabs()
        tabLayout?.let {
            var tab = it.newTab()
            tab.setText("债券信息")
            it.addTab(tab, true)
            tab = it.newTab()
            tab.setText("发行人")
            it.addTab(tab)
            tab = it.newTab()
            tab.setText("行权信息")
            it.addTab(tab)
            tab = it.newTab()
            tab.setText("评级信息")
            it.addTab(tab)
            tab = it.newTab()
            tab.setText("提前还本信息")
            it.addTab(tab)
            tab = it.newTab()
            tab.setText("估值信息")
            it.addTab(tab)
        }

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView != null) {
                    val titleView =
                        tab.customView?.findViewById<TextView>(android.R.id.text1)
                    titleView?.setTextColor(resources.getColor(if (isDefaultSkin) R.color.color_323435 else R.color.white))
                    titleView?.setTypeface(
                        context?.let {
                            ResourcesCompat.getFont(
                                it,
                                R.font.source_hansanscn_medium
                            )
                        }
                    )
                    if (isDefaultSkin) {
                        tab.customView?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
                    } else {
                        tab.customView?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
                    }
                }
                // A tab without text makes this cast fail. Every tab created above has a title.
                loadTabContent(tab?.getText() as String)

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView != null) {
                    val titleView =
                        tab.customView?.findViewById<TextView>(android.R.id.text1)
                    titleView?.setTextColor(resources.getColor(if (isDefaultSkin) R.color.color_434E54 else R.color.color_6D7DAB))
                    titleView?.setTypeface(
                        context?.let {
                            ResourcesCompat.getFont(
                                it,
                                R.font.roboto_light
                            )
                        }
                    )
                    // Removing the background resource clears the selected-state drawable that
                    // onTabSelected set.
                    tab.customView?.setBackgroundResource(0)
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        styleTabItems()

        // Vertical scrolling is turned off, so the list does not scroll inside itself.
        basicInfoRecycler?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = BondDetailAdapter()
        SkinUtils.skinAdapterView(context, adapter)
        adapter.bindToRecyclerView(basicInfoRecycler)
        // Long presses on cells are routed to TextCopyLongClickListener.
        adapter.setOnItemChildLongClickListener(TextCopyLongClickListener)
        loadTabContent("债券信息")
    }

    /**
     * Builds the rows for one tab from basicInfoResponse or quoteDetail and replaces the adapter's
     * data. A title that matches no branch gives an empty list. Plain fields become KeyValue rows,
     * and the exercise, prepayment and valuation tabs start with an empty model object ahead of
     * their items.
     */
    fun loadTabContent(tabName: String) {
        val data: MutableList<Any> = mutableListOf()
        var quoteManager = BondQuoteManager.getInstance()
        when (tabName) {
            "债券信息" -> {
                data.add(KeyValue("债券全称", quoteManager.displayOrDash(basicInfoResponse?.bondName)))
                data.add(KeyValue("ISIN码",quoteManager.displayOrDash(basicInfoResponse?.bondIsinCd)))
                data.add(KeyValue("上市日",quoteManager.displayOrDash(basicInfoResponse?.lnchDt)))
                data.add(KeyValue("到期日", quoteManager.displayOrDash(basicInfoResponse?.duePymntDt)))
                data.add(KeyValue("债券规模（亿）",quoteManager.displayOrDash(basicInfoResponse?.circulationSize)))
                data.add(KeyValue("债券类型",quoteManager.displayOrDash(basicInfoResponse?.bondType)))
                data.add(KeyValue("增信方式",quoteManager.displayOrDash(basicInfoResponse?.incrsngTrstMthdDesc)))
                data.add(KeyValue("主承销商",quoteManager.displayOrDash(basicInfoResponse?.leadUndwrtr)))
                data.add(KeyValue("票面利率（%）",quoteManager.displayOrDash(basicInfoResponse?.couponRate)))
                // Codes "0" to "4" map to a label. Any other value, including null, becomes an
                // empty string, which then goes through displayOrDash like every other field.
                var couponTypeName = when (basicInfoResponse?.couponType) {
                    "0" -> "附息式固定利率"
                    "1" -> "附息式浮动利率"
                    "2" -> "到期一次还本付息"
                    "3" -> "贴现式"
                    "4" -> "未计息"
                    else -> ""
                }
                data.add(KeyValue("利率类型",quoteManager.displayOrDash(couponTypeName)))
                // The stored ttm is shown unless resolveDueStatus finds that the due date has
                // passed.
                data.add(KeyValue("待偿期",quoteManager.displayOrDash(resolveDueStatus(basicInfoResponse?.ttm,basicInfoResponse?.duePymntDt))))
                data.add(KeyValue("债券期限",quoteManager.displayOrDash(basicInfoResponse?.scrtyTerm)))
                data.add(KeyValue("基准利率（%）",quoteManager.displayOrDash(basicInfoResponse?.currentBenchmarkRate)))
                data.add(KeyValue("基准利差",quoteManager.displayOrDash(basicInfoResponse?.benchmarkSpreadRate)))
                data.add(KeyValue("计息基准",quoteManager.displayOrDash(basicInfoResponse?.interestBasis)))
                // Payment-frequency codes "1" to "7" map to labels. Unknown or null codes become
                // an empty string.
                var paymentFrequency = when (basicInfoResponse?.frqncyPymnt) {
                    "1" -> "月"
                    "2" -> "季"
                    "3" -> "半年"
                    "4" -> "年"
                    "5" -> "其它"
                    "6" -> "到期"
                    "7" -> "到期一次还本付息"
                    else -> ""
                }
                data.add(KeyValue("付息频率",quoteManager.displayOrDash(paymentFrequency)))
                data.add(KeyValue("发行日",quoteManager.displayOrDash(basicInfoResponse?.issueDt)))
                data.add(KeyValue("发行价格（元）",quoteManager.displayOrDash(basicInfoResponse?.issuePrice)))
                data.add(KeyValue("托管机构",quoteManager.displayOrDash(basicInfoResponse?.cstdnInstnNm)))
                // A null status and an unknown code both end up as displayOrDash(""). That value
                // is then passed through displayOrDash a second time when the row is added.
                var bondSt =  if(basicInfoResponse?.bondSt != null){
                    when (basicInfoResponse?.bondSt) {
                        "1" -> "待处理"
                        "2" -> "非活动"
                        "3" -> "活动"
                        "4" -> "禁用"
                        "5" -> "摘牌"
                        "6" -> "待送审"
                        "7" -> "待审核"
                        else -> quoteManager.displayOrDash("")
                    }
                }else{
                    quoteManager.displayOrDash("")
                }
                data.add(KeyValue("债券状态",quoteManager.displayOrDash(bondSt)))
                // The indicators are shown only when they are an ArrayList. Known codes are joined
                // with "； ", so ["4", "10"] gives "绿色债； 熊猫债". An unknown code contributes
                // displayOrDash(""), and an empty list or a value of any other type shows a single
                // displayOrDash("").
                if(basicInfoResponse?.bondIndctrs is ArrayList<*>){
                    var bondIndctrs = basicInfoResponse?.bondIndctrs as ArrayList<*>
                    if(bondIndctrs.size == 0){
                        data.add(KeyValue("债券标识",quoteManager.displayOrDash("")))
                    }else{
                        val builder = StringBuilder()
                        var size = bondIndctrs.size
                        for(i in 0 until size){
                            var bondIndctr  = bondIndctrs.get(i)
                            val display = when(bondIndctr ){
                                "1" -> "普通债"
                                "2" -> "特殊债"
                                "3" -> "外币债"
                                "4" -> "绿色债"
                                "5" -> "违约债"
                                "6" -> "永续债"
                                "7" ->"可续债"
                                "8" -> "到期违约债"
                                "9" -> "城投债"
                                "10" -> "熊猫债"
                                "11" -> "专项品种债"
                                else -> quoteManager.displayOrDash("")
                            }
                            builder.append(display)
                            if(i != bondIndctrs.size - 1){
                                builder.append("； ")
                            }
                        }
                        data.add(KeyValue("债券标识",quoteManager.displayOrDash(builder.toString())))
                    }
                }else{
                    data.add(KeyValue("债券标识",quoteManager.displayOrDash("")))
                }
            }
            "发行人" -> {
                // All six issuer rows always appear, with displayOrDash covering missing values.
                data.add(KeyValue("发行人", quoteManager.displayOrDash(basicInfoResponse?.issuer)))
                data.add(KeyValue("发行人简称", quoteManager.displayOrDash(basicInfoResponse?.issuerShort)))
                data.add(KeyValue("机构性质", quoteManager.displayOrDash(basicInfoResponse?.instnNature)))
                data.add(KeyValue("成立日期", quoteManager.displayOrDash(basicInfoResponse?.foundDt)))
                data.add(KeyValue("所属行业", quoteManager.displayOrDash(basicInfoResponse?.indstryNm)))
                data.add(KeyValue("注册资本（万）", quoteManager.displayOrDash(basicInfoResponse?.rgstrdCptl)))

            }
            "行权信息" -> {
                // An empty ExcsInfo goes first, and then the response's exercise items are added
                // unchanged when they form an ArrayList.
                val exerciseInfo = ExcsInfo()
                data.add(exerciseInfo)
                basicInfoResponse?.excsInfos?.let {
                    if (it is ArrayList<*>) {
                        data.addAll(it as Collection<Any>)
                    }
                }
            }
            "评级信息" -> {
                // Each RtngInfo adds five rows in a fixed order, and items of any other type are
                // skipped. With no ratings the list is empty.
                if(basicInfoResponse?.rtngInfos != null && basicInfoResponse?.rtngInfos is ArrayList<*>){
                    for (item in basicInfoResponse?.rtngInfos as ArrayList<*>) {
                        if(item is RtngInfo) {
                            var rtngInfo = item
                            data.add(KeyValue("评级日期",quoteManager.displayOrDash(rtngInfo.rtngEfctvDt)))
                            data.add(KeyValue("评级标准",quoteManager.displayOrDash(rtngInfo.rtngStandard)))
                            data.add(KeyValue("信用评级",quoteManager.displayOrDash(rtngInfo.rtngResult)))
                            data.add(KeyValue("评级展望",quoteManager.displayOrDash(rtngInfo.rtngOtlk)))
                            data.add(KeyValue("评级机构",quoteManager.displayOrDash(rtngInfo.rtngInstn)))
                        }
                    }
                }
            }
            "提前还本信息" -> {
                // The same layout as the exercise tab: an empty PrpymntInfo first, then the
                // prepayment items when they form an ArrayList.
                val returnInfo = PrpymntInfo()
                data.add(returnInfo)
                basicInfoResponse?.prpymntInfos?.let {
                    if (it is ArrayList<*>) {
                        data.addAll(it as Collection<Any>)
                    }
                }
            }
            "估值信息" -> {
                // An empty ValuationInfo leads, followed by exactly one valuation. txnMkt "3" or
                // "4" selects the "中证估值" entry, and every other market, including a null detail,
                // selects "CFETS估值".
                val valuationInfo = ValuationInfo()
                data.add(valuationInfo)
                var cfetsFlag = true
                when (quoteDetail?.txnMkt){
                    "3", "4" -> {
                        // The yield and the clean price are both chosen by whether exerciseYield
                        // is non-empty. For example, with txnMkt "3", exerciseYield "" and a
                        // maturity yield present, the maturity yield and maturity clean price are
                        // shown.
                        var yieldValue = if(!quoteDetail?.exerciseYield.isNullOrEmpty()){
                            quoteDetail?.exerciseYield
                        }else{
                            quoteDetail?.maturityYield
                        }
                        var cleanPrice = if(!quoteDetail?.exerciseYield.isNullOrEmpty()){
                            quoteDetail?.exerciseCleanPrice
                        }else{
                            quoteDetail?.maturityCleanPrice
                        }
                        val chinBondValuationInfo = ValuationInfo()
                        chinBondValuationInfo.typeName = "中证估值"
                        chinBondValuationInfo.`yield` = yieldValue
                        chinBondValuationInfo.cleanPrice = cleanPrice
                        chinBondValuationInfo.date = quoteDetail?.valuationDate
                        data.add(chinBondValuationInfo)
                        cfetsFlag = false
                    }
                }
                if(cfetsFlag){
                    val cfetsValuationInfo = ValuationInfo()
                    cfetsValuationInfo.typeName = "CFETS估值"
                    cfetsValuationInfo.`yield` = quoteDetail?.valuationYield
                    cfetsValuationInfo.cleanPrice = quoteDetail?.valuationNetPrice
                    cfetsValuationInfo.date = quoteDetail?.valuationDate
                    data.add(cfetsValuationInfo)
                }
            }
        }
        // The data is applied only when the recycler's adapter is a BondDetailAdapter.
        basicInfoRecycler?.adapter.let {
            if(it is BondDetailAdapter){
                it.setNewData(data)
            }
        }
    }

    /**
     * Returns "已到期" when the due date, parsed with DateUtil.dateFormater2, falls before the moment
     * from DateUtil.getDateByDay. Otherwise it returns the given ttm. A gap of exactly zero or a
     * non-positive parsed timestamp keeps ttm. A ParseException is printed, and ttm is returned
     * unchanged.
     */
    private fun resolveDueStatus(originTtm: String?, dueDate: String?): String? {
        var ttm = originTtm
        if (!TextUtils.isEmpty(dueDate)) {
            try {
                val dueDateTimestamp = DateUtil.dateFormater2.get().parse(dueDate).time
                if (dueDateTimestamp > 0) {
                    val fmtDate = DateUtil.getDateByDay()
                    val todayTimestamp = fmtDate.time
                    val gap = todayTimestamp - dueDateTimestamp
                    if (gap > 0) ttm = "已到期"
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return ttm
    }



    /**
     * Quits the thread this fragment started and then removes the push listener registered under
     * hashCode().
     */
    override fun onDestroy() {
        super.onDestroy()
        ownParseThread?.quitLooper()
        // Clears the manager's thread only when it is still this fragment's own, so a thread set
        // since then by another screen is left in place.
        if (BondBrokerDataManager.getInstance()?.parseThread === ownParseThread) {
            BondBrokerDataManager.getInstance()?.parseThread = null
        }
        ownParseThread = null
        RmbCometHelper.getInstance().refreshSubscriptions(*this.subscribedTopics.toTypedArray())
        RmbCometHelper.getInstance().removeListener(hashCode())
    }


    /**
     * Handles long presses on the detail cell and the five column cells. When the pressed view is
     * one of these TextViews, BondQuoteSelector.showRemarkIfEllipsized receives it. The press is
     * reported as consumed.
     */
    private object TextCopyLongClickListener : BaseQuickAdapter.OnItemChildLongClickListener{
        override fun onItemChildLongClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View,
            position: Int
        ): Boolean {
            if((view.id == R.id.market_detail_info || view.id == R.id.column1
                        ||view.id == R.id.column2
                        ||view.id == R.id.column3
                        ||view.id == R.id.column4
                        ||view.id == R.id.column5 )&& view is TextView ){
                BondQuoteSelector.showRemarkIfEllipsized(view)
                return true
            }
            return true
        }

    }


    /**
     * Public and shared by the listener callbacks and onDestroy. Only registerMessageListener
     * rebuilds it, and the channel callback ignores any channel not in it.
     */
    val subscribedTopics: MutableList<String> = ArrayList()

    /**
     * Holds the four quote tab types, the page constants, the factory, and a weak reference to the
     * detail screen on display.
     */
    companion object {
        private const val EXTRA_QUOTE_INFO = "extraQuoteInfo"
        private const val TAG = "BondMarketDetailFragment"
        private const val TOPIC_PREFIX = "/RMB/BOND/PUB/FLEXIBLESCREEN/ALL/"
        // These four values are the keys of the quote tab map, the type each
        // BondMarketQuoteFragment is created with, and the header's tabType.
        private var SUMMARY_TAB_TYPE = 0
        private var XBOND_TAB_TYPE = 1
        private var PREFERRED_TAB_TYPE = 2
        private var ECONOMIC_TAB_TYPE = 3

        // The pages' names for the same four types. A type is also the execTypeIndex of
        // BondQuoteSelector: 0 all sources, 1 source 12 (X-Bond), 2 sources 13-20, 3 sources
        // 1/3/6/7/8/9 (broker).
        const val TAB_BORROW_LEND = 0
        const val TAB_KECHEN = 1
        const val TAB_NO_DEAL = 2
        const val TAB_TODAY = 3
        const val TAB_OPTIMAL = 0
        const val TAB_XBOND = 1
        const val TAB_VALUATION = 2
        const val TAB_BOND_DEAL = 3
        const val TAB_TYPE_1 = 1
        const val TAB_TYPE_2 = 2
        const val TAB_TYPE_3 = 3
        const val TAB_TYPE_OTHER_INFO = 0
        const val TAB_TYPE_CD_INFO = 1
        const val TAB_TYPE_JSZ_INFO = 3
        const val DRP_CDE = 1
        const val FY_CDE = 2

        // The broker tab counts deals ("累计成交笔数" in the header) where the others show volume.
        @JvmStatic
        val dealCountTabType: Int
            get() = ECONOMIC_TAB_TYPE

        // Held weakly so that the static field does not keep a destroyed fragment alive. It is set
        // in onViewCreated, and refreshDetail does nothing once the reference is empty.
        private var current: java.lang.ref.WeakReference<BondMarketDetailFragment>? = null

        /** Reloads the quote detail of the detail page on screen, if any. */
        @JvmStatic
        fun refreshDetail() {
            current?.get()?.presenter?.loadQuoteDetail(true)
        }

        // The broker tab filters deals by organization.
        @JvmStatic
        fun getOrganizationTabType(): Int = ECONOMIC_TAB_TYPE

        // Composite screens (type "1") draw and count as the X-Bond tab.
        @JvmStatic
        fun getTabType(): Int = XBOND_TAB_TYPE

        // Returns the same type as getTabType.
        @JvmStatic
        fun trendTabType(): Int = XBOND_TAB_TYPE

        // The preferred tab keeps quotes of every quote type.
        @JvmStatic
        fun unfilteredTabType(): Int = PREFERRED_TAB_TYPE

        // These getters map a quote tab's title back to its type in the quote tab listener.
        fun getSummaryTabType(): Int{
            return SUMMARY_TAB_TYPE
        }

        fun getXbondTabType(): Int{
            return XBOND_TAB_TYPE
        }

        fun getPreferredTabType(): Int{
            return PREFERRED_TAB_TYPE
        }

        fun getEconomicTabType(): Int{
            return ECONOMIC_TAB_TYPE
        }

        // The info is passed as a Serializable argument. A null value gives a screen whose topics
        // and request parameters have no known showCode.
        fun newInstance(quoteInfo: BaseBondDetailInfo?): BondMarketDetailFragment {
            val fragment = BondMarketDetailFragment()
            val bundle = Bundle()

            bundle.putSerializable(EXTRA_QUOTE_INFO, quoteInfo)
            fragment.setArguments(bundle)
            return fragment
        }



    }

    /**
     * Called by the base class to create the presenter that onViewCreated then uses for the three
     * loads.
     */
    override fun createPresenter(): BondDetailPresenter {
        return BondDetailPresenter()
    }

    /**
     * Every request carries the login name and token. showCode is added only when detailInfo has
     * one.
     */
    override fun getRequestTag(): java.util.HashMap<String, Any> {
        val params = java.util.HashMap<String, Any>()
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        detailInfo?.showCode?.let {
            params["showCode"] = it
        }
        return params
    }

    /**
     * Only the layout params' height field is changed here.
     */
    fun setViewPagerHeight(height: Int) {
        val layoutParams = viewPager?.getLayoutParams()
        layoutParams?.height = height
    }

    /**
     * Loading and hiding are no-ops on this screen.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }


    /**
     * Decides the quote tabs from the feature flags and whether the organization is special, then
     * builds the pager and wires both tab listeners. Special organizations never get the summary
     * tab. Otherwise, with both flags on, the tabs are summary, X-Bond, preferred and broker, with
     * types 0, 1, 2 and 3.
     */
    private fun setupQuoteTabs() {
        var isIntentionEnabled = BondQuoteManager.getInstance().isIntentionFeatureEnabled()
        var isQuoteEnabled = BondQuoteManager.getInstance().isQuoteFeatureEnabled()
        // A LinkedHashMap keeps insertion order, and that order sets both the page order and the
        // tab title order.
        val tabTitle = LinkedHashMap<Int, String>()
        if (BondQuoteManager.getInstance().isSpecialOrganization()) {
            if (isIntentionEnabled) {
                tabTitle[XBOND_TAB_TYPE] ="X-Bond"
                tabTitle[PREFERRED_TAB_TYPE] = "优选"
            }
            if (isQuoteEnabled) {
                tabTitle[ECONOMIC_TAB_TYPE] = "经纪"
            }
        } else {
            // The summary tab combines both quote sources
            if (isIntentionEnabled && isQuoteEnabled) {
                // The summary tab is added only when both features are enabled.
                tabTitle[SUMMARY_TAB_TYPE] = "汇总"
            }
            if (isIntentionEnabled) {
                tabTitle[XBOND_TAB_TYPE] = "X-Bond"
                tabTitle[PREFERRED_TAB_TYPE]  = "优选"
            }
            if (isQuoteEnabled) {
                tabTitle[ECONOMIC_TAB_TYPE] = "经纪"
            }
        }
        quoteTabLayout?.removeAllTabs()
        pagerAdapter = TabPagerAdapter2(getActivity(), childFragmentManager, viewPager)
        // After recreation the fragment manager has already restored the child pages, so those
        // pages are reused instead of creating duplicates. Otherwise one page is created for each
        // tab type.
        val fragments = childFragmentManager.fragments
        if (fragments.size > 0) {
            pagerAdapter?.addFragments(*fragments.toTypedArray())
        } else {
            for (type in tabTitle.keys) {
                pagerAdapter?.addFragment(BondMarketQuoteFragment.newInstance(type, detailInfo))
            }
            pagerAdapter?.notifyDataSetChanged()
        }
        // Keeps every page alive, so each stays added and keeps receiving the pushes that are
        // forwarded only to pages passing isAdded().
        viewPager?.setOffscreenPageLimit(pagerAdapter?.getCount()!!)
        // Swiping is disabled, so the page changes only through the quote tabs.
        viewPager?.setNoScroll(true)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The pager's height is set to the selected page's content height. The cast expects
            // every page to be a BondMarketQuoteFragment.
            override fun onPageSelected(position: Int) {
                // The page height is taken at selection time.
                var fragment = pagerAdapter?.getItem(position)
                if (fragment != null) {
                    viewPager?.layoutParams?.let {
                        it.height = (fragment as BondMarketQuoteFragment).getContentHeight()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Titles are passed in map order, so title index i matches page index i.
        pagerAdapter?.setupTabs(tabTitle.values.toTypedArray(), quoteTabLayout)
        quoteTabLayout?.updateTabViews()
        // The first tab is selected before the listener below is attached. For that reason the
        // header gets its tabType here, but not the updateTabView call that the listener makes.
        if(quoteTabLayout?.childCount!! >0){
            quoteTabLayout?.getTabAt(0)?.let {
                it.select()
                val tabText = it.getText()
                var tabType = when(tabText){
                    "汇总" -> SUMMARY_TAB_TYPE
                    "X-Bond" -> XBOND_TAB_TYPE
                    "优选" -> PREFERRED_TAB_TYPE
                    "经纪" -> ECONOMIC_TAB_TYPE
                    else -> SUMMARY_TAB_TYPE
                }
                headerView?.tabType = tabType
            }

        }
        // On each change of quote tab, the header learns the new type from the tab title. An
        // unknown title falls back to the summary type, and the header then redraws and resets its
        // expand icon.
        quoteTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                var tabText = tab?.text
                var tabType = when(tabText){
                    "汇总" -> getSummaryTabType()
                    "X-Bond" -> getXbondTabType()
                    "优选" -> getPreferredTabType()
                    "经纪" -> getEconomicTabType()
                    else -> getSummaryTabType()
                }
                headerView?.tabType = tabType
                headerView?.updateTabView()
                headerView?.resetExpandIcon()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
    }

}

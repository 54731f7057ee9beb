/*
 * Shows one composite-screen bean as a bottom-sheet panel. The panel has a pager of per-bean quote
 * pages and a child deal list underneath. onViewCreated reads the bean, the bean list and the tab
 * type from the arguments written by FACTORY.createInstance. It then sets up the sheet, loads
 * quotes, starts a BondDealPusher once broker auth answers, builds the pager and subscribes to a
 * comet channel keyed by the selected bean's showCode. Paging to another bean clears the deals,
 * reloads quotes, requeries deals and moves the subscription. Pushed QUOTE, DEAL and FS messages
 * update quoteInfoResponse or the selected bean, and the subscription and pusher are released in
 * onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.BondDealPusher
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.BondDealPusher.DealFilterCallback
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.BondDealPusher.DealPushListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteBasicInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenDeal
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import org.cometd.bayeux.Channel
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSession
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONObject

class CompositeScreenDetailFragment : WorkStageFragment2<BondQuoteView, BondQuotePresenter>(),
    BondQuoteView, ClientSession.MessageListener, ClientSessionChannel.MessageListener, DealPushListener, DealFilterCallback {

    /**
     * Replaced whole by showBondQuote and changed in place by pushed QUOTE and DEAL messages; if a
     * push arrives before the first load, an empty response is created to hold it.
     */
    private var quoteInfoResponse: BondQuoteInfoResponse? = null

    var beanList: List<CompositeScreenBean>? = null
        private set
    /**
     * Set from the arguments, then from beanList on each page change; it builds the channel path
     * and gates every update sent to a page.
     */
    var selectedBean: CompositeScreenBean? = null
    /**
     * Tab types 1, 2 and 4 add a title suffix in updateTitle and any other value adds none; it is
     * also passed to each page and to the pusher.
     */
    var tabType = 0
        private set

    private var dealListFragment: CompositeDealDetailFragment? = null

    /**
     * Stays null until the first subscribeChannel call, which is how that method tells there is no
     * earlier channel to hand to refreshSubscriptions.
     */
    private var channelPath: String? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Assigned only when broker auth answers, so until then the safe calls in onDataChanged and
     * onDetailsReceived do nothing.
     */
    private var quotePresenter: BondDealPusher? = null

    /**
     * Adds one CompositeQuoteFragment per bean in list order, so page index equals beanList index,
     * which onPageSelected relies on. It must run after onViewCreated has read the arguments and
     * found the pager.
     */
    private fun setupPager() {
        pagerAdapter = TabPagerAdapter2(activity, childFragmentManager, viewPager)
        beanList?.let { list ->
            for (compositeScreenBean in list) {
                val detailFragment = CompositeQuoteFragment.FACTORY.newInstance(compositeScreenBean, tabType)
                pagerAdapter.addFragment(detailFragment)
            }
            viewPager?.offscreenPageLimit = 1
            // indexOf compares with equals; if selectedBean is not in the list, the pager stays on
            // page 0 while selectedBean keeps the argument bean.
            val index = list.indexOf(selectedBean)
            if (index != -1) {
                viewPager?.currentItem = index
            }
            pagerAdapter.notifyDataSetChanged()
            // The quote layout is inflated off-screen only to measure its natural height with
            // unspecified specs. The pager then gets that fixed height.
            val inflateView = LayoutInflater.from(activity)
                .inflate(R.layout.composite_screen_detail_quote_layout, null)
            inflateView.measure(0, 0)
            val measuredHeight = inflateView.measuredHeight
            viewPager?.layoutParams?.height = measuredHeight
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Order matters: the old page's deals are cleared, quotes reload for the new bean,
            // deals are requeried, and only then does the subscription move to the new bean's
            // channel. quoteInfoResponse is not cleared here; showBondQuote replaces it.
            override fun onPageSelected(position: Int) {
                selectedBean = beanList?.get(position)
                updateTitle()
                if (null != dealListFragment) {
                    dealListFragment!!.refreshDeals(mutableListOf())
                }
                if (null != presenter) {
                    presenter!!.loadBondQuote(selectedBean)
                }
                onDealsFiltered(mutableListOf())
                onDataChanged()
                subscribeChannel()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The deal list goes into frame_layout through an asynchronous commit, which is why
        // onDealsFiltered and onDetailsReceived check isAdded first.
        dealListFragment = CompositeDealDetailFragment.newInstance()
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction?.add(R.id.frame_layout, dealListFragment!!)
        fragmentTransaction?.commit()
    }

    /**
     * The title is lineName, then columnName, then the tab suffix; the deal header uses the same
     * two names with its own fixed ending.
     */
    private fun updateTitle() {
        val typeStr = when (tabType) {
            2 -> {
                "活跃信用债"
            }
            1 -> {
                "活跃利率债"
            }
            4 -> {
                "活跃NCD"
            }
            else -> {
                ""
            }
        }
        val title = selectedBean?.lineName + selectedBean?.columnName + typeStr
        titleView?.text = title
        dealTextView?.apply {
            val dealTitle = selectedBean?.lineName + selectedBean?.columnName + "逐笔成交"
            dealTextView!!.text = dealTitle
        }
    }

    /**
     * The old path is handed to refreshSubscriptions before it is replaced. The new path is the
     * fixed prefix plus the selected showCode, with this fragment registered as both listeners.
     */
    private fun subscribeChannel() {
        if (null == channelPath) {
            channelPath = "/RMB/BOND/PUB/FLEXIBLESCREEN/ALL/" + selectedBean?.showCode
        } else {
            RmbCometHelper.getInstance().refreshSubscriptions(channelPath)
            channelPath = "/RMB/BOND/PUB/FLEXIBLESCREEN/ALL/" + selectedBean?.showCode
        }
        RmbCometHelper.getInstance().subscribe(this, this, channelPath)
    }

    /**
     * Takes the adapter's fragment at the pager's current item position; it returns null when the
     * pager is missing.
     */
    private fun findCurrentDetailFragment(): CompositeQuoteFragment? {
        val currentItem: Int? = viewPager?.currentItem
        val detailFragment: CompositeQuoteFragment? = currentItem?.let {
            pagerAdapter.fragments?.valueAt(it) as CompositeQuoteFragment?
        }
        return detailFragment
    }

    /**
     * Returns false in every case, so callers never see a loading state.
     */
    override fun isLoading(): Boolean {
        if (callBackHandle != null && isAdded) {
            callBackHandle
            options?.isDefaultState()
        }
        return false
    }

    /**
     * Sorts the quotes in place, then forwards them only if the current page is attached and shows
     * the same showCode. This keeps a late response for a bean the user has paged away from off
     * the screen.
     */
    override fun showBondQuote(bondQuoteInfoResponse: BondQuoteInfoResponse) {
        quoteInfoResponse = bondQuoteInfoResponse
        quoteInfoResponse?.quoteInfo?.sort()
        val detailFragment = findCurrentDetailFragment()
        if (detailFragment?.isAdded == true && selectedBean?.showCode == detailFragment.getBean()?.showCode) {
            detailFragment.onQuoteInfoUpdated(bondQuoteInfoResponse)
        }
    }

    /**
     * Releases the channel and listener registered by subscribeChannel and drops the pusher, so
     * its callbacks stop reaching this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RmbCometHelper.getInstance().refreshSubscriptions(channelPath)
        RmbCometHelper.getInstance().removeListener(this.hashCode())
        quotePresenter?.unsubscribe()
        quotePresenter = null
    }

    /**
     * Called by the pusher with filtered deals, and by onPageSelected with an empty list to clear
     * the view.
     */
    override fun onDealsFiltered(deals: List<CompositeScreenDeal>) {
        if (null != dealListFragment && dealListFragment!!.isAdded) {
            dealListFragment?.refreshDeals(deals)
        }
    }

    private var titleView: TextView? = null

    /**
     * Assigned only in setupPager; findCurrentDetailFragment must not run before that.
     */
    private lateinit var pagerAdapter: TabPagerAdapter2

    private var viewPager: ViewPager? = null

    private var dealTextView: TextView? = null

    protected override fun getLayoutId(): Int = R.layout.composite_screen_detail_layout

    /**
     * The arguments are read first because updateTitle, setupPager and subscribeChannel all use
     * selectedBean, beanList and tabType. subscribeChannel runs last so the path uses the final
     * selectedBean.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isLoading()
        val bundle = arguments
        if (null != bundle) {
            selectedBean = bundle.getSerializable("bean") as CompositeScreenBean?
            beanList = bundle.getParcelableArrayList<CompositeScreenBean>("beanList") as List<CompositeScreenBean>
            tabType = bundle.getInt("tabType", 0)
        }
        titleView = findView<TextView>(R.id.detail_bond_title)
        viewPager = findView<ViewPager>(R.id.view_pager)
        dealTextView = findView<TextView>(R.id.composite_screen_detail_deal)
        val frameLayout = findView<FrameLayout>(R.id.frame_layout)

        val mask = findView<View>(R.id.mask)
        // Tapping the mask or the drag tag area closes the panel through removeFragmentSelf.
        mask?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                removeFragmentSelf()
            }
        })
        SkinUtils.skinBaseActivity(this)
        val isDefault = isDefaultSkin

        // The tag color depends on the skin: one value for the default skin, another otherwise.
        @ColorInt val colorInt: Int = if (isDefault) Color.parseColor("#D8D8D8") else Color.parseColor("#151C39")
        val createStrokedDrawable = ViewDrawableHelper.createStrokedDrawable(
            0, DensityUtil2.dpToPx(3.toFloat()), 0, colorInt
        )
        findView<View>(R.id.detail_tag).background = createStrokedDrawable
        findView<View>(R.id.detail_tag_parent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                removeFragmentSelf()
            }
        })

        // cardContent-top_corner
        val radius = DensityUtil2.dpToPx(15.toFloat())
        val roundedOutlineProvider = RoundedOutlineProvider(radius)
        findView<View>(R.id.detail_parent)?.outlineProvider = roundedOutlineProvider

        // cardContent-drawable
        val shapeDrawable = ViewDrawableHelper.createStrokedDrawable(
            DensityUtil2.dpToPx(2.toFloat()), DensityUtil2.dpToPx(10.toFloat()), Color.parseColor("#C6E6FF"), 0
        )
        viewPager?.background = shapeDrawable

        // The sheet opens expanded, with peek height 0 and hideable set. Together with the
        // callback below, a release never leaves it resting collapsed.
        bottomSheetBehavior = BottomSheetBehavior.from(
            rootView.findViewById<View>(R.id.detail_parent)
        )
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.isHideable = true
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // When dragging ends, the last offset from onSlide decides the result. For example, a
            // release at 0.3 zeroes the mask and removes the fragment, while a release at 0.7
            // snaps back to expanded.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    if (lastSlideOffset < 0.5) {
                        mask?.alpha = 0f
                        removeFragmentSelf()
                    } else {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mask?.alpha = 0f
                    removeFragmentSelf()
                }
            }

            private var lastSlideOffset = 0f
            // An offset between 0 and 1 becomes the mask alpha directly, so the dim fades as the
            // sheet is dragged down; offsets outside that range leave the alpha unchanged.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                lastSlideOffset = slideOffset
                if (slideOffset >= 0 && slideOffset <= 1) {
                    mask?.alpha = slideOffset
                }
            }
        })
        // Quote loading starts at once, while the pusher is created only in the auth callback and
        // started only if the fragment still has an activity.
        presenter?.loadBondQuote(selectedBean)
        presenter.loadBrokerAuth(object : CommonListener<BondBrokerUserAuthResponse?> {
            override fun onBack(response: BondBrokerUserAuthResponse?) {
                quotePresenter = BondDealPusher()
                val activity = activity
                activity?.let {
                    quotePresenter?.start(it, response, tabType, this@CompositeScreenDetailFragment)
                }
            }
        })
        updateTitle()
        setupPager()
        subscribeChannel()
    }

    /**
     * Asks the pusher for deals matching the selected bean's column and line, passing this
     * fragment as the callback; nothing is queried while showCode is null.
     */
    override fun onDataChanged() {
        selectedBean?.let {
            if (null != it.showCode) {
                quotePresenter?.queryDeals(tabType, it.columnName, it.lineName, this@CompositeScreenDetailFragment)
            }
        }
    }

    /**
     * Each pushed CompositeScreenDeal is checked by matchesDeal against the term-day range the
     * pusher gives for the selected column. Matching deals go to the deal list one at a time, and
     * with no range nothing is forwarded.
     */
    override fun onDetailsReceived(details: List<BaseBondDetailInfo>?) {
        details?.apply {
            val presenter = quotePresenter
            val range: IntArray? = presenter?.termDayRange(selectedBean?.columnName)
            range?.let {
                for (detailInfo in details) {
                    if (detailInfo is CompositeScreenDeal) {
                        if (quotePresenter?.matchesDeal(tabType, detailInfo, range, selectedBean?.lineName) == true) {
                            if (dealListFragment?.isAdded == true) {
                                dealListFragment?.updateDeal(detailInfo)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Session-level listener: after a successful handshake, the current channel is handed to
     * refreshSubscriptions and subscribed again so pushes resume.
     */
    override fun onMessage(message: Message?) {
        if (AppLogger.debugEnabled) {
            val subscription = message?.get(Message.SUBSCRIPTION_FIELD) as String?
            AppLogger.debug("CompositeScreenDetailFragment", subscription + message?.json)
        }
        if (message?.isSuccessful == true && Channel.META_HANDSHAKE == message.channel) {
            RmbCometHelper.getInstance().refreshSubscriptions(channelPath)
            RmbCometHelper.getInstance().subscribe(this, this, channelPath)
        }
    }

    override fun createPresenter(): BondQuotePresenter = BondQuotePresenter()

    /**
     * Channel listener: the guards drop any message that arrives with no channel set, on another
     * channel, or on a path not containing the selected showCode. A late message on the previous
     * bean's channel after a page change is one example.
     */
    override fun onMessage(channel: ClientSessionChannel?, message: Message?) {
        if (message == null) {
            return
        }
        if (null == channelPath) {
            return
        }
        if (channelPath != message.channel) {
            return
        }
        if (null == selectedBean?.showCode) {
            return
        }
        if (!channelPath!!.contains(selectedBean?.showCode!!)) {
            return
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debugFormat("CompositeScreenDetailFragment", "Channel Name:%s", message.json)
        }
        // The payload must be a JSON string with a type field and a nested data object; JSONObject
        // and getJSONObject throw JSONException when either is missing or malformed.
        val data = message.data as String
        val jsonObject = JSONObject(data)
        val type = jsonObject.optString("type")
        if (type == "QUOTE") {
            var bondQuoteInfoResponse = quoteInfoResponse
            if (null == bondQuoteInfoResponse) {
                bondQuoteInfoResponse = BondQuoteInfoResponse()
                quoteInfoResponse = bondQuoteInfoResponse
            }
            val dataJson = jsonObject.getJSONObject("data").toString()
            val bondQuoteInfo = GsonUtils.fromJson(dataJson, BondQuoteInfo::class.java)
            if (null != bondQuoteInfo) {
                // An existing quote equal to the pushed one is replaced in place, otherwise the
                // pushed quote is appended, and the list is re-sorted. If quoteInfo is null, the
                // safe calls make this a no-op.
                val indexOf = bondQuoteInfoResponse.quoteInfo?.indexOf(bondQuoteInfo)
                if (null == indexOf || indexOf == -1) {
                    bondQuoteInfoResponse.quoteInfo?.add(bondQuoteInfo)
                } else {
                    bondQuoteInfoResponse.quoteInfo?.set(indexOf, bondQuoteInfo)
                }
                bondQuoteInfoResponse.quoteInfo?.sort()
                val fragment = findCurrentDetailFragment()
                if (fragment?.isAdded == true && selectedBean?.showCode == fragment.getBean()?.showCode) {
                    fragment.updateTrend(bondQuoteInfoResponse.quoteInfo, bondQuoteInfo)
                }
            }
        } else if (type == "DEAL") {
            var bondQuoteInfoResponse = quoteInfoResponse
            if (null == bondQuoteInfoResponse) {
                bondQuoteInfoResponse = BondQuoteInfoResponse()
                quoteInfoResponse = bondQuoteInfoResponse
            }
            val dataJson = jsonObject.getJSONObject("data").toString()
            val bondDealInfo = GsonUtils.fromJson(dataJson, BondDealInfo::class.java)
            if (null != bondDealInfo) {
                // Deals are appended without a duplicate check and re-sorted; only the new deal is
                // sent to the page.
                bondQuoteInfoResponse.dealInfo?.add(bondDealInfo)
                bondQuoteInfoResponse.dealInfo?.sort()
                val fragment = findCurrentDetailFragment()
                if (fragment?.isAdded == true && selectedBean?.showCode == fragment.getBean()?.showCode) {
                    fragment.updateDeal(bondDealInfo)
                }
            }
        } else if (type == "FS") {
            val dataJson = jsonObject.getJSONObject("data").toString()
            val bondQuoteBasicInfo = GsonUtils.fromJson(dataJson, BondQuoteBasicInfo::class.java)
            // Only type "1" summaries are applied. The bean's fields change on the calling thread,
            // and the view refresh is posted through viewPager so it runs on the main thread.
            if (null != bondQuoteBasicInfo && "1" == bondQuoteBasicInfo.type) {
                val bean = selectedBean
                if (null != bean) {
                    bean.latestPrice = bondQuoteBasicInfo.latestQuotePrice
                    bean.priceChange = bondQuoteBasicInfo.priceChange
                    bean.priceChangeFlag = bondQuoteBasicInfo.priceChangeFlag
                    bean.dealNm = bondQuoteBasicInfo.dealNumber
                    viewPager?.post(
                        DetailUpdateRunnable(bean, bondQuoteBasicInfo, this@CompositeScreenDetailFragment)
                    )
                }
            }
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Refreshes the title, then passes the updated bean to the current page only if that page
     * still shows the same showCode.
     */
    private class DetailUpdateRunnable internal constructor(
        private val selectedBean: CompositeScreenBean,
        response: BondQuoteBasicInfo?,
        private val fragment: CompositeScreenDetailFragment
    ) :
        Runnable {
        override fun run() {
            fragment.updateTitle()
            val detailFragment = fragment.findCurrentDetailFragment()
            if (null != detailFragment && detailFragment.isAdded && selectedBean.showCode == detailFragment.getBean()?.showCode) {
                detailFragment.onMarketDealUpdated(selectedBean)
            }
        }
    }

    /**
     * The keys must match those read in onViewCreated; the bean is stored as Serializable and the
     * list as a Parcelable list.
     */
    companion object FACTORY {
        fun createInstance(bean: CompositeScreenBean, tabType: Int, beanList: ArrayList<CompositeScreenBean>
        ): WorkStageFragment2<*, *> {
            val fragment = CompositeScreenDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("bean", bean)
            bundle.putParcelableArrayList("beanList", beanList)
            bundle.putInt("tabType", tabType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Rounds the top corners only: the outline extends one radius below the view
    class RoundedOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        /**
         * clipToOutline is set here so the view's content is clipped to the rounded outline
         * whenever it is computed.
         */
        override fun getOutline(view: View, outline: Outline) {
            view.clipToOutline = true
            outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
        }
    }
}

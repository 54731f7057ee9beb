/*
 * Shows a bond's deal volume as two pages, today's deals and historical closing deals, in a pager
 * whose pages are picked by a two-button radio group. Child pages are reused from the child
 * fragment manager on recreation, or else created new. Pages are then fed by refreshData, addDeal,
 * setDeals and loadHistoryDeals, but only once each page reports isAdded. The inherited tabType
 * decides which deals are forwarded, which loaded flag guards the history fetch, and which request
 * parameters are sent. History is fetched through the presenter, and the returned list replaces
 * historyDeals before it goes to the history page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.DealVolHistoryFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol.DealVolTodayFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.HistoryClosingDealInfo
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class BondMarketDealVolFragment : BondQuoteTabFragment() {

    /**
     * Null until onViewCreated, which either creates this page or repoints the field at the
     * restored instance; callers also check isAdded before use.
     */
    private var dealVolListFragment: DealVolTodayFragment? = null
    private var dealVolHistoryFragment: DealVolHistoryFragment? = null

    /**
     * One loaded flag per tab type: this one guards the history fetch for TAB_TYPE_JSZ_INFO and
     * historyLoaded guards TAB_TYPE_CD_INFO, so each type fetches only until one non-null result
     * arrives.
     */
    private var dealsLoaded = false
    private var historyLoaded = false

    private var bondDetailInfo: BaseBondDetailInfo? = null

    /**
     * Holds today's deals in the reverse of the order they were supplied, as kept by setDeals.
     */
    private val deals: MutableList<BondDealInfo> = mutableListOf()

    /**
     * Public, and cleared and refilled on every successful history load rather than appended to.
     */
    val historyDeals: MutableList<HistoryClosingDealInfo> = mutableListOf()

    private var viewPager: MyViewPager? = null

    private var radioGroup: RadioGroup? = null

    private var quoteHistoryButton: RadioButton? = null

    private var quoteTodayButton: RadioButton? = null

    private var emptyView: View? = null

    override fun getLayoutId() = R.layout.fragment_bond_market_deatail_deal_vol

    companion object {
        /**
         * The two argument keys here must match the ones read back in onViewCreated; the tab type
         * also reaches both child pages through their own newInstance.
         */
        fun newInstance(
            info: BaseBondDetailInfo?,
            type: Int,
        ): BondMarketDealVolFragment {
            val args =
                Bundle().apply {
                    putSerializable("extraQuoteInfo", info)
                    putInt("tabType", type)
                }
            return BondMarketDealVolFragment().apply { arguments = args }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = findView(R.id.viewPager)
        radioGroup = findView(R.id.market_radio_group)
        quoteHistoryButton = findView(R.id.quote_history)
        quoteTodayButton = findView(R.id.quote_today)
        emptyView = findView(R.id.emptyView)
        SkinUtils.skinBaseActivity(this)
        // Yields null when no info was passed, and getRequestTag then omits showCode.
        bondDetailInfo = arguments?.getSerializable("extraQuoteInfo") as BaseBondDetailInfo?
        val tabType = arguments?.getInt("tabType", 0)

        // Pages are added in order, and the radio listener maps the i-th group child to page i.
        val viewPagerAdapter =
            TabPagerAdapter2(
                activity,
                childFragmentManager,
                viewPager,
            )

        // 尝试从 FragmentManager 恢复
        val fragments = childFragmentManager.fragments
        // On recreation the child manager already holds the pages, so they are reused and the
        // typed fields repointed at them instead of creating new instances; every listed fragment
        // is added, in the manager's order.
        if (fragments != null && fragments.isNotEmpty()) {
            fragments.forEach { fragment ->
                when (fragment) {
                    is DealVolTodayFragment -> {
                        dealVolListFragment = fragment
                    }
                    is DealVolHistoryFragment -> {
                        dealVolHistoryFragment = fragment
                    }
                }
            }
            viewPagerAdapter.addFragments(*fragments.toTypedArray())
        } else {
            // Today first, history second: this index order must match the button order in the
            // radio group for the listener's index mapping to pick the right page.
            dealVolListFragment = DealVolTodayFragment.newInstance(tabType)
            dealVolHistoryFragment = DealVolHistoryFragment.newInstance(tabType)
            viewPagerAdapter.addFragments(*arrayOf(dealVolListFragment!!, dealVolHistoryFragment!!))
        }

        // 计算正确的 offscreenPageLimit
        viewPager?.offscreenPageLimit = viewPagerAdapter.count
        viewPager?.setNoScroll(true)

        // Every RadioButton child gets selected state and medium or light font from whether its id
        // is checkedId; for example checking the second child (i = 1) moves the pager to page 1 if
        // it is not already there.
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            // 设置选中状态
            group?.let { rg ->
                val childCount = rg.childCount
                for (i in 0 until childCount) {
                    val child = rg.getChildAt(i)
                    if (child is RadioButton) {
                        val isChecked = (checkedId == child.id)
                        child.isSelected = isChecked
                        child.typeface = ResourcesCompat.getFont(activity!!, if (isChecked) R.font.source_hansanscn_medium else R.font.source_hansanscn_light);
                        // 选中时切换对应页面
                        if (isChecked && (viewPager?.currentItem != i)) {
                            viewPager?.currentItem = i
                        }
                    }
                }

                // Opening the history page triggers a fetch, and the loaded flags inside
                // loadHistoryDeals keep it to one successful load per type.
                if (checkedId == quoteHistoryButton?.id) {
                    loadHistoryDeals()
                }
            }
        }
    }

    /**
     * Runs the first real load: refreshes today's page and fetches history at once, not waiting
     * for the history button.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        refreshData()
        loadHistoryDeals()
    }

    override fun createPresenter(): BondDetailPresenter {
        return BondDetailPresenter()
    }

    override fun attachThemeStyle() {
        super.attachThemeStyle()
        // The two branches set different button backgrounds, text colour lists and group outline;
        // the non-default outline has zero stroke width and color.
        if (isDefaultSkin()) {
            quoteTodayButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_left_btn_bg_white)
            quoteHistoryButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_right_btn_bg_white)
            quoteTodayButton?.setTextColor(getColorStateList2(R.color.color_cwhite_n0089ce))
            quoteHistoryButton?.setTextColor(getColorStateList2(R.color.color_cwhite_n0089ce))

            radioGroup?.background = ViewDrawableHelper.createStrokedDrawable(
                    DensityUtil2.dpToPx(1.0f), DensityUtil2.dpToPx(5.0f),
                    Color.parseColor("#0089ce"), resources.getColor(R.color.color_0089CE))
        } else {
            radioGroup?.background = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(5.0f),
                0, resources.getColor(R.color.color_5CC0F6))
            quoteTodayButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_left_btn_bg)
            quoteHistoryButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_right_btn_bg)
            quoteTodayButton?.setTextColor(getColorStateList2(R.color.color_c21294f_n5cc0f6))
            quoteHistoryButton?.setTextColor(getColorStateList2(R.color.color_c21294f_n5cc0f6))
        }
    }

    /**
     * Other-info tabs show only the empty view, so they get 250dp instead of 367dp.
     */
    override fun getItemHeight(): Int {
        if (tabType == BondMarketDetailFragment.TAB_TYPE_OTHER_INFO) {
            return DensityUtil2.dpToPx(250f)
        } else {
            return DensityUtil2.dpToPx(367f)
        }
    }

    /**
     * Pushes the current tabType into today's page before refreshing it, so the page queries with
     * the same type as this fragment.
     */
    override fun refreshData() {
        if (dealVolListFragment?.isAdded == true) {
            dealVolListFragment?.tabType = tabType
            dealVolListFragment?.refreshData()
        }

        // Other-info tabs hide the selector and pager and show the empty view instead.
        if(tabType == BondMarketDetailFragment.TAB_TYPE_OTHER_INFO) {
            radioGroup?.visibility = View.GONE
            viewPager?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            radioGroup?.visibility = View.VISIBLE
            // Checking today's button fires the group listener when the checked id changes, which
            // also moves the pager back to page 0.
            quoteTodayButton?.let { view ->
                radioGroup?.check(view.id)
            }
            viewPager?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE

            if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO) {
            } else if (tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
            }
        }

    }

    /**
     * Only JSZ and CD tabs fetch history; any other tab type returns without a request.
     */
    private fun loadHistoryDeals() {
        if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO || tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
            if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO && dealsLoaded) {
                return
            }
            if (tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO && historyLoaded) {
                return
            }
            // Captured so the callback sets the flag for the type that was requested, even if
            // tabType changes before the result arrives.
            val type = tabType
            presenter?.loadClosingDeals(object : CommonListener<List<HistoryClosingDealInfo>> {
                override fun onBack(dealDts: List<HistoryClosingDealInfo>?) {
                    // A null result sets no flag, so the next call fetches again; an empty list
                    // still counts as loaded.
                    dealDts?.let { deals ->
                        if (type == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO) {
                            setDealsLoaded(true)
                        } else if (type == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
                            setHistoryLoaded(true)
                        }
                        // Results replace the previous ones, and the whole list is passed to the
                        // history page.
                        historyDeals.clear()
                        historyDeals.addAll(deals)
                        historyDeals?.let { sendHistoryToDealVol(it) }
                    }
                }
            })
        }
    }

    fun setHistoryLoaded(historyLoaded: Boolean) {
        this.historyLoaded = historyLoaded
    }

    fun setDealsLoaded(dealsLoaded: Boolean) {
        this.dealsLoaded = dealsLoaded
    }

    /**
     * Null deals are dropped; outside JSZ tabs only deals whose quoteType is "10" pass, so a CD
     * tab drops a deal with quoteType "20".
     */
    fun addDeal(deal: BondDealInfo?) {
        if (deal == null) return

        if (tabType != BondMarketDetailFragment.TAB_TYPE_JSZ_INFO && "10" != deal.quoteType) return

        deals.add(deal)

        deals.reverse()

        // Even after being stored, a deal reaches today's page only on JSZ or CD tabs, only when
        // isCodeAllowed returns false for its quoteSource, and only while the page is added.
        if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO || tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
            val code = deal.quoteSource

            if (isCodeAllowed(code)) return

            if (dealVolListFragment?.isAdded == true) {
                dealVolListFragment?.addDealInfo(deal)
            }
        }
    }

    /**
     * A null list is ignored and keeps the current deals, while an empty list clears them; the
     * rest is stored reversed, so input [a, b, c] is kept as [c, b, a].
     */
    fun setDeals(dealDts: List<BondDealInfo>?) {
        if (dealDts == null) return

        deals.clear()
        deals.addAll(dealDts)
        deals.reverse()

        // Forwards only deals whose doneState is neither "1" nor "19" and whose quoteSource fails
        // isCodeAllowed, keeping the reversed order; a deal with doneState "19" is stored but not
        // shown.
        if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO || tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
            val dels = mutableListOf<BondDealInfo>()
            for (deal in deals) {
                val bondDomState = deal.doneState
                val code = deal.quoteSource
                if ("1" == bondDomState || "19" == bondDomState || isCodeAllowed(code)) {
                    continue
                }
                dels.add(deal)
            }
            if (dealVolListFragment?.isAdded == true) {
                dealVolListFragment?.addDealInfos(dels)
            }
        }
    }

    /**
     * Ignored outside JSZ and CD tabs or before the history page is added; null becomes an empty
     * list.
     */
    private fun sendHistoryToDealVol(deals: List<HistoryClosingDealInfo>?) {
        if (tabType != BondMarketDetailFragment.TAB_TYPE_JSZ_INFO && tabType != BondMarketDetailFragment.TAB_TYPE_CD_INFO) return
        if (dealVolHistoryFragment?.isAdded == true) {
            dealVolHistoryFragment?.updateHistory(deals.orEmpty())
        }
    }

    /**
     * Adds showCode only when both the detail info and its code are present; type is "2" for JSZ,
     * "1" for CD and omitted for any other tab.
     */
    override fun getRequestTag(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userlogin"] = MyApplication.getInstance().getloginName()
        params["token"] = MyApplication.getInstance().getToken()
        bondDetailInfo?.let { it.showCode?.let { code -> params["showCode"] = code } }
        if (tabType == BondMarketDetailFragment.TAB_TYPE_JSZ_INFO) {
            params["type"] = "2"
        } else if (tabType == BondMarketDetailFragment.TAB_TYPE_CD_INFO) {
            params["type"] = "1"
        }
        return params
    }
}

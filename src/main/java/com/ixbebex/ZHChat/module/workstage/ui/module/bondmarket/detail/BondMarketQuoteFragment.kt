/*
 * Shows a bond's quote section as a ViewPager of tab pages (quotes, trend, deals and deal volume)
 * that a RadioGroup switches between. The tabType argument decides which pages are created and how
 * the buttons are labelled. onViewCreated binds the views and reads the arguments. It then builds
 * the pager before calling updateTabs, because updateTabs pushes tabType into pages that are
 * already in the adapter. Data from the parent arrives through onQuoteInfoLoaded, updateDealInfo
 * and updateQuoteList, which find pages by type with getFragmentAt, so pages that don't exist are
 * skipped. Each page's getItemHeight sets the pager height, and getContentHeight reports the total
 * to the parent BondMarketDetailFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

open class BondMarketQuoteFragment : WorkStageFragment2<BondDetailView, BondDetailPresenter>() {
    private var viewPager: MyViewPager? = null
    private var radioGroup: RadioGroup? = null
    private var optimalOrNewButton: RadioButton? = null
    private var volButton: RadioButton? = null
    private var dealButton: RadioButton? = null
    private var trendButton: RadioButton? = null
    /**
     * Set once from the arguments in onViewCreated; it decides which pages are created and which
     * buttons are shown.
     */
    private var tabType = 0
    /**
     * Bond details from the arguments, handed to the trend and volume pages when they are created.
     */
    private var quoteInfo: BaseBondDetailInfo? = null

    private fun setupViewPager() {
        val pagerAdapter = TabPagerAdapter2(activity, childFragmentManager, viewPager)
        val fragments = childFragmentManager.fragments
        // When the child fragment manager already holds pages, such as after the fragment is
        // recreated, they are reused instead of being built twice.
        if (fragments.isNotEmpty()) {
            pagerAdapter.addFragments(*fragments.toTypedArray())
        } else {
            pagerAdapter.addFragment(DetailedQuoteOptimalFragment())
            pagerAdapter.addFragment(BondTrendFragment.newInstance(quoteInfo))
            // Pages are added in a fixed order: quotes, trend, deals unless TAB_NO_DEAL, then
            // volume unless TAB_NO_DEAL or TAB_BORROW_LEND. So TAB_NO_DEAL gives 2 pages,
            // TAB_BORROW_LEND gives 3 and any other tabType gives 4.
            if (tabType != BondMarketDetailFragment.TAB_NO_DEAL) {
                pagerAdapter.addFragment(BondDealFragment.create())
            }
            if (tabType != BondMarketDetailFragment.TAB_NO_DEAL && tabType != BondMarketDetailFragment.TAB_BORROW_LEND) {
                pagerAdapter.addFragment(BondMarketDealVolFragment.newInstance(quoteInfo, tabType))
            }
            pagerAdapter.notifyDataSetChanged()
        }
        val items = pagerAdapter.fragments
        if (items != null) {
            for (i in 0 until items.size()) {
                val fragment = items[i]
                // Pages that are not yet added also get the tabType here.
                if (fragment is BondQuoteTabFragment) {
                    fragment.tabType = tabType
                }
            }
        }
        // Keeping every page alive lets getFragmentAt reach each one, so data pushed to a page the
        // user has not opened yet still lands.
        viewPager?.offscreenPageLimit = pagerAdapter.count
        viewPager?.setNoScroll(true)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The pager takes the height of the selected page. The parent is then told the new
            // total so that its container can resize too.
            override fun onPageSelected(position: Int) {

                getFragmentAt(position)?.let {
                    viewPager?.layoutParams?.also {layoutParams ->
                        layoutParams.height = it.getItemHeight()
                    }
                    // 更新容纳ViewPager的父布局的高度
                    (parentFragment as? BondMarketDetailFragment)?.setViewPagerHeight(getContentHeight())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            group?.also {
                // Child index i is used as the page index, so the buttons must sit in the group in
                // the same order as the pages.
                for (i in 0 until it.childCount) {
                    (it.getChildAt(i) as? RadioButton)?.apply {
                        // Only the checked button gets the selected state and the medium font;
                        // every other button gets the light font.
                        val newSelected = checkedId == id
                        isSelected = newSelected
                        // 字体样式
                        typeface = ResourcesCompat.getFont(activity!!, if (newSelected) R.font.source_hansanscn_medium else R.font.source_hansanscn_light)
                        if (newSelected) {
                            if (viewPager?.currentItem != i) {
                                viewPager?.currentItem = i
                            }
                        }
                    }
                }
            }
        }
        // Checking the first button fires the listener above, which shows page 0 and applies the
        // fonts, so this call must come after the listener is set.
        optimalOrNewButton?.apply {
            radioGroup?.check(id)
        }
        // Posted so it runs after the current layout pass. The pager starts at page 0's height, or
        // 0 if no quote page is found.
        viewPager?.post {
            viewPager?.layoutParams?.also {
                it.height = getFragmentAt(0)?.getItemHeight() ?: 0
            }

        }
    }

    private fun updateTabs(tabType: Int) {
        // Only TAB_BORROW_LEND, TAB_KECHEN and TAB_TODAY show the deal button. TAB_BORROW_LEND
        // also relabels the first button to 最优报价 and hides the volume button, since it has no
        // volume page.
        if (tabType == BondMarketDetailFragment.TAB_BORROW_LEND || tabType == BondMarketDetailFragment.TAB_KECHEN || tabType == BondMarketDetailFragment.TAB_TODAY) {
            if (tabType == BondMarketDetailFragment.TAB_BORROW_LEND) {
                optimalOrNewButton?.text = "最优报价"
                volButton?.visibility = View.GONE
            } else {
                optimalOrNewButton?.text = "最新报价"
                volButton?.visibility = View.VISIBLE
            }
            dealButton?.visibility = View.VISIBLE
        } else {
            optimalOrNewButton?.text = "最新报价"
            volButton?.visibility = View.GONE
            dealButton?.visibility = View.GONE
        }
        val fragmentPagerAdapter = viewPager?.adapter
        if (fragmentPagerAdapter is TabPagerAdapter2) {
            val items = fragmentPagerAdapter.fragments
            if (items != null) {
                for (i in 0 until items.size()) {
                    items[i]?.also {
                        // Pages that are not attached are skipped; they already got tabType in
                        // setupViewPager. refreshData runs only on attached pages.
                        if (it is BondQuoteTabFragment && it.isAdded) {
                            it.tabType = tabType
                            it.refreshData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes a full response: deals go to the deal and volume pages, and quotes go to the quote
     * page. Any page not created for this tabType returns null and is skipped.
     */
    fun onQuoteInfoLoaded(bondQuoteInfoResponse: BondQuoteInfoResponse) {
        val dealFragment = getFragmentAt(2)
        if (dealFragment is BondDealFragment) {
            dealFragment.setDealList(bondQuoteInfoResponse.dealInfo)
        }
        val quoteFragment = getFragmentAt(0)
        if (quoteFragment is DetailedQuoteOptimalFragment) {
            quoteFragment.updateSourceQuotes(bondQuoteInfoResponse.quoteInfo)
        }
        val volFragment = getFragmentAt(3)
        if (volFragment is BondMarketDealVolFragment) {
            volFragment.setDeals(bondQuoteInfoResponse.dealInfo)
        }
    }

    override fun attachThemeStyle() {
        super.attachThemeStyle()
        // The default skin uses the white-background selectors with colours from
        // getColorStateList2. Other skins use the dark selectors, with colours read directly from
        // resources.
        if (isDefaultSkin) {
            optimalOrNewButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            trendButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            dealButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            volButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            optimalOrNewButton?.setTextColor(getColorStateList2(R.color.color_c323435_n434e54))
            trendButton?.setTextColor(getColorStateList2(R.color.color_c323435_n434e54))
            dealButton?.setTextColor(getColorStateList2(R.color.color_c323435_n434e54))
            volButton?.setTextColor(getColorStateList2(R.color.color_c323435_n434e54))
        } else {
            optimalOrNewButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
            trendButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
            dealButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
            volButton?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg)
            optimalOrNewButton?.setTextColor(resources.getColorStateList(R.color.color_cwhite_n6d728a))
            trendButton?.setTextColor(resources.getColorStateList(R.color.color_cwhite_n6d728a))
            dealButton?.setTextColor(resources.getColorStateList(R.color.color_cwhite_n6d728a))
            volButton?.setTextColor(resources.getColorStateList(R.color.color_cwhite_n6d728a))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_detail_quote
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = findView(R.id.viewpagerQuote) as MyViewPager?
        radioGroup = findView(R.id.market_radio_group) as RadioGroup?
        optimalOrNewButton = findView(R.id.quote_optimal_or_new) as RadioButton?
        volButton = findView(R.id.quote_vol) as RadioButton?
        dealButton = findView(R.id.quote_deal) as RadioButton?
        trendButton = findView(R.id.quote_trend) as RadioButton?
        SkinUtils.skinBaseActivity(this)
        // Arguments must be present, as newInstance sets them; without a bundle the !! throws.
        tabType = arguments?.getInt("tabType", 0)!!
        quoteInfo = arguments?.getSerializable("extraQuoteInfo") as BaseBondDetailInfo?
        setupViewPager()
        updateTabs(tabType)
    }

    /**
     * Besides returning the height, this also resizes the pager to fit the current page. Example:
     * a page with the default 250dp height gives 250 + 64 = 314dp, the same value as the fallback
     * used when no page is found.
     */
    fun getContentHeight(): Int {
        val fragment = viewPager?.let { getFragmentAt(it.currentItem) }
        return if (fragment == null) {
            DensityUtil2.dpToPx(314f)
        } else {
            val itemHeight = fragment.getItemHeight()
            viewPager?.layoutParams?.also {
                it.height = itemHeight
            }
            itemHeight + DensityUtil2.dpToPx(64f)
        }
    }

    /**
     * Positions are logical: 0 is quotes, 1 is trend, 2 is deals and 3 is volume. The first page
     * of the matching type is returned, whatever its adapter index. The result is null when the
     * adapter isn't a TabPagerAdapter2 or that page was never created, e.g. position 3 under
     * TAB_BORROW_LEND.
     */
    fun getFragmentAt(position: Int): BondQuoteTabFragment? {
        val fragmentPagerAdapter = viewPager?.adapter
        if (fragmentPagerAdapter is TabPagerAdapter2) {
            val fragments = fragmentPagerAdapter.fragments
            if (fragments != null) {
                for (i in 0 until fragments.size()) {
                    val fragment = fragments[i]
                    if (position == 0 && fragment is DetailedQuoteOptimalFragment) {
                        return fragment
                    }
                    if (position == 1 && fragment is BondTrendFragment) {
                        return fragment
                    }
                    if (position == 2 && fragment is BondDealFragment) {
                        return fragment
                    }
                    if (position == 3 && fragment is BondMarketDealVolFragment) {
                        return fragment
                    }
                }
            }
        }
        return null
    }

    /**
     * A single new deal goes to the deal page as an update and is appended to the volume page; a
     * null deal is passed on as it is.
     */
    fun updateDealInfo(bondDealInfo: BondDealInfo?) {
        val fragmentAt = getFragmentAt(2)
        if (fragmentAt is BondDealFragment) {
            fragmentAt.onDealUpdated(bondDealInfo)
        }
        val fragmentAt2 = getFragmentAt(3)
        if (fragmentAt2 is BondMarketDealVolFragment) {
            fragmentAt2.addDeal(bondDealInfo)
        }
    }

    /**
     * The quote page gets the whole list. The trend page gets the same list, with null turned into
     * an empty list, plus the single quote.
     */
    fun updateQuoteList(quoteList: List<BondQuoteInfo>?, quoteInfo: BondQuoteInfo?) {
        val fragmentAt = getFragmentAt(0)
        if (fragmentAt is DetailedQuoteOptimalFragment) {
            fragmentAt.updateSourceQuotes(quoteList)
        }
        val fragment = getFragmentAt(1)
        if (fragment is BondTrendFragment) {
            fragment.onQuoteUpdate(quoteList.orEmpty(), quoteInfo)
        }
    }

    companion object {
        /**
         * These keys must match the ones read in onViewCreated.
         */
        fun newInstance(tabType: Int, baseBondDetailInfo: BaseBondDetailInfo?): BondMarketQuoteFragment {
            return BondMarketQuoteFragment().also {
                val bundle = Bundle()
                bundle.putInt("tabType", tabType)
                bundle.putSerializable("extraQuoteInfo", baseBondDetailInfo)
                it.arguments = bundle
            }
        }
    }
}

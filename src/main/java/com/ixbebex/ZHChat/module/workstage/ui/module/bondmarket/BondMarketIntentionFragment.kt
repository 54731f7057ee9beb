/*
 * Runs a two-page bond quote screen: a ViewPager whose pages are, on a fresh start, a
 * BondMarketTopicIntentionFragment (the quote list) and then an IntentionQuoteFragment (my
 * quotes), kept in step with a RadioGroup tab bar. Swiping a page checks the matching radio
 * button, and checking a button moves the pager. The checked button gets the medium typeface and
 * the others get the light one. Each BondMarketQuoteView callback and public update is passed on
 * to the child of the matching type, found again on every call by scanning the pager adapter's
 * list. initViews must run first, because it creates the adapter and the views these lookups
 * depend on.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class BondMarketIntentionFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>(),
    BondMarketQuoteView {
    /**
     * Created in initViews. refreshAllQuoteLists reads it directly, so calling that method earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: BondTabPagerAdapter
    var intentionTab: RadioGroup? = null
        private set
    var quoteButton: RadioButton? = null
        private set
    var myQuoteButton: RadioButton? = null
        private set
    var viewPager: ViewPager? = null
        private set


    override fun initViews() {
        super.initViews()

        // The casts are to nullable types, so an id missing from the layout leaves the property
        // null instead of throwing.
        intentionTab = findView(R.id.bond_intention_tab) as RadioGroup?
        quoteButton = findView(R.id.quote_btn) as RadioButton?
        myQuoteButton = findView(R.id.my_quote_btn) as RadioButton?
        viewPager = findView(R.id.viewpager) as ViewPager?
        SkinUtils.skinBaseActivity(this)
        pagerAdapter = BondTabPagerAdapter(requireActivity(), childFragmentManager, viewPager)
        // When the child fragment manager already holds fragments, for example after state
        // restore, the adapter reuses them instead of adding new instances. In that case the page
        // order follows the manager's list.
        val list = childFragmentManager.fragments
        val fragmentslist = list.toTypedArray()
        if (fragmentslist.size > 0) {
            pagerAdapter.addFragments(*fragmentslist)
            pagerAdapter.notifyDataSetChanged()
        } else {
            pagerAdapter.addFragments(BondMarketTopicIntentionFragment.newInstance(), IntentionQuoteFragment.create())
            pagerAdapter.notifyDataSetChanged()
        }
        // Setting the limit to the page count keeps every page's fragment alive while it is off
        // screen.
        viewPager?.offscreenPageLimit = pagerAdapter.count
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // Page 0 maps to quoteButton and any other index maps to myQuoteButton. Only page 0
            // also marks the quote list as loaded.
            override fun onPageSelected(i: Int) {
                if (i == 0) {
                    val button = quoteButton
                    if (button != null) {
                        // This fires the checked-change listener below, so the typeface swap also
                        // follows swipes.
                        intentionTab?.check(button.id)
                    }
                    val fragment = quoteListFragment
                    fragment?.updateQuotesLoaded(true)
                } else {
                    val button = myQuoteButton
                    if (button != null) {
                        intentionTab?.check(button.id)
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        //字体处理
        val mediumTypeface = ResourcesCompat.getFont(requireContext(), R.font.source_hansanscn_medium)
        val lightTypeface = ResourcesCompat.getFont(requireContext(), R.font.source_hansanscn_light)
        // The first child is checked and styled here, before the listener is set, so this initial
        // check does not move the pager. The medium font therefore has to be applied by hand.
        intentionTab?.check(intentionTab!!.getChildAt(0).id)
        (intentionTab?.getChildAt(0) as RadioButton).setTypeface(mediumTypeface)
        intentionTab?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Every child of the group must be a RadioButton, or the cast below throws.
                val cc = group.childCount
                var i = 0
                while (i < cc) {
                    val v = group.getChildAt(i) as RadioButton
                    v.setTypeface(if (v.id == checkedId) mediumTypeface else lightTypeface)
                    i++
                }
                // Any id other than quoteButton's selects page 1. For example, if quoteButton is
                // null, its id is null, never matches, and page 1 is always chosen.
                viewPager?.currentItem = if (checkedId == quoteButton?.id) 0 else 1
            }

        })
    }

    override fun setQuoteRefreshing(refreshing: Boolean) {
        val fragment = quoteListFragment
        fragment?.setQuoteRefreshing(refreshing)
    }

    /**
     * Returns 1 only when the quote list fragment exists and itself answers 1. A missing fragment
     * or any other answer gives 0.
     */
    override fun getQuoteColorByDetail(info: BaseBondDetailInfo?): Int {
        val fragment = quoteListFragment
        if (fragment != null && fragment.getQuoteColorByDetail(info) == 1) {
            return 1
        }
        return 0
    }

    /**
     * The filter goes only to the my-quote page. Without that fragment the call does nothing.
     */
    fun updateFilter(
        colName: String?,
        filterType: String? ) {
        val fragment = myQuoteListFragment
        fragment?.setFilter(colName, filterType)
    }

    fun updateMyQuoteList(list: List<BaseBondMarketQuoteInfo>?) {
        val fragment = myQuoteListFragment
        fragment?.updateQuotes(list)
    }

    /**
     * Returns the first match in adapter order. It returns null before initViews, when viewPager
     * is still null, and that guard also keeps the lateinit adapter from being read too early.
     */
    private fun findQuoteListFragment(): BondMarketTopicIntentionFragment? {
        return if (viewPager != null) {
            val fragments = pagerAdapter.fragments
            var fragment: Fragment
            for (i in fragments.indices) {
                fragment = fragments[i]
                if (fragment is BondMarketTopicIntentionFragment) {
                    return fragment
                }
            }
            null
        } else null
    }


    /**
     * Computed on every access, not cached, so the lookup always reflects the adapter's current
     * contents.
     */
    private val quoteListFragment: BondMarketTopicIntentionFragment?
        private get() = findQuoteListFragment()

    /**
     * Works the same way as findQuoteListFragment, but for the my-quote page.
     */
    private fun findMyQuoteListFragment(): IntentionQuoteFragment? {
        return if (viewPager != null) {
            val fragments = pagerAdapter.fragments
            var fragment: Fragment
            for (i in fragments.indices) {
                fragment = fragments[i]
                if (fragment is IntentionQuoteFragment) {
                    return fragment
                }
            }
            null
        } else null
    }


    private val myQuoteListFragment: IntentionQuoteFragment?
        get() = findMyQuoteListFragment()

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_topic_intention
    }

    companion object {
        fun newInstance(): BondMarketIntentionFragment {
            return BondMarketIntentionFragment()
        }
    }

    init {
        Logger.getSimpleClassName(BondMarketIntentionFragment::class.java)
    }

    /**
     * Filter results go only to the quote list. The casts adapt the nullable-key map and the
     * read-only list to the child's parameter types.
     */
    override fun onFilterResult(
        intColorMode: Int,
        hashMap: HashMap<String?, MutableList<BaseBondMarketQuoteInfo?>?>?,
        list: List<BaseBondMarketQuoteInfo?>?,
        type: FilterBondInfoType?
    ) {
        val fragment = quoteListFragment
        fragment?.onFilterResult(intColorMode, hashMap as HashMap<String, MutableList<BaseBondMarketQuoteInfo?>?>?, list as MutableList<out BaseBondMarketQuoteInfo?>?, type)
    }

    override fun showQuoteList(list: List<BaseBondMarketQuoteInfo>?) {
        val fragment = quoteListFragment
        fragment?.showQuoteList(list as MutableList<BaseBondMarketQuoteInfo?>?)
    }

    /**
     * Starting the loading state on the quote list also clears and reloads the my-quote page, so
     * both pages refresh together.
     */
    override fun showQuoteLoading() {
        val fragment = quoteListFragment
        fragment?.showQuoteLoading()
        val fragmentMy = myQuoteListFragment
        fragmentMy?.clearAndReload()

    }

    override fun hideQuoteLoading() {
        val fragment = quoteListFragment
        fragment?.hideQuoteLoading()
    }

    /**
     * Does nothing unless the group and both buttons exist. White selectors are used when options
     * is null or in its default state; dark selectors are used otherwise.
     */
    private fun applyTabStyle() {
        val quoteBtnView = quoteButton
        val myQuoteBtnView = myQuoteButton
        if (intentionTab == null) {
            return
        }
        if (quoteBtnView == null || myQuoteBtnView == null) {
            return
        }
        val options = this.options
        when {
            options == null || options.isDefaultState -> {
                quoteBtnView.setBackgroundResource(R.drawable.work_bond_broker_optimal_btn_selector_white)
                myQuoteBtnView.setBackgroundResource(R.drawable.work_bond_broker_deal_btn_selector_white)
                quoteBtnView.setTextColor(resources.getColorStateList(R.color.work_bond_today_text_white_selector))
                myQuoteBtnView.setTextColor(resources.getColorStateList(R.color.work_bond_today_text_white_selector))
            }
            else -> {
                quoteBtnView.setBackgroundResource(R.drawable.work_bond_broker_optimal_btn_selector)
                myQuoteBtnView.setBackgroundResource(R.drawable.work_bond_broker_deal_btn_selector)
                quoteBtnView.setTextColor(resources.getColorStateList(R.color.work_bond_today_text_dark_selector))
                myQuoteBtnView.setTextColor(resources.getColorStateList(R.color.work_bond_today_text_dark_selector))
            }
        }
    }

    /**
     * Unlike the lookups, which stop at the first match, this sends the refresh message to every
     * BondMarketTopicIntentionFragment in the adapter.
     */
    fun refreshAllQuoteLists() {
        val fragments: List<Fragment> = pagerAdapter.fragments
        for (fragment in fragments) {
            if (fragment !is BondMarketTopicIntentionFragment) {
                continue
            }
            fragment.sendRefreshMessage(2, true)
        }
    }

    /**
     * The refresh flag is always passed to the quote list. Only when it is true does the list get
     * marked loaded and sent a refresh message.
     */
    fun switchTab(isRefreshable: Boolean) {
        quoteListFragment?.updateCanRefresh(isRefreshable)
        if (isRefreshable) {
            quoteListFragment?.updateQuotesLoaded(true)
            quoteListFragment?.sendRefreshMessage(3, false)
        }
    }



    /**
     * Clears only the quote list; the my-quote page is left unchanged.
     */
    fun resetQuoteList() {
        val QuoteFragment = quoteListFragment
        QuoteFragment?.clearQuoteList()

    }




    /**
     * The base theme is applied first, then the tab buttons are restyled to match the new options.
     */
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        applyTabStyle()
    }
}

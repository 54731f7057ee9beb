/*
 * Hosts two IntentionListFragment pages in a pager that a two-button radio group switches, and
 * routes pushed quotes, notifications, filter results and association groups to them.
 * onViewCreated builds the page list and adapter, then checks the first button, whose listener
 * restyles both buttons, moves the pager, lets the newly shown page catch up and passes its filter
 * result to the AreaFinanceFragment two levels up. handleData gives each added page the pushed
 * quotes, replacing those with qtSt "0" and adding the others only when they pass
 * isQuoteMatchingFilter. A filter applied on one page is merged into the other page, which is
 * flagged needsRefresh until its button is picked. Before onViewCreated the pager is null, so the
 * pager-indexed methods return early.
 */
package com.ixbebex.ZHChat.module.workstage.ui.intention

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.graph.base.BaseView
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaFinanceNotify
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * 地方金融-报价大厅/我的报价二级Tab容器
 * 包含两个列表（二级子Tab：报价大厅/我的报价）
 */
class AreaFinanceIntentionFragment : WorkStageFragment2<BaseView, BasePresenter<BaseView>>() {

    companion object {
        /**
         * The code goes into the argument bundle, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(childTabCode: Int): AreaFinanceIntentionFragment {
            val fragment = AreaFinanceIntentionFragment()
            val args = Bundle()
            args.putInt("childTabCode", childTabCode)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The view fields stay null until onViewCreated looks them up, so every later use goes through
     * ?.
     */
    private var radioGroup: RadioGroup? = null
    private var hallButton: RadioButton? = null
    private var mineButton: RadioButton? = null
    private var viewPager: MyViewPager? = null
    private var tabLayout: AreaFinanceTabLayout? = null

    /**
     * Pager position equals list index: 0 is the TYPE_RESERVED_S page tied to hallButton, and 1 is
     * the TYPE_RESERVED_T page tied to mineButton. The radio listener, getFilterResult and
     * getCurrentChildTab depend on this order.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = listOf("报价大厅","我的报价").toMutableList()

    override fun getLayoutId(): Int {
        return R.layout.area_finance_tab_intention_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        radioGroup = findView(R.id.intention_radio) as RadioGroup?
        hallButton = findView(R.id.intention_hall_btn) as RadioButton?
        mineButton = findView(R.id.intention_mine_btn) as RadioButton?
        viewPager = findView(R.id.viewpager) as MyViewPager?
        tabLayout = findView(R.id.tabLayout) as AreaFinanceTabLayout?

        fragments.clear()
        // The list is cleared just above, so a view rebuilt on the same instance still gets two
        // pages, not four.
        fragments.add(
            IntentionListFragment.newInstance(
                AreaFinanceFragment.TYPE_RESERVED_S
            )
        )
        fragments.add(
            IntentionListFragment.newInstance(
                AreaFinanceFragment.TYPE_RESERVED_T
            )
        )
        // Inside apply, plain this is the adapter, so the fragment's list needs the qualified
        // this@ reference.
        val tabPagerAdapter = TabPagerAdapter2(requireActivity(), childFragmentManager, viewPager).apply {
            addFragments(*this@AreaFinanceIntentionFragment.fragments.toTypedArray())
        }
        tabLayout?.refreshTabs()
        // The limit equals the page count, so both pages stay attached; handleData and
        // updateAssociationGroup reach only pages that are added.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.currentItem = 0
        // The else branch takes any id other than hallButton's, including -1 when the group is
        // cleared, so a cleared group shows the second page.
        radioGroup?.setOnCheckedChangeListener { _, id ->
            if (id == hallButton?.id) {
                hallButton?.typeface = Typeface.DEFAULT_BOLD
                mineButton?.typeface = Typeface.DEFAULT
                hallButton?.setTextColor(Color.WHITE)
                mineButton?.setTextColor(Color.parseColor("#2B2B2B"))
                hallButton?.setBackgroundResource(R.drawable.bg_solid_3897f1_r100)
                // A resource id of 0 removes the pill background from the button that is not
                // selected.
                mineButton?.setBackgroundResource(0)
                // Once the page is shown, refreshIfPending is called so it can act on the
                // needsRefresh flag that the filter syncs set while it was hidden.
                viewPager?.currentItem = 0
                (fragments[0] as IntentionListFragment?)?.refreshIfPending()
            } else {
                hallButton?.typeface = Typeface.DEFAULT
                mineButton?.typeface = Typeface.DEFAULT_BOLD
                hallButton?.setTextColor(Color.parseColor("#2B2B2B"))
                mineButton?.setTextColor(Color.WHITE)
                hallButton?.setBackgroundResource(0)
                mineButton?.setBackgroundResource(R.drawable.bg_solid_3897f1_r100)
                viewPager?.currentItem = 1
                (fragments[1] as IntentionListFragment?)?.refreshIfPending()
            }
            // Tab 切换后，把当前 Tab 的筛选结果交给上两级的父 Fragment
            val parentFragment = getParentFragment()?.getParentFragment() as AreaFinanceFragment?
            parentFragment?.let {
                // A detached ancestor is skipped so no search result is pushed into a fragment
                // without a view.
                if (!it.isDetached()) {
                    val result = getFilterResult()
                    it.applySearchResult(result)
                }
            }
        }
        // 默认选中"报价大厅"，触发 checkedChangeListener
        hallButton?.id?.let { radioGroup?.check(it) }
    }

    /**
     * 获取当前选中 Tab 的筛选结果
     */
    fun getFilterResult(): Result? {
        // Returns null before the pager is bound; otherwise it reads the filter of the page at the
        // current position.
        val currentIndex = viewPager?.currentItem ?: return null
        val fragment = fragments[currentIndex]
        return if (fragment is IntentionListFragment) {
            fragment.filterResult
        } else null
    }

    /**
     * 处理推送数据和通知
     */
    fun handleData(data: Any?) {
        when (data) {
            is List<*> -> {
                // 推送数据列表：遍历后分流
                for (i in fragments.indices) {
                    val fragment = fragments[i]
                    if (fragment.isAdded() && fragment is IntentionListFragment) {
                        for (item in data) {
                            // Each list element must be an IntentionQuote or null, since any other
                            // type makes this cast throw. A null element fails the filter check
                            // and is skipped.
                            val quote = item as IntentionQuote?
                            if (quote?.qtSt == "0") {
                                // A quote with qtSt "0" is handed to replaceQuote on every page,
                                // whatever that page's filter says.
                                fragment.replaceQuote(quote)
                            } else if (!isQuoteMatchingFilter(fragment.filterResult, item)) {
                                continue
                            } else {
                                fragment.addQuoteAndShow(quote)
                            }
                        }
                    }
                }
            }
            is AreaFinanceNotify -> {
                // Only a notification for TAB_OFFER with child SUB_TYPE_INTENTION clears the
                // lists; any other notification is ignored.
                if (data.tabType == AreaFinanceFragment.TAB_OFFER
                    && data.childTab == AreaFinanceFragment.SUB_TYPE_INTENTION) {
                    for (fragment in fragments) {
                        if (fragment.isAdded() && fragment is IntentionListFragment) {
                            fragment.clearList()
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断推送报价是否满足当前筛选条件
     */
    fun isQuoteMatchingFilter(result: Result?, any: Any?): Boolean {
        // Each check below runs only while matchFlag is still true. A null result sets no
        // conditions, so every IntentionQuote passes, and anything else fails at once.
        var matchFlag = any is IntentionQuote
        if (!matchFlag) return false
        val searchText = result?.getField("keyWord") ?: ""
        if (searchText.isNotEmpty()) {
            // The keyword is a case-sensitive substring test against the institution name or the
            // operator name; a null name counts as no match.
            matchFlag = ((any as IntentionQuote).oprtrInstnNm?.contains(searchText) == true
                    || any.oprtrNm?.contains(searchText) == true)
        }
        val checkedTraders = result?.getConditionList("key_sender_direction")
        if (matchFlag && !checkedTraders.isNullOrEmpty()) {
            matchFlag = checkedTraders.contains((any as IntentionQuote).qtDir)
        }
        val productList = result?.getConditionList("key_quote_product")
        if (matchFlag && !productList.isNullOrEmpty()) {
            matchFlag = productList.contains((any as IntentionQuote).qtVrty)
        }
        // 利率筛选
        val startIntrstRt = result?.getField("key_start_rate")
        val endIntrstRt = result?.getField("key_end_rate")
        // Both bounds are inclusive and compared as floats. With start "2.5" only, a quote rate of
        // "2.50" passes. A quote with no rate fails whenever any bound is set, and a text that is
        // not a number makes toFloat throw.
        if (matchFlag && (!startIntrstRt.isNullOrEmpty() || !endIntrstRt.isNullOrEmpty())) {
            val intrstRt = (any as IntentionQuote).intrstRt ?: ""
            // 如果intrstRt为空，则不匹配
            if (intrstRt.isEmpty()) {
                matchFlag = false
            } else {
                // 其他情况，intrstRt不为空，需要符合利率区间
                if (!startIntrstRt.isNullOrEmpty() && matchFlag) {
                    matchFlag = intrstRt.toFloat() >= startIntrstRt.toFloat()
                }
                if (!endIntrstRt.isNullOrEmpty() && matchFlag) {
                    matchFlag = intrstRt.toFloat() <= endIntrstRt.toFloat()
                }
            }
        }
        val quote = any as IntentionQuote
        // When prdUnit is "1", prd is used as it stands; any other unit is multiplied by 365, so
        // prd "2" gives 730. A missing prd counts as 0.
        val prdTimeDay = if (quote.prdUnit == "1") quote.prd?.toFloat() ?: 0F else (quote.prd?.toFloat() ?: 0F) * 365
        // 期限快筛
        val termList = result?.getConditionList("key_term")
        if (matchFlag && !termList.isNullOrEmpty()) {
            var termFlag = false
            for (checkedValue in termList) {
                // The checked buckets are ORed: "1" is exactly 1 day, "2" is 2 to under 7, "3" is
                // 7 to under 14 and "4" is 14 or more. A period of 10 passes ["1","3"]. Values
                // such as 0 or 1.5 days fall in no bucket, and unknown codes match nothing.
                termFlag = termFlag or when(checkedValue) {
                    "1" -> prdTimeDay == 1f
                    "2" -> prdTimeDay in 2f..<7f
                    "3" -> prdTimeDay in 7f..<14f
                    "4" -> prdTimeDay >= 14f
                    else -> false
                }
            }
            matchFlag = matchFlag and termFlag
        }
        // 期限手输
        val startPrdTimeStr = result?.getField("key_start_prd_1")
        val endPrdTimeStr = result?.getField("key_end_prd_1")
        if (matchFlag && (!startPrdTimeStr.isNullOrEmpty() || !endPrdTimeStr.isNullOrEmpty())) {
            // 期限单位统一换成天
            if (!startPrdTimeStr.isNullOrEmpty()) {
                // The last character is the unit: "30D" gives 30 days, and with any other suffix
                // "1" becomes 365. A one-character string leaves an empty number, so toFloat
                // throws.
                val startPrdTimeVal = startPrdTimeStr.substring(0, startPrdTimeStr.length - 1).toFloat()
                val startPrdTimeUnit = startPrdTimeStr.substring(startPrdTimeStr.length - 1, startPrdTimeStr.length)
                matchFlag = matchFlag and (prdTimeDay >= if (startPrdTimeUnit == "D") startPrdTimeVal else startPrdTimeVal * 365)
            }
            if (!endPrdTimeStr.isNullOrEmpty()) {
                val endPrdTimeVal = endPrdTimeStr.substring(0, endPrdTimeStr.length - 1).toFloat()
                val endPrdTimeUnit = endPrdTimeStr.substring(endPrdTimeStr.length - 1, endPrdTimeStr.length)
                matchFlag = matchFlag and (prdTimeDay <= if (endPrdTimeUnit == "D") endPrdTimeVal else endPrdTimeVal * 365)
            }
        }
        // 交易量快筛
        val quoteVolume = (if (!quote.qtAmnt.isNullOrEmpty()) quote.qtAmnt?.toFloat() ?: 0F else 0F)
        val amountList = result?.getConditionList("key_amount")
        if (matchFlag && !amountList.isNullOrEmpty()) {
            var volumeFlag = false
            for (checkedValue in amountList) {
                volumeFlag = volumeFlag or when (checkedValue) {
                    "1" -> quoteVolume < 5000F
                    "2" -> quoteVolume in 5000F..<10000F
                    "3" -> quoteVolume >= 10000F
                    else -> false
                }
            }
            matchFlag = matchFlag and volumeFlag
        }
        // 交易量走手输
        val startQuoteVolume = result?.getField("key_start_amount")
        val endQuoteVolume = result?.getField("key_end_amount")
        if (matchFlag && (!startQuoteVolume.isNullOrEmpty() || !endQuoteVolume.isNullOrEmpty())) {
            // 交易量单位统一换成万
            if (!startQuoteVolume.isNullOrEmpty()) {
                val startVal = startQuoteVolume.substring(0, startQuoteVolume.length - 1).toFloat()
                val startUnit = startQuoteVolume.substring(startQuoteVolume.length - 1, startQuoteVolume.length)
                // A trailing "万" keeps the number as it stands; any other suffix multiplies it by
                // 10000, so "5000万" compares against 5000 and "1" with another suffix compares
                // against 10000.
                matchFlag = matchFlag and (quoteVolume >= if (startUnit == "万") startVal else startVal * 10000)
            }
            if (!endQuoteVolume.isNullOrEmpty()) {
                val endVal = endQuoteVolume.substring(0, endQuoteVolume.length - 1).toFloat()
                val endUnit = endQuoteVolume.substring(endQuoteVolume.length - 1, endQuoteVolume.length)
                matchFlag = matchFlag and (quoteVolume <= if (endUnit == "万") endVal else endVal * 10000)
            }
        }
        return matchFlag
    }

    /**
     * 获取当前选中的子Tab类型
     */
    fun getCurrentChildTab(): Int {
        // Returns 0 when the pager is not bound; otherwise it returns the child type of the page
        // at the current position.
        val currentIndex = viewPager?.currentItem ?: return 0
        val fragment = fragments[currentIndex]
        return if (fragment is IntentionListFragment) {
            fragment.childTabType
        } else 0
    }

    /**
     * 获取 fragments 列表
     */
    fun getFragments(): List<Fragment> = fragments

    /**
     * 更新所有子列表的关联组并刷新
     */
    fun updateAssociationGroup(associationGroup: OrgProAssociationGroup) {
        // The current index only serves to leave early when the pager is null. Every added page,
        // current or not, gets the group, a filter reset and a reload.
        val currentIndex = viewPager?.currentItem ?: return
        for (i in 0 until fragments.size) {
            val fragment = fragments[i]
            if (fragment.isAdded() && fragment is IntentionListFragment) {
                fragment.orgGroup = associationGroup
                fragment.resetFilter()
                fragment.refreshData()
            }
        }
    }

    /**
     * 应用筛选结果到当前子Tab
     */
    fun applyFilterResult(result: Result) {
        // The result is applied to the page on screen, and its maps are then merged into the other
        // page.
        val currentIndex = viewPager?.currentItem ?: return
        val fragment = fragments[currentIndex]
        if (fragment is IntentionListFragment) {
            fragment.filterResult = result
            fragment.applyFilterParams(result.getParams())
            // 同步筛选结果到其他子Tab，并标记其需要刷新
            for (f in fragments) {
                if (f is IntentionListFragment && f.childTabType != fragment.childTabType) {
                    // putAll adds or overwrites keys only, so a key the current page does not hold
                    // keeps its old value on the other page. A page whose filterResult is null
                    // gets nothing copied but is still flagged.
                    fragment.filterResult?.conditionsMap?.let { f.filterResult?.conditionsMap?.putAll(it) }
                    fragment.filterResult?.fieldMap?.let { f.filterResult?.fieldMap?.putAll(it) }
                    f.needsRefresh = true
                    f.filterHeader?.refreshTextStates()
                }
            }
        }
    }

    /**
     * 将筛选结果同步到其他子Tab，并标记其需要刷新
     */
    fun syncFilterToOthers(currentChildType: Int, result: Result?) {
        // Does the same merge as applyFilterResult, but from a result and child type the caller
        // passes in. A null result merges nothing and only flags the other pages.
        for (f in fragments) {
            if (f is IntentionListFragment && f.childTabType != currentChildType) {
                if (result != null) {
                    result.conditionsMap?.let { f.filterResult?.conditionsMap?.putAll(it) }
                    result.fieldMap?.let { f.filterResult?.fieldMap?.putAll(it) }
                }
                f.needsRefresh = true
                f.filterHeader?.refreshTextStates()
            }
        }
    }

    fun onEvent(listener: BondItemActionListener?) {
        // 不需要处理
    }
}

/*
 * Shows a scrolling strip of dates around a selected day above a two-page pager of bond lists, one
 * for credit bonds and one for rate bonds, and keeps both in step with the chosen date and date
 * field. initViews finds the views, then builds the date strip from selectCalendar, then wires the
 * tab headers and the full-calendar entry, and creates the two BondListFragment pages last.
 * Picking a date in the strip or returning from the full calendar screen updates selectCalendar
 * and filterDateField, requests that day's issuance totals and pushes the date into each list's
 * filter result. tabType, selectCalendar and filterDateField are shared by the click handlers, the
 * request and the filter methods. The chosen tab is stored in PreferenceUtils under a key built
 * from the sub tab code and the application's identifier2.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.adapter.TabPagerAdapter
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondListFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.CouponDateAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondFilterCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssueToday
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponDate
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.NewCouponFilterHeaderView
import com.ixbebex.ZHChat.utils.PreferenceUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.DateUtil
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.Pair

/**
 * Serves as the filter header's callback (assigned in bindHeaderAndTabs), so the header reads and
 * writes filter results for whichever of the two pages is active.
 */
class NewCouponCalendarFragment :
    WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>(),
    SubTabPositionProvider, BondFilterCallback {
    private var viewPager: MyViewPager? = null
    /**
     * Assigned in initFragments with the credit list at index 0 and the rate list at index 1; the
     * tab handlers and the filter methods index into it directly.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    /**
     * Stays false while initFragments replays the saved tab, so those synthetic clicks switch
     * styling and page without calling refresh on a list; set to true on the last line of
     * initFragments.
     */
    private var initialized = false

    // 日期筛选列表数据源
    private lateinit var newCouponDateAdapter: CouponDateAdapter
    /**
     * Last list from a successful queryIssueToday response; updateIssueScales reads it to fill the
     * two tab counts.
     */
    private var issueTodayList: List<IssueToday>? = null
    /**
     * Its time fields are zeroed in initDateAdapter, so the timeInMillis comparison in loadDates
     * matches a strip day only when it is the same calendar day.
     */
    private var selectCalendar: Calendar = Calendar.getInstance() // 记录用户选中的日期
    private var listener: SubTabListener? = null
    /**
     * 0 means credit and 1 means rate, the same numbering as the pager index and
     * BondListFragment.tabType.
     */
    private var tabType = 0 // 记录用户最后一次点击的是信用债还是利率债
    /**
     * Loaded from preferences in initFragments and rewritten on every page change; left null until
     * then, so page changes before loading are not saved.
     */
    private var tabSave: TabSave? = null
    /**
     * Holds one of the three companion constants; it is sent as filterDateField in the totals
     * request and copied into each list's filter result.
     */
    private var filterDateField = FILTER_DATE_FIELD_ISSUE_DATE

    companion object {
        const val FILTER_DATE_FIELD_ISSUE_DATE = "issueDate"
        const val FILTER_DATE_FIELD_LISTING_DATE = "listingDate"
        const val FILTER_DATE_FIELD_PAY_DATE = "payDate"
    }

    override fun getSubTab(): SUB_TAB {
        return SUB_TAB.NEW_COUPON_CALENDAR
    }

    /**
     * The order matters: loadDates uses the lateinit adapter created in initDateAdapter, and
     * initFragments replays the saved tab with performClick, which only works after
     * bindHeaderAndTabs has set the click listeners.
     */
    override fun initViews() {
        super.initViews()
        dateRecycler = findView(R.id.dateRecycle)
        creditDebtParent = findView(R.id.credit_debt_parent)
        creditDebtNum = findView(R.id.credit_debt_num)
        creditDebtTv = findView(R.id.credit_debt_tv)
        creditDebtLine = findView(R.id.credit_debt_line)
        rateDebtParent = findView(R.id.rate_debt_parent)
        rateDebtNum = findView(R.id.rate_debt_num)
        rateDebtTv = findView(R.id.rate_debt_tv)
        rateDebtLine = findView(R.id.rate_debt_line)
        filterHeader = findView(R.id.filter_header)
        filterType = findView(R.id.filter_type)
        viewPager = findView(R.id.viewpager)

        initDateAdapter()
        // Mode 0 fills the strip with 20 days starting 12 days before the selected day.
        loadDates(0)
        bindHeaderAndTabs()
        initFragments()
    }

    /**
     * initFragments hands the current value to each list once, so a listener set after initViews
     * does not reach the lists.
     */
    fun setListener(listener: SubTabListener?) {
        this.listener = listener
    }

    private var dateRecycler: androidx.recyclerview.widget.RecyclerView? = null
    private var creditDebtParent: View?=null
    private var creditDebtNum: TextView?=null
    private var creditDebtTv: TextView?=null
    private var creditDebtLine: View?=null
    private var rateDebtParent: View?=null
    private var rateDebtNum: TextView?=null
    private var rateDebtTv: TextView?=null
    private var rateDebtLine: View?=null
    private var filterHeader: NewCouponFilterHeaderView?=null
    private var filterType: TextView?=null


    /**
     * Wires the filter header to this fragment, the full-calendar entry, and the two tab headers
     * that switch between the credit and rate pages.
     */
    private fun bindHeaderAndTabs() {
        filterHeader?.result = this
        filterHeader?.post{
            filterHeader?.refreshDrawableState()
        }
        // Opens the full calendar screen in the grandparent Tier1BondFragment's container, seeded
        // with the current day and date field; the result comes back through onBack.
        findView<View>(R.id.calendarParent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tier1BondFragment =
                    ((getParentFragment()?.getParentFragment() as Tier1BondFragment?))

                val calendarFragment = NewCouponCalendarFragment2.newInstance(
                    selectCalendar,
                    filterDateField
                )
                calendarFragment.listener = object : CommonListener<Pair<Calendar, String>> {
                    // Relabels the filter type, rebuilds the strip around the returned day (mode
                    // 0), refetches the totals and pushes the new date and field into both lists.
                    override fun onBack(result: Pair<Calendar, String>) {
                        selectCalendar = result.first
                        filterDateField = result.second
                        when (filterDateField) {
                            FILTER_DATE_FIELD_PAY_DATE -> {
                                filterType?.setText("缴款日")
                            }

                            FILTER_DATE_FIELD_LISTING_DATE -> {
                                filterType?.setText("上市日")
                            }

                            else -> {
                                filterType?.setText("发行日")
                            }
                        }
                        loadDates(0)
                        requestIssueToday()
                        applyFiltersToFragments()
                    }
                }
                tier1BondFragment?.showContent(tier1BondFragment.containerView, calendarFragment)
            }
        })

        // Loaded once and shared by both tab handlers for the selected label.
        val boldTf = ResourcesCompat.getFont(context!!, R.font.source_hansanscn_medium)

        creditDebtParent?.setOnClickListener(object : View.OnClickListener {
            // The early return makes clicks on the active tab a no-op. It also stops a loop:
            // setCurrentItem fires onPageSelected, which calls performClick on this header again,
            // and that call returns at once because tabType is already 0.
            override fun onClick(v: View?) {
                // Restoring a saved tab type of 0 ends here, because tabType already starts at 0.
                if (tabType == 0) return
                tabType = 0
                creditDebtTv?.setTextColor(Color.parseColor("#3897F1"))
                creditDebtTv?.setTypeface(boldTf)
                creditDebtLine?.visibility = View.VISIBLE
                creditDebtNum?.visibility = View.VISIBLE

                rateDebtTv?.setTextColor(Color.parseColor("#666666"))
                rateDebtTv?.setTypeface(null)
                rateDebtLine?.visibility = View.INVISIBLE
                rateDebtNum?.visibility = View.INVISIBLE

                filterHeader?.setTabType(tabType)
                // The list is refreshed only after initialization, so the click replayed during
                // initFragments only restyles and moves the pager.
                val fragment1 = fragmentList[0] as BondListFragment?
                if (initialized && fragment1 != null) {
                    fragment1.refresh()
                }
                viewPager?.setCurrentItem(0)
            }
        })
        rateDebtParent?.setOnClickListener(object : View.OnClickListener {
            // Same as the credit handler, with the roles swapped; setCurrentItem(1) re-enters here
            // through onPageSelected and returns early.
            override fun onClick(v: View?) {
                if (tabType == 1) return
                tabType = 1
                rateDebtTv?.setTextColor(Color.parseColor("#3897F1"))
                rateDebtTv?.setTypeface(boldTf)
                rateDebtLine?.visibility = View.VISIBLE
                rateDebtNum?.visibility = View.VISIBLE

                creditDebtTv?.setTextColor(Color.parseColor("#666666"))
                creditDebtTv?.setTypeface(null)
                creditDebtLine?.visibility = View.INVISIBLE
                creditDebtNum?.visibility = View.INVISIBLE

                filterHeader?.setTabType(tabType)
                val fragment2 = fragmentList[1] as BondListFragment?
                if (initialized && fragment2 != null) {
                    fragment2.refresh()
                }
                viewPager?.setCurrentItem(1)
            }
        })
    }

    /**
     * Builds the date strip. Load-more appends 20 later days (mode 1), up-fetch prepends 20
     * earlier days (mode 2), and tapping a day makes it the selection.
     */
    private fun initDateAdapter() {
        (dateRecycler?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        newCouponDateAdapter = CouponDateAdapter(listOf())
        newCouponDateAdapter?.bindToRecyclerView(dateRecycler)
        newCouponDateAdapter?.openLoadMore()
        newCouponDateAdapter?.setOnLoadMoreListener({
            loadDates(1)
        }, dateRecycler)
        newCouponDateAdapter?.setUpFetchListener(object : BaseQuickAdapter.UpFetchListener {
            override fun onUpFetch() {
                loadDates(2)
            }
        })
        newCouponDateAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // Walks the whole list, clears and notifies any checked row, then checks and notifies
            // the tapped row. Exactly one day stays checked even if several were checked before.
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, position: Int) {
                val list = newCouponDateAdapter.data
                for (i in list.indices) {
                    val item = list[i]
                    if (item?.checked == true) {
                        item.checked = false
                        newCouponDateAdapter?.notifyItemChanged(i)
                    }
                    if (i == position) {
                        item?.checked = true
                        newCouponDateAdapter?.notifyItemChanged(i)
                        // Uses a clone, so later edits to selectCalendar do not change the item's
                        // own calendar.
                        selectCalendar = item?.calendar!!.clone() as Calendar
                        requestIssueToday()
                        applyFiltersToFragments()
                    }
                }
            }
        })

        // 设置calendar只包含年月日
        selectCalendar[Calendar.HOUR_OF_DAY] = 0
        selectCalendar[Calendar.MINUTE] = 0
        selectCalendar[Calendar.SECOND] = 0
        selectCalendar[Calendar.MILLISECOND] = 0
        // The adapter gets copies, so it does not share the fragment's mutable Calendar instance.
        newCouponDateAdapter.syncCalendar(selectCalendar.clone() as Calendar)
        newCouponDateAdapter.setSelectedDate(selectCalendar.clone() as Calendar)
    }

    /**
     * Creates the credit (type 0) and rate (type 1) lists, gives each the listener and an initial
     * filter result for the selected day, attaches them to the pager, then restores the last saved
     * tab.
     */
    private fun initFragments() {
        fragmentList = mutableListOf()
        val fragment1 = BondListFragment.newInstance(SUB_TAB.NEW_COUPON_CALENDAR.code, 0)
        fragmentList.add(fragment1)
        val fragment2 = BondListFragment.newInstance(SUB_TAB.NEW_COUPON_CALENDAR.code, 1)
        fragmentList.add(fragment2)

        for (fragment in fragmentList) {
            if (fragment is BondListFragment) {
                val position = fragment.tabType
                fragment.setListener(listener)
                fragment.setFilterResult(buildFilterResult(position))
            }
        }

        val adapterDetail = TabPagerAdapter(getChildFragmentManager(), fragmentList)
        viewPager?.setAdapter(adapterDetail)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // A swipe is routed through the matching header click, so tabType and the tab styling
            // follow the page; the handler's early return stops it from recursing.
            override fun onPageSelected(arg0: Int) {
                if (arg0 == 0) {
                    creditDebtParent?.performClick()
                } else {
                    rateDebtParent?.performClick()
                }
                // The saved tab type comes from getPosition, which reads the tabType just set by
                // the header click above.
                if (tabSave != null) {
                    tabSave?.subTabCode=SUB_TAB.NEW_COUPON_CALENDAR.code
                    tabSave?.tabType=getPosition()
                    PreferenceUtils.putObject("tier_bond_child_tab_tag" + tabSave?.subTabCode + MyApplication.getInstance().identifier2, tabSave)
                }
            }
        })

        // Reads the same key that onPageSelected writes; with no saved value, a fresh TabSave is
        // created, so later page changes can be stored.
        tabSave = PreferenceUtils.getObject("tier_bond_child_tab_tag" + SUB_TAB.NEW_COUPON_CALENDAR.code + MyApplication.getInstance().identifier2, TabSave::class.java)
        if (tabSave != null && tabSave != null && tabSave?.subTabCode == getSubTab().code) {
            val tabType = tabSave?.getTabType()
            if (tabSave != null && tabSave?.getTabType() == 0) {
                creditDebtParent?.performClick()
            } else if (tabSave != null && tabSave?.getTabType() == 1) {
                rateDebtParent?.performClick()
            }
        } else if (tabSave == null) {
            tabSave = TabSave()
        }
        // Set only after the saved tab has been replayed, so the tab handlers start refreshing
        // lists from here on.
        initialized = true
    }

    /**
     * Bookmark "0" fills the rate count and "1" fills the credit count. For example, an item with
     * bookmark "1" and issueScale "120.5" shows "120.5亿" on the credit tab, visible only while
     * tabType is 0.
     */
    private fun updateIssueScales() {
        issueTodayList?.let {
            for (item in issueTodayList?: listOf()) {
                if (item?.bondBookMark == "0") {  // 利率
                    rateDebtNum?.text = item?.issueScale + "亿"
                    rateDebtNum?.visibility = if (tabType == 1) View.VISIBLE else View.INVISIBLE
                }
                if(item?.bondBookMark == "1") {  // 信用
                    creditDebtNum?.text = item?.issueScale + "亿"
                    creditDebtNum?.visibility = if (tabType == 0) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    /**
     * Stays true until the first onLazyLoad, so refreshCurrentTab does not request totals before
     * the fragment's first lazy load.
     */
    private var firstLoad = true

    /**
     * mode: 1: 加载更多  2: 向前加载更早的日期  其他: 初始化
     */
    private fun loadDates(mode: Int) {
        // Always builds 20 consecutive days. The start day is the selected day minus 12 for mode
        // 0, the day after the last shown day for mode 1, and the first shown day minus 20 for
        // mode 2; for example, a strip starting on the 25th gets the 5th through the 24th
        // prepended.
        val newDates: MutableList<NewCouponDate> = ArrayList()
        var calendar: Calendar
        when (mode) {
            1 -> {
                val dates: MutableList<NewCouponDate> = newCouponDateAdapter.data
                // With an empty strip there is no last day to continue from, so loading more is
                // marked complete and nothing is added.
                if (dates.size == 0) {
                    newCouponDateAdapter?.loadMoreComplete()
                    return
                }
                val tmp = dates[dates.size - 1].calendar
                calendar = tmp!!.clone() as Calendar
                calendar.add(Calendar.DATE, 1)
            }
            2 -> {
                val dates: MutableList<NewCouponDate> = newCouponDateAdapter.data
                if (dates.size == 0) {
                    return
                }
                val tmp = dates[0].calendar
                calendar = tmp!!.clone() as Calendar
                calendar.add(Calendar.DATE, -20)
            }
            else -> {
                calendar = selectCalendar.clone() as Calendar
                calendar.add(Calendar.DATE, -12)
                // Paging is switched off while the list is being replaced, and switched back on
                // after setNewData below.
                newCouponDateAdapter.setUpFetchEnable(false)
                newCouponDateAdapter.loadMoreEnd()
            }
        }
        for (i in 0..19) {
            val newCouponDate = NewCouponDate()
            val copy = calendar?.clone() as Calendar
            copy.add(Calendar.DATE, i)
            // The day is marked checked only when its time in millis equals the selected day's
            // exactly, which depends on both sharing the same zeroed time of day.
            if (selectCalendar.timeInMillis == copy.timeInMillis) {
                newCouponDate.checked = true
            }
            when (copy.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> newCouponDate.week = "周日"
                Calendar.MONDAY -> newCouponDate.week = "周一"
                Calendar.TUESDAY -> newCouponDate.week = "周二"
                Calendar.WEDNESDAY -> newCouponDate.week = "周三"
                Calendar.THURSDAY -> newCouponDate.week = "周四"
                Calendar.FRIDAY -> newCouponDate.week = "周五"
                Calendar.SATURDAY -> newCouponDate.week = "周六"
            }
            newCouponDate.calendar = copy
            newDates.add(newCouponDate)
        }
        when (mode) {
            1 -> {
                newCouponDateAdapter?.addData(newDates)
                newCouponDateAdapter?.loadMoreComplete()
            }

            // Changing a RecyclerView adapter while it computes layout throws
            // IllegalStateException, so the prepend is posted to run after the layout pass when
            // the up-fetch fires during one.
            2 -> if (dateRecycler?.isComputingLayout() == true) {
                dateRecycler?.post(Runnable { newCouponDateAdapter?.addData(0, newDates) })
            } else {
                newCouponDateAdapter?.addData(0, newDates)
            }

            else -> {
                newCouponDateAdapter?.setNewData(newDates)
                // After a rebuild the selected day sits at index 12, and this scroll brings that
                // area of the strip into view.
                dateRecycler?.scrollToPosition(10)
                newCouponDateAdapter.setUpFetchEnable(true)
                newCouponDateAdapter?.openLoadMore()
            }
        }
    }

    /**
     * Fetches the credit and rate issuance totals for the selected day and date field. Only a
     * response with code 0 is applied; errors are ignored, so the previous counts stay on screen.
     */
    private fun requestIssueToday() {
        val subscriber: ApiSubscriber<ERSResponseList<IssueToday>> = object : ApiSubscriber<ERSResponseList<IssueToday>>(UuidUtils.randomUuid()) {
            override fun onSuccess(data: ERSResponseList<IssueToday>?) {
                if (data != null && data.code == 0) {
                    issueTodayList = data.data
                    updateIssueScales()
                }
            }

            override fun onError(errorMsg: String) {
            }
        }
        val args = HashMap<String, Any>()
        args["token"] = MyApplication.getInstance().token
        args["userlogin"] = MyApplication.getInstance().loginName
        args["filterDate"] = DateUtil.dateFormater2.get().format(selectCalendar.time)
        args["filterDateField"] = filterDateField
        ApiClient.getInstance().queryIssueToday(args, subscriber)
    }

    /**
     * Writes the selected day and date field into each list's filter result. The active list gets
     * the params through bindParams, while the other list only has its filterParams map cleared
     * and refilled.
     */
    private fun applyFiltersToFragments() {
        for (fragment in fragmentList) {
            if (fragment is BondListFragment) {
                val position = fragment.tabType
                val filterResult = getFilterResult(position)
                filterResult?.filterDate = DateUtil.dateFormater2.get().format(selectCalendar.time)
                filterResult?.setFilterDateField(filterDateField)
                if (fragment.tabType == tabType) {
                    fragment.bindParams(filterResult?.params)
                } else {
                    fragment.filterParams.clear()
                    filterResult?.params?.let { fragment.filterParams.putAll(it) }
                }
            }
        }
    }

    /**
     * Clears firstLoad and makes the first totals request.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        firstLoad = false
        requestIssueToday()
    }

    /**
     * Called by the filter header; the result goes to the page the pager currently shows, and
     * nothing happens without a pager.
     */
    override fun setFilterResult(result: BondFilterResult?) {
        val position = viewPager?.currentItem ?: return
        val fragment = fragmentList[position]
        if (fragment is BondListFragment) {
            fragment.setFilterResult(result)
            fragment.bindParams(result?.params)
        }
    }

    fun getTabType(): Int {
        return tabType
    }

    /**
     * Returns the filter result of the list for the active tab.
     */
    override fun getFilterResult(): BondFilterResult? {
        return getFilterResult(tabType)
    }

    /**
     * Page 0 gets bookmark 1 and any other page gets bookmark 0, the same 1 credit / 0 rate
     * mapping that updateIssueScales uses; the date field is not set here.
     */
    private fun buildFilterResult(position: Int): BondFilterResult {
        val result = BondFilterResult()
        result.tabCode = SUB_TAB.NEW_COUPON_CALENDAR.code
        result.filterDate = DateUtil.dateFormater2.get().format(selectCalendar.time)
        if (position != 0) {
            result.bondBookMark = 0
        } else {
            result.bondBookMark = 1
        }
        return result
    }

    /**
     * Any non-zero position maps to the rate list at index 1. The result is null when the list is
     * empty or the page is not a BondListFragment.
     */
    fun getFilterResult(position: Int): BondFilterResult? {
        if (fragmentList.isNotEmpty()) {
            val index = if (position == 0) 0 else 1
            val fragment = fragmentList[index]
            return if (fragment is BondListFragment) {
                fragment.getFilterResult()
            } else null
        }
        return null
    }

    override fun getPosition(): Int {
        return if (tabType == 0) 0 else 1
    }

    /**
     * Returns early when the fragment has no context. Otherwise it refreshes only the visible
     * page, and only when initialization is done and that list is not already loading; the totals
     * are refetched only after the first lazy load.
     */
    fun refreshCurrentTab() {
        if (context == null) return
        viewPager?.let {
            val pos = it.currentItem
            val fragment = fragmentList[pos] as BondListFragment?
            if (initialized && fragment != null && !fragment.isLoading) {
                fragment.refresh()
            }
        }
        if (!firstLoad) {
            requestIssueToday()
        }
    }

    /**
     * Only stores the value; it does not restyle the headers or move the pager, so the tab click
     * handlers treat the new value as already selected.
     */
    fun setTabType(tabType: Int) {
        this.tabType = tabType
    }

    override fun getLayoutId(): Int {
        return R.layout.tier_new_coupon_calendar_layout
    }
}

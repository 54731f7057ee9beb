/*
 * Hosts two paged list screens under one filter header and keeps the header, the visible page and
 * the outer screen in step. The list pages are built once and kept in fragments, whose order
 * matches both the adapter and the two tab titles, so the pager's current index picks both the
 * page and its title. A page switch pushes that page's filter result to the grandparent screen and
 * redraws the header. Header changes reload only the visible page. A new organisation/project
 * group or matching push data reloads every page that is attached. Methods that read the pager
 * return null or 0 until onViewCreated has run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance.tab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanksPushData
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.AreaFinanceFilterHeaderView
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * 地方金融 定期/活期稳存 Tab 页
 */
class AreaFinanceTabFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2?>>() {

    /**
     * Looked up again on each onViewCreated, so it is null before the view exists and the setters
     * below skip the header until then.
     */
    var filterHeader: AreaFinanceFilterHeaderView? = null
        private set
    private var viewPager: MyViewPager? = null
    private var tabLayout: AreaFinanceTabLayout? = null
    /**
     * Position i titles fragments[i], so this list and fragments must stay the same length and in
     * the same order.
     */
    private val tabTitles = listOf("定期", "活期稳存")
    /**
     * Kept across view recreation because onViewCreated fills it only when empty, so a rebuilt
     * view reuses the same page instances.
     */
    val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * 组织机构和项目级联组合
     */
    var associationGroup: OrgProAssociationGroup? = null
        /**
         * Kept here as well as on the header so that onPageSelected can hand it back to the header
         * after the view exists.
         */
        private set

    companion object {
        /**
         * 获取实例
         * @param childTab 子 Tab 编码
         */
        fun newInstance(childTab: Int): AreaFinanceTabFragment {
            // The tab code is stored only as the "childTabCode" argument; this class never reads
            // it back.
            val fragment = AreaFinanceTabFragment()
            val arguments = Bundle()
            arguments.putInt("childTabCode", childTab)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.area_finance_tab_due_banks_fragment
    }

    fun onTabEvent(pageEvent: BondItemActionListener?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterHeader = requireView().findViewById(R.id.filter_header)
        viewPager = requireView().findViewById(R.id.viewpager)
        tabLayout = requireView().findViewById(R.id.tabLayout)

        // 定期
        if (fragments.isEmpty()) {
            fragments.add(
                DueBanksListFragment.newInstance(
                    AreaFinanceFragment.STATE_QUOTED
                )
            )
            fragments.add(
                DueBanksListFragment.newInstance(
                    AreaFinanceFragment.STATE_PENDING
                )
            )
        }

        // Page titles come from tabTitles by position, so adding a page here needs a matching
        // title.
        val adapter: TabPagerAdapter2 = TabPagerAdapter2(requireActivity(), childFragmentManager, viewPager)
        adapter.addFragments(*fragments.toTypedArray())
        adapter.setupTabs(tabTitles.toTypedArray(), tabLayout)
        tabLayout?.refreshTabs()
        // With two pages the limit is 2, which keeps both pages attached, so loops that check
        // isAdded can reach the page that is not shown.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.currentItem = 0
        viewPager?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Reads filterResult from the newly selected page, because currentItem already
                // points at it when this runs.
                override fun onPageSelected(position: Int) {
                    // Tab 切换时将当前筛选条件同步给外层页面
                    val areaFinanceFragment: AreaFinanceFragment? =
                        parentFragment?.parentFragment as AreaFinanceFragment?
                    if (areaFinanceFragment?.isDetached == false) {
                        areaFinanceFragment.applySearchResult(getCurrentResult())
                    }
                    // Tab 切换刷新 FilterHeader UI
                    filterHeader?.associationGroup = associationGroup
                    // Both values come from the new page: getCurrentChildTab falls back to 0 when
                    // that page is not a DueBanksListFragment.
                    filterHeader?.setResult(getCurrentResult(), getCurrentChildTab())
                    filterHeader?.refreshFilterStates()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            }
        )

        // 筛选条件改变刷新 List
        filterHeader?.commonListener = object : CommonListener<Result> {
            // The result argument is not used; the visible page reloads with whatever filter it
            // already holds.
            override fun onBack(result: Result?) {
                val position: Int? = viewPager?.currentItem
                if (position != null) {
                    (fragments[position] as? DueBanksListFragment)?.requestData()
                }
            }
        }
    }

    /**
     * 当前子 Tab 选中的筛选条件
     */
    fun getCurrentResult(): Result? {
        val position: Int? = viewPager?.currentItem
        if (position != null) {
            // Returns null when the pager has no view yet or the page keeps no result.
            return (fragments[position] as? DueBanksListFragment)?.filterResult
        }
        return null
    }

    /**
     * 当前子 Tab 的编码
     */
    fun getCurrentChildTab(): Int {
        val position: Int? = viewPager?.currentItem
        if (position != null) {
            return (fragments[position] as? DueBanksListFragment)?.childTabCode ?: 0
        }
        return 0
    }

    /**
     * 设置机构和项目组合，并刷新已添加的子页
     */
    fun setAssociationGroup(group: OrgProAssociationGroup) {
        // Stored before any view check, so a group set early still reaches the header on the first
        // page switch.
        this.associationGroup = group
        // Every new group goes to the header here.
        if (filterHeader?.associationGroup != this.associationGroup) {
            filterHeader?.associationGroup = this.associationGroup
        }
        // A null pager means the view has not been created, so only the stored group changes and
        // nothing reloads.
        if (viewPager != null) {
            val size: Int = fragments.size
            for (closure: Int in 0 until size) {
                fragments[closure].let {
                    if (it.isAdded) {
                        (it as? DueBanksListFragment)?.let {
                            it.group = group
                            // Each attached page drops its old filter before reloading, because
                            // the previous choices may not apply to the new group.
                            it.resetFilter()
                            it.requestData()
                        }
                    }
                }
            }
            // Runs after the reset so the header shows the visible page's cleared result, not the
            // old one.
            filterHeader?.setResult(getCurrentResult(), getCurrentChildTab())
            filterHeader?.refreshFilterStates()
        }
    }

    /**
     * 将筛选条件应用到当前子 Tab
     */
    fun applyResult(result: Result) {
        val position: Int? = viewPager?.currentItem
        if (position != null) {
            (fragments[position] as? DueBanksListFragment)?.let {
                it.filterResult = result
                // Only the visible page takes the result; it stores it and sets its request
                // parameters but does not reload here.
                it.setParams(result.getParams())
            }
        }
    }

    /**
     * 收到推送数据时刷新对应子 Tab
     */
    fun refreshByPushData(data: Any?) {
        // Any other payload type is ignored.
        if (data is DueBanksPushData) {
            val size = fragments.size
            for (closure in 0 until size) {
                fragments[closure].let {
                    if (it.isAdded) {
                        (it as? DueBanksListFragment)?.let {
                            val childTab = it.childTabCode
                            val childTabType = data.childTab
                            // A null data.childTab reloads nothing; if it matches the second
                            // page's code, only the second page calls requestData.
                            if (childTabType != null && childTab == childTabType) {
                                it.requestData()
                            }
                        }
                    }
                }
            }
        }
    }
}

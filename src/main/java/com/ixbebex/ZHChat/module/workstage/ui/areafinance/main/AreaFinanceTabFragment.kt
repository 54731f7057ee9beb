/*
 * Hosts a pager of child list pages for one area-finance tab and routes filters, association
 * groups and pushed data to them. It is created through newInstance with a tab code, and in
 * onViewCreated that code picks the layout. The offer tab gets four pages (intention, direct,
 * lending, due banks), any other tab gets two (direct, lending), each page receives the shared
 * item listener, and the pager keeps all of them alive. The fragments list order matches page
 * positions, so the pager's current index picks the page that filter queries and applyFilter act
 * on. Pushed data reaches pages by code through dispatchData, which first runs matchesFilter on
 * lending items against that list's request parameters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.tab.AreaFinanceTabFragment as DueBanksFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondListFragment
import com.ixbebex.ZHChat.module.workstage.ui.intention.AreaFinanceIntentionFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Filter.DEAL_STATES
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Filter.OFFER_STATES
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Filter.TERM
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DateUtils

class AreaFinanceTabFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {
    /**
     * Set in onViewCreated and null before that, in which case each method that reads the current
     * page does nothing or returns its fallback.
     */
    private var viewPager: MyViewPager? = null
    private var tabLayout: AreaFinanceTabLayout? = null
    /**
     * Shared listener handed to each child page in onViewCreated and notified on every page
     * change; replacing it later does not reach pages already built.
     */
    private var callback: BondItemActionListener? = null
    private var tabType = 0
    /**
     * Child pages in pager order, so index i is page i; getCurrentFilterResult, getCurrentTabCode
     * and applyFilter rely on this when they index by currentItem.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Titles for the two-page layout, replaced by four titles for the offer tab; they must stay
     * the same length and order as fragments.
     */
    private var tabTitles = listOf("质押式回购", "债券借贷")

    override fun getLayoutId() = R.layout.area_finance_tab_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to the offer tab, which gives the four-page layout.
        tabType = arguments?.getInt("tabCode") ?: AreaFinanceFragment.TAB_OFFER
        viewPager = findView<MyViewPager>(R.id.viewpager)
        tabLayout = findView<AreaFinanceTabLayout>(R.id.tabLayout)
        // Cleared so that a recreated view does not append a second set of pages to the old ones.
        fragments.clear()
        if (tabType == AreaFinanceFragment.TAB_OFFER) {
            tabTitles = listOf("资金意向", "质押式回购", "债券借贷", "存放同业")
            fragments.add(AreaFinanceIntentionFragment.newInstance(AreaFinanceFragment.SUB_TYPE_INTENTION))
        }
        val tab1Fragment = BondListFragment.newInstance(tabType, AreaFinanceFragment.SUB_TYPE_DIRECT)
        fragments.add(tab1Fragment)
        val tab2Fragment = BondListFragment.newInstance(tabType, AreaFinanceFragment.SUB_TYPE_LENDING)
        fragments.add(tab2Fragment)
        if (tabType == AreaFinanceFragment.TAB_OFFER) {
            fragments.add(DueBanksFragment.newInstance(AreaFinanceFragment.SUB_TYPE_DUE_BANKS))
        }
        // Each page type takes the listener through its own method, and pages of any other type
        // get none.
        for (i in fragments.indices) {
            val fragment = fragments[i]
            if (fragment is BondListFragment) {
                fragment.setItemListener(callback)
            } else if (fragment is DueBanksFragment) {
                fragment.onTabEvent(callback)
            } else if (fragment is AreaFinanceIntentionFragment) {
                fragment.onEvent(callback)
            }
        }
        val adapter = TabPagerAdapter2(activity, childFragmentManager, viewPager)
        adapter.addFragments(*fragments.toTypedArray<Fragment>())
        adapter.setupTabs(tabTitles.toTypedArray(), tabLayout)
        tabLayout?.refreshTabs()
        // A limit equal to the page count keeps every page created, so updateAssociationGroup and
        // dispatchData can reach pages that are off screen; with four pages the limit is 4.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.currentItem = 0
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // On each page switch the listener is told first, then the parent's filter display is
            // synced with the new page's result unless the parent's search is showing.
            override fun onPageSelected(position: Int) {
                callback?.onHeaderClick()
                // A null parent skips the sync.
                val areaFinanceFragment = parentFragment as AreaFinanceFragment?
                if (areaFinanceFragment != null && !areaFinanceFragment.isSearchVisible) {
                    areaFinanceFragment.applySearchResult(getCurrentFilterResult())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // Returns whether the given offer or deal passes every condition in conditionMap
    fun matchesFilter(conditionMap: HashMap<String?, Any?>, data: Any?): Boolean {
        // Starts as passing, and each later check runs only while the item still passes; a check
        // whose key is absent, or whose value is null or empty, leaves the result unchanged.
        var matches = true

        // Check keyWord against order id, sender name and institution name
        if (conditionMap.containsKey("keyWord")) {
            // The item passes if its order id, sender name or sender institution name contains the
            // keyword, and a null field counts as no match; for keyword "12", order id "A123"
            // passes. Data of any other type skips this check.
            val keyword = conditionMap["keyWord"] as String?
            if (keyword != null && data is FundingOfferLendingBean) {
                matches =
                    (if (data.orderId != null) data.orderId!!.contains(keyword) else false)
                val sendName = data.sendName
                val sendinstnName = data.sendinstnName
                matches = matches || (if (sendName != null) sendName.contains(keyword) else false)
                matches = matches || (if (sendinstnName != null) sendinstnName.contains(keyword) else false)
            } else if (keyword != null && data is FundingLendingDeal) {
                matches =
                    (if (data.orderId != null) data.orderId!!.contains(keyword) else false)
                val sendName = data.sendName
                val sendinstnName = data.sendinstnName
                matches = matches || (if (sendName != null) sendName.contains(keyword) else false)
                matches = matches || (if (sendinstnName != null) sendinstnName.contains(keyword) else false)
            }
        }

        // Check startTime and endTime
        if (matches && conditionMap.containsKey("startTime") && conditionMap.containsKey("endTime")) {
            // Both keys must be present and non-null, and the window includes both of its ends.
            val startTimeStr = conditionMap["startTime"] as String?
            val endTimeStr = conditionMap["endTime"] as String?
            if (startTimeStr != null && endTimeStr != null) {
                val startTime = DateUtils.parseToMillis(startTimeStr, DateUtils.DATE_PATTERN)
                val endTime = DateUtils.parseToMillis(endTimeStr, DateUtils.DATE_PATTERN)
                // Data of neither type yields an empty update time.
                val updateTime = if (data is FundingOfferLendingBean) {
                    data.updateTime
                } else if (data is FundingLendingDeal) {
                    data.updateTime
                } else {
                    ""
                }
                val timestampToMatch = DateUtils.parseDateTime(updateTime)
                // Calculate endDate to include the whole day
                val endTimeEndOfDay = endTime + 86400000L - 1000L
                matches = matches && (timestampToMatch >= startTime && timestampToMatch <= endTimeEndOfDay)
            }
        }

        // Check prd (1D 7D 14D)
        if (matches && conditionMap.containsKey("prd")) {
            val prd = conditionMap["prd"] as List<Any?>?
            if (prd != null) {
                var prdStr: String? = null
                if (data is FundingOfferLendingBean) {
                    prdStr = data.prd
                } else if (data is FundingLendingDeal) {
                    prdStr = data.prd
                }
                // An empty selection, or an item with no term, skips the check.
                if (prd.isNotEmpty() && prdStr != null) {
                    var prdMatches = false
                    // A selected 1D, 7D or 14D code passes only when it equals the item's term
                    // string, and any other selected value passes every item. Selecting the 7D
                    // code alone passes items whose term is that code and fails the rest.
                    for (p in prd) {
                        val pStr = p.toString()
                        if (pStr == TERM.TYPE_1D.code.toString()) {
                            prdMatches = prdMatches || (pStr == prdStr)
                        } else if (pStr == TERM.TYPE_7D.code.toString()) {
                            prdMatches = prdMatches || (pStr == prdStr)
                        } else if (pStr == TERM.TYPE_14D.code.toString()) {
                            prdMatches = prdMatches || (pStr == prdStr)
                        } else {
                            // TYPE_ELSE and any other term match every item
                            prdMatches = true
                        }
                        if (prdMatches) break // Exit the loop early if we found a match
                    }
                    matches = prdMatches
                }
            }
        }

        // Check dir
        if (matches && conditionMap.containsKey("dir")) {
            // The item's direction must be one of the listed values; a null or empty list skips
            // the check, and data of other types stays passing.
            val dir = conditionMap["dir"] as List<String?>?
            if (dir != null && !dir.isEmpty()) {
                if (data is FundingOfferLendingBean) {
                    matches = dir.contains((data as FundingOfferLendingBean).dir)
                } else if (data is FundingLendingDeal) {
                    matches = dir.contains((data as FundingLendingDeal).dir)
                }
            }
        }


        // Check status of an offer or a deal
        if (matches && conditionMap.containsKey("status")) {
            val statusList = conditionMap["status"] as List<Any?>?
            if (statusList != null) {
                var status: String? = null
                if (data is FundingOfferLendingBean) {
                    status = data.status
                } else if (data is FundingLendingDeal) {
                    status = data.status
                }
                // Each selected state maps to one or more raw status strings, and the item passes
                // on the first state that matches. Entries are compared with == to the string form
                // of each state's code, so an entry must itself be that string to match.
                if (statusList.isNotEmpty() && data is FundingOfferLendingBean) {
                    var statusMatches = false
                    for (s in statusList) {
                        if (s == OFFER_STATES.DOING.code.toString()) {
                            statusMatches = "10" == status || "0" == status
                        } else if (s == OFFER_STATES.STOPPED.code.toString()) {
                            statusMatches = "40" == status
                        } else if (s == OFFER_STATES.FINISHED.code.toString()) {
                            statusMatches = "30" == status || "31" == status
                        } else if (s == OFFER_STATES.CANCELED.code.toString()) {
                            statusMatches = ("20" == status)
                        }
                        if (statusMatches) break
                    }
                    matches = statusMatches
                } else if (statusList.isNotEmpty() && data is FundingLendingDeal) {
                    var statusMatches = false
                    for (s in statusList) {
                        if (s == DEAL_STATES.APPEND_SURE.code.toString()) {
                            statusMatches = "3" == status || "0" == status
                        } else if (s == DEAL_STATES.CONFIRMED.code.toString()) {
                            statusMatches = "101" == status
                        } else if (s == DEAL_STATES.REFUSED.code.toString()) {
                            statusMatches = ("2" == status)
                        } else if (s == DEAL_STATES.REVOKE.code.toString()) {
                            statusMatches = ("5" == status)
                        } else if (s == DEAL_STATES.INVALID.code.toString()) {
                            statusMatches = ("4" == status)
                        } else if (s == DEAL_STATES.FAILED.code.toString()) {
                            statusMatches = ("1" == status)
                        }
                        if (statusMatches) break
                    }
                    matches = statusMatches
                }
            }
        }
        return matches
    }

    /**
     * Asks the page at the pager's current index for its filter result, returning null before the
     * view exists or for a page of another type.
     */
    fun getCurrentFilterResult(): Result? {
        val item = viewPager?.currentItem
        if (item != null) {
            val fragment = fragments[item]
            if (fragment is BondListFragment) {
                return fragment.filterResult
            } else if (fragment is DueBanksFragment) {
                return fragment.getCurrentResult()
            } else if (fragment is AreaFinanceIntentionFragment) {
                return fragment.getFilterResult()
            }
        }
        return null
    }

    /**
     * Same lookup as getCurrentFilterResult, but it returns the page's child tab code and falls
     * back to 0.
     */
    fun getCurrentTabCode(): Int {
        val item = viewPager?.currentItem
        if (item != null) {
            val fragment = fragments[item]
            if (fragment is BondListFragment) {
                return fragment.childTabCode
            } else if (fragment is DueBanksFragment) {
                return fragment.getCurrentChildTab()
            } else if (fragment is AreaFinanceIntentionFragment) {
                return fragment.getCurrentChildTab()
            }
        }
        return 0
    }

    fun getCallback() = callback

    /**
     * Every added page gets the group, not just the current one, and bond lists also reload their
     * data at once; nothing happens before the pager exists.
     */
    fun updateAssociationGroup(associationGroup: OrgProAssociationGroup) {
        val item = viewPager?.currentItem
        if (item != null) {
            for (i in 0 until fragments.size) {
                val fragment = fragments[i]
                if (fragment.isAdded) {
                    if (fragment is BondListFragment) {
                        fragment.setGroup(associationGroup)
                        fragment.requestData()
                    } else if (fragment is DueBanksFragment) {
                        fragment.setAssociationGroup(associationGroup)
                    } else if (fragment is AreaFinanceIntentionFragment) {
                        fragment.updateAssociationGroup(associationGroup)
                    }
                }
            }
        }
    }

    /**
     * Only the current page receives the filter. A bond list stores the result before filtering by
     * its parameters, so getCurrentFilterResult returns it afterward.
     */
    fun applyFilter(result: Result) {
        val item = viewPager?.currentItem
        if (item != null) {
            val fragment = fragments[item]
            if (fragment is BondListFragment) {
                fragment.setFilterResult(result)
                fragment.applyFilter(result.getParams())
            } else if (fragment is DueBanksFragment) {
                fragment.applyResult(result)
            } else if (fragment is AreaFinanceIntentionFragment) {
                fragment.applyFilterResult(result)
            }
        }
    }

    fun dispatchData(data: Any?, code: Int) {
        // Pushed data goes to every page whose code equals the given code. Bond lists are matched
        // by childTabCode, the other two pages by their fixed sub-type. A lending item that fails
        // the list's filter is taken off that list, on its view's thread, instead of being
        // refreshed into it.
        for (fragment in fragments) {
            if (fragment is BondListFragment) {
                if (fragment.childTabCode == code) {
                    if (code == AreaFinanceFragment.SUB_TYPE_LENDING) {
                        // These are the parameters the list last requested with, so a pushed item
                        // is judged by the same conditions as the loaded list; with no parameters
                        // it is refreshed unchecked.
                        val params: HashMap<String?, Any?>? = fragment.requestParams
                        if (params != null) {
                            // 根据请求参数模拟过滤操作
                            if (!matchesFilter(params, data)) {
                                // removeItem runs through post on the page's view, so if that view
                                // is null the item stays in the list.
                                val unique = (data as BondDataItem).unique()
                                fragment.view?.post { fragment.removeItem(unique) }
                                continue
                            }
                        }
                    }
                    // Reached for codes other than lending, for lending items that pass, and for
                    // lists with no request parameters.
                    fragment.refreshAfterAction(data)
                }
            } else if (fragment is DueBanksFragment) {
                if (AreaFinanceFragment.SUB_TYPE_DUE_BANKS == code) {
                    fragment.refreshByPushData(data)
                }
            } else if (fragment is AreaFinanceIntentionFragment) {
                if (AreaFinanceFragment.SUB_TYPE_INTENTION == code) {
                    fragment.handleData(data)
                }
            }
        }
    }

    /**
     * Must be called before onViewCreated for the child pages to receive this listener.
     */
    fun setCallback(callback: BondItemActionListener?) {
        this.callback = callback
    }

    companion object {
        /**
         * The tab code is read back in onViewCreated, where it decides the page layout.
         */
        fun newInstance(tabCode: Int): AreaFinanceTabFragment {
            val fragment = AreaFinanceTabFragment()
            val args = Bundle()
            args.putInt("tabCode", tabCode)
            fragment.arguments = args
            return fragment
        }
    }
}

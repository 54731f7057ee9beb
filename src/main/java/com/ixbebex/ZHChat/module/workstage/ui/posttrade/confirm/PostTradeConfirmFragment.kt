/*
 * Hosts a tabbed pager of trade-confirmation list fragments and switches between that pager and an
 * empty-state prompt. On lazy load, initTradeUsers clears the shared PostTradeState user selection
 * and fetches the user list. It picks the first user and only then builds the tabs, the pager and
 * the filter button. Page changes and the filter popup refresh the child fragments: every tab is
 * marked pending and only the visible one reloads at once. The checkEnabled flag is cleared when
 * the fetch returns null, and it suppresses the authorization toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.adapter.TabPagerAdapter
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.SelectPostTradeConfirmPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class PostTradeConfirmFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {
    /**
     * 当前授权信息
     */
    var tradeAuth: PostTradeAuth? = null

    /**
     * tab page
     */
    var tabFragments: List<TradeConfirmListFragment>? = null
        /**
         * Only this class assigns the list, while other classes can read it; it stays null until
         * initViews6 runs.
         */
        private set
    private var pagerAdapter: TabPagerAdapter? = null
    private var viewPager: MyViewPager? = null
    private var tabLayout: TabLayout? = null
    private var filterView: View? = null

    /**
     * Index of the selected tab, updated only in onPageSelected; it starts at 0 to match the
     * pager's initial currentItem.
     */
    var currentPage = 0

    /**
     * 首次打开确认校验
     */
    private var checkEnabled = true

    /**
     * Returns silently if the pager or fragments are not built yet. After the user confirms, all
     * tabs are marked pending but only currentPage reloads now, so the other tabs refresh when
     * they are next shown.
     */
    private fun showFilterPopup() {
        val position = viewPager?.currentItem
        val popup = SelectPostTradeConfirmPopup(getActivity(), tabFragments?.get(position ?: return) ?: return)
        popup.callback = object: SelectPostTradeConfirmPopup.UserConfirmListener {
            override fun onUserConfirmed(username: String, alias: String) {
                if (tabFragments != null) {
                    tabFragments?.forEach { it.setPendingRefresh(true) }
                    tabFragments!![currentPage].refreshData()
                }
            }
        }
        // The vertical offset from the top is the dip_50 dimension plus the status bar height,
        // minus 4 pixels.
        popup.showAtLocation(filterView, Gravity.TOP, 0, (getActivity()?.resources?.getDimension(R.dimen.dip_50)?.toInt() ?: 0) + StatusBarUtils.getStatusBarHeight(getActivity()) -4)
    }

    /**
     * Shows the toast only while checking is enabled and the shared user list is null or empty. It
     * runs once after the tabs are built and again on every page change.
     */
    private fun ensureTradeUserAuthorized() {
        if (!checkEnabled) {
            return
        }
        if (PostTradeState.userList != null && PostTradeState.userList!!.size != 0) {
            return
        }
        AlertDialogs.showToast("请先至“授权管理”模块授权交易后用户名")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_comfirm
    }

    override fun initViews() {
        super.initViews()
    }

    /**
     * The user fetch waits for the first lazy load; tabs are built inside its callback.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        initTradeUsers()
    }

    /**
     * Runs from the initTradeUsers callback, so PostTradeState.currentUser is already chosen when
     * the tab fragments are obtained.
     */
    private fun initViews6() {
        /**
         * init tab view
         */
        tabFragments = PostTradeState.getTradeFragments()
        pagerAdapter = TabPagerAdapter(getChildFragmentManager(), tabFragments)
        viewPager = findView(R.id.viewpager) as MyViewPager?
        tabLayout = findView(R.id.tabLayout) as TabLayout?
        filterView = findView(R.id.tv_filter)

        filterView?.setOnClickListener {
            showFilterPopup()
        }
        viewPager?.adapter = pagerAdapter

        // 设置TabLayout
        tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout?.setupWithViewPager(viewPager)
        // Each tab title comes from its fragment's "title" argument; a fragment without one throws
        // here.
        val strTabs = tabFragments!!.map { it.getArguments()?.getString("title")!! }
        for (i in strTabs.indices) {
            // The root of this custom tab layout is cast to TextView on the next line.
            tabLayout!!.getTabAt(i)!!.setCustomView(R.layout.simple_bond_tabcontentview_item2)
            (tabLayout!!.getTabAt(i)!!.customView as TextView).text = strTabs[i]
        }
        viewPager?.currentItem = 0
        // A limit equal to the tab count keeps every page alive, so pending-refresh flags set on
        // hidden tabs are not lost.
        viewPager?.offscreenPageLimit = strTabs.size
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                if (null != tabFragments) {
                    ensureTradeUserAuthorized()
                    // The new page is refreshed before currentPage is updated.
                    tabFragments!![i].onResumeRefresh()
                    currentPage = i
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        ensureTradeUserAuthorized()
    }

    fun setCheckEnabled(enabled: Boolean) {
        checkEnabled = enabled
    }


    /**
     * 刷新空页显示信息
     */
    fun updateEmptyState() {
        // A tradeConfirm value of "1" shows the pager; a null auth or any other value shows the
        // empty view.
        if (tradeAuth != null && "1" == tradeAuth!!.tradeConfirm) {
            findView<View>(R.id.pageView).visibility = View.VISIBLE
            findView<View>(R.id.empty_view).visibility = View.GONE
        } else {
            // 没有授权
            val tvTitle = findView(R.id.bond_empty_title) as TextView
            // adminType "2" selects both the tips text and the click action below.
            if (tradeAuth?.adminType == "2") {
                tvTitle.text = getString(R.string.post_trade_confirm_tips)
            } else {
                tvTitle.text = getString(R.string.post_trade_confirm_org_tips)
            }
            val str = tvTitle.text.toString()
            // Colors the last 8 characters of the tip; for a 20-character string that is the span
            // from 12 to 20.
            tvTitle.text = TextFormatUtils2.applyColorResSpanStyled(
                str,
                getActivity(),
                R.color.color_3897F1,
                str.length - 8,
                str.length,
                1f,
                false,
                false
            )
            findView<View>(R.id.pageView).visibility = View.GONE
            findView<View>(R.id.empty_view).visibility = View.VISIBLE
            // For adminType "2" this shows the admin list. Otherwise it opens a chat with a fixed
            // account, whose string depends on Constant.isFromLocal().
            tvTitle.setOnClickListener {
                if (tradeAuth?.adminType == "2") {
                    PostTradeState.showUserAdmins(requireContext(), tvTitle)
                } else {
                    if (Constant.isFromLocal()) {
                        PostTradeState.openChat(getContext(), "chenming")
                    } else {
                        PostTradeState.openChat(getContext(), "chenming@test")
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the tabs exist (pagerAdapter null). It assigns the first user only when
     * no current user is set yet, then hands that user to every tab and marks each tab pending.
     */
    fun refreshTradeUsers() {
        if (pagerAdapter == null) {
            return
        }
        PostTradeState.fetchCurrentUserList(object: CustomListener<List<PostTradeUser>> {
            override fun onBack(userList: List<PostTradeUser>?) {
                if (userList != null && userList.size > 0 && PostTradeState.currentUser == null) {
                    PostTradeState.currentUser = userList[0]
                    tabFragments?.forEach {
                        it.postTradeUser = PostTradeState.currentUser
                        it.setPendingRefresh(true)
                    }
                }
            }
        })
    }

    /**
     * Resets the shared selection first, so the callback always picks a fresh first user. A null
     * list disables the authorization check. An empty list leaves currentUser null, but the tabs
     * are still built.
     */
    fun initTradeUsers() {
        PostTradeState.currentUser = null
        PostTradeState.userList = null
        PostTradeState.fetchCurrentUserList(object: CustomListener<List<PostTradeUser>> {
            override fun onBack(userList: List<PostTradeUser>?) {
                if (userList == null) {
                    setCheckEnabled(false)
                }
                if (userList != null && userList.size > 0) {
                    PostTradeState.currentUser = userList[0]
                }
                initViews6()
            }
        })
    }
}

/*
 * Shows the write-off registration lists for a post-trade account in four tabs, each a
 * WriteOffRegistrationListFragment for one product code (0, 10, 20, 30). onLazyLoad calls
 * initUsers, which fetches the account list asynchronously, takes the first account or marks the
 * list as empty, and then calls setupTabs to build the pager. selectedTabIndex is shared state
 * read by showAuthPopup: 1 means no account was found, and it then shows a bind prompt.
 * refreshUsers fetches the list again later and either builds the tabs late or hands the account
 * to the existing tabs for refresh. updateEmptyView switches between the pager and an empty view
 * based on auth.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.adapter.TabPagerAdapter
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeUnbindPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.TextFormatUtils2

class PostTradeWriteOffFragment :
    WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {
    /**
     * Read only by updateEmptyView: the pager is shown only when writeOffRegistration is "1", and
     * a null auth leads to the empty view.
     */
    var auth: PostTradeAuth? = null
    var tabFragments: MutableList<WriteOffRegistrationListFragment>? = null
        private set
    private var pagerAdapter: TabPagerAdapter? = null
    var viewPager: MyViewPager? = null
        private set
    private var tabLayout: TabLayout? = null
    var postTradeUser: PostTradeUser? = null
    /**
     * Stays -1 until the first fetch answers, then becomes 0 when an account is chosen or 1 when
     * the list is empty; it is never used as a pager position in this class.
     */
    var selectedTabIndex = -1

    /**
     * 构建Tab页
     */
    private fun setupTabs() {
        // Returning here leaves pagerAdapter null, and refreshUsers relies on that null to build
        // the tabs once an account appears.
        if (postTradeUser == null) {
            showAuthPopup()
            Logger.error("LazyFragment", "showViews postTradeUser is null. return")
            return
        }
        val user = postTradeUser!!  // 保证非null
        val fragments: MutableList<WriteOffRegistrationListFragment> = ArrayList()
        tabFragments = fragments
        // Insertion order sets the tab positions: position 0 holds code 0, position 1 code 10,
        // position 2 code 20 and position 3 code 30.
        fragments.add(
            WriteOffRegistrationListFragment.newInstance(
                0,
                "利率互换",
                user
            )
        )
        fragments.add(
            WriteOffRegistrationListFragment.newInstance(
                10,
                "标准利率互换",
                user
            )
        )
        fragments.add(
            WriteOffRegistrationListFragment.newInstance(
                20,
                "外汇询价", user
            )
        )
        fragments.add(
            WriteOffRegistrationListFragment.newInstance(
                30,
                "外汇期权", user
            )
        )
        // The list is copied into a List<Fragment> for the adapter, and childFragmentManager ties
        // the pages' lifecycle to this fragment.
        pagerAdapter = TabPagerAdapter(childFragmentManager, ArrayList<androidx.fragment.app.Fragment>(fragments))
        viewPager = findView<MyViewPager>(R.id.viewpager)
        tabLayout = findView<TabLayout>(R.id.tabLayout)
        viewPager?.setAdapter(pagerAdapter)
        tabLayout?.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabLayout?.setupWithViewPager(viewPager)
        val titles: MutableList<String> = ArrayList()
        for (fragment in fragments) {
            // Tab titles are read back from each page's arguments under "title"; the !! throws if
            // a page was created without that key.
            titles.add(fragment.arguments?.getString("title")!!)
        }
        for (i in titles.indices) {
            //使用自定义的布局绘制
            tabLayout!!.getTabAt(i)!!.setCustomView(R.layout.simple_bond_tabcontentview_item2)
            val tabView = (tabLayout!!.getTabAt(i)!!.customView as TextView?)!!
            tabView.text = titles[i]
        }
        viewPager?.setCurrentItem(0)
        // A limit equal to the tab count (4) keeps every page alive, so switching tabs does not
        // recreate pages and lose their loaded data.
        viewPager?.setOffscreenPageLimit(titles.size)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // On each tab switch the popup check runs again, and only the newly selected page
            // refreshes; refreshIfInitialized is named for pages already built.
            override fun onPageSelected(position: Int) {
                val tabs1 = tabFragments
                if (tabs1 != null) {
                    showAuthPopup()
                    tabs1[position].refreshIfInitialized()
                    onPageChanged(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The popup check also runs once after the tabs are built, so an empty account list is
        // reported without a tab switch.
        this@PostTradeWriteOffFragment.showAuthPopup()
    }

    /**
     * 无可用账号时弹出提示
     */
    private fun showAuthPopup() {
        // Acts only when the last fetch found no account and the fragment is attached, because
        // requireContext below would throw otherwise.
        if (selectedTabIndex == 1) {
            if (this.context != null) {
                // Stays silent when PostTradeState.userList holds at least one entry; a null or
                // empty list falls through and shows the popup.
                if (PostTradeState.userList != null) {
                    val users = PostTradeState.userList
                    if (users == null || users.size != 0) {
                        return
                    }
                }
                val popup = TradeUnbindPopup(requireContext())
                // When the popup reports back, the parent PostTradeFragment is asked to run
                // checkFourthTab; under any other parent nothing happens.
                popup.setListener(object : CommonListener<Boolean?> {
                    override fun onBack(b: Boolean?) {
                        val fragment = parentFragment
                        if (fragment is PostTradeFragment) {
                            fragment.checkFourthTab()
                        }
                    }
                })
                popup.showAtLocation(this.view, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * The first lazy load starts the account fetch that in the end builds the tabs.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        this.initUsers()
    }

    fun updateEmptyView() {
        if (auth != null) {
            if ("1" == (auth!!.writeOffRegistration)) {
                val pageView = findView<View>(R.id.pageView)
                val empty_view = findView<View>(R.id.empty_view)
                pageView.visibility = View.VISIBLE
                empty_view.visibility = View.GONE
                return
            }
        }
        // Reached when auth is null or writeOffRegistration is not "1"; an adminType of "2" picks
        // the admin wording of the tip.
        val bondEmptyTitle = findView<TextView>(R.id.bond_empty_title)
        if ("2" == auth?.adminType) {
            bondEmptyTitle.text = getString(R.string.post_write_off_registration_tips)
        } else {
            bondEmptyTitle.text = getString(R.string.post_write_off_registration_org_tips)
        }
        val s = bondEmptyTitle.text.toString()
        // Colors the last eight characters, so a 20-character tip gets characters 12 to 19
        // colored.
        bondEmptyTitle.text = TextFormatUtils2.applyColorResSpanStyled(
            s,
            activity,
            R.color.color_3897F1,
            s.length - 8,
            s.length,
            1f,
            false,
            false
        )

        val pageView = findView<View>(R.id.pageView)
        val empty_view = findView<View>(R.id.empty_view)
        pageView.visibility = View.GONE
        empty_view.visibility = View.VISIBLE
        // Tapping the tip lets an admin ("2") pick from the user admins anchored on the tip, while
        // everyone else opens the service desk chat; the chat id depends on
        // Constant.isFromLocal().
        bondEmptyTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (auth?.adminType == "2") {
                    //如果是管理员，则选择管理员
                    PostTradeState.showUserAdmins(requireContext(), bondEmptyTitle)
                } else {
                    if (Constant.isFromLocal()) {
                        PostTradeState.openChat(context, "service_desk")
                    } else {
                        //外汇跳chat
                        PostTradeState.openChat(
                            context,
                            "service_desk@test"
                        )
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
    }

    fun refreshUsers() {
        showAuthPopup()
        // Until setupTabs has built the pager, only an account appearing after an empty list is
        // picked up, and the tabs are built for it. The popup check above still runs.
        if (pagerAdapter == null) {
            if (selectedTabIndex == 1) {
                PostTradeState.fetchCurrentUserList(object : CustomListener<List<PostTradeUser>> {
                    override fun onBack(list: List<PostTradeUser>?) {
                        // pagerAdapter is checked again inside the callback because another
                        // response may have built the tabs while this one was pending, and
                        // building twice would replace the adapter.
                        if (list != null && list.size > 0 && pagerAdapter == null) {
                            postTradeUser = list.get(0)
                            selectedTabIndex = 0
                            setupTabs()
                        }
                    }
                })
            }
            return
        }
        PostTradeState.fetchCurrentUserList(object : CustomListener<List<PostTradeUser>> {
            override fun onBack(list: List<PostTradeUser>?) {
                // A null list throws here, unlike in the branch above.
                if (list!!.size > 0) {
                    // When the first account only now appears, every page gets it and is marked
                    // pending, and none is refreshed at once.
                    if (postTradeUser == null) {
                        postTradeUser = list.get(0)
                        selectedTabIndex = 0
                        if (tabFragments != null) {
                            for (fragment in tabFragments!!) {
                                fragment.postTradeUser = postTradeUser
                                fragment.setRefreshPending(true)
                            }
                        }
                    } else {
                        // The current account is kept rather than replaced by the head of the new
                        // list. All pages are marked pending, only the visible one refreshes now,
                        // and the others refresh when selected.
                        if (viewPager != null) {
                            if (tabFragments != null) {
                                val currentItem: Int? = viewPager?.currentItem
                                for (i in tabFragments!!.indices) {
                                    val fragment = tabFragments!![i]
                                    fragment.postTradeUser = postTradeUser
                                    fragment.setRefreshPending(true)
                                    if (currentItem == i) {
                                        fragment.refreshIfInitialized()
                                    }
                                }
                            }
                        }
                    }
                    if (postTradeUser == null) {
                        selectedTabIndex = 1
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_writeoff_registration
    }

    fun onPageChanged(position: Int) {
    }

    /**
     * 初始化用户
     */
    fun initUsers() {
        // The old account is cleared first so the fetch result alone decides whether tabs are
        // built or the bind prompt is shown.
        this.postTradeUser = null
        PostTradeState.fetchCurrentUserList(object : CustomListener<List<PostTradeUser>> {
            override fun onBack(list: List<PostTradeUser>?) {
                if (list!!.size > 0) {
                    //默认选择第一个账号
                    postTradeUser = list.get(0)
                    selectedTabIndex = 0
                } else {
                    //显示前往绑定按钮
                    selectedTabIndex = 1
                }
                // Runs for both outcomes; with an empty list setupTabs only shows the popup and
                // returns, because selectedTabIndex is 1.
                setupTabs()
            }
        })
    }
}

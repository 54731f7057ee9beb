/*
 * Shows a paged list of friend notifications filtered by a radio tab group, and reacts to
 * event-bus messages about new requests and changed items. Tab changes and the new-message banner
 * call refreshWithFilter, which resets paging and asks the presenter to load. The presenter pulls
 * the request parameters back from buildRequestParams and answers through onNoticesLoaded or
 * onfail. currentPage and filterType are the state shared between those steps: both are set before
 * a load starts, and currentPage advances once per successful response. Item actions from the
 * adapter open contact or notice detail screens.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.LazyFragment
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.verify.FriendNotification
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.database.CacheHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class FriendNoticeFragment : LazyFragment<FriendNoticeView, FriendNoticePresenter>(), FriendNoticeView, FriendNotificationAdapter.AcceptListener, FriendNotificationAdapter.OnItemActionListener {

    private lateinit var recyclerView: RecyclerView
    private var adapter: FriendNotificationAdapter? = null
    /**
     * Sent as the "type" request parameter; 0 is used for the unfiltered list, and the three tabs
     * send 3, 1 and 2.
     */
    private var filterType: Int = 0
    /**
     * Counts new-request events received since the last refresh; shown in the banner and reset by
     * refreshWithFilter.
     */
    private var unreadCount: Int = 0
    /**
     * Per-tab tap counters; each time a tab is selected its count is raised and the other two are
     * zeroed, so only one can be non-zero.
     */
    private var firstTabCount: Int = 0
    private var secondTabCount: Int = 0
    private var thirdTabCount: Int = 0
    /**
     * True only while clearTabs runs, so that any refresh requested during clearing is skipped.
     */
    private var reloadBlocked: Boolean = false
    /**
     * Page number for the next request; 1 means the next response replaces the list instead of
     * appending.
     */
    private var currentPage: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_notification_search
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): FriendNoticePresenter {
        return FriendNoticePresenter()
    }

    override fun initViews() {
        if (arguments != null) {
            filterType = arguments?.getInt("filterType", 0) ?: 0
        }

        recyclerView = findView(R.id.recycleview) as RecyclerView
        val layoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        adapter = FriendNotificationAdapter()
        adapter!!.setListener(this)
        adapter!!.setOnItemActionListener(this)
        // Load-more stays off until onNoticesLoaded receives a full page and reopens it.
        adapter!!.setEnableLoadMore(false)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Unlike refreshWithFilter, this keeps currentPage, so it asks for the page after
                // the last one loaded.
                loadPage(filterType)
            }
        })
        adapter!!.bindToRecyclerView(recyclerView)

        setupTabs()
        refreshWithFilter(0)

        // Registered last, because updateData uses the adapter and views created above.
        EventBus.getDefault().register(this)
    }

    private fun setupTabs() {
        val tabGroup = findView(R.id.rg_content) as RadioGroup
        tabGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Selecting a tab sets its counter to 1 and reloads from page 1 with that tab's
                // filter.
                when (group.checkedRadioButtonId) {
                    R.id.radio1 -> {
                        firstTabCount = firstTabCount + 1
                        secondTabCount = 0
                        thirdTabCount = 0
                        refreshWithFilter(3)
                    }
                    R.id.radio2 -> {
                        secondTabCount = secondTabCount + 1
                        firstTabCount = 0
                        thirdTabCount = 0
                        refreshWithFilter(1)
                    }
                    R.id.radio3 -> {
                        thirdTabCount = thirdTabCount + 1
                        firstTabCount = 0
                        secondTabCount = 0
                        refreshWithFilter(2)
                    }
                }
            }
        })

        // Clicking an already selected tab again clears the selection and reloads all notices
        val count = tabGroup.childCount
        // A first tap on a tab leaves its counter at 2: 1 from the selection change and 1 from
        // this click handler. A second tap does not change the selection, so only the click runs,
        // sees 2, and clears the tabs.
        for (i in 0 until count) {
            val child = tabGroup.getChildAt(i)
            (child as RadioButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.radio1 -> {
                            if (firstTabCount >= 2) {
                                // clearCheck fires the checked-change listener, so reloads are
                                // suppressed until the explicit refresh with filter 0 below.
                                reloadBlocked = true
                                clearTabs()
                                reloadBlocked = false
                                refreshWithFilter(0)
                            } else {
                                firstTabCount = firstTabCount + 1
                            }
                        }
                        R.id.radio2 -> {
                            if (secondTabCount >= 2) {
                                reloadBlocked = true
                                clearTabs()
                                reloadBlocked = false
                                refreshWithFilter(0)
                            } else {
                                secondTabCount = secondTabCount + 1
                            }
                        }
                        R.id.radio3 -> {
                            if (thirdTabCount >= 2) {
                                reloadBlocked = true
                                clearTabs()
                                reloadBlocked = false
                                refreshWithFilter(0)
                            } else {
                                thirdTabCount = thirdTabCount + 1
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Starts a fresh load from page 1; does nothing while reloadBlocked is set.
     */
    fun refreshWithFilter(type: Int) {
        if (reloadBlocked) {
            return
        }
        unreadCount = 0
        currentPage = 1
        filterType = type
        // The presenter builds the request synchronously through buildRequestParams, so
        // currentPage and filterType must be set before this call.
        presenter.loadFriendNotices(recyclerView)
    }

    private fun loadPage(type: Int) {
        filterType = type
        presenter.loadFriendNotices(recyclerView)
    }

    private fun clearTabs() {
        (findView(R.id.rg_content) as RadioGroup).clearCheck()
        firstTabCount = 0
        secondTabCount = 0
        thirdTabCount = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: MessageEvent) {
        val code = event.code
        if (MessageEvent.REQUEST_ADD_FRIEND_MSG == code) {
            val show = event.message as Boolean
            if (show) {
                // Each event adds one to the count; tapping the banner hides it and reloads the
                // current filter, which also resets the count.
                unreadCount++
                val tvNotify = findView(R.id.tv_notify) as TextView?
                if (unreadCount == 0) {
                    if (tvNotify != null) {
                        tvNotify.setVisibility(View.GONE)
                    }
                    return
                }
                if (tvNotify != null) {
                    tvNotify.setText("有" + unreadCount + "条新消息，点击刷新")
                }
                if (tvNotify != null) {
                    tvNotify.setVisibility(View.VISIBLE)
                }
                if (tvNotify != null) {
                    tvNotify.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            tvNotify.setVisibility(View.GONE)
                            refreshWithFilter(filterType)
                        }
                    })
                }
            }
        } else if (1601 == code) {
            val notification = event.message as FriendNotification
            // indexOf matches by equals, so the replacement needs an entry that FriendNotification
            // equality considers the same.
            val index = adapter!!.getData().indexOf(notification)
            if (index >= 0) {
                adapter!!.getData().set(index, notification)
                adapter!!.notifyItemChanged(index)
            }
        }
    }

    override fun onLazyLoad() {
        // Opening the screen clears the cached verify count and tells listeners to update the
        // contact red dot.
        CacheHelper.setFriendVerifyCount(0)
        EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_CONTACT_ICON_RED_DOT, true))
    }

    override fun onLoadComplete() {
    }

    override fun onfail(errorCode: Int, errorMsg: String) {
        // On failure the load-more spinner is stopped and currentPage is not advanced, so a retry
        // asks for the same page.
        adapter?.loadMoreComplete()
    }

    override fun onDataEmpty() {
    }

    override fun buildRequestParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["account"] = MyApplication.getInstance().getIdentifier()
        params["token"] = MyApplication.getInstance().getToken()
        params["userFrom"] = MyApplication.getInstance().getUserInfo().getUserType()
        params["current"] = currentPage
        // Page size 20 must match the threshold in onNoticesLoaded that decides whether more pages
        // exist.
        params["size"] = 20
        params["type"] = filterType
        return params
    }

    /**
     * Swaps between the empty layout and the list depending on whether the adapter holds any
     * items.
     */
    private fun updateEmptyView() {
        if (adapter!!.getData().size == 0) {
            val emptyView = findView<View>(R.id.empty_layout)
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE)
            }
            val listView = findView<View>(R.id.recycleview)
            if (listView != null) {
                listView.setVisibility(View.GONE)
            }
        } else {
            val emptyView = findView<View>(R.id.empty_layout)
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE)
            }
            val listView = findView<View>(R.id.recycleview)
            if (listView != null) {
                listView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onNoticesLoaded(notifications: List<FriendNotification>?) {
        // currentPage is advanced first, so a value of 2 means page 1 was just loaded. For
        // example, a refresh requests page 1, and the response moves it to 2 and replaces the
        // data. The next load-more requests page 2, moves it to 3 and appends.
        currentPage++
        val hasMore = notifications != null && notifications.size >= 20
        if (currentPage <= 2) {
            adapter!!.setNewData(notifications)
        } else if (notifications != null && notifications.isNotEmpty()) {
            adapter!!.addData(notifications)
        }
        // Fewer than 20 items, or a null list, is taken as the last page.
        if (!hasMore) {
            adapter!!.loadMoreEnd(true)
        } else {
            adapter!!.openLoadMore()
            adapter!!.loadMoreComplete()
        }
        updateEmptyView()
    }

    override fun onAccept(data: FriendNotification, position: Int) {
        // Opens the profile of the other party: if this user is the friend side, the requester's
        // account is opened instead. Nothing happens when friendAccount is null.
        val friendAccount = data.friendAccount
        if (friendAccount != null) {
            if (MyApplication.getInstance().getIdentifier() == friendAccount) {
                val account = data.account
                if (account != null) {
                    ContactMoreDetailActivity.start(activity, account)
                }
            } else {
                ContactMoreDetailActivity.start(activity, friendAccount)
            }
        }
    }

    override fun onClickAgree(data: FriendNotification, position: Int) {
        // Both detail screens receive the notice and its photo, with an empty string used when the
        // photo is null.
        ApplyNoticeDetail.start(requireActivity(), data.accountPhoto ?: "", data)
    }

    override fun onclickIgnore(data: FriendNotification, position: Int) {
        RefuseNoticeDetail.start(requireActivity(), data.accountPhoto ?: "", data)
    }

    override fun onClickAvatar(data: FriendNotification, position: Int) {
        // Tapping an avatar behaves exactly like onAccept.
        onAccept(data, position)
    }
}

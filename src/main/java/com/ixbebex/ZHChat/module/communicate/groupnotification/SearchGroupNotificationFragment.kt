/*
 * Shows a paged, filtered list of group notifications with load-more and lets the user agree to or
 * ignore them. Loads read the shared page counter and filter through buildRequestParams, and
 * results come back through showGroupNotifications or onfail. Load-more, refresh and the
 * new-message banner each set the page counter before asking the presenter to load. Agree and
 * ignore store the tapped item in operateModel, so onCountLoaded and showMessage can update that
 * row and pass it to listener. The fragment registers on EventBus in initViews and unregisters in
 * onDestroyView.
 */
package com.ixbebex.ZHChat.module.communicate.groupnotification

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.base.BaseMVPFragment
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.EventMessage
import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel
import com.ixbebex.ZHChat.groupnotification.GroupNotificationAdapter
import com.ixbebex.ZHChat.groupnotification.GroupNotificationPresenter
import com.ixbebex.ZHChat.groupnotification.GroupNotificationView
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoCardUI
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoUI
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.database.CacheHelper
import com.ixbebex.ZHChat.utils.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchGroupNotificationFragment: BaseMVPFragment<GroupNotificationView, GroupNotificationPresenter>(), GroupNotificationView,
    GroupNotificationAdapter.OnNoticeActionListener {
    private var adapter: GroupNotificationAdapter? = null
    /**
     * One-based page index sent as "current". Load-more increments it, while refresh and the
     * banner reset it to 1. showGroupNotifications uses it to decide between replacing and
     * appending rows.
     */
    private var page = 1

    lateinit var group_empty_layout: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var notifySearchView: TextView


    /**
     * Count of new-notification events received. It can be set before initViews runs, so the
     * banner appears as soon as the views exist.
     */
    var newMsgNumber = 0
    /**
     * Each agree or ignore tap overwrites this, so operation results are applied to whichever item
     * was tapped last.
     */
    var operateModel: GroupNotificationModel? = null
    /**
     * Receives each item after its verifyState changes. It must be set before an operation result
     * arrives, because both result paths dereference it with !!.
     */
    var listener: CommonListener<GroupNotificationModel>? = null
    /**
     * Filter code sent as "screen". It comes from the "filterType" argument set by newInstance and
     * defaults to 0.
     */
    private var filterType: Int = 0
    override fun initViews() {
        // 读取筛选类型参数
        arguments?.let {
            filterType = it.getInt("filterType", 0)
        }

        val activity = requireActivity()
        smartRefreshLayout = findView(R.id.smart_refresh)
        group_empty_layout = findView(R.id.group_empty_layout)
        recyclerView = findView(R.id.recycleview)
        notifySearchView = findView(R.id.tv_notify_search)

        var layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        adapter = GroupNotificationAdapter(activity)
        adapter?.actionListener = this
        recyclerView.adapter  = adapter

        smartRefreshLayout.setRefreshHeader(ChatClassicsHeader(activity))
        smartRefreshLayout.setRefreshFooter(NormalClassicsFooter(activity))
        // 设置 Footer 是否随着内容滚动
        smartRefreshLayout.setEnableFooterTranslationContent(false)
        // Only load-more starts enabled. Pull-to-refresh is off, so the refresh listener below
        // runs only if refresh is enabled or triggered elsewhere.
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadmoreListener { refreshLayout ->
            page += 1
            presenter.loadNotifications(recyclerView)
        }

        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            page = 1
            // Load-more is re-enabled because a short or empty later page switches it off.
            smartRefreshLayout.setEnableLoadmore(true)
            presenter.loadNotifications(recyclerView)
        }

        // The first load uses page 1 and the filter read above.
        presenter.loadNotifications(recyclerView)

        // Registration comes after the views are found, because updateData writes to
        // notifySearchView.
        EventBus.getDefault().register(this)
        // Shows the banner for events counted before the views were built.
        if (newMsgNumber > 0) {
            updateTopHip(newMsgNumber)
        }
    }

    /**
     * 显示新通知消息数量提示
     */
    fun updateTopHip(count: Int) {
        notifySearchView.setText("有" + count + "条新消息，点击刷新")
        notifySearchView.setVisibility(View.VISIBLE)
        // Tapping the banner hides it, clears the count and reloads from page 1 with load-more
        // enabled again.
        notifySearchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                notifySearchView.setVisibility(View.GONE)
                newMsgNumber = 0
                page = 1
                smartRefreshLayout.setEnableLoadmore(true)
                presenter.loadNotifications(recyclerView)
            }
        })
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_notification_search
    }

    override fun createPresenter(): GroupNotificationPresenter {
        return GroupNotificationPresenter()
    }

    /**
     * Request for one page: credentials from the application instance, a fixed page size of 20 and
     * the filter as "screen". For example, after two load-mores "current" is 3, which asks for
     * items 41 to 60.
     */
    override fun buildRequestParams(): HashMap<String, Any?> {
        var params = HashMap<String, Any?>()
        params.put("account", MyApplication.getInstance().account)
        params.put("token", MyApplication.getInstance().token)
        params.put("userFrom", MyApplication.getInstance().userInfo.userType)
        params.put("deviceNo", "android")

        params.put("current", page)
        params.put("size", 20)

        params.put("screen", filterType)
        return params
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops any running refresh or load animation, then replaces the rows on page 1 or appends
     * them otherwise. A page shorter than 20 means no more data, so 13 items disables load-more.
     * An empty page 1 leaves the existing rows in place, and an empty later page only disables
     * load-more.
     */
    override fun showGroupNotifications(list: List<GroupNotificationModel>) {
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
        if (!list.isEmpty()) {
            if (page == 1) {
                adapter!!.refreshData(list)
            } else {
                adapter!!.addDataRefresh(list)
            }

            if (list.size < 20) {
                smartRefreshLayout.setEnableLoadmore(false)
            }
        } else {
            if (page != 1) {
                smartRefreshLayout.setEnableLoadmore(false)
            }
        }
        checkEmptyView()
    }

    /**
     * Only a running load-more is finished here. The empty check then reflects whatever rows the
     * adapter still holds.
     */
    override fun onfail(code: Int, msg: String) {
        if (smartRefreshLayout.isLoading) {
            // The failed page was not loaded, so the next load-more asks for it again.
            if (page > 1) {
                page -= 1
            }
            smartRefreshLayout.finishLoadmore()
        }
        checkEmptyView()
    }

    /**
     * Swaps between the empty layout and the list depending on whether the adapter holds any rows.
     * It runs after both success and failure.
     */
    private fun checkEmptyView() {
        if (adapter?.getmData() == null || adapter?.getmData()?.size!! == 0) {
            group_empty_layout.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.GONE)
        } else {
            group_empty_layout.setVisibility(View.GONE)
            recyclerView.setVisibility(View.VISIBLE)
        }
    }

    override fun onAgree(data: GroupNotificationModel, position: Int) {
        operateModel = data
        presenter.operateNotification(data, 1)
    }

    /**
     * Picks the operation code sent for ignore. For noticeType 1 or 6 with verifyState 3, the code
     * is 6 when memberAccounts equals the current account and 5 otherwise. In every other case,
     * noticeType 1 or 2 gives 5 and any other type gives 6. For example, noticeType 6 with
     * verifyState 0 sends 6, and noticeType 2 sends 5.
     */
    override fun onIgnore(data: GroupNotificationModel, position: Int) {
        operateModel = data
        if (data.noticeType == 6 || data.noticeType == 1) {
            if (data.verifyState == 3) {
                if (TextUtils.equals(MyApplication.getInstance().account, data.memberAccounts)) {
                    presenter.operateNotification(data, 6)
                } else {
                    presenter.operateNotification(data, 5)
                }
            } else {
                presenter.operateNotification(data, if (data.noticeType == 1 || data.noticeType == 2) 5 else 6)
            }
        } else {
            presenter.operateNotification(data, if (data.noticeType == 1 || data.noticeType == 2) 5 else 6)
        }
    }

    fun onclickIgnore(data: GroupNotificationModel, position: Int) {

    }

    /**
     * Delivered on the main thread so it can touch the banner. Each unread-count event raises the
     * count by one, clears the cached group-notification count and rewrites the banner text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: EventMessage<Any>) {
        if (EventMessage.TYPE_REFRESH_GROUP_NOTIFICATION_UNREADCOUNT == event.type) {
            newMsgNumber++
            if (newMsgNumber == 0) {
                notifySearchView.setVisibility(View.GONE)
                return
            }
            CacheHelper.clearGroupNotificationCount()
            updateTopHip(newMsgNumber)
        }
    }

    /**
     * Writes the returned state onto the item stored by onAgree or onIgnore. It then redraws that
     * row by finding the item's index in the adapter data and reports the item to listener.
     */
    override fun onCountLoaded(operateState: Int) {
        operateModel!!.verifyState = operateState
        adapter!!.notifyItemChanged(adapter!!.getmData().indexOf(operateModel))
        listener!!.onBack(operateModel)
    }

    override fun showMessage(code: Int, msg: String) {
        // Code 10105 only shows a toast. Code 10107 opens a one-button dialog whose confirm sets
        // the stored item's verifyState to 2, redraws its row and reports it. Any other code shows
        // msg as a toast.
        if (code == 10105) {
            ToastUtils.show("您已同意")
        } else if (code == 10107) {
            DialogUtils.showSingleButtonDialog(context, msg, "确定", object : View.OnClickListener {
                override fun onClick(v: View) {
                    operateModel!!.verifyState = 2
                    val index = adapter!!.getmData().indexOf(operateModel)
                    adapter!!.notifyItemChanged(index)
                    listener!!.onBack(operateModel)
                }
            })
        } else {
            ToastUtils.show(msg)
        }
    }

    override fun onAvatarClick(data: GroupNotificationModel) {
        // 跳转群名片
        GroupInfoCardUI.start(context!!, data.groupId)
    }

    override fun onContentClick(data: GroupNotificationModel) {
        // 跳转群信息
        GroupInfoUI.startWithGroupId(context!!, data.groupId)
    }

    companion object {
        // 静态工厂方法，用于创建实例
        fun newInstance(filterType: Int): SearchGroupNotificationFragment {
            // The filter is stored in the arguments bundle, which initViews reads. A fragment
            // created without this factory uses filter 0.
            val fragment = SearchGroupNotificationFragment()
            val args = Bundle()
            args.putInt("filterType", filterType)
            fragment.arguments = args
            return fragment
        }
    }


}

package com.ixbebex.ZHChat.groupnotification

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.MvpFragment
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.EventMessage
import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoCardUI
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoUI
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.database.CacheHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupNotificationSearchFragment :
    MvpFragment<GroupNotificationView, GroupNotificationPresenter>(), GroupNotificationView,
    GroupNotificationAdapter.OnNoticeActionListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchTipView: TextView
    lateinit var emptyLayout: View
    private var adapter: GroupNotificationAdapter? = null
    private var pageNumber = 1
    private var filterType: Int = 0
    var listener:CommonListener<GroupNotificationModel>? = null
    var selectedModel:GroupNotificationModel? = null
    var newMsgCount = 0

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMessage(code: Int, msg: String) {
        // With 10107, the item is marked verifyState 2 and reported to the listener only after the
        // user confirms the dialog.
        if (code == 10105){
            ToastUtil.showShortToast("您已同意")
        } else if(code == 10107){
            DialogUtils.showSingleButtonNonCancelableDialog(context,msg,"确定",object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedModel!!.verifyState = 2
                    adapter!!.notifyItemChanged(adapter!!.getmData().indexOf(selectedModel))
                    listener!!.onBack(selectedModel)
                }
            })
        } else {
            ToastUtil.showShortToast(msg)
        }
    }

    override fun onfail(errcode: Int, errmsg: String) {
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
            pageNumber--
        }
        updateEmptyState()
    }

    protected override fun createPresenter(): GroupNotificationPresenter {
        return GroupNotificationPresenter()
    }

    override fun buildRequestParams(): HashMap<String, Any> {
        val paramMap = HashMap<String, Any>()
        paramMap["account"] = MyApplication.getInstance().identifier2
        paramMap["token"] = MyApplication.getInstance().getToken()
        paramMap["userFrom"] = MyApplication.getInstance().userInfo.userType
        paramMap["deviceNo"] = "android"

        paramMap["current"] = if (1 == pageNumber) 1 else pageNumber
        // Page size 20 must match the last-page check in showGroupNotifications.
        paramMap["size"] = 20
        paramMap["screen"] = filterType
        return paramMap
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_notification_search
    }

    override fun initViews() {
        if (arguments != null) {
            // filterType is sent to the server as "screen".
            filterType = arguments?.getInt("filterType", 0) ?: 0
        }
        smartRefreshLayout = findView(R.id.smart_refresh) as SmartRefreshLayout
        emptyLayout = findView(R.id.group_empty_layout)
        recyclerView = findView(R.id.recycleview) as RecyclerView
        searchTipView = findView(R.id.tv_notify_search) as TextView
        val llm: LinearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = llm
        adapter = GroupNotificationAdapter(requireActivity())
        adapter!!.actionListener = this
        recyclerView.adapter = adapter
        //设置 Header、Footer 样式
        smartRefreshLayout.setRefreshHeader(ChatClassicsHeader(requireActivity()))
        smartRefreshLayout.setRefreshFooter(NormalClassicsFooter(requireActivity()))
        smartRefreshLayout.setEnableFooterTranslationContent(false)

        smartRefreshLayout.setEnableLoadmore(true)
        // Pull-to-refresh is off; page 1 is reloaded through the new-message tip instead.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Incremented before the request because buildRequestParams reads pageNumber.
                pageNumber++
                presenter.loadNotifications(recyclerView)
            }
        })
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                smartRefreshLayout.setEnableLoadmore(true)
                presenter.loadNotifications(recyclerView)
            }
        })
        presenter.loadNotifications(recyclerView)
        // Registered after the first load; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // newMsgCount may be set before the views exist, so the tip is shown here once they do.
        if (newMsgCount > 0){
            showNewMessageTip(newMsgCount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(msg: EventMessage<Any?>) {
        when (msg.type) {
            EventMessage.TYPE_REFRESH_GROUP_NOTIFICATION_UNREADCOUNT -> {
                newMsgCount = newMsgCount.inc()
                if (newMsgCount == 0) {
                    searchTipView.visibility = View.GONE
                    return
                }
                // The cached group notification count is cleared because the tip now shows these
                // messages.
                CacheHelper.clearGroupNotificationCount()
                showNewMessageTip(newMsgCount)
            }
        }
    }

    fun showNewMessageTip(count: Int) {
        searchTipView.text = "有${count}条新消息，点击刷新"
        searchTipView.visibility = View.VISIBLE
        searchTipView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                searchTipView.visibility = View.GONE
                // Resetting to page 1 makes the next result replace the list instead of appending
                // to it.
                newMsgCount = 0
                pageNumber = 1
                smartRefreshLayout.setEnableLoadmore(true)
                presenter.loadNotifications(recyclerView)
            }
        })
    }


    override fun showGroupNotifications(notificationModels: List<GroupNotificationModel>) {
        // Stops whichever indicator, refresh or load-more, started this request.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
        if (!notificationModels.isEmpty()) {
            // Page 1 replaces the adapter data; later pages are appended.
            if (pageNumber == 1) {
                adapter!!.refreshData(notificationModels)
            } else {
                adapter!!.addDataRefresh(notificationModels)
            }
            // A short page marks the end: 20 items keep load-more on, 13 turn it off.
            if (notificationModels.size < 20) {
                smartRefreshLayout.setEnableLoadmore(false)
            }
        } else {
            // An empty first page keeps load-more enabled; an empty later page ends paging.
            if (pageNumber != 1) {
                smartRefreshLayout.setEnableLoadmore(false)
            } else {
                adapter!!.refreshData(notificationModels)
            }
        }
        updateEmptyState()
    }

    override fun onContentClick(data: GroupNotificationModel) {
        GroupInfoUI.startWithGroupId(context!!, data.groupId)
    }

    override fun onAvatarClick(data: GroupNotificationModel) {
        GroupInfoCardUI.start(context!!,data.groupId)
    }

    override fun onAgree(data: GroupNotificationModel,position: Int) {
        selectedModel = data
        // Agree always sends operate 1.
        presenter.operateNotification(data, 1)
    }

    override fun onIgnore(data: GroupNotificationModel,position: Int) {
        selectedModel = data
        // Type 6 or 1 with verifyState 3 sends 6 when the current account equals memberAccounts,
        // otherwise 5.
        if ((data.noticeType == 6 || data.noticeType == 1) && data.verifyState == 3) {
            if (TextUtils.equals(
                    MyApplication.getInstance().identifier2,
                    data.memberAccounts
                )
            ) {
                presenter.operateNotification(data, 6)
            } else {
                presenter.operateNotification(data, 5)
            }
        } else {
            // Other notices send 5 for type 1 or 2, and 6 for anything else.
            presenter.operateNotification(data, if (data.noticeType == 1 || data.noticeType == 2) 5 else 6)
        }
    }

    override fun onCountLoaded(count: Int) {
        // count is the invite state from the server or the sent operate code, stored as the item's
        // verifyState.
        selectedModel!!.verifyState = count
        adapter!!.notifyItemChanged(adapter!!.getmData().indexOf(selectedModel))
        listener!!.onBack(selectedModel)
    }

    private fun updateEmptyState() {
        // The empty layout shows when there is no adapter or its data is empty.
        if (adapter?.getmData() != null && adapter?.getmData()?.size!! != 0) {
            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * filterType travels in the arguments bundle and is read back in initViews.
         */
        fun newInstance(filterType: Int): GroupNotificationSearchFragment {
            val fragment: GroupNotificationSearchFragment = GroupNotificationSearchFragment()
            val bundle = Bundle()
            bundle.putInt("filterType", filterType)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

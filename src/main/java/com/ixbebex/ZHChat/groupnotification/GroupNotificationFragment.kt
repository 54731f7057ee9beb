/*
 * Shows a paged list of group notifications in a RecyclerView inside a SmartRefreshLayout, plus
 * two tabs that swap the list for search fragments placed in a container view. initViews wires the
 * adapter, the paging listeners and the first load through the presenter. The request map from
 * buildRequestParams is built from the shared mPageNo and mInviteId, and results come back through
 * showGroupNotifications or onfail. Agree and ignore actions store the tapped item in
 * mSelectedModel before calling the presenter, and showMessage or onCountLoaded later update that
 * item's verify state. setInviteId must run before initViews for the adapter to receive the target
 * id, and the EventBus registration made in initViews is undone in onDestroyView.
 */
package com.ixbebex.ZHChat.groupnotification

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.LazyFragment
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

class GroupNotificationFragment : LazyFragment<GroupNotificationView, GroupNotificationPresenter>(), GroupNotificationView,
    GroupNotificationAdapter.OnNoticeActionListener, CommonListener<GroupNotificationModel> {
    lateinit var mRecyclerView: RecyclerView
    lateinit var mGroupEmptyLayout: View
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var containerFrameLayout: View
    lateinit var mGroupInviteView: View
    lateinit var mGroupInviteImg: View
    lateinit var mGroupJoinView: View
    lateinit var mGroupJoinImg: View
    private var mContext: Context? = null
    private var mAdapter: GroupNotificationAdapter? = null
    /**
     * Search fragments shown by the tabs: the join tab uses newInstance(1) and the invite tab uses
     * newInstance(0); both report back through onBack.
     */
    private lateinit var mGroupInviteFragment: GroupNotificationSearchFragment
    private lateinit var mGroupJoinFragment: GroupNotificationSearchFragment
    /**
     * Fragment now in the container; it stays null until the first switchFragment call, which then
     * adds instead of hiding and showing.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * One-based page number sent as "current". Load-more raises it before the request, and onfail
     * lowers it again when that load fails.
     */
    private var mPageNo: Int = 1
    /**
     * Sent as "inviteId" and handed to the adapter. While non-null, a first page scrolls to the
     * item whose verifyId matches; every refresh, load-more or banner tap clears it.
     */
    private var mInviteId: String? = null
    /**
     * Item last agreed to or ignored; the presenter's replies in showMessage and onCountLoaded
     * change its verify state.
     */
    private var mSelectedModel: GroupNotificationModel? = null
    private fun updateEmptyView() {
        // A null adapter fails the first check and short-circuits, so the size test runs only on a
        // non-null list; an empty or missing list shows the empty layout.
        if (mAdapter?.getmData() != null && mAdapter?.getmData()?.size!! != 0) {
            mGroupEmptyLayout.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        } else {
            mGroupEmptyLayout.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        }
    }

    override fun createPresenter(): GroupNotificationPresenter {
        return GroupNotificationPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_notification
    }

    override fun initViews() {
        mContext = getContext()
        mGroupInviteView = findView(R.id.group_invite_fl)
        mGroupInviteImg = findView(R.id.img1)
        mGroupJoinView = findView(R.id.group_join_fl)
        mGroupJoinImg = findView(R.id.img2)
        mSmartRefreshLayout = findView(R.id.smart_refresh)
        containerFrameLayout = findView(R.id.framelayout_container)
        mRecyclerView = findView(R.id.recycler_content)
        val linearLayoutManager = LinearLayoutManager(mContext!!)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mGroupEmptyLayout = findView(R.id.group_empty_layout)
        mAdapter = GroupNotificationAdapter(mContext!!)
        // Reads mInviteId as it is now, so a setInviteId call made after initViews does not reach
        // the adapter.
        mAdapter!!.selectedVerifyId = mInviteId
        mAdapter!!.actionListener = this
        mRecyclerView.setAdapter(mAdapter)
        mSmartRefreshLayout.setRefreshHeader(ChatClassicsHeader(getActivity()))
        mSmartRefreshLayout.setRefreshFooter(NormalClassicsFooter(getActivity()))
        mSmartRefreshLayout.setEnableFooterTranslationContent(false)
        mSmartRefreshLayout.setEnableLoadmore(true)
        // Pull-to-refresh is off; paging is driven by load-more, the notification banner and the
        // refresh listener below.
        mSmartRefreshLayout.setEnableRefresh(false)
        // When the screen opens on a given invite, load-more starts disabled, so only the first
        // page is shown until a refresh or the banner turns it back on.
        if (!TextUtils.isEmpty(mInviteId)) {
            mSmartRefreshLayout.setEnableLoadmore(false)
        }
        mSmartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Clears the invite id so the next request carries a null inviteId and
                // showGroupNotifications does not scroll.
                setInviteId(null)
                mPageNo++
                presenter.loadNotifications(mRecyclerView)
            }
        })
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                setInviteId(null)
                // A refresh restarts at page 1 and turns load-more back on, because the last page
                // may have turned it off.
                mPageNo = 1
                mSmartRefreshLayout.setEnableLoadmore(true)
                presenter.loadNotifications(mRecyclerView)
            }
        })
        // Loads page 1 with the current mInviteId, so a preset id affects this first request.
        presenter.loadNotifications(mRecyclerView)
        mGroupJoinFragment = GroupNotificationSearchFragment.newInstance(1)
        mGroupInviteFragment = GroupNotificationSearchFragment.newInstance(0)
        mGroupJoinFragment.listener = this
        mGroupInviteFragment.listener = this
        bindTabClicks()
        // Paired with the unregister call in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this)
    }

    /**
     * Choosing a tab clears the other, so at most one tab is selected; updateContentVisibility
     * then uses that state to show either the list or a search fragment.
     */
    private fun bindTabClicks() {
        mGroupInviteView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mGroupInviteImg.isSelected()) {
                    mGroupInviteView.setSelected(false)
                    mGroupInviteImg.setVisibility(View.GONE)
                } else {
                    mGroupInviteView.setSelected(true)
                    mGroupInviteImg.setVisibility(View.VISIBLE)
                    mGroupJoinView.setSelected(false)
                    mGroupJoinImg.setVisibility(View.GONE)
                }
                updateContentVisibility()
            }
        })
        mGroupJoinView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mGroupJoinView.isSelected()) {
                    mGroupJoinView.setSelected(false)
                    mGroupJoinImg.setVisibility(View.GONE)
                } else {
                    mGroupInviteView.setSelected(false)
                    mGroupInviteImg.setVisibility(View.GONE)
                    mGroupJoinView.setSelected(true)
                    mGroupJoinImg.setVisibility(View.VISIBLE)
                }
                updateContentVisibility()
            }
        })
    }

    /**
     * Clears the stored unread count when the fragment is first shown lazily.
     */
    override fun onLazyLoad() {
        CacheHelper.clearGroupNotificationCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    val selectedModel: GroupNotificationModel?
        get() = mSelectedModel

    /**
     * Example: on the second load-more mPageNo is 3, so the map has current=3 and size=20. The
     * size of 20 is also the short-page limit checked in showGroupNotifications.
     */
    override fun buildRequestParams(): HashMap<String, Any?> {
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        map["account"] = MyApplication.getInstance().getIdentifier2()
        map["token"] = MyApplication.getInstance().getToken()
        map["userFrom"] = MyApplication.getInstance().getUserInfo().getUserType()
        map["deviceNo"] = "android"
        map["current"] = mPageNo
        map["size"] = 20
        map["screen"] = 2
        map["inviteId"] = mInviteId
        return map
    }

    /**
     * Stops whichever indicator is running, then replaces the list on page 1 or appends to it on
     * later pages, and finally updates the empty view.
     */
    override fun showGroupNotifications(list: List<GroupNotificationModel>) {
        if (mSmartRefreshLayout.isRefreshing) {
            mSmartRefreshLayout.finishRefresh()
        }
        if (mSmartRefreshLayout.isLoading) {
            mSmartRefreshLayout.finishLoadmore()
        }
        if (list.isNotEmpty()) {
            if (mPageNo == 1) {
                mAdapter!!.refreshData(list)
                // Finds the first item whose verifyId equals mInviteId and scrolls it to the top
                // of the list; without a match the position stays unchanged.
                if (null != mInviteId) {
                    var notification: GroupNotificationModel
                    for (i in 0 until mAdapter!!.getmData().size) {
                        notification = mAdapter!!.getmData()[i]!!
                        if (TextUtils.equals(notification.getVerifyId(), mInviteId)) {
                            val llm: LinearLayoutManager?
                            llm = mRecyclerView.getLayoutManager() as LinearLayoutManager?
                            llm!!.scrollToPositionWithOffset(i, 0)
                            break
                        }
                    }
                }
            } else {
                mAdapter!!.addDataRefresh(list)
            }
            // Example: a page of 13 items is under 20, so it is the last page and load-more is
            // turned off. A full page of 20 leaves it on, so the next page may come back empty and
            // reach the else branch.
            if (list.size < 20) {
                mSmartRefreshLayout.setEnableLoadmore(false)
            }
        } else {
            // An empty page also ends paging. An empty first page clears the list, so
            // updateEmptyView shows the empty layout.
            if (mPageNo == 1) {
                mAdapter!!.refreshData(list)
            }
            mSmartRefreshLayout.setEnableLoadmore(false)
        }
        updateEmptyView()
    }

    fun setInviteId(mInviteId: String?) {
        this.mInviteId = mInviteId
    }

    private var mNewMessageCount = 0
    /**
     * The stored count is copied into whichever search fragment updateContentVisibility shows
     * next.
     */
    fun setNewMessageCount(newMessageCount: Int) {
        mNewMessageCount = newMessageCount
    }

    /**
     * The first call puts the target into the container. Later calls hide the current fragment,
     * then add the target when isAdded() is false or show it when isAdded() is true. A repeat call with the
     * same fragment does nothing. mCurrentFragment is updated even when no transaction could be
     * made, and any exception is printed and dropped.
     */
    fun switchFragment(targetFragment: Fragment) {
        try {
            val activity = getActivity()
            val fragmentManager = activity?.getSupportFragmentManager()
            val transaction = if (activity != null && fragmentManager != null) {
                fragmentManager.beginTransaction()
            } else {
                null
            }
            if (mCurrentFragment == null) {
                if (transaction != null) {
                    transaction.add(R.id.framelayout_container, targetFragment)
                    transaction.commitAllowingStateLoss()
                }
                mCurrentFragment = targetFragment
            } else if (mCurrentFragment !== targetFragment) {
                if (!targetFragment.isAdded()) {
                    if (transaction != null) {
                        // The current fragment is hidden in the same transaction that adds the
                        // target, so only one child is visible in the container.
                        transaction.hide(mCurrentFragment!!)
                        transaction.add(R.id.framelayout_container, targetFragment)
                        transaction.commitAllowingStateLoss()
                    }
                } else {
                    if (transaction != null) {
                        transaction.hide(mCurrentFragment!!)
                        transaction.show(targetFragment)
                        transaction.commitAllowingStateLoss()
                    }
                }
                mCurrentFragment = targetFragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: with the join tab selected, the list is hidden, the container is shown and the join
     * fragment gets the current new-message count before it is switched in. With no tab selected,
     * the list comes back and the container is hidden.
     */
    fun updateContentVisibility() {
        if (mGroupJoinView.isSelected() || mGroupInviteView.isSelected()) {
            mSmartRefreshLayout.setVisibility(View.GONE)
            containerFrameLayout.setVisibility(View.VISIBLE)
            if (mGroupJoinView.isSelected()) {
                mGroupJoinFragment.newMsgCount = mNewMessageCount
                switchFragment(mGroupJoinFragment)
            } else if (mGroupInviteView.isSelected()) {
                mGroupInviteFragment.newMsgCount = mNewMessageCount
                switchFragment(mGroupInviteFragment)
            }
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            containerFrameLayout.setVisibility(View.GONE)
        }
    }

    override fun onContentClick(data: GroupNotificationModel) {
        GroupInfoUI.startWithGroupId(mContext!!, data.groupId)
    }

    /**
     * Chooses the operation code sent to the presenter. With noticeType 1 or 6 and verifyState 3,
     * the code is 6 when memberAccounts equals the own account and 5 otherwise. In every other
     * case noticeType 1 or 2 gives 5 and any other type gives 6, so noticeType 6 with verifyState
     * 2 sends 6.
     */
    override fun onIgnore(data: GroupNotificationModel, position: Int) {
        mSelectedModel = data
        if ((data.noticeType == 1 || data.noticeType == 6) && data.verifyState == 3) {
            if (TextUtils.equals(MyApplication.getInstance().getIdentifier2(), data.memberAccounts)) {
                presenter.operateNotification(data, 6)
            } else {
                presenter.operateNotification(data, 5)
            }
        } else {
            presenter.operateNotification(data, if ((data.noticeType == 1 || data.noticeType == 2)) 5 else 6)
        }
    }

    /**
     * On failure a pending load-more is finished and its page number taken back, then the empty
     * view is refreshed, so a failed first load shows the empty layout.
     */
    override fun onfail(code: Int, msg: String) {
        if (mSmartRefreshLayout.isLoading) {
            mSmartRefreshLayout.finishLoadmore()
            mPageNo--
        }
        updateEmptyView()
    }

    /**
     * Agreeing always sends operation code 1; the result comes back through showMessage or
     * onCountLoaded.
     */
    override fun onAgree(data: GroupNotificationModel, position: Int) {
        mSelectedModel = data
        presenter.operateNotification(data, 1)
    }

    // Counts incoming group notifications and shows a banner that reloads the first page when tapped.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(eventMessage: EventMessage<Any>) {
        if (EventMessage.TYPE_REFRESH_GROUP_NOTIFICATION_UNREADCOUNT == eventMessage.type) {
            // Each event adds one to the count, and the banner text shows the new total.
            mNewMessageCount++
            val notifyView : TextView?
            notifyView = findView(R.id.tv_notify_container)
            if (mNewMessageCount == 0) {
                notifyView?.visibility = View.GONE
                return
            }
            notifyView?.text = "有" + mNewMessageCount + "条新消息，点击刷新"
            notifyView?.visibility = View.VISIBLE
            // Tapping the banner hides it, clears the invite id and count, reloads from page 1
            // with load-more on, and clears the stored unread count.
            notifyView?.setOnClickListener {
                notifyView.visibility = View.GONE
                setInviteId(null)
                setNewMessageCount(0)
                mPageNo = 1
                mSmartRefreshLayout.setEnableLoadmore(true)
                presenter.loadNotifications(mRecyclerView)
                CacheHelper.clearGroupNotificationCount()
            }
        }
    }

    override fun onAvatarClick(data: GroupNotificationModel) {
        GroupInfoCardUI.start(mContext!!, data.groupId)
    }

    /**
     * Maps reply codes to verify states on the selected item. 10107 waits for the dialog button
     * before setting state 2. 10104 sets 2, 10105, 10116 and 10119 set 1, and 10118 sets 6, each
     * right away with a toast. Any other code only shows a toast.
     */
    override fun showMessage(code: Int, msg: String) {
        when (code) {
            10107 -> {
                DialogUtils.showSingleButtonNonCancelableDialog(getContext(), msg, "确定", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Uses selectedModel when the button is tapped, so an agree or ignore made
                        // while the dialog is open would change a different item.
                        selectedModel!!.setVerifyState(2)
                        mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(selectedModel))
                    }
                })
                return
            }
            10104 -> {
                ToastUtil.showShortToast(msg)
                mSelectedModel!!.setVerifyState(2)
                mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(mSelectedModel))
                return
            }
            10105, 10116 -> {
                ToastUtil.showShortToast("您已同意")
                mSelectedModel!!.setVerifyState(1)
                mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(mSelectedModel))
                return
            }
            10118 -> {
                ToastUtil.showShortToast(msg)
                mSelectedModel!!.setVerifyState(6)
                mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(mSelectedModel))
                return
            }
            10119 -> {
                ToastUtil.showShortToast("您已同意")
                mSelectedModel!!.setVerifyState(1)
                mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(mSelectedModel))
                return
            }
            else -> ToastUtil.showShortToast(msg)
        }
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    /**
     * Writes the state returned by the presenter onto mSelectedModel, which must have been set by
     * onAgree or onIgnore first, and redraws that row.
     */
    override fun onCountLoaded(state: Int) {
        mSelectedModel!!.setVerifyState(state)
        mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(mSelectedModel))
    }

    /**
     * Finds the entry equal to the model returned by a search fragment, puts that object into its
     * place and redraws the row; a model not in the list is ignored.
     */
    override fun onBack(model: GroupNotificationModel) {
        val index = mAdapter!!.getmData().indexOf(model)
        if (index >= 0) {
            mAdapter!!.getmData()[index] = model
            mAdapter!!.notifyItemChanged(mAdapter!!.getmData().indexOf(model))
        }
    }
}

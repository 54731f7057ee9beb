/*
 * Shows a paged list of friend notifications filtered by a type chosen in a radio group. initViews
 * builds the adapter, wires the filters and calls refresh. refresh resets paging and asks the
 * presenter to load. onSuccess then replaces or appends rows and sets the load-more and empty
 * states. The fields page and filterType are shared by refresh, loadMore, onSuccess and
 * getRequestParam. EventBus messages show a new-message banner or update single rows.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.base.BaseMVPLazyFragment
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.verify.FriendNotification
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.database.CacheHelper


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserVerifyNotificationFragment : BaseMVPLazyFragment<FriendNotificationView, FriendNotificationPresenter>(), FriendNotificationView, FriendNotificationAdapter.OnItemActionListener {
    private val tv_notify get() = findView<android.widget.TextView>(R.id.tv_notify)
    private val empty_layout get() = findView<View>(R.id.empty_layout)
    private val recycleview get() = findView<View>(R.id.recycleview)

    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: FriendNotificationAdapter? = null

    /**
     * Sent as "type". It starts from the "filterType" argument, and refresh or loadMore overwrite
     * it.
     */
    private var filterType = 0

    /**
     * Page number for the next request. refresh sets it to 1 and onSuccess increments it after
     * each response, so page 2 after a response means the first page was just shown.
     */
    private var page = 1

    var clickCount1 = 0
    var clickCount2 = 0
    var clickCount3 = 0
    /**
     * While true, refresh returns without loading, so changes to the radio group made inside a
     * reset cannot start a request.
     */
    var cliking = false

    /**
     * Clears the cached friend-verify count and posts an event asking the contact icon's red dot
     * to update.
     */
    override fun lazyLoad() {
        CacheHelper.setFriendVerifyCount(0)
        EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_CONTACT_ICON_RED_DOT, true))
    }

    override fun setContentView() = R.layout.fragment_friend_notification_search

    override fun createPresenter(): FriendNotificationPresenter = FriendNotificationPresenter()

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun initViews() {
        if (arguments != null) {
            // Defaults to 0 when the argument is absent. newInstance puts the value here.
            filterType = arguments!!.getInt("filterType", 0)
        }
        mRecyclerView = findView(R.id.recycleview)
        val llm = LinearLayoutManager(context)
        mRecyclerView.layoutManager = llm

        mAdapter = FriendNotificationAdapter()

        mAdapter!!.setOnItemActionListener(this)
        mAdapter!!.setEnableLoadMore(false)
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMore(filterType)
            }
        })

        mAdapter!!.bindToRecyclerView(mRecyclerView)

        initRadioGroup()
        // Loads the first page with the initial filter. Load-more stays disabled until onSuccess
        // receives a full page.
        refresh(filterType)

        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)

    }
    var listener :CommonListener<FriendNotification>? =null
    override fun onClickAgree(data: FriendNotification, position: Int) {
    }

    override fun onclickIgnore(data: FriendNotification, position: Int) {
    }

    override fun verifySuccess(operateState: Int) {
    }

    override fun verifyFail(code: Int, msg: String) {

    }

    override fun onfail(code: Int, msg: String) {
        // Code 10105 gets a fixed "already agreed" toast; any other code shows the message it came
        // with.
        if (code == 10105) {
                ToastUtils.showToast("您已同意")
        } else {
            ToastUtils.showToast(msg)
        }
    }

    private var newMsgNumber = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: MessageEvent) {
        when (event.code) {
            // The cast throws if a REQUEST_ADD_FRIEND_MSG event carries anything other than a
            // Boolean. A false value leaves the banner unchanged.
            MessageEvent.REQUEST_ADD_FRIEND_MSG -> if (event.message as Boolean) {
                newMsgNumber++
                if (newMsgNumber == 0) {
                    tv_notify.visibility = View.GONE
                    return
                }
                tv_notify.text = "有${newMsgNumber}条新消息，点击刷新"
                tv_notify.visibility = View.VISIBLE
                // Tapping the banner hides it and reloads page 1. refresh also resets the counter
                // to 0.
                tv_notify.setOnClickListener {
                    tv_notify.visibility = View.GONE
                    refresh(filterType)
                }
            }
            MessageEvent.OPERATE_ADD_FRIEND_MSG -> {
                val data = event.message as FriendNotification
                // The item is matched with equals, and an updated item that is not in the list is
                // ignored.
                val index = mAdapter!!.data.indexOf(data)
                if (index >= 0) {
                    mAdapter!!.data[index] = data
                    mAdapter!!.notifyItemChanged(index)
                }
            }

        }

    }

    fun loadMore(type: Int) {
        filterType = type
        // Does not reset page, so the request uses the page number already advanced by the
        // previous onSuccess.
        mPresenter.loadData(mRecyclerView)
    }

    fun refresh(type: Int) {
        if (cliking) {
            return
        }
        newMsgNumber = 0
        page = 1
        filterType = type
        mPresenter.loadData(mRecyclerView)
    }

    /**
     * The values are read at call time, so they reflect page and filterType as last set by refresh
     * or loadMore. The size of 20 matches the full-page test in onSuccess.
     */
    override fun getRequestParam(): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        param["account"] = MyApplication.getInstance().account
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = MyApplication.getInstance().userInfo.userType
        param["current"] = page
        param["size"] = 20
        param["type"] = filterType
        return param
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onSuccess(list: List<FriendNotification>?) {
        // A page shorter than 20, or a null list, means there is no more data.
        val hasMoreData = if (list != null && list.size >= 20) {
            true
        } else {
            false
        }

        page++
        if (page <= 2) {
            mAdapter!!.setNewData(list)
        } else {
            if (list != null && list.isNotEmpty()) {
                mAdapter!!.addData(list)
            }
        }
        if (hasMoreData) {
            mAdapter!!.openLoadMore()
            mAdapter!!.loadMoreComplete()
        } else {
            mAdapter!!.loadMoreEnd(true)
        }
        checkEmptyView()
    }


    /**
     * 显示EmptyView
     */
    private fun checkEmptyView() {
        val integer = mAdapter?.data?.size
        // Assumes the adapter exists, as it does after initViews. An empty list hides the recycler
        // and shows the empty layout.
        if (integer!! == 0) {
            empty_layout.visibility = View.VISIBLE
            recycleview.visibility = View.GONE
        } else {
            empty_layout.visibility = View.GONE
            recycleview.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化条件筛选
     */
    private fun initRadioGroup() {
        val radioGroup: RadioGroup = findView(R.id.rg_content)
        // radio1 loads type 3, radio2 loads type 1 and radio3 loads type 2. Selecting one also
        // resets the other buttons' counters.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (group.checkedRadioButtonId) {
                R.id.radio1 -> {
                    clickCount1++
                    clickCount2 = 0
                    clickCount3 = 0
                    refresh(3)
                }
                R.id.radio2 -> {
                    clickCount2++
                    clickCount1 = 0
                    clickCount3 = 0
                    refresh(1)
                }
                R.id.radio3 -> {
                    clickCount3++
                    clickCount1 = 0
                    clickCount2 = 0
                    refresh(2)
                }
            }
        }
        val childCount = radioGroup.childCount
        for (i in 0 until childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            // A tap that selects a button can raise its counter twice, once here and once in the
            // checked-change listener, bringing it to 2. Another tap on that already checked
            // button then clears the selection and reloads with type 0.
            radioButton.setOnClickListener { view ->
                when (view.id) {
                    R.id.radio1 -> {
                        if (clickCount1 >= 2) {
                            cliking = true
                            resetRadioGroup()
                            // cliking is set back to false before refresh(0), so that call does
                            // load.
                            cliking = false
                            refresh(0)
                        } else clickCount1++
                    }
                    R.id.radio2 -> {
                        if (clickCount2 >= 2) {
                            cliking = true
                            resetRadioGroup()
                            cliking = false
                            refresh(0)
                        } else clickCount2++
                    }
                    R.id.radio3 -> {
                        if (clickCount3 >= 2) {
                            cliking = true
                            resetRadioGroup()
                            cliking = false
                            refresh(0)
                        } else clickCount3++
                    }
                }
            }
        }
    }

    private fun resetRadioGroup() {
        val radioGroup: RadioGroup = findView(R.id.rg_content)
        // Clearing the selection also notifies the checked-change listener. With no button
        // checked, none of its branches match.
        radioGroup.clearCheck()
        clickCount1 = 0
        clickCount2 = 0
        clickCount3 = 0
    }


    override fun onClickAvatar(data: FriendNotification, position: Int) {
        val friendAccount = data.friendAccount
        if (friendAccount != null) {
            // When friendAccount is the signed-in user, the profile opened is data.account, the
            // other side. A null friendAccount opens nothing.
            if (MyApplication.getInstance().account.equals(friendAccount)) {
            data.account?.let { ContactMoreDetailActivity.start(activity, it) }
            } else {
                ContactMoreDetailActivity.start(activity, friendAccount)
            }
        }

    }


    companion object {
        /**
         * @param filterType 筛选类型
         * @return
         */
        fun newInstance(filterType: Int): UserVerifyNotificationFragment {
            val fragment = UserVerifyNotificationFragment()
            val args = Bundle()
            args.putInt("filterType", filterType)
            fragment.arguments = args
            return fragment
        }
    }
}

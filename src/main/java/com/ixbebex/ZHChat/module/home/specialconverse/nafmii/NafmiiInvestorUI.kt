package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.RefreshConversation
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotify
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotifyResponse
import com.ixbebex.ZHChat.module.workstage.helper.TargetData
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NafmiiInvestorUI : BaseActivity() {

    private lateinit var mAdapter: InvestorAdapter
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    override fun setContentView(): Int {
        return R.layout.nafmii_investor_ui
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        setTitle(LanguageHelper.getAppString(R.string.nafmii_investor_name))
        mRefreshLayout = findViewById(R.id.smart_refresh)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRefreshLayout.setRefreshHeader(NormalClassicsHeader(this))
        mRefreshLayout.setEnableFooterTranslationContent(false)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // This is a shared static, so it stays false for every later request too.
                ApiSubscriber.sShowProgressDialog = false
                // The first item is the oldest one shown, so its id and update time ask the server
                // for the page before it.
                if (mAdapter.data.isNotEmpty()) {
                    refreshNotifies(mAdapter.data[0], true)
                } else {
                    refreshNotifies(null, false)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mAdapter = InvestorAdapter()
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Repeated taps in quick succession are ignored, so the screen opens only once.
                if (ClickUtils.isFastClick()) {
                    return
                }
                val targetData = TargetData<InvestorNotify>()
                targetData.data = mAdapter.getItem(position)
                targetData.target = 9
                EventBus.getDefault().post(
                    MessageEvent(
                        1008,
                        WorkStageActionBuilder<TargetData<InvestorNotify>>(this@NafmiiInvestorUI)
                            .setActionType(4).setNewOpenMainUI()
                            .setDestroyThisUi(false)
                            .setReturnIndexUI(0)
                            .setData(targetData)
                            .build()
                    )
                )
            }
        }
        // Unread is cleared on open and again in onDestroy, which also clears notifies that arrive
        // while the screen is open.
        markConversationRead()
        refreshNotifies(null, false)
    }

    /**
     * With next false the list is replaced and scrolled to the bottom; with next true the result
     * is inserted above the current items.
     */
    private fun refreshNotifies(investorNotify: InvestorNotify?, next: Boolean) {
        LoadingDialogUtil.showLoading(this)
        val subscriber =
            object : ApiSubscriber<InvestorNotifyResponse>(UuidUtils.randomUuid()) {
                public override fun onSuccess(response: InvestorNotifyResponse?) {
                    LoadingDialogUtil.dismissLoading()
                    mRefreshLayout.finishRefresh()
                    // The response can arrive after the screen has closed, so views are touched
                    // only while the activity is alive.
                    if (response != null && !response.meetingList.isNullOrEmpty() && !isDestroyed) {
                        // Fewer than a full page of 20 means there is nothing older left to pull
                        if (20 > response.meetingList?.size!!) {
                            mRefreshLayout.setEnableRefresh(false)
                        }
                        val meetingList = response.meetingList?.toMutableList()
                        if (next) {
                            // Older items go in at index 0, which keeps the newest entries at the
                            // bottom.
                            mAdapter.addData(0, meetingList!!)
                        } else {
                            mAdapter.setNewData(meetingList as MutableList<InvestorNotify?>?)
                            // meetingList is known to be non-empty here, so size - 1 is at least
                            // 0.
                            mRecyclerView.scrollToPosition(meetingList?.size!! - 1)
                        }
                    }
                }

                public override fun onError(errorMsg: String) {
                    LoadingDialogUtil.dismissLoading()
                }
            }
        val params: MutableMap<String, Any?> = HashMap()
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["userlogin"] = MyApplication.getInstance().loginName
        // The first load sends no id or updateTime, so the first page is fetched.
        if (investorNotify != null) {
            params["id"] = investorNotify.id
            params["updateTime"] = investorNotify.updateTime
        }
        ApiClient.getInstance().requestInvestorNotifies(params, subscriber)
    }

    private fun markConversationRead() {
        val identifier = AesUtil.buildPrivateConversationKeyForUser(
            MyApplication.getInstance().identifier2,
            "iDeal_nafmii-2-rmb"
        )
        val conversation = DataBaseUtil.getConversation(this, identifier)
        // The conversation is saved and broadcast only when there is something to clear.
        if (conversation != null && conversation.unreadCount > 0) {
            conversation.setClearUnreadCount()
            conversation.state = 2
            conversation.broadcastInfo = DataBaseUtil.getBroadcast(this)
            conversation.conversationType = 0
            DataBaseUtil.saveConversation(this, conversation)
            EventBus.getDefault().postSticky(
                RefreshConversation(
                    1,
                    conversation
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        markConversationRead()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because it is sticky, the last posted notify is also delivered at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateAdvertList(notify: InvestorNotify) {
        if (isDestroyed) {
            return
        }
        // This is read before addData, so its size is the count before the new item. For example,
        // with 5 items and position 4 visible, the list follows the new item.
        val datas: List<InvestorNotify?> = mAdapter.data
        // Duplicate delivery is skipped by the equality of InvestorNotify.
        if (!datas.contains(notify)) {
            val lastVisiblePosition =
                (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Only follow the new item when the list was already showing its last entry
            var shouldSmoothScroll = false
            // -1 means no row is visible, as with an empty list.
            if (-1 == lastVisiblePosition || lastVisiblePosition == datas.size - 1) {
                shouldSmoothScroll = true
            }
            mAdapter.addData(notify)
            if (shouldSmoothScroll) {
                // The delay lets the inserted row lay out before scrolling to it.
                mRecyclerView.postDelayed(object : Runnable {
                    override fun run() {
                        mRecyclerView.scrollToPosition(mAdapter.data.size - 1)
                    }
                }, 100)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NafmiiInvestorUI::class.java)
            context.startActivity(intent)
        }
    }
}

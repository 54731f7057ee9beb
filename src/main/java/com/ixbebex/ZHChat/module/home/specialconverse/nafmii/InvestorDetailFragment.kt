/*
 * Shows one holders' meeting notification passed in through the fragment arguments: its title, its
 * update time, an introduction paragraph and a list of meetings fetched from the server. initViews
 * reads the serialized InvestorNotify, sets up the title bar, views and adapter, and only then
 * calls loadMeetingsByIds. MeetingListCallback later fills the adapter, the introduction text or
 * the empty view through this fragment's internal fields. Create it with newInstance so that the
 * "meeting" argument initViews expects is present.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotify
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.UuidUtils

/**
 * 持有人会议详情页
 */
class InvestorDetailFragment : WorkStageFragment2<BaseView2?, BasePresenter<BaseView2?>?>() {

    private lateinit var meetingName: TextView
    private lateinit var meetingTime: TextView
    /**
     * Internal so MeetingListCallback can set the clickable introduction text on it.
     */
    internal lateinit var meetingIntroduce: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var updateContactBtn: Button
    /**
     * Filled by MeetingListCallback through setNewData once the response arrives.
     */
    internal lateinit var adapter: InvestorMeetingAdapter
    /**
     * Null until initViews reads the arguments; the callback reads its subtitle and flowStatus to
     * build the introduction.
     */
    internal var meetingInfo: InvestorNotify? = null
    /**
     * This and contentView are swapped by the callback when the response has no meetings.
     */
    internal lateinit var emptyView: View
    internal lateinit var contentView: View
    public override fun getHideViews(): Array<View> {
        return arrayOf<View>(findView(R.id.meeting_container))
    }

    @SuppressLint("WrongViewCast")
    public override fun getContainerView(): ViewGroup {
        return findView(R.id.fragment_container)
    }

    override fun getLayoutId(): Int {
        return R.layout.nafmii_investor_detail_layout
    }

    override fun initViews() {
        super.initViews()
        val bundle = arguments
        // A missing bundle or "meeting" entry returns here, after super.initViews, so no view is
        // bound and no request is sent.
        val meeting = bundle?.getSerializable("meeting") as InvestorNotify? ?: return
        meetingInfo = meeting
        val builder: TitleBarConfigBuilder = TitleBarConfigBuilder()
            .setTitle("持有人会议通知")
            .setLeftClick(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // On back, a WorkStageFragment2 in the content area removes itself only when
                    // its section 1 is not visible; any other content makes the callback handle
                    // show page 1.
                    if (getCurrentContent() is WorkStageFragment2<*, *>) {
                        val currentFragment = getCurrentContent() as WorkStageFragment2<*, *>
                        if (!currentFragment.isSectionVisible(1)) {
                            currentFragment.removeFragmentSelf()
                        }
                    } else {
                        getCallBackHandle()?.showPage(1)
                    }
                }
            })
        setTitleBar(builder.builder())
        contentView = findView(R.id.content_view)
        emptyView = findView(R.id.emptyView)
        meetingName = findView(R.id.meeting_name)
        updateContactBtn = findView(R.id.update_contact_btn)
        meetingTime = findView(R.id.meeting_time)
        meetingIntroduce = findView(R.id.meeting_introduce)
        recyclerView = findView(R.id.recyclerView)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        adapter = InvestorMeetingAdapter()
        // Every row shares this one notification-level status, set before binding so the first
        // rows already render the right badge.
        adapter.setStatusType(meetingInfo?.flowStatus)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener(NoOpItemClickListener)
        updateContactBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                InvestorContactDialog(requireContext()).show()
            }
        })
        meetingName.text = meetingInfo?.title
        // A null or non-numeric updateTime becomes 0L instead of throwing.
        val updateTime = meetingInfo?.updateTime?.toLongOrNull() ?: 0L
        val timeStr = DateUtils.formatDate(updateTime, DateUtils.DATE_FORMAT)
        meetingTime.text = timeStr
        // Sent last because the callback writes into views and the adapter assigned above.
        loadMeetingsByIds(meetingInfo?.meetingIds)
    }

    private fun loadMeetingsByIds(ids: List<String?>?) {
        // The callback keeps a reference to this fragment; each request gets a fresh random UUID
        // as its tag.
        val callback = MeetingListCallback(this, UuidUtils.randomUuid())
        val paramsMap: HashMap<String, Any?> = HashMap<String, Any?>()
        paramsMap.put("token", MyApplication.getInstance().token)
        paramsMap.put("userFrom", Constant.USER_FROM)
        paramsMap.put("userlogin", MyApplication.getInstance().loginName)
        // The id list is passed as is, even when it is null.
        paramsMap.put("meetingIds", ids)
        ApiClient.getInstance().queryInvestorMeetings(paramsMap, callback)
    }

    companion object {
        /**
         * Stores the notification under the same "meeting" key that initViews reads back.
         */
        fun newInstance(investorMeeting: InvestorNotify): WorkStageFragment2<BaseView2?, BasePresenter<BaseView2?>?> {
            val detailFragment = InvestorDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("meeting", investorMeeting)
            detailFragment.setArguments(bundle)
            return detailFragment
        }
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }
}

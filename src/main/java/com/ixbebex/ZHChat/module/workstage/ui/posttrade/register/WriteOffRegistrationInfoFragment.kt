/*
 * Shows the organisations' write-off registrations for one registration date and product code.
 * initViews reads the registration, account and product code from the arguments that
 * Factory.newInstance stores, then fills in the date and the own registration status. It then
 * binds PostTradeWriteOffOrgAdapter and calls loadRegistrationInfo. The response replaces the
 * adapter data and showEmptyState switches between the list and the empty layout. Tapping a row's
 * child view opens a chat only for rows from the same user form as this app; the back button asks
 * callBackHandle to show page 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeWriteOffOrgAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistrationInfo
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class WriteOffRegistrationInfoFragment :
    WorkStageFragment2<WriteOffRegistrationView, PostTradeRegistrationPresenter>() {
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null
    var adapter: PostTradeWriteOffOrgAdapter? = null
        private set
    private var postTradeUser: PostTradeUser? = null
    private var registration: PostTradeWriteOffRegistration? = null
    private var productCode: String? = null

    /**
     * 查询冲销报名明细
     */
    private fun loadRegistrationInfo(productCode: String?, user: PostTradeUser?) {
        // All handling is in onNext, and onSuccess is left empty. A null response does nothing,
        // and a non-zero code shows its message while the current rows stay in place.
        val listener = object : ApiSubscriber<ERSResponseList<PostTradeWriteOffRegistrationInfo>>() {
            override fun onNext(iersResponseList: ERSResponseList<PostTradeWriteOffRegistrationInfo>?) {
                super.onNext(iersResponseList)
                if (iersResponseList != null) {
                    if (iersResponseList.code == 0) {
                        adapter?.setNewData(iersResponseList.data)
                        // If adapter is null the expression yields false, so the list stays
                        // visible rather than the empty layout.
                        showEmptyState(adapter?.data?.isEmpty() ?: false)
                        return
                    }
                    AlertDialogs.showToast(iersResponseList.message)
                }
            }

            override fun onSuccess(iersResponseList: ERSResponseList<PostTradeWriteOffRegistrationInfo>) {
            }

            override fun onError(errorMsg: String) {
                // On error the data is not cleared; the empty state is only re-derived from
                // whatever rows the adapter already holds.
                showEmptyState(adapter?.data?.isEmpty() ?: false)
            }
        }
        val map = HashMap<String?, Any?>()
        map.put("userId", MyApplication.getInstance().getUserId2())
        map.put("token", MyApplication.getInstance().getToken())
        map.put("userFrom", Constant.USER_FROM)
        // usrNm is sent only when an account was passed. The date and product code are always put,
        // even as null values.
        if (user != null) {
            map.put("usrNm", user.postTradeAccount)
        }
        map.put("date", registration?.date)
        map.put("productCode", productCode)
        ApiClient.getInstance().queryWriteOffRegistrationInfo(map, listener)
    }

    override fun createPresenter(): PostTradeRegistrationPresenter {
        return PostTradeRegistrationPresenter()
    }

    override fun initViews() {
        super.initViews()
        // Keys must match those written in newInstance; the nullable casts turn a missing argument
        // into null instead of throwing.
        registration = getArguments()?.getSerializable("registration") as PostTradeWriteOffRegistration?
        postTradeUser = getArguments()?.getSerializable("postTradeUser") as PostTradeUser?
        productCode = getArguments()?.getString("productCode")
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle("冲销报名查询")
                .setLeftClick(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val handle: WorkStageView? = callBackHandle
                        handle?.showPage(1)
                    }
                }).builder()
        )
        emptyView = findView<View>(R.id.empty_layout)
        val dateView = findView<TextView>(R.id.registration_date)
        val statusView = findView<TextView>(R.id.registration_status)
        recyclerView = findView<View>(R.id.recyclerView) as RecyclerView
        dateView.text = registration?.date
        // Only the exact flag "1" counts as registered, so a null registration shows the
        // not-registered text.
        if ("1" == registration?.registrationFlag) {
            statusView.text = "本方已报名"
        } else {
            statusView.text = "本方未报名"
        }
        adapter = PostTradeWriteOffOrgAdapter()
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View, i: Int) {
                // The adapter is read from this fragment, not from the callback parameter, and the
                // row is cast to the info model.
                val item = this@WriteOffRegistrationInfoFragment.adapter?.getItem(i) as PostTradeWriteOffRegistrationInfo?
                if (item?.userFrom.toString() == Constant.USER_FROM) {
                    PostTradeState.openChat(
                        context,
                        item?.loginName
                    )
                    return
                }
                if (item?.userFrom == "1") {
                    CustomToast.showAppToast("本币形态中无法打开外汇iDeal账号的聊天窗口")
                } else if (item?.userFrom == "2") {
                    CustomToast.showAppToast("外汇形态中无法打开本币iDeal账号的聊天窗口")
                }
            }
        })
        // The query runs last, after the adapter exists, so that the response has something to
        // fill.
        loadRegistrationInfo(productCode, postTradeUser)
    }

    fun showEmptyState(empty: Boolean) {
        if (empty) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    /**
     * Returning true pairs with the setTitleBar call in initViews, which supplies this page's own
     * title and back action.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_writeoff_registration_info
    }

    companion object Factory {
        /**
         * Returns the base type, so callers need not know this class. The three Serializable or
         * String arguments use the keys that initViews reads back.
         */
        fun newInstance(
            registration: PostTradeWriteOffRegistration?,
            user: PostTradeUser?,
            productCode: String?
        ): WorkStageFragment2<*, *> {
            val exchangeFragment = WriteOffRegistrationInfoFragment()
            val args = Bundle()
            args.putSerializable("registration", registration)
            args.putSerializable("postTradeUser", user)
            args.putString("productCode", productCode)
            exchangeFragment.setArguments(args)
            return exchangeFragment
        }
    }
}

/*
 * Shows the account of an organization-managed user and the post-trade users that PostTradeState
 * returns for it. The factory stores the user in the fragment arguments, and onViewCreated reads
 * it back and sets a title bar whose back arrow returns to page 1. It then binds a RecyclerView to
 * a PostTradeUserAdapter with a custom load-more view and requests the list by iDealUserId. The
 * asynchronous result replaces the adapter data only while the fragment is still attached.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeUserAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/*
 * 这里展示交易后用户名列表
 */
class PostTradeOrgUserDetailFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {

    /**
     * Uses the same argument key that onViewCreated reads.
     */
    companion object Factory {
        // 将参数设置到传入的 fragment 上并返回该 fragment
        fun newInstance(fragment: WorkStageFragment2<*, *>, orgManageUser: PostTradeOrgManageUser): WorkStageFragment2<*, *> {
            val bundle = Bundle()
            bundle.putSerializable("orgManageUser", orgManageUser)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var orgManageUser: PostTradeOrgManageUser? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument yields null, so the account text and the request id may be null.
        orgManageUser = arguments?.getSerializable("orgManageUser") as PostTradeOrgManageUser?
        setTitleBar(TitleBarConfigBuilder().setTitle("交易后用户名")
                .setLeftClick(View.OnClickListener {
                    getCallBackHandle()?.showPage(1)
                }).builder())


        val orgManage = findViewById<TextView>(R.id.org_manage)
        recyclerView = findViewById(R.id.recyclerView)
        adapter= PostTradeUserAdapter()
        // The load-more view is set before the adapter is bound to the RecyclerView.
        adapter?.setLoadMoreView(CustomLoadMoreView())
        adapter?.bindToRecyclerView(recyclerView)
        orgManage.text = orgManageUser?.oaAccount
        // The callback can arrive after the user has left the page, so it checks the fragment
        // state before touching views.
        PostTradeState.fetchUserList(orgManageUser?.iDealUserId, object : CustomListener<List<PostTradeUser>> {
            override fun onBack(list: List<PostTradeUser>?) {
                // Data is replaced only for a non-empty list while the fragment is added and not
                // being removed. An empty list keeps whatever the adapter already shows.
                if (list?.size!! > 0 && isAdded && !isRemoving) {
                    getAdapter()?.run {
                        setNewData(list)
                    }
                }
            }

        })


    }

    private var recyclerView: RecyclerView? = null

    /**
     * Exposes the adapter so the fetch callback can update it. It stays null until onViewCreated
     * runs.
     */
    fun getAdapter() = adapter

    private var adapter: PostTradeUserAdapter? = null // 用户名列表的adapter

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_org_manage_user_detail
    }


}

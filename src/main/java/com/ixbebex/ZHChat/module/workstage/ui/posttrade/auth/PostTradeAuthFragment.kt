/*
 * Shows a paged list of authorised users loaded through the presenter's queryAuthUsers, filtered
 * by a name and an organisation taken from TradeInfoPopup. reload starts again at page 1 and
 * replaces the list, while load-more requests append the next page. pageIndex advances after each
 * non-null success. EventBus is registered in onViewCreated and unregistered in onDestroyView, and
 * each PostTradeAuthUser event triggers a reload. The add button and taps on rows open
 * PostTradeBindFragment inside the parent PostTradeFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradePresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeAuthAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuthUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeInfoPopup
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易中心 - 授权管理
 */
class PostTradeAuthFragment : WorkStageFragment2<PostTradeView, PostTradePresenter>() {

    /**
     * Both filters go with every query and are changed only by the popup's search callback, so
     * they persist across reloads and paging.
     */
    var filterName: String? = null // 过滤条件
    var filterOrg: String? = null // 过滤条件

    private var addAuthButton: Button? = null
    private var filterIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: View? = null
    private var emptyImage: ImageView? = null
    private var emptyTitle: TextView? = null
    private var filterPopup: TradeInfoPopup? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_auth_manage
    }

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    // 分页页码，用于翻页
    var pageIndex = 1
    // 当前页码授权人授权列表
    var adapter: PostTradeAuthAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addAuthButton = findViewById(R.id.btnAddAuth) as Button?
        filterIcon = findViewById(R.id.tv_filter) as ImageView?
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        emptyLayout = findViewById(R.id.empty_layout)
        emptyImage = findViewById(R.id.empty_img) as ImageView?
        emptyTitle = findViewById(R.id.empty_title) as TextView?

        EventBus.getDefault().register(this)

        // Opens an empty bind screen; nothing happens if the parent is not a PostTradeFragment.
        addAuthButton?.setOnClickListener {
            // 添加授权
            val parentFragment = parentFragment
            if (parentFragment is PostTradeFragment) {
                parentFragment.showContentAtContainer(PostTradeBindFragment())
            }
        }
        filterIcon?.setOnClickListener {
            showFilterPopup()
        }

        adapter = PostTradeAuthAdapter()
        adapter?.setLoadMoreView(CustomLoadMoreView())
        adapter?.bindToRecyclerView(recyclerView)
        // Reaching the end of the list calls loadData(true), which appends the page at the current
        // pageIndex.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadData(true)
        }, recyclerView)
        // Load-more starts disabled and is only reopened after a reload returns a full page.
        adapter?.setEnableLoadMore(false)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val user = this.adapter?.getItem(position)
            if (user != null && parentFragment is PostTradeFragment) {
                val parentFragment = parentFragment as PostTradeFragment
                val fragment = PostTradeBindFragment()
                // The bind fragment is created first, then passed with the tapped user to
                // newInstance, and is shown afterwards.
                PostTradeBindFragment.newInstance(fragment, user)

                parentFragment.showContentAtContainer(fragment)
            }
        }
    }

    /**
     * The popup is built once and reused, but its search listener is reassigned on every show.
     */
    private fun showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = TradeInfoPopup(activity)
        }
        filterPopup?.listener = object : TradeInfoPopup.OnSearchListener {
            override fun onSearch(name: String, org: String) {
                filterName = name
                filterOrg = org
                reload()
            }
        }
        val activity = activity
        // The offset is dip_50 plus the status bar height minus 4 px; with 150 px and 72 px it is
        // 218 px. Without an activity, toolbarHeight stays 0.
        var toolbarHeight = 0
        if (activity != null) {
            val res = activity.resources
            if (res != null) {
                toolbarHeight = res.getDimension(R.dimen.dip_50).toInt()
            }
        }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        filterPopup?.showAtLocation(filterIcon, Gravity.TOP, 0, toolbarHeight + statusBarHeight - 4)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregistering here pairs with the registration in onViewCreated, so a recreated view can
        // register again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; null events are ignored and any other event reloads from page
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberListUpdate(user: PostTradeAuthUser?) {
        if (user != null) {
            // 执行列表刷新
            reload()
        }
    }

    fun onAuthResult(auth: PostTradeAuth?) {
    }

    /**
     * Resetting pageIndex before loading makes the result replace the list instead of being
     * appended.
     */
    fun reload() {
        pageIndex = 1
        loadData(false)
    }

    /**
     * A null success leaves the list, pageIndex and load-more state untouched.
     */
    fun loadData(loadMore: Boolean) {
        presenter?.queryAuthUsers(pageIndex, filterName, filterOrg, object : OnUniversalListener<List<PostTradeAuthUser>> {
            override fun onSuccess(data: List<PostTradeAuthUser>?) {
                if (data != null) {
                    if (!loadMore) {
                        pageIndex++
                        showEmptyState(data.isEmpty())
                        adapter?.setNewData(data)

                        // Twenty rows count as a full page: 20 rows keep load-more open, while 13
                        // call loadMoreEnd and stop paging.
                        if (data.size >= 20) {
                            adapter?.openLoadMore()
                            adapter?.loadMoreComplete()
                        } else {
                            adapter?.loadMoreEnd()
                        }
                    } else {
                        // An appended page never shows the empty state, even with zero rows, and
                        // it still advances pageIndex.
                        showEmptyState(false)
                        pageIndex++
                        adapter?.addData(data)
                        if (data.size >= 20) {
                            adapter?.loadMoreComplete()
                        } else {
                            adapter?.loadMoreEnd()
                        }
                    }
                }
            }

            // pageIndex is not advanced on failure, so the next load-more retries the same page;
            // the empty view appears only if nothing is loaded yet.
            override fun onFail(code: String?, msg: String?) {
                adapter?.loadMoreComplete()
                showEmptyState(adapter?.getData()?.isEmpty() == true)
            }
        })
    }

    fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            recyclerView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.mipmap.value_item_empty_view)
            emptyTitle?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        }
    }
}

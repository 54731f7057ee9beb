/*
 * Shows a paged, filterable list of post-trade notices with pull-to-refresh and load-more.
 * Pull-to-refresh and a confirmed filter both go through reloadFirstPage, which resets pageIndex
 * to 1. Each successful response advances pageIndex, so the next load-more requests the following
 * page. Nothing loads until postTradeAuth with a non-null adminType is set, because loadNotices
 * returns early without it. Tapping an item opens a detail fragment in the parent
 * PostTradeFragment's container.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradePresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeView
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeNoticeAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNoticeFilter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.PostTradeNoticePopup
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

class PostTradeNoticeListFragment() : WorkStageFragment2<PostTradeView, PostTradePresenter>() {

    private var filterView: View? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyLayout: View? = null
    private var emptyImage: ImageView? = null
    private var emptyTitle: TextView? = null
    var adapter: PostTradeNoticeAdapter? = null
    private var filterPopup: PostTradeNoticePopup? = null

    // 网络请求所需的参数信息，所有后续的请求都以下列信息为基础
    var postTradeAuth: PostTradeAuth? = null
    /**
     * Next page to request. It starts at 1, is reset by reloadFirstPage and is incremented only
     * after a successful non-null response.
     */
    var pageIndex: Int = 1
    /**
     * Replaced as a whole by the filter the popup confirms, and sent with every page request.
     */
    var filter = PostTradeNoticeFilter()

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterView = findViewById(R.id.tv_filter)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        emptyLayout = findViewById(R.id.empty_layout)
        emptyImage = findViewById(R.id.empty_img)
        emptyTitle = findViewById(R.id.empty_title)

        filterView?.setOnClickListener { showFilterPopup() }

        adapter = PostTradeNoticeAdapter()
        adapter?.run {
            setLoadMoreView(CustomLoadMoreView())
            bindToRecyclerView(recyclerView)
            // Load-more requests the current pageIndex and appends the result instead of replacing
            // the list.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadNotices(true) }, recyclerView)
            // Opens the detail only when the parent is a PostTradeFragment. It passes the notice
            // itself and a null id, so the detail can render it before its own request returns.
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val item = this@PostTradeNoticeListFragment.adapter?.getItem(position) as PostTradeNotice?
                if (item != null && parentFragment is PostTradeFragment) {
                    val fragment = PostTradeNoticeDetailFragment.newInstance(
                            PostTradeNoticeDetailFragment(), item, null)
                    (parentFragment as PostTradeFragment).showContentAtContainer(fragment);
                }
            })
            //取消默认激活自动加载
            setEnableLoadMore(false)
        }

        refreshLayout?.run {
            // The refresh layout's own load-more starts off and is switched on by the first
            // pull-to-refresh; the adapter's load-more listener does the actual paging.
            setEnableLoadmore(false)
            setEnableRefresh(true)
            setRefreshHeader(NormalClassicsHeader(activity))
            setRefreshFooter(NormalClassicsFooter(activity))
            setEnableOverScrollDrag(false)
            setOnRefreshListener(OnRefreshListener {
                refreshLayout?.setEnableLoadmore(true)
                reloadFirstPage()
            })
        }
    }

    fun reloadFirstPage() {
        pageIndex = 1
        loadNotices(false)
    }

    private fun showFilterPopup() {
        // The popup is built once with the filter current at that moment, but its listener is
        // reassigned on every show.
        if (filterPopup == null) {
            filterPopup = PostTradeNoticePopup(activity, filter)
        }
        filterPopup?.listener = object : PostTradeNoticePopup.FilterConfirmListener {
            override fun onFilterConfirmed(result: PostTradeNoticeFilter) {
                this@PostTradeNoticeListFragment.filter = result
                reloadFirstPage()
            }
        }
        // The y offset is the dip_50 dimension plus the status bar height minus 4 px. For example,
        // 150 px plus 75 px minus 4 gives 221 px from the top.
        val offsetY: Int = activity?.resources?.getDimension(R.dimen.dip_50)?.toInt() ?: 0
        filterPopup?.showAtLocation(filterView, Gravity.TOP, 0, offsetY + StatusBarUtils.getStatusBarHeight(activity) - 4)
    }

    fun loadNotices(isLoadMore: Boolean) {
        // Without an adminType no request can be built, so refresh and load-more silently do
        // nothing.
        if (postTradeAuth == null || postTradeAuth!!.adminType == null) {
            return
        }
        presenter?.queryNotices(pageIndex, filter, postTradeAuth!!.adminType, object : OnUniversalListener<List<PostTradeNotice>> {
            override fun onSuccess(list: List<PostTradeNotice>?) {
                // The spinner is stopped before the null check, so a null list still ends the
                // refresh.
                if (refreshLayout?.isRefreshing() == true) {
                    refreshLayout?.finishRefresh()
                }
                list ?: return
                // A refresh replaces the data. For example, a first page of 20 items sets
                // pageIndex to 2 and keeps load-more open, while 7 items end loading. Fewer than
                // 20 items is taken to mean that no further page exists.
                if (!isLoadMore) {
                    // 刷新
                    pageIndex++
                    showEmptyState(list.isEmpty())
                    adapter?.setNewData(list)
                    //设置加载状态
                    if (list.size >= 20) {
                        adapter?.openLoadMore()
                        adapter?.loadMoreComplete()
                    } else {
                        adapter?.loadMoreEnd()
                    }
                } else {
                    //加载更多
                    showEmptyState(false)
                    // The empty state is cleared even when the appended page is empty, since
                    // earlier pages are still shown.
                    pageIndex++
                    adapter?.addData(list)
                    if (list.size >= 20) {
                        // 还有更多数据，可以继续加载
                        adapter?.loadMoreComplete()
                    } else {
                        //没有更多数据了
                        adapter?.loadMoreEnd()
                    }
                }
            }

            // pageIndex is left unchanged, so a retry requests the same page. The empty view
            // appears only when the adapter holds no data at all.
            override fun onFail(code: String?, errorMsg: String?) {
                adapter?.loadMoreComplete()
                if (refreshLayout?.isRefreshing() == true) {
                    refreshLayout?.finishRefresh()
                }
                showEmptyState(adapter?.data?.isEmpty() == true)
            }
        })
    }

    /**
     * The empty state hides the list, shows the empty image and hides the title text. The
     * non-empty state only toggles the two containers back.
     */
    fun showEmptyState(empty: Boolean) {
        if (empty) {
            recyclerView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.mipmap.value_item_empty_view)
            emptyTitle?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_post_trade_notice
}

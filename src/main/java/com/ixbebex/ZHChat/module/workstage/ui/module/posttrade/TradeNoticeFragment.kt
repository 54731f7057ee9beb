package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.helper.app.ui.util.ScreenUtils
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.adapter.TradeNoticeAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNoticeFilter
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.view.PostTradeFilterPop
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TradeNoticeFragment : BaseWorkFragment<PostTradeNoticeView, PostTradePresenter>() {
    private val recyclerView get() = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
    private val empty_layout get() = view?.findViewById<View>(R.id.empty_layout)
    private val empty_img get() = view?.findViewById<android.widget.ImageView>(R.id.empty_img)
    private val empty_title get() = view?.findViewById<View>(R.id.empty_title)
    private val refreshLayout get() = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    private val tv_filter get() = findView<View>(R.id.tv_filter)

    var postTradeAuth: PostTradeAuth? = null
    private var filterPop: PostTradeFilterPop? = null
    var adapter: TradeNoticeAdapter? = null
    var pageNum: Int = 1
    var filter: PostTradeNoticeFilter = PostTradeNoticeFilter()

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_notice
    }

    fun requestData() {
        pageNum = 1
        requestDate(false)
    }

    // Nothing is requested, and no callback runs, while postTradeAuth or its adminType is null.
    fun requestDate(loadMore: Boolean) {
        postTradeAuth?.adminType?.let {
            mPresenter?.loadNotices(pageNum, filter,
                it, object : OnUniversalListener<List<PostTradeNotice>>() {
                    override fun onSuccess(result: List<PostTradeNotice>?) {

                        if (refreshLayout?.isRefreshing == true) {
                            refreshLayout?.finishRefresh()
                        }

                        // A null result stops the refresh spinner but leaves the list and pageNum
                        // unchanged.
                        result?.let { notices ->
                            if (!loadMore) {
                                // pageNum always points at the next page to fetch, so it advances
                                // only after a non-null success, and a refresh restarts it at 1.
                                pageNum += 1
                                showEmpty(notices.isEmpty())
                                adapter?.setNewData(notices)
                                // A full page of 20 is taken to mean more may follow; a shorter
                                // page ends load-more.
                                if (notices.size >= 20) {
                                    adapter?.openLoadMore()
                                    adapter?.loadMoreComplete()
                                } else {
                                    adapter?.loadMoreEnd()
                                }
                            } else {
                                // Appended pages land on a list that already has rows, so the
                                // empty view stays hidden even when this page is empty.
                                showEmpty(false)
                                pageNum += 1
                                adapter?.addData(notices)
                                if (notices.size >= 20) {
                                    adapter?.loadMoreComplete()
                                } else {
                                    adapter?.loadMoreEnd()
                                }
                            }
                        }
                    }

                    override fun onFail(errCode: String?, errMsg: String?) {
                        // Resets the load-more footer so scrolling can retry the same page;
                        // pageNum was not advanced on failure.
                        adapter?.loadMoreComplete()

                        if (refreshLayout?.isRefreshing == true) {
                            refreshLayout?.finishRefresh()
                        }
                        // The empty view shows only when no rows were loaded before, so a failed
                        // refresh keeps earlier rows on screen.
                        showEmpty(adapter?.data?.isEmpty() == true)
                    }
                })
        }
    }

    fun showEmpty(empty: Boolean) {
        if (empty) {
            recyclerView?.visibility = View.GONE
            empty_layout?.visibility = View.VISIBLE
            empty_img?.setImageResource(R.mipmap.value_item_empty_view)
            empty_title?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            empty_layout?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tv_filter.setOnClickListener {
            showFilterPopup()
        }

        adapter = TradeNoticeAdapter()
        adapter?.setLoadMoreView(CustomLoadMoreView())
        adapter?.bindToRecyclerView(recyclerView)

        adapter?.setOnLoadMoreListener({
            requestDate(true)
        }, recyclerView)

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The detail opens only for a non-null item, and only when hosted by
                // PostTradeFragment.
                val item = this@TradeNoticeFragment.adapter?.getItem(position) as PostTradeNotice?
                if (item != null && parentFragment is PostTradeFragment) {
                    (parentFragment as PostTradeFragment).showInDefaultContainer(TradeNoticeDetailFragment.newInstance(
                        TradeNoticeDetailFragment(), item, null
                    ))
                }
            }
        })

        // Load-more stays off until a first page of 20 calls openLoadMore.
        adapter?.setEnableLoadMore(false)
        refreshLayout?.setEnableLoadmore(false)
        refreshLayout?.setEnableRefresh(true)

        //。。。。下拉刷新start
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setRefreshFooter(NormalClassicsFooter(activity))
        refreshLayout?.setEnableOverScrollDrag(false)

        refreshLayout?.setOnRefreshListener {
            refreshLayout?.setEnableLoadmore(true)
            requestData()
        }
    }

    private fun showFilterPopup() {
        // The popup is built once with the filter current at that time; later openings reuse it.
        if (filterPop == null) {
            filterPop = PostTradeFilterPop(activity, filter)
        }

        // Set on every opening, replacing the previous listener.
        filterPop?.setOnFilterConfirmListener(object : PostTradeFilterPop.OnFilterConfirmListener {
            override fun onFilterConfirm(result: PostTradeNoticeFilter) {
                filter = result
                requestData()
            }
        })

        // Place the popup just below the title bar (status bar + 50dp)
        val height = activity.resources.getDimension(R.dimen.dip_50).toInt()
        val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
        // The y offset is height plus status bar minus 4 px; for example 150 px and 72 px give 218
        // px.
        filterPop?.showAtLocation(
            tv_filter,
            Gravity.TOP,
            0,
            height + statusBarHeight - 4
        )

    }
}

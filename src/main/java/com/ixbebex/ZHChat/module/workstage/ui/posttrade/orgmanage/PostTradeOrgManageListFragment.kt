/*
 * Shows a paged list of organisation-managed users fetched through PostTradeOrgManageListModel,
 * with a filter popup that sets name, account and admin-type criteria and restarts paging.
 * loadData sends the current pageNum and filters to the presenter. On success it either replaces
 * the adapter data (first page) or appends to it (load more), advances pageNum, and uses the
 * 20-row page size to decide whether more pages exist. Tapping a row's name or auth-config view
 * hands a detail or authorisation fragment to the parent PostTradeOrgManageFragment. Query fields,
 * pageNum and authInfo can also be set from outside before a reload.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeOrgManageFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeOrgManageAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.PostTradeOrgPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeInfoPopup
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

class PostTradeOrgManageListFragment : WorkStageFragment2<Any, PostTradeOrgManageListModel>(), BaseView2 {

    private var adapter: PostTradeOrgManageAdapter? = null
    private var filterView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: View? = null
    private var emptyImage: ImageView? = null
    private var emptyTitle: TextView? = null
    /**
     * Next page to request. It starts at 1 and advances after every successful response, so once
     * the first page has loaded it holds 2.
     */
    private var pageNum = 1

    private var filterPopup: PostTradeOrgPopup? = null

    /**
     * Filter criteria sent with every query; the presenter sends null as an empty string.
     */
    private var queryName: String? = null
    private var queryAccount: String? = null
    private var adminType: String? = null
    /**
     * Passed unchanged into PostTradeAuthFragment when a row's auth-config view is tapped.
     */
    private var authInfo: PostTradeAuth? = null

    override fun getLayoutId(): Int = R.layout.fragment_post_trade_org_manage_list

    override fun createPresenter(): PostTradeOrgManageListModel = PostTradeOrgManageListModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        filterView = findViewById(R.id.tv_filter) as TextView?
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        emptyLayout = findViewById(R.id.empty_layout)
        emptyImage = findViewById(R.id.empty_img) as ImageView?
        emptyTitle = findViewById(R.id.empty_title) as TextView?

        filterView?.setOnClickListener { showFilterPopup() }

        adapter = PostTradeOrgManageAdapter()
        adapter?.setLoadMoreView(CustomLoadMoreView())
        adapter?.bindToRecyclerView(recyclerView)
        // Load-more is registered here but switched off on the next line until a full first page
        // arrives and loadData calls openLoadMore.
        adapter?.setOnLoadMoreListener({ loadData(true) }, recyclerView)
        adapter?.setEnableLoadMore(false)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val user = this.adapter?.getItem(position) as PostTradeOrgManageUser? ?: return@setOnItemChildClickListener
            if (view.id == R.id.post_trade_name) {
                val parent = parentFragment
                // Navigation happens only when this fragment is hosted inside
                // PostTradeOrgManageFragment; otherwise the tap does nothing.
                if (parent is PostTradeOrgManageFragment) {
                    val userDetailFragment = PostTradeOrgUserDetailFragment()
                    PostTradeOrgUserDetailFragment.newInstance(userDetailFragment, user)
                    parent.showContentAtContainer(userDetailFragment)
                }
            } else if (view.id == R.id.auth_config) {

                val parent = parentFragment
                if (parent is PostTradeOrgManageFragment) {
                    val authFragment = PostTradeAuthFragment()
                    PostTradeAuthFragment.newInstance(authFragment, user, authInfo)
                    parent.showContentAtContainer(authFragment)
                }

            } else if (view.id == R.id.auth_name || view.id == R.id.auth_account) {
                // The name and account cells show a tip only when their text is cut off.
                BondQuoteSelector.showRemarkTipIfEllipsized(view as TextView)
            }
        }
    }

    private fun showFilterPopup() {
        // The popup is created once and reused, but its listener is reassigned on every show.
        if (filterPopup == null) {
            filterPopup = PostTradeOrgPopup(activity)
        }

        filterPopup?.listener = object : PostTradeOrgPopup.OrgSelectListener {
            fun onOrgSelect(bankName: String?, bankId: String?) {

            }

            // A search replaces all three criteria, including with empty values, and restarts from
            // page 1.
            override fun onSearch(name: String, account: String, type: String) {
                queryName = name
                queryAccount = account
                adminType = type
                resetAndReload()
            }
        }
        // The popup's y offset is the dip_50 dimension plus the status bar height minus 4 px; for
        // example, 150 + 72 - 4 = 218 px from the top.
        val height = activity?.resources?.getDimension(R.dimen.dip_50)?.toInt() ?: 0
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)

        filterPopup?.showAtLocation(filterView, Gravity.TOP, 0, height + statusBarHeight - 4)

    }

    fun getAdapter(): PostTradeOrgManageAdapter? {
        return adapter
    }

    fun getPageNum(): Int {
        return pageNum
    }

    fun getAuthInfo(): PostTradeAuth? {
        return authInfo
    }

    /**
     * Setting pageNum to 1 and passing loadMore=false makes the result replace the list instead of
     * appending to it.
     */
    fun resetAndReload() {
        pageNum = 1
        loadData(false)
    }

    fun loadData(loadMore: Boolean) {
        presenter?.queryOrgManageUsers(pageNum, queryName, queryAccount, adminType, object : OnUniversalListener<List<PostTradeOrgManageUser>> {
            override fun onSuccess(data: List<PostTradeOrgManageUser>?) {
                data?.let {
                    // For a first page, the list is replaced, and an empty result swaps the list
                    // for the empty layout.
                    if (!loadMore) {
                        pageNum++
                        showEmptyView(it.isEmpty())
                        adapter?.setNewData(it)
                        // A full page of 20, the page size the presenter requests, means more rows
                        // may follow, so load-more is opened. Fewer than 20 marks the end.
                        if (it.size >= 20) {
                            adapter?.openLoadMore()
                            adapter?.loadMoreComplete()
                        } else {
                            adapter?.loadMoreEnd()
                        }
                    } else {
                        // An appended page never shows the empty layout, even if it is empty,
                        // because earlier rows remain.
                        showEmptyView(false)
                        pageNum++
                        adapter?.addData(it)
                        if (it.size >= 20) {
                            adapter?.loadMoreComplete()
                        } else {
                            adapter?.loadMoreEnd()
                        }
                    }
                }
            }

            // On failure the load-more state is completed and pageNum is left unchanged, so a
            // retry requests the same page. The empty layout shows only if the adapter holds no
            // rows.
            override fun onFail(errorCode: String?, errorMsg: String?) {
                adapter?.loadMoreComplete()
                showEmptyView(adapter?.data?.isEmpty() ?: false)
            }
        })
    }

    /**
     * Showing the empty state hides both the list and the empty title, leaving only the image.
     */
    fun showEmptyView(show: Boolean) {
        if (show) {
            recyclerView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyImage?.setImageResource(R.mipmap.value_item_empty_view)
            emptyTitle?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        }
    }

    /**
     * These setters only store values; nothing reloads until resetAndReload or loadData is called.
     */
    fun setQueryAccount(queryAccount: String?) {
        this.queryAccount = queryAccount
    }

    fun setAdminType(adminType: String?) {
        this.adminType = adminType
    }

    fun setAuthInfo(authInfo: PostTradeAuth?) {
        this.authInfo = authInfo
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun setQueryName(queryName: String?) {
        this.queryName = queryName
    }

    override fun showLoading() {
        // requireContext throws if the fragment is not attached, so this is only valid while
        // attached.
        LoadingDialogUtil.showLoading(requireContext())
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }
}

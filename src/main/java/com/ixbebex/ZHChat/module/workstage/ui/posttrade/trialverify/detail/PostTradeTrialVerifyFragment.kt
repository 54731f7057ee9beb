/*
 * A fragment that lists trial verify records for one post-trade user, page by page, with a filter,
 * single and batch file download, and an empty state that depends on permissions. On lazy load it
 * fetches the user list and takes the first user; only after that does initViews7 set up the list
 * and listeners and request the first page. Each query goes through loadData and requestData to
 * the presenter. showTrialVerifyResult fills the parameter map from the current user, pageNum and
 * the filter fields, and showTrialVerifyList takes the page that comes back. pageNum, user and the
 * filter fields are shared by the filter popup, the refresh callbacks and the parameter builder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.previewfile.LocalFilePreviewActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.PostTradeTrialVerifyAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TradeUnbindPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TrialVerifyDownloadPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.TrialVerifyFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class PostTradeTrialVerifyFragment : WorkStageFragment2<PostTradeTrialVerifyView, TrialVerifyPresenter>(), PostTradeTrialVerifyView {
    /**
     * Next page to request. A fresh load resets it to 1 and showing that page sets it to 2. Each
     * appended page then adds one: refresh asks for page 1, then load-more asks for 2, then 3.
     */
    private var pageNum = 1
    private var filterView: View? = null
    private var recyclerView: RecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var adapter: PostTradeTrialVerifyAdapter? = null
    var auth: PostTradeAuth? = null
    var user: PostTradeUser? = null
    /**
     * The filter fields below are set only when the filter popup is confirmed; a null field is
     * left out of the query entirely.
     */
    var cpInstnKey: String? = null
    var calculateDate: String? = null
    var calculateDateEnd: String? = null
    var beginDate: String? = null
    var beginDateEnd: String? = null

    // 0 when a post-trade user is available, 1 when none is bound
    var userState = -1
    /**
     * Runs from the fetchUsers callback, so the list, listeners and popups exist only once a user
     * lookup has finished. It ends by offering the unbind popup and loading page 1.
     */
    private fun initViews7() {
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        filterView = findViewById(R.id.tv_filter)
        filterView?.setOnClickListener { showFilterPopup() }
        refreshLayout = findViewById(R.id.refreshLayout) as SmartRefreshLayout?
        refreshLayout?.setEnableLoadmore(true)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setRefreshFooter(NormalClassicsFooter(activity))
        refreshLayout?.setEnableOverScrollDrag(false)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Switches load-more back on with every pull-to-refresh before page 1 is requested
                // again.
                refreshLayout?.setEnableLoadmore(true)
                loadData(false)
            }
        })
        refreshLayout?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout) {
                loadData(true)
            }
        })
        adapter = PostTradeTrialVerifyAdapter()
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val o = adapter?.getItem(i) as PostTradeTrialVerifyBean?
                val fragment = parentFragment
                // The detail screen opens only when the parent is a PostTradeFragment; otherwise a
                // tap does nothing.
                if (o != null && fragment is PostTradeFragment) {
                    val fragment1 = TrialVerifyDetailFragment()
                    TrialVerifyDetailFragment.newInstance(fragment1, o)
                    fragment.showContentAtContainer(fragment1)
                }
            }
        })
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val o = adapter?.getItem(i) as PostTradeTrialVerifyBean?
                if (o != null) {
                    val id = view.id
                    if (id == R.id.trial_verify_download) {
                        // Shows "Post-trade username cannot be empty" and skips the download while
                        // no user is set.
                        if (user == null) {
                            AlertDialogs.showToast("交易后用户名不能为空")
                            return
                        }
                        // A single download passes the record's id, calculation date and
                        // institution name with false; the returned path opens in the local file
                        // previewer.
                        presenter.downloadTrialFile(activity, user, o.id, o.calculateDate, o.cpInstnName, false, object : CommonListener<String> {
                            override fun onBack(filePath: String) {
                                LocalFilePreviewActivity.newIntent(activity, filePath)
                            }
                        })
                    }
                }
            }
        })
        // The tip listener is a stateless shared object, so one instance serves every click.
        findViewById<View>(R.id.batch_download_tip).setOnClickListener(BatchDownloadTipListener)

        //批量下载
        findViewById<View>(R.id.btn_batch)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val popup = TrialVerifyDownloadPopup(context)
                popup.listener = object : CommonListener<String> {
                    override fun onBack(date: String) {
                        // A batch download passes only the date picked in the popup, with null id
                        // and name and true; the file is previewed the same way.
                        presenter.downloadTrialFile(activity, user, null, date, null, true,
                            object : CommonListener<String> {
                                override fun onBack(filePath: String) {
                                    LocalFilePreviewActivity.newIntent(activity, filePath)
                                }
                            })
                    }
                }
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            }
        })
        // Offered before the first load so an unbound user sees the unbind prompt at once.
        showUserSelectPopup()

        loadData(false)
    }

    fun loadData(isAppend: Boolean) {
        requestData(isAppend, false)
    }

    /**
     * A non-append request restarts at page 1. loadData always passes false for isShowLoading, and
     * showLoading is empty here anyway.
     */
    fun requestData(isAppend: Boolean, isShowLoading: Boolean) {
        // With no post-trade user, nothing is requested. The empty view is shown instead, and any
        // refresh or load-more animation is ended here.
        if (this.user == null) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            hideLoading()
            refreshEmptyView()
            return
        }
        if (!isAppend) {
            pageNum = 1
        }
        if (isShowLoading) {
            showLoading()
        }
        presenter.loadTrialVerify(isAppend)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        fetchUsers()
    }

    /**
     * Clears user first, so an empty result leaves no earlier user behind and requestData then
     * shows the empty view. With users, the first is taken and userState becomes 0; with none, it
     * becomes 1.
     */
    fun fetchUsers(){
        user = null
        PostTradeState.fetchCurrentUserList(object : CustomListener<List<PostTradeUser>> {
            override fun onBack(users: List<PostTradeUser>) {
                if (users.size > 0) {
                    user = users[0]
                    userState = 0
                } else {
                    userState = 1
                }
                initViews7()
            }
        })
    }

    // Fills the request parameters of the trial verify list query
    override fun showTrialVerifyResult(params: MutableMap<String, Any>) {
        // Falls back to an empty string when there is no user or account, so usrNm is always put.
        val userVal = if ((user?.postTradeAccount) != null) {
            user?.postTradeAccount
        } else {
            ""
        }

        with(params, {
            put("usrNm", userVal!!)
            put("pageNum", pageNum)
            // Page size is fixed at 20 records.
            put("pageSize", 20)
            // let runs put only for a non-null value, and the empty if bodies do nothing. With
            // cpInstnKey null, the key is left out instead of being sent as null.
            if (cpInstnKey?.let { put("cpInstnKey", it) } == null){}
            if (calculateDate?.let { put("calculateDate", it) } == null){}
            if (calculateDateEnd?.let { put("calculateDateEnd", it) } == null){}
            if (beginDate?.let { put("beginDate", it) } == null){}
            if (beginDateEnd?.let { put("beginDateEnd", it) } == null){}
        })
    }

    override fun showTrialVerifyList(isAppend: Boolean, list: List<PostTradeTrialVerifyBean>?) {
        // Both animations are ended whatever started the request, since either may be running.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadmore()
        if (isAppend) {
            pageNum++
        } else {
            // Page 1 was just shown, so the next load-more asks for page 2; the list also scrolls
            // back to the top.
            pageNum = 2
            recyclerView?.scrollToPosition(0)
        }
        if (isAppend) {
            // A null list on append leaves the shown data as it is.
            if (list != null) {
                adapter?.addData(list)
            }
        } else {
            // A fresh load replaces all rows instead of adding to them.
            adapter?.setNewData(list)
        }
        refreshEmptyView()
    }

    override fun initViews() {
        super.initViews()
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun createPresenter(): TrialVerifyPresenter? {
        return TrialVerifyPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_trial_verify
    }

    /**
     * Created once and reused, so whatever it holds stays across openings; its callback is set
     * again on each show.
     */
    private var filterPopup: TrialVerifyFilterPopup? = null

    private fun showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = TrialVerifyFilterPopup(activity, this)
        }
        filterPopup?.callback = object : TrialVerifyFilterPopup.FilterConfirmListener{
            override fun onFilterConfirmed(user: PostTradeUser?, cpInstnKey: String?, calculateDate: String?, calculateDateEnd: String?, beginDate: String?, beginDateEnd: String?) {
                // A null user from the filter keeps the current one. The other fields are
                // overwritten even with null, which clears earlier filters.
                if(user!=null){
                    this@PostTradeTrialVerifyFragment.user = user
                }
                this@PostTradeTrialVerifyFragment.cpInstnKey = cpInstnKey
                this@PostTradeTrialVerifyFragment.calculateDate = calculateDate
                this@PostTradeTrialVerifyFragment.calculateDateEnd = calculateDateEnd
                this@PostTradeTrialVerifyFragment.beginDate = beginDate
                this@PostTradeTrialVerifyFragment.beginDateEnd = beginDateEnd
                loadData(false)
            }
        }
        // The popup's y offset is the dip_50 dimension plus the status bar height, less 4 px. For
        // example, 150 + 63 − 4 gives 209.
        var height = activity?.resources?.getDimension(R.dimen.dip_50)?.toInt() ?: 0
        height += StatusBarUtils.getStatusBarHeight(activity)
        filterPopup?.showAtLocation(filterView, Gravity.TOP, 0, height - 4)
    }

    /**
     * Shows a bubble tip anchored to the tapped view; text: "Batch-download all trial sheets for
     * the selected calculation date".
     */
    private object BatchDownloadTipListener : View.OnClickListener {
        override fun onClick(view: View) {
            val popup = BondBrokerBubblePopup(view.context)
            popup.setAnchorView(view)
            (popup.contentView as BubbleCornerView?)?.setStrokeColor(Color.parseColor("#D4DEED"))
            (popup.contentView as BubbleCornerView?)?.setShadowColor(Color.parseColor("#DBDBDB"))
            // Square corners for this bubble.
            popup.setCornerSize(0)
            val tv = popup.contentView.findViewById<TextView>(R.id.market_remarks)
            tv.text = "批量下载所选计算日期下所有试算单"
            popup.showAtAnchor()
        }
    }

    /**
     * There are two outcomes. When auth grants trialVerify "1", the list shows, or an empty image
     * if the adapter holds no rows. Otherwise, including when auth is null, the list and top
     * content are hidden and a tip with a tappable link is shown.
     */
    fun refreshEmptyView() {
        if (auth != null) {
            if ("1" == auth!!.trialVerify) {
                //展示全部类
                val refreshLayout = findViewById<View>(R.id.refreshLayout)
                val emptyView = findViewById<View>(R.id.empty_view)
                val emptyImg = findViewById(R.id.empty_img) as ImageView?
                val emptyTitle = findViewById(R.id.empty_title) as TextView?
                val topContent = findViewById<View>(R.id.top_content)
                topContent?.visibility = View.VISIBLE
                if (adapter != null) {
                    val data = adapter?.data
                    // No rows: hide the list and show only the empty image, with no title. While
                    // the adapter is null, the visibility of the list and empty view is left
                    // unchanged.
                    if (data != null && data.size == 0) {
                        refreshLayout?.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                        emptyImg?.setImageResource(R.mipmap.value_item_empty_view)
                        emptyTitle?.visibility = View.GONE
                        return
                    }
                    refreshLayout?.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                }
                return
            }
        }
        val emptyTitle = findViewById(R.id.empty_title) as TextView
        // Admin type "2" gets one tip text; every other value, null included, gets the
        // organisation tip.
        if (auth?.adminType == "2") {
            emptyTitle.text = getString(R.string.post_trial_verify_tips)
        } else {
            emptyTitle.text = getString(R.string.post_trial_verify_org_tips)
        }
        val textTip = emptyTitle.text.toString()
        // Colours the last 8 characters of the tip: for a 30-character tip, characters 22 to 29.
        emptyTitle.text = TextFormatUtils2.applyColorResSpanStyled(textTip, activity, R.color.color_3897F1, textTip.length - 8, textTip.length, 1f, false, false)
        val content = findViewById<View>(R.id.top_content)
        val refreshLayout = findViewById<View>(R.id.refreshLayout)
        val emptyView = findViewById<View>(R.id.empty_view)
        refreshLayout?.visibility = View.GONE
        content?.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Admins of type "2" get the admin list anchored to the title. Everyone else opens
                // a help-desk chat whose account depends on Constant.isFromLocal().
                if (auth?.adminType == "2") {
                    PostTradeState.showUserAdmins(requireContext(), emptyTitle)
                } else {
                    if (Constant.isFromLocal()) {
                        PostTradeState.openChat(context, "helpdesk")
                    } else {
                        PostTradeState.openChat(context, "helpdesk@test")
                    }
                }
            }
        })
    }

    /**
     * Offers the unbind popup based on the state before the refetch, then stops if the views were
     * never built. The refetch fills user only when none is set; it reloads no data.
     */
    fun reloadUser(){
        showUserSelectPopup()
        if(adapter == null) return
        PostTradeState.fetchCurrentUserList(object : CustomListener<List<PostTradeUser>> {
            override fun onBack(users: List<PostTradeUser>) {
                if(users.size>0&&this@PostTradeTrialVerifyFragment.user == null){
                    this@PostTradeTrialVerifyFragment.user = users[0]
                    userState = 0
                }
                if(this@PostTradeTrialVerifyFragment.user == null){
                    userState = 1
                }
            }
        })
    }

    /**
     * Shows the unbind popup only when userState is 1 and the cached user list is missing or
     * empty; a non-empty cached list returns early. Confirming asks a PostTradeFragment parent to
     * run checkFourthTab.
     */
    private fun showUserSelectPopup() {
        if (userState == 1) {
            if (context == null) return
            if (PostTradeState.userList != null) {
                val users = PostTradeState.userList
                if (users == null || users.size != 0) return
            }
            val popup = TradeUnbindPopup(context)
            popup.setListener(object : CommonListener<Boolean> {
                override fun onBack(finish: Boolean) {
                    val fragment = parentFragment
                    if (fragment is PostTradeFragment) {
                        fragment.checkFourthTab()
                    }
                }
            })
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }
}

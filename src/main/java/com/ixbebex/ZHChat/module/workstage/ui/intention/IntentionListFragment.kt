/*
 * Shows a paged list of intention quotes for one child tab, with a filter header, an empty view
 * and a tip for newly pushed quotes. Loading waits for onLazyLoad: refreshData sends queryParams
 * plus the org group id to the presenter, and showItems either replaces or appends rows and
 * decides from the page size whether more pages exist. When the header reports a new filter, it is
 * pushed to the parent's sibling tabs, replaces queryParams and triggers a reload;
 * fillRequestParams turns the current filter into request fields. Pushed quotes arrive through
 * addQuoteAndShow and replaceQuote, are ignored until a first load has finished, and are posted to
 * the RecyclerView so they run on the UI thread. Tapping a row's child view opens a chat:
 * anonymous quotes go through an anonymous group chat, others through the operator's user record.
 */
package com.ixbebex.ZHChat.module.workstage.ui.intention

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.creategroup.CreateAnonChat
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondListView
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.FundingOfferPresenter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.IntentionHallAdapter
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.AreaFinanceFilterHeaderIntentionView
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.MD5Util
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.plugin.cometd.util.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class IntentionListFragment : WorkStageFragment2<BondListView, FundingOfferPresenter>(), BondListView {

    /**
     * Set from the size of the last page; loadMoreData ends paging instead of requesting when this
     * is false.
     */
    private var hasMore: Boolean = false

    /**
     * Becomes true on the first showItems call, even an empty one; until then addQuoteAndShow and
     * replaceQuote drop their quote.
     */
    private var dataLoaded = false
    /**
     * True after a pushed quote was inserted at the top; cleared when the list reaches its first
     * row or the tip is tapped.
     */
    private var tipShown = false

    /**
     * Sent as "limit"; a page with at least this many items means another page may exist, so 20
     * items sets hasMore and 19 clears it.
     */
    private val pageSize = 20
    /**
     * False until onLazyLoad, so refreshData, applyFilterParams and refreshIfPending load nothing
     * before the fragment's first lazy load.
     */
    private var isReady = false

    /**
     * Set from outside; refreshData skips loading while it is null, and its groupId and orgCode go
     * into every request.
     */
    var orgGroup: OrgProAssociationGroup? = null

    /**
     * Filter fields from the header plus "groupId"; applyFilterParams replaces it wholesale,
     * resetFilter empties it, and load-more requests merge it in.
     */
    private val queryParams = HashMap<String, Any?>()

    var tabCode: Int = 0
    var childTabType: Int = 0

    var listener: BondItemActionListener? = null

    var adapter: IntentionHallAdapter? = null

    /**
     * Set from outside and consumed once by refreshIfPending.
     */
    var needsRefresh: Boolean = false

    private var emptyView: TextView? = null
    var filterHeader: AreaFinanceFilterHeaderIntentionView? = null
    var recyclerView: RecyclerView? = null
    var tipView: TextView? = null

    var filterResult: Result? = null

    override fun getLayoutId(): Int {
        return R.layout.bondlist_base_fragment3
    }

    override fun initViews() {
        super.initViews()
        // Paired with the unregister in onDestroyView; registering twice without it would throw.
        EventBus.getDefault().register(this)

        // 从 Bundle 获取参数并初始化 UI
        val bundle = getArguments()
        if (bundle != null && bundle.containsKey("childTabCode")) {
            childTabType = bundle.getInt("childTabCode")
        }

        // The tab code is fixed here regardless of the bundle; only the child tab type comes from
        // the arguments.
        tabCode = AreaFinanceFragment.TAB_OFFER

        filterHeader = rootView.findViewById(R.id.filter_header)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        emptyView = rootView.findViewById(R.id.empty_view)
        tipView = rootView.findViewById(R.id.tv_tip)

        filterResult = Result(tabCode)
        filterResult?.childTabType = childTabType

        adapter = IntentionHallAdapter(childTabType)
        adapter!!.bindToRecyclerView(recyclerView)
        // With no add animation, a quote inserted at the top appears at once instead of fading in.
        recyclerView?.itemAnimator!!.addDuration = 0L

        adapter!!.setLoadMoreView(CustomLoadMoreView())
        adapter!!.setEnableLoadMore(false)
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadMoreData() }, recyclerView)

        // 遍历布局设置字体缩放
        Tier1BondApi.scaleTextSizes(rootView)

        // Must run after the views and adapter above exist, since it dereferences them with !!.
        bindListeners()
    }

    override fun createPresenter(): FundingOfferPresenter {
        return FundingOfferPresenter()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Marking ready before refreshData lets this first call pass the isReady guard.
        isReady = true
        refreshData()
    }

    private fun bindListeners() {
        // Clearing first keeps a repeated bind from stacking a second scroll listener.
        recyclerView!!.clearOnScrollListeners()
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll re-evaluates the tip, so it hides as soon as the first row comes
                // back into view.
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                updateTipVisibility(manager)
            }
        })

        adapter!!.setOnItemChildClickListener(ItemChildClickListener(this))

        adapter!!.setOnItemClickListener { adapter1, view, position ->
            if (listener != null) {
                listener?.onItemAction(tabCode, childTabType, adapter1, view, position)
            }
        }

        // Tapping the tip resets tipShown, hides it and jumps back to the first row where pushed
        // quotes are inserted.
        if (tipView != null) tipView!!.setOnClickListener {
            tipShown = false
            tipView?.visibility = View.GONE
            if (adapter!!.data.size > pageSize) {
                (recyclerView!!.layoutManager as LinearLayoutManager?)!!.scrollToPosition(0)
            } else {
                recyclerView!!.scrollToPosition(0)
            }
        }

        filterHeader?.visibility = View.VISIBLE
        filterHeader?.setResult(filterResult, childTabType)
        filterHeader?.commonListener = object : CommonListener<Result> {
            // Stores the new filter, hands it to the sibling tabs through the parent, then reloads
            // this list with the result's params.
            override fun onBack(result: Result?) {
                filterResult = result

                // The parent must be an AreaFinanceIntentionFragment; when its isAdded() check passes,
                // the new filter is pushed to the sibling tabs before this list reloads.
                val fg = getParentFragment() as AreaFinanceIntentionFragment?
                if (fg != null && fg.isAdded()) {
                    fg.syncFilterToOthers(childTabType, filterResult)
                }

                applyFilterParams(result!!.getParams())
            }
        }
    }

    /**
     * Forwards the click to listener, then opens a chat for the quote at that position; quotes the
     * user published themselves only show a toast.
     */
    internal class ItemChildClickListener(private val fragment: IntentionListFragment) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (fragment.listener != null) {
                fragment.listener?.onItemAction(fragment.tabCode, fragment.childTabType, adapter, view, position)
            }
            // Every row is read as an IntentionQuote, matching the list type showItems casts to.
            val quote = adapter?.data?.get(position) as IntentionQuote
            // For anonymous quotes userId holds the lowercase MD5 of a login name, so the current
            // login name is hashed the same way before comparing.
            if ("1" == quote.anymsIndctr) {
                val loginName = MD5Util.md5(MyApplication.getInstance().loginName).lowercase()
                if (loginName == quote.userId) {
                    AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                    return
                }
                // An anonymous chat is created from the quote's serial number and direction; the
                // result arrives in CreateChatCallback.
                fragment.presenter?.createAnonChat(quote.srNoId, quote.qtDir, CreateChatCallback(this, quote))
            } else {
                // Non-anonymous quotes carry the operator's plain login name, so it is compared
                // directly.
                if (quote.oprtrId == MyApplication.getInstance().loginName) {
                    AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                    return
                }
                UserInfoCache2.getInstance(fragment.getActivity()).loadUserAsync(quote.oprtrId, UserInfoCallback(this, quote))
            }
        }


        /**
         * On a non-null result, builds the conversation key from the user's identifier and the new
         * group id, then makes sure the group is cached before opening the chat; a null result
         * does nothing.
         */
        internal class CreateChatCallback(val clickListener: ItemChildClickListener, val quote: IntentionQuote) :
            CustomListener<CreateAnonChat> {
            override fun onBack(chat: CreateAnonChat?) {
                if (chat != null) {
                    val conversationKey = AesUtil.buildAnonymityConversationKey(
                        MyApplication.getInstance().getIdentifier2(),
                        chat.groupId
                    )
                    GroupCache.getInstance(clickListener.fragment.getContext())
                        .loadGroupOrFetch(chat.groupId, GroupCacheCallback(chat, conversationKey, this))
                }
            }

            internal class GroupCacheCallback(
                private val chat: CreateAnonChat, private val conversationId: String,
                private val createCallback: CreateChatCallback
            ) :
                CacheLoadListener<Groupbean> {
                /**
                 * Runs once the group is cached or fetched; the quote is posted into the group
                 * only when chat.code is 0, but the chat screen opens in either case.
                 */
                override fun onCacheLoader(groupbean: Groupbean?) {
                    if (chat.code == 0) {
                        val presenter = createCallback.clickListener.fragment.presenter

                        if (presenter != null) {
                            presenter.sendIntentionQuote(chat.groupId, createCallback.quote)
                        }
                    }
                    ChatMessageActivity.startChatById(createCallback.clickListener.fragment.requireActivity(), conversationId, 1)
                }
            }
        }

        internal class UserInfoCallback(
            private val clickListener: ItemChildClickListener, private val quote: IntentionQuote
        ) :
            CacheLoadListener<UserInfo?> {
            /**
             * Builds a snapshot of the quote, sends it to the loaded user and opens a chat with
             * them; a null info passes null name and identifier.
             */
            override fun onCacheLoader(info: UserInfo?) {
                val detail: BondSnapShotDetail = BondQuoteUtils.buildBondSnapShot(quote)
                BondQuoteManager.getInstance()
                    .sendSnapshot(clickListener.fragment.getContext(), detail, info?.loginname, info?.identifier)
                BondQuoteManager.getInstance().startChatWithUser(clickListener.fragment.requireActivity(), info?.identifier)
            }
        }
    }

    private fun loadMoreData() {
        if (!hasMore) {
            adapter?.loadMoreEnd(true)
        } else {
            // The adapter supplies paging params from its last row; queryParams and groupId are
            // layered on top so the active filter still applies.
            val params = adapter?.getLastItemParams()
            if (params != null) {
                params.putAll(queryParams)
                params["groupId"] = orgGroup!!.groupId

                // 加载更多前检查网络
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // showLoading has an empty body here, so this has no visible effect.
                    showLoading()
                }
                presenter.loadPage(tabCode, childTabType, params, true)
            }
        }
    }

    /**
     * keepCurrentData true appends a page; false replaces the rows and clears highlights. An empty
     * page ends paging and clears rows only when not appending, so an empty next page keeps what
     * is shown.
     */
    override fun <T : BondDataItem> showItems(updateItems: List<T>, keepCurrentData: Boolean) {
        dataLoaded = true
        if (updateItems.isEmpty()) {
            hasMore = false

            if (!keepCurrentData) adapter!!.setNewData(null)
            adapter!!.loadMoreEnd(true)
            updateEmptyState()
            return
        }

        // A full page of 20 leaves paging open; a short page marks the end.
        hasMore = updateItems.size >= pageSize

        if (keepCurrentData) {
            adapter?.addData(updateItems as List<IntentionQuote>)
        } else {
            adapter?.clearHighlights()
            adapter?.setNewData(updateItems as List<IntentionQuote>)
        }

        updateEmptyState()
    }

    /**
     * Does nothing before onLazyLoad or while orgGroup or presenter is null; otherwise reloads the
     * first page with the current queryParams.
     */
    fun refreshData() {
        if (!isReady) return

        if (presenter != null && orgGroup != null) {
            queryParams["groupId"] = orgGroup!!.groupId
            presenter?.loadData(tabCode, childTabType, queryParams)
        }
    }

    override fun showLoading() {
    }

    /**
     * Ends the adapter's load-more state so the footer can trigger again.
     */
    override fun hideLoading() {
        if (adapter != null) {
            adapter!!.loadMoreComplete()
        }
    }

    fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.INVISIBLE
        if (tipView != null) {
            tipView!!.visibility = View.GONE
        }
    }

    /**
     * Also shows the tip, which is why updateTipVisibility calls this only while tipShown is true.
     */
    fun showList() {
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        if (tipView != null) {
            tipView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the empty view only when the adapter's data is an empty list; null data falls to the
     * branch that shows the list.
     */
    private fun updateEmptyState() {
        val adapter = adapter ?: return
        val emptyView = emptyView ?: return
        val data = adapter.data
        if (data != null && data.isEmpty()) {
            showEmptyView()
        } else {
            emptyView.visibility = View.GONE
            if (recyclerView != null) recyclerView!!.visibility = View.VISIBLE
        }
    }

    /**
     * At the first row the tip is hidden and reset; scrolled away with a pending pushed quote,
     * list and tip show; otherwise the tip stays hidden.
     */
    private fun updateTipVisibility(manager: LinearLayoutManager?) {
        if (manager != null && manager.findFirstVisibleItemPosition() == 0) {
            tipShown = false
            if (tipView != null) tipView!!.visibility = View.GONE
        } else if (tipShown) {
            showList()
        } else if (tipView != null) {
            tipView!!.visibility = View.GONE
        }
    }

    /**
     * Scrolls only if the first row is already visible, so a user reading further down is not
     * moved and sees the tip instead.
     */
    private fun scrollToTopIfFirst() {
        val recyclerView = recyclerView ?: return
        val manager = recyclerView.layoutManager as LinearLayoutManager? ?: return
        if (manager.findFirstVisibleItemPosition() != 0) {
            return
        }

        if (adapter?.data?.size!! > pageSize) {
            manager.scrollToPosition(0)
        } else {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Replaces, not merges, the query params, then reloads if the fragment is ready.
     */
    fun applyFilterParams(params: HashMap<String, Any?>?) {
        queryParams.clear()
        queryParams.putAll(params!!)
        refreshData()
    }

    /**
     * Keyword defaults to an empty string and orgCode to an empty string without an org; other
     * filter keys are added only when the result holds them, so an absent key means no
     * restriction.
     */
    override fun fillRequestParams(param: HashMap<String, Any?>): Boolean {
        param["limit"] = pageSize
        // 筛选关键字
        val keyWord = if (filterResult == null) "" else filterResult!!.getField("keyWord")
        param["key"] = keyWord ?: ""
        // 报价品种
        filterResult?.getConditionList("key_quote_product")?.let { param["qtVrty"] = it }
        // 方向
        filterResult?.getConditionList("key_sender_direction")?.let { param["qtDir"] = it }
        // 收益率下限
        filterResult?.getField("key_start_rate")?.let { param["startIntrstRt"] = it }
        // 收益率上限
        filterResult?.getField("key_end_rate")?.let { param["endIntrstRt"] = it }
        // 额度
        filterResult?.getConditionList("key_amount")?.let { param["qtAmnt"] = it }
        // 额度下限
        filterResult?.getField("key_start_amount")?.let { param["startQtAmnt"] = it }
        // 额度上限
        filterResult?.getField("key_end_amount")?.let { param["endQtAmnt"] = it }
        // Term list plus optional lower and upper period bounds from the filter.
        filterResult?.getConditionList("key_term")?.let { param["prd"] = it }
        filterResult?.getField("key_start_prd_1")?.let { param["startPrd"] = it }
        filterResult?.getField("key_end_prd_1")?.let { param["endPrd"] = it }
        // 机构代码
        param["orgCode"] = if (orgGroup != null && orgGroup!!.orgCode != null) orgGroup!!.orgCode as Any else "" as Any
        // Always reports the params as filled.
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDueBanks(event: MessageEvent?) {
    }

    /**
     * Inserts the quote at the top on the UI thread, keeps the view at the top if the user was
     * there, and flags the tip.
     */
    fun addQuoteAndShow(quote: IntentionQuote?) {
        if (quote == null) return
        if (!dataLoaded) return
        if (adapter == null) return

        recyclerView?.post {
            tipShown = true
            adapter?.insertAtTop(quote)
            scrollToTopIfFirst()
            updateEmptyState()
            showList()
        }
    }

    /**
     * Only removes the row whose unique key matches the quote; nothing is inserted in its place.
     */
    fun replaceQuote(quote: IntentionQuote?) {
        if (!dataLoaded) return
        if (adapter == null) return

        recyclerView?.post {
            adapter?.removeByUnique(quote?.unique())
            updateEmptyState()
        }
    }

    /**
     * Clears the flag before reloading so the pending refresh runs at most once.
     */
    fun refreshIfPending() {
        if (needsRefresh) {
            needsRefresh = false
            refreshData()
        }
    }

    /**
     * Empties the rows on the UI thread and switches to the empty view.
     */
    fun clearList() {
        recyclerView?.post {
            adapter?.setNewData(null)
            updateEmptyState()
        }
    }

    /**
     * Resets the header and clears queryParams without reloading; the next refreshData loads
     * unfiltered.
     */
    fun resetFilter() {
        filterResult = Result(tabCode)
        filterResult?.childTabType = childTabType
        filterHeader?.setResult(filterResult, childTabType)
        queryParams.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in initViews.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the child tab type under "childTabCode", the key initViews reads back.
         */
        fun newInstance(childTabType: Int): IntentionListFragment {
            val fragment = IntentionListFragment()
            val bundle = Bundle()
            bundle.putInt("childTabCode", childTabType)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

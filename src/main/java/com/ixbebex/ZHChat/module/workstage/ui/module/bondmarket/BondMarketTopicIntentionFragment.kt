/*
 * Shows a live, paged list of bond intention quotes and lets the user act on each row: open a
 * named or anonymous chat with the quoting party, show remark and price bubbles, open the bond
 * detail or add it to an attention group. Pushed updates and filter results are merged into
 * pendingQuotes under syncLock, while shownQuotes is the list the adapter renders; the two are
 * brought in line only when RefreshHandler delivers a message on the main thread. Callers ask for
 * refreshes through sendRefreshMessage, whose handler spaces requests about a second apart and
 * sends codes 1 and 4 to incrementRefresh and codes 2 and 3 to fullRefresh. Further pages are
 * built on a parse thread from a copy of shownQuotes and appended through onLoadMoreResult.
 * Refreshes do nothing until initViews has created the adapter, views and handler, and canRefresh
 * is true.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BondBaseInfo
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.creategroup.CreateAnonChat
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.NewQuoteTipView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.MD5Util
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Serves as both views for its presenter: it receives full filter results, incremental pushes and
 * load-more pages, and it turns row clicks into chat, bubble and detail actions.
 */
class BondMarketTopicIntentionFragment : WorkStageFragment2<BondIntentionQuoteView, BondIntentionQuotePresenter>(), BondIntentionQuoteView, BondMarketQuoteView {

    private val logTag = AppLogger.getSimpleClassName(BondMarketTopicIntentionFragment::class.java)

    /**
     * This is the page size passed to loadMoreQuotes, the cap on quotes taken from a filter
     * result, and the threshold fullRefresh uses to decide whether more pages may exist.
     */
    private val pageLimit = 50
    /**
     * Set by a tap on the bond name cell and cleared one second later, so only the first tap in
     * that second opens the detail.
     */
    private var clickLocked = false
    /**
     * The adapter is built with this list in initViews, so it must only be cleared and refilled,
     * never replaced; all writes happen on the main thread or under syncLock.
     */
    private val shownQuotes: MutableList<BaseBondDetailInfo> = mutableListOf()

    /**
     * Working list that pushes and filter results merge into; it is copied into shownQuotes only
     * when a refresh message is handled. applyIncrementList can assign a new list here, so code
     * that uses it must hold syncLock.
     */
    private var pendingQuotes: MutableList<BaseBondDetailInfo> = mutableListOf()
    /**
     * True while the first visible row is past position 0; while it is true, updates show the
     * new-quote banner and rebind only the visible rows instead of reordering the list.
     */
    private var scrolledDown = false
    private var layoutManager: RecyclerViewLinearLayoutManager? = null
    /**
     * Guards pendingQuotes and the copy into shownQuotes, since pushes and load-more results can
     * arrive on threads other than the main thread.
     */
    private val syncLock = Any()
    /**
     * Only affects the empty-state title: while it is false an empty list shows the loading text
     * instead of the no-quotes text.
     */
    private var quotesLoaded = false
    /**
     * Passed unchanged to the filter header, the adapter, the sort and the filtered-id lookup so
     * that all of them work on the same quote category.
     */
    private var tabType = 4
    /**
     * Used as the key that selects this page's list out of the map given to onFilterResult, and as
     * a label in log lines.
     */
    private var quoteName = "意向报价"
    private var adapter: BondMarketAdapter? = null
    private var bubblePopup: BubblePopupWindow? = null
    private var loadMoreView: com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView? = null
    private var refreshHandler: RefreshHandler? = null
    /**
     * Both refresh methods return at once while this is false; it is kept across recreation
     * through the saved-instance Bundle.
     */
    private var canRefresh = false
    private var filterHeader: BondFilterHeaderView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: View? = null
    private var emptyTitle: TextView? = null
    private var appearNewQuote: View? = null
    private var newQuoteTip: NewQuoteTipView? = null

    override fun createPresenter(): BondIntentionQuotePresenter {
        return BondIntentionQuotePresenter()
    }

    /**
     * Replaces everything on screen with pendingQuotes. The copy is taken under syncLock and
     * sorted only when show is true, so callers that want the list reordered, such as a tap on the
     * banner, pass true, and clears or filter results pass false.
     */
    private fun fullRefresh(show: Boolean) {
        if (adapter == null || recyclerView == null) return
        if (!canRefresh) return
        // Sorting happens on the copy, so pendingQuotes keeps its order and the lock is held only
        // while copying and sorting.
        val displayCopy = synchronized(syncLock) {
            val copied = ArrayList(pendingQuotes)
            if (show) {
                try {
                    // If sorting throws, the exception is printed and the unsorted copy is still
                    // shown.
                    BondQuoteManager.getInstance().sortQuoteList(tabType, copied)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            copied
        }

        // shownQuotes is refilled in place, never reassigned, because the adapter was built with
        // this list. The whole data set is notified after that.
        shownQuotes.clear()
        shownQuotes.addAll(displayCopy)
        adapter?.notifyDataSetChanged()
        if (AppLogger.debugEnabled) {
            AppLogger.debug(logTag, "fullRefresh,current size:" + shownQuotes.size + ",quoteName" + quoteName)
        }
        // Fewer than pageLimit rows means no later page exists. For example, 30 rows end
        // load-more, while 50 rows reopen it so scrolling to the bottom asks for the next page.
        if (shownQuotes.size < pageLimit) {
            adapter?.loadMoreEnd(true)
        } else {
            adapter?.openLoadMore()
            adapter?.loadMoreComplete()
        }

        updateEmptyState(shownQuotes.size == 0)
    }

    /**
     * Handles codes 1 and 4. Code 4 keeps the current rows and rebinds only the visible range, so
     * a user who has scrolled down sees changed values without rows moving under them. Code 1
     * copies pendingQuotes into shownQuotes and redraws everything.
     */
    private fun incrementRefresh(what: Int) {
        if (adapter == null || recyclerView == null) return
        if (!canRefresh) return
        synchronized(syncLock) {
            if (what == 4) {
                notifyVisibleRangeChanged(recyclerView)
            } else {
                // Unlike fullRefresh, this copy is not sorted here; applyIncrementList has already
                // sorted pendingQuotes before it sends code 1.
                shownQuotes.clear()
                shownQuotes.addAll(pendingQuotes)
                adapter?.notifyDataSetChanged()
            }
            if (AppLogger.debugEnabled) {
                AppLogger.debug(logTag, "incrementRefresh,current size:" + shownQuotes.size + ",quoteName" + quoteName)
            }

            // The empty layout is hidden only when it is currently shown, so a refresh that still
            // has rows avoids needless visibility changes.
            if (shownQuotes.size == 0) {
                updateEmptyState(true)
            } else if (emptyLayout?.visibility == View.VISIBLE) {
                updateEmptyState(false)
            }
        }
    }

    /**
     * Receives a page from the parse thread and posts it to the RecyclerView's queue, so list and
     * adapter changes happen on the main thread.
     */
    private fun onLoadMoreResult(loadMoreList: List<BaseBondMarketQuoteInfo>?) {
        recyclerView?.postDelayed({
            AppLogger.debugFormat(logTag, "loadMoreData finish,loadMoreList:%s ", loadMoreList?.size ?: -1)

            if (recyclerView == null) return@postDelayed
            // A null result means loading failed or there is nothing to add; load-more is switched
            // off and the footer shows the end state.
            if (loadMoreList == null) {
                adapter?.setEnableLoadMore(false)
                adapter?.loadMoreEnd(true)
                return@postDelayed
            }

            synchronized(syncLock) {
                try {
                    // The page is added to both lists so that a later incremental refresh, which
                    // copies pendingQuotes, does not drop the loaded rows.
                    pendingQuotes.addAll(loadMoreList)
                    // Inserted rows are reported from the old end. For example, with 50 rows shown
                    // and 20 loaded, items 50 to 69 are inserted.
                    val start = shownQuotes.size
                    shownQuotes.addAll(loadMoreList)
                    adapter?.notifyItemRangeInserted(start, loadMoreList.size)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppLogger.info(logTag, "onLoadMoreRequested,loadSize:%s,latestSize:%s", loadMoreList.size, shownQuotes.size)
                // A short page is the last page: 20 rows against a limit of 50 ends loading, while
                // a full 50 leaves it open for another request.
                if (loadMoreList.size < pageLimit) {
                    adapter?.setEnableLoadMore(false)
                    adapter?.loadMoreEnd(true)
                } else {
                    adapter?.loadMoreComplete()
                }
            }
        }, 0)
    }

    /**
     * Rebinds only the rows on screen. For example, with the first visible row at 3 and the last
     * at 9, the count is 9 - 3 + 1 = 7 changed items starting at 3. Layout managers that are not
     * LinearLayoutManager get no update.
     */
    fun notifyVisibleRangeChanged(recyclerView: RecyclerView?) {
        if (recyclerView == null || adapter == null) return
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val last = linearLayoutManager.findLastVisibleItemPosition()
            adapter?.notifyItemRangeChanged(first, last - first + 1)
        }
    }

    /**
     * Handles taps on the cells inside a quote row; the row index is used directly into
     * shownQuotes, which is the list the adapter renders.
     */
    private class ItemChildClickHandler(private val fragment: BondMarketTopicIntentionFragment) : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val quoteInfo = fragment.shownQuotes[i] as BondIntentionQuoteInfo? ?: return
            when (view.id) {
                R.id.ofr_clinch_number, R.id.bid_clinch_price, R.id.bid_clinch_number, R.id.ofr_clinch_price -> {
                    // Double taps on the trade cells are ignored, so one tap does not send two
                    // snapshots or open two chats.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    // The bid cells chat about the bid side and the ofr cells about the ofr side;
                    // this choice drives both the snapshot content and the direction sent to
                    // createAnonChat.
                    val isBid = view.id == R.id.bid_clinch_price || view.id == R.id.bid_clinch_number
                    // For the trade cells, only "0" takes the named path, where the quote's
                    // userCode is compared with the login name. Any other value, null included,
                    // takes the anonymous path.
                    if ("0" == quoteInfo.anonymousIndicator) {
                        if (quoteInfo.userCode == MyApplication.getInstance().loginName) {
                            AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                            return
                        }
                        // The snapshot is built before the user lookup, so it reflects the row as
                        // it was when tapped. It is sent and the chat opened once the quoting user
                        // is loaded.
                        val detail = BondQuoteManager.getInstance().buildSnapshotDetail(quoteInfo, isBid)
                        UserInfoCache2.getInstance(fragment.requireContext()).loadUserAsync(quoteInfo.userCode, object : CacheLoadListener<UserInfo> {
                            override fun onCacheLoader(userInfo: UserInfo?) {
                                BondQuoteManager.getInstance().sendSnapshot(fragment.requireContext(), detail, userInfo?.loginname, userInfo?.identifier)
                                BondQuoteManager.getInstance().startChatWithUser(fragment.requireActivity(), userInfo?.identifier)
                            }
                        })
                    } else {
                        // An anonymous quote does not expose its poster, so ownership is checked
                        // by hashing showCode plus the login name and comparing the lowercase MD5
                        // with the quote's userId.
                        val userId = MD5Util.md5(quoteInfo.showCode + MyApplication.getInstance().loginName).lowercase(Locale.ROOT)
                        if (userId == quoteInfo.userId) {
                            AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                            return
                        }
                        // The direction sent to createAnonChat is "1" for the bid side and "2" for
                        // the ofr side.
                        val dir = if (isBid) "1" else "2"
                        val presenter: BondIntentionQuotePresenter? = fragment.presenter
                        presenter?.createAnonChat(quoteInfo.quoteCode, dir, object : CustomListener<CreateAnonChat> {
                            override fun onBack(anonChat: CreateAnonChat?) {
                                if (anonChat != null) {
                                    // The conversation id comes from the local identifier and the
                                    // returned group id. The chat is opened even when code is
                                    // non-zero; only the quote message is skipped in that case.
                                    val chatId = AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().identifier2, anonChat.groupId)
                                    GroupCache.getInstance(fragment.requireContext()).loadGroupOrFetch(anonChat.groupId, object : CacheLoadListener<Groupbean?> {
                                        override fun onCacheLoader(groupbean: Groupbean?) {
                                            if (anonChat.code == 0) fragment.presenter?.sendQuoteMessage(anonChat.groupId, quoteInfo, isBid)
                                            ChatMessageActivity.startChatById(fragment.requireActivity(), chatId, 1)
                                        }
                                    })
                                }
                            }
                        })
                    }
                }

                R.id.bid_star_img, R.id.ofr_star_img -> {
                    fragment.bubblePopup = BubblePopupWindow(fragment.requireContext())
                    fragment.bubblePopup!!.setAnchorView(view)
                    val tvRemark = fragment.bubblePopup!!.contentView?.findViewById<TextView?>(R.id.market_remarks)
                    val priceRemark: String?
                    if (view.id == R.id.bid_star_img) {
                        priceRemark = quoteInfo.bidPriceRemark
                        // No bubble is shown when the side has no remark or its status is "2".
                        if (LinkTextUtils.isEmptyText(priceRemark) || "2" == quoteInfo.bidQuoteStatus) {
                            return
                        }
                    } else {
                        priceRemark = quoteInfo.ofrPriceRemark
                        if (LinkTextUtils.isEmptyText(priceRemark) || "2" == quoteInfo.ofrQuoteStatus) {
                            return
                        }
                    }
                    // A remark exactly one character long shows "需请示"; any longer remark shows
                    // "必须请示". The remark text itself is never displayed.
                    tvRemark?.text = if (priceRemark != null && priceRemark.length == 1) "需请示" else "必须请示"
                    fragment.bubblePopup!!.showAtAnchor()
                }

                R.id.bond_intention_fish -> {
                    // The chat direction here comes from the quote's own dir, where "1" counts as
                    // bid, rather than from which cell was tapped.
                    val isBid = "1" == quoteInfo.dir
                    // In this branch only "1" takes the anonymous path, and any other value takes
                    // the named path; this is the reverse of the test used for the trade cells
                    // above.
                    if ("1" == quoteInfo.anonymousIndicator) {
                        val userId = MD5Util.md5(quoteInfo.showCode + MyApplication.getInstance().loginName).lowercase(Locale.ROOT)
                        if (userId == quoteInfo.userId) {
                            AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                            return
                        }
                        val presenter: BondIntentionQuotePresenter? = fragment.presenter
                        presenter?.createAnonChat(quoteInfo.quoteCode, quoteInfo.dir, object : CustomListener<CreateAnonChat> {
                            override fun onBack(anonChat: CreateAnonChat?) {
                                if (anonChat != null) {
                                    val chatId = AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().identifier2, anonChat.groupId)
                                    GroupCache.getInstance(fragment.requireContext()).loadGroupOrFetch(anonChat.groupId, object : CacheLoadListener<Groupbean?> {
                                        override fun onCacheLoader(groupbean: Groupbean?) {
                                            if (anonChat.code == 0) fragment.presenter?.sendQuoteMessage(anonChat.groupId, quoteInfo, isBid)
                                            ChatMessageActivity.startChatById(fragment.requireActivity(), chatId, 1)
                                        }
                                    })
                                }
                            }
                        })
                    } else {
                        if (quoteInfo.userCode == MyApplication.getInstance().loginName) {
                            AlertDialogs.showToast("此条报价由您发布，不可打开与自己的聊天窗口")
                            return
                        }
                        val detail = BondQuoteManager.getInstance().buildSnapshotDetail(quoteInfo, isBid)
                        UserInfoCache2.getInstance(fragment.requireContext()).loadUserAsync(quoteInfo.userCode, object : CacheLoadListener<UserInfo> {
                            override fun onCacheLoader(userInfo: UserInfo?) {
                                BondQuoteManager.getInstance().sendSnapshot(fragment.requireContext(), detail, userInfo?.loginname, userInfo?.identifier)
                                BondQuoteManager.getInstance().startChatWithUser(fragment.requireActivity(), userInfo?.identifier)
                            }
                        })
                    }
                }

                R.id.bond_intention_org, R.id.bond_intention_user -> {
                    BondQuoteSelector.showRemarkIfEllipsized(view as TextView)
                }

                R.id.bond_code_name_parent -> {
                    // The lock is released by a delayed post on the RecyclerView; if there is no
                    // RecyclerView, the lock is never released.
                    if (!fragment.clickLocked) {
                        fragment.clickLocked = true
                        val listener: BondQuoteManager.SnapshotListener? = BondQuoteManager.getInstance().getListener()
                        listener?.onDetailSelected(quoteInfo)
                        // Ignore repeated clicks for one second
                        fragment.recyclerView?.postDelayed({ fragment.clickLocked = false }, 1000)
                    }
                }

                R.id.bond_attention -> {
                    val activity = fragment.requireActivity()
                    // A true result from the dialog triggers a sorted full refresh through
                    // setQuoteRefreshing.
                    BondBrokerUtil.showAttentionGroupDialog(activity, quoteInfo, object : CustomListener<Boolean> {
                        override fun onBack(aBoolean: Boolean?) {
                            if (aBoolean != null && aBoolean) {
                                fragment.setQuoteRefreshing(true)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Does nothing until initViews has created the handler. The show flag travels boxed in
     * Message.obj and only fullRefresh reads it.
     */
    fun sendRefreshMessage(what: Int, show: Boolean) {
        if (refreshHandler != null) {
            val message = Message.obtain()
            message.what = what
            message.obj = show
            refreshHandler?.enqueue(message)
        }
    }

    fun updateCanRefresh(b: Boolean) {
        canRefresh = b
    }

    fun updateQuotesLoaded(quotesLoaded: Boolean) {
        this.quotesLoaded = quotesLoaded
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    fun refreshFilterLabels() {
        if (filterHeader != null) {
            filterHeader!!.refreshLabels()
        }
    }

    fun getAppearNewQuoteView(): View? {
        return appearNewQuote
    }

    fun getNewQuoteTipView(): NewQuoteTipView? {
        return newQuoteTip
    }

    fun getPageSize(): Int {
        return pageLimit
    }

    fun getDisplayedQuotes(): MutableList<BaseBondDetailInfo> {
        return shownQuotes
    }

    fun getCurrentRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getQuoteLabel(): String {
        return quoteName
    }

    fun getCurrentTabType(): Int {
        return tabType
    }

    // Throttles refresh messages: what 1 and 4 trigger an incremental refresh, 2 and 3 a full one
    class RefreshHandler(fragment: BondMarketTopicIntentionFragment) : Handler(Looper.getMainLooper()) {
        /**
         * Held weakly so that queued messages do not keep a destroyed fragment alive;
         * handleMessage simply returns once it has been cleared.
         */
        private val fragmentRef = WeakReference<BondMarketTopicIntentionFragment?>(fragment)

        /**
         * Counts messages scheduled but not yet handled. It is raised in enqueue and lowered in
         * handleMessage, and a message that arrives too soon is dropped only while this is not
         * zero.
         */
        private var pendingCount = 0
        /**
         * Time of the last message that was actually scheduled; incoming messages are measured
         * against it.
         */
        private var lastSendTime: Long = 0
        private val throttleLock = Any()

        /**
         * Decides whether a message is sent now, sent later or dropped. Worked case, starting with
         * lastSendTime at 0: a message at t=5000 has a gap over 2000 ms, so it goes out at once. A
         * second at t=5400 (gap 400, below the 1000 ms delay, nothing pending) is delayed 600 ms.
         * A third at t=5500 comes while that one is pending and is dropped. At t=6600 the gap is
         * 1200, so the message is sent after the full 1000 ms.
         */
        fun enqueue(msg: Message) {
            synchronized(throttleLock) {
                val gap = 1000 * 2L
                val delay = 1000 * 1L
                val now = System.currentTimeMillis()
                val timeDiff = now - lastSendTime
                var finalDelay = delay
                // After more than two seconds of quiet the counter is reset and the message goes
                // out with no delay.
                if (timeDiff > gap) {
                    pendingCount = 0
                    finalDelay = 0L
                }
                // Code 3 uses a fixed 300 ms delay and clears the counter, so it is scheduled
                // whenever 300 ms have passed since the last send.
                if (msg.what == 3) {
                    finalDelay = 300L
                    pendingCount = 0
                }
                if (timeDiff >= finalDelay) {
                    pendingCount++
                    lastSendTime = now
                    scheduleSend(msg, finalDelay)
                } else if (pendingCount == 0) {
                    pendingCount++
                    lastSendTime = now
                    // The delay is only the rest of the one-second window, so the message lands
                    // about one second after the previous send.
                    scheduleSend(msg, delay - timeDiff)
                }
            }
        }

        /**
         * Runs on the main looper, so both refresh methods touch the adapter on the UI thread.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            pendingCount--
            if (fragmentRef.get() == null) return
            when (msg.what) {
                // Codes 1 and 4 go to incrementRefresh, which still needs the code to choose
                // between a visible-range rebind and a full copy.
                1, 4 -> fragmentRef.get()!!.incrementRefresh(msg.what)
                // Codes 2 and 3 go to fullRefresh with the Boolean sent in obj; a message of
                // either code must carry a Boolean, or this cast throws.
                2, 3 -> fragmentRef.get()!!.fullRefresh(msg.obj as Boolean)
            }
        }

        private fun scheduleSend(msg: Message, delay: Long) {
            // Code 2 is always sent at once, whatever delay enqueue computed; the throttle then
            // only decides whether it is sent or dropped.
            if (msg.what == 2) {
                sendMessageDelayed(msg, 0)
            } else {
                sendMessageDelayed(msg, delay)
            }
        }
    }

    /**
     * Returns -1 for anything that is not an intention quote, and 1 when pendingQuotes already
     * holds a full page. Otherwise it adds the detail if it is missing and returns 0, so calling
     * it also fills pendingQuotes up to pageLimit.
     */
    override fun getQuoteColorByDetail(detail: BaseBondDetailInfo?): Int {
        if (detail !is BondIntentionQuoteInfo) return -1
        return if (pendingQuotes.size >= pageLimit) 1 else {
            if (!pendingQuotes.contains(detail)) {
                pendingQuotes.add(detail)
            }
            0
        }
    }

    /**
     * Routes to a code-2 full refresh, which sorts the list when bool is true.
     */
    override fun setQuoteRefreshing(bool: Boolean) {
        sendRefreshMessage(2, bool)
    }

    /**
     * Both lists are emptied first, then a code-2 refresh tells the adapter and shows the empty
     * layout; the banner is hidden through a post because this can be called off the main thread.
     */
    fun clearQuoteList() {
        pendingQuotes.clear()
        shownQuotes.clear()
        appearNewQuote?.post {
            getAppearNewQuoteView()?.visibility = View.INVISIBLE
        }
        sendRefreshMessage(2, false)
    }

    /**
     * The page goes back to "行情加载中" with empty lists until the next result arrives.
     */
    override fun showQuoteLoading() {
        // Setting quotesLoaded to false before clearing makes the empty state show the loading
        // title.
        quotesLoaded = false
        clearQuoteList()
    }

    /**
     * Only pendingQuotes is cleared; the rows on screen stay until the next refresh replaces them,
     * and the list is scrolled back to the top.
     */
    override fun hideQuoteLoading() {
        pendingQuotes.clear()
        recyclerView?.post {
            getAppearNewQuoteView()?.visibility = View.INVISIBLE
            getCurrentRecyclerView()?.scrollToPosition(0)
        }
    }

    /**
     * Pushed quotes go through applyIncrementList with userFuncId 0, so quotes not yet in the list
     * may be inserted.
     */
    override fun showQuoteList(list: MutableList<BaseBondMarketQuoteInfo?>?) {
        if (list == null) return
        applyIncrementList(list, 0)
    }

    /**
     * Merges pushed quotes into a copy of pendingQuotes under syncLock. Known quotes are replaced,
     * or removed when their quoteSoleId is filtered. Unknown quotes are inserted unless they are
     * filtered or userFuncId is -1. Items that are not intention quotes are skipped, and every
     * item must be non-null because of the !! on detailInfo.
     */
    fun applyIncrementList(quoteList: List<BaseBondMarketQuoteInfo?>, userFuncId: Int) {
        if (recyclerView == null || adapter == null) return
        // The filtered-id set is fetched once per batch and checked against each quote's
        // quoteSoleId.
        val filteredIds = BondQuoteManager.getInstance().getFilteredIds(tabType)
        var hasChanges = false
        var removed = false
        var list: MutableList<BaseBondDetailInfo>
        synchronized(syncLock) {
            list = mutableListOf()
            list.addAll(pendingQuotes)
            for (detailInfo in quoteList) {
                val filtered = filteredIds.contains(detailInfo!!.quoteSoleId)
                if (detailInfo is BondIntentionQuoteInfo) {
                    // Matching uses indexOf, so it relies on the equals of BondIntentionQuoteInfo
                    // rather than on list order or object identity.
                    val i = list.indexOf(detailInfo)
                    if (i != -1) {
                        hasChanges = true
                        if (filtered) {
                            list.removeAt(i)
                            removed = true
                        } else {
                            // While scrolled down, an updated row raises the new-quote banner
                            // instead of moving the list; tapping the banner or scrolling back to
                            // the top brings in the sorted order.
                            if (scrolledDown) {
                                appearNewQuote?.post {
                                    getAppearNewQuoteView()?.visibility = View.VISIBLE
                                    getNewQuoteTipView()?.showTip()
                                }
                            }
                            list[i] = detailInfo
                        }
                    } else if (!filtered && userFuncId != -1) {
                        hasChanges = true
                        // The new quote is placed at the head; its final position is set by the
                        // sort that follows the loop.
                        if (list.size == 0) list.add(detailInfo) else list.add(0, detailInfo)
                        if (scrolledDown) {
                            appearNewQuote?.post {
                                getAppearNewQuoteView()?.visibility = View.VISIBLE
                                getNewQuoteTipView()?.showTip()
                            }
                        }
                    }
                }
            }
            if (hasChanges) {
                // The copy is sorted only when something changed, so a batch with no matches
                // leaves pendingQuotes and the screen untouched.
                BondQuoteManager.getInstance().sortQuoteList(this.tabType, list)
                // Trimming happens only above 100 rows: a list of 101 is cut to its first 50,
                // while a list of 80 is kept whole.
                pendingQuotes = if (list.size > 100) list.subList(0, pageLimit) else list
                // Code 4 is sent only when scrolled down and nothing was removed, since a removal
                // changes row positions and needs the full copy that code 1 does.
                if (scrolledDown && !removed) {
                    sendRefreshMessage(4, false)
                } else {
                    sendRefreshMessage(1, false)
                }
            }
        }
    }

    override fun attachThemeStyle() {
        super.attachThemeStyle()
        // Keeps the load-more footer's style in line with isDefaultSkin after a skin change.
        if (this.loadMoreView != null) this.loadMoreView!!.darkStyle = isDefaultSkin()
    }

    /**
     * Rebuilds the list from a filter result. hideQuoteLoading empties pendingQuotes first, then
     * only this page's entry from the map is read; quoteList is only checked for null.
     */
    override fun onFilterResult(i: Int, map: HashMap<String, MutableList<BaseBondMarketQuoteInfo?>?>?, quoteList: MutableList<out BaseBondMarketQuoteInfo?>?, type: FilterBondInfoType?) {
        hideQuoteLoading()

        val infoList = map?.get(quoteName)

        if (infoList != null && quoteList != null) {
            for (baseInfo in infoList) {
                // Entries without a showCode are skipped and do not count toward the page.
                if (LinkTextUtils.isEmptyText(baseInfo!!.showCode)) continue

                if (baseInfo is BondIntentionQuoteInfo) {
                    // Collects at most pageLimit intention quotes and stops the loop once that
                    // many are held; the result is shown with an unsorted full refresh.
                    if (pendingQuotes.size < pageLimit) pendingQuotes.add(baseInfo)
                    if (pendingQuotes.size >= pageLimit) break
                }
            }
            sendRefreshMessage(2, false)
        } else if (recyclerView != null) {
            // With no entry for this page, the empty state is shown through a post, so the call is
            // safe from any thread.
            recyclerView?.post {
                updateEmptyState(true)
            }
        }
    }

    fun getLogTagName(): String {
        return logTag
    }

    /**
     * Does nothing before initViews has set the empty layout and adapter. An empty list shows the
     * loading title while quotesLoaded is false and the no-quotes title after that; a non-empty
     * list hides the layout.
     */
    fun updateEmptyState(show: Boolean) {
        if (emptyLayout == null || adapter == null) return

        if (show && !quotesLoaded) {
            emptyLayout?.visibility = View.VISIBLE
            emptyTitle?.text = "行情加载中"
        } else {
            emptyLayout?.visibility = if (show) View.VISIBLE else View.GONE
            emptyTitle?.text = if (show && !quotesLoaded) "行情加载中" else "暂无报价"
        }
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(requireContext())
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun showIntentionQuotes(isReset: Boolean, quotes: MutableList<BondIntentionQuoteInfo?>?) {
        TODO("Not yet implemented")
    }

    override fun showIntentionDetail(detailInfo: BondIntentionQuoteInfo?) {
        // The detail is looked up by equals in the adapter's data and removed if found; the empty
        // state is then updated from what is left.
        val index = adapter?.data?.indexOf(detailInfo)

        if (index != null && index >= 0) {
            adapter?.remove(index)
            updateEmptyState(adapter?.data?.isEmpty() == true)
        }
    }

    override fun hideIntentionLoading() {
        TODO("Not yet implemented")
    }

    override fun showIntentionEmpty() {
        TODO("Not yet implemented")
    }

    override fun showIntentionLoading() {
        TODO("Not yet implemented")
    }

    override fun updateIntentionQuote(success: Boolean, quoteInfo: BondIntentionQuoteInfo?) {
        TODO("Not yet implemented")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_topic_intention_daily
    }

    /**
     * Views are looked up first, then the RecyclerView is set up, then the adapter, its listeners
     * and finally the refresh handler. Any refresh request made before the last step is ignored.
     */
    override fun initViews() {
        super.initViews()
        filterHeader = findView(R.id.filter_header) as BondFilterHeaderView?
        filterHeader?.type = tabType

        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        emptyLayout = findView(R.id.bond_empty_layout)
        val imageView = findView(R.id.bond_empty_img) as ImageView?
        emptyTitle = findView(R.id.bond_empty_title) as TextView?
        appearNewQuote = findView(R.id.appear_new_quote)
        newQuoteTip = findView(R.id.new_quote_tip) as NewQuoteTipView?

        SkinUtils.skinBaseActivity(this)

        // Tapping the new-quote banner hides it, asks for a sorted full refresh and jumps to the
        // top.
        appearNewQuote?.setOnClickListener { v: View? ->
            getAppearNewQuoteView()?.visibility = View.INVISIBLE
            sendRefreshMessage(2, true)
            getCurrentRecyclerView()?.scrollToPosition(0)
        }

        if (recyclerView != null) {
            layoutManager = RecyclerViewLinearLayoutManager(requireContext())
            recyclerView!!.layoutManager = layoutManager
        }
        // Auto-measure is turned off together with setHasFixedSize, so data changes do not trigger
        // a remeasure of the RecyclerView.
        layoutManager?.setAutoMeasureEnabled(false)

        recyclerView?.setHasFixedSize(true)
        // Change animations are turned off so that the frequent range-change notifications rebind
        // rows in place without a cross-fade.
        if (recyclerView?.itemAnimator is SimpleItemAnimator) {
            (recyclerView?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // Keeps scrolledDown current. On returning to the top while the banner is shown, the
        // banner is hidden and a sorted full refresh brings the pending updates into view.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The !! throws if the layout manager was never created, which happens only when
                // the RecyclerView was not found.
                scrolledDown = layoutManager?.findFirstVisibleItemPosition()!! > 0
                if (!scrolledDown && getAppearNewQuoteView()?.visibility == View.VISIBLE) {
                    getAppearNewQuoteView()?.visibility = View.INVISIBLE
                    this@BondMarketTopicIntentionFragment.setQuoteRefreshing(true)
                }
            }
        })

        // The adapter keeps shownQuotes as its list, which is why refresh code clears and refills
        // it instead of assigning a new one.
        this.adapter = BondMarketAdapter(shownQuotes, tabType)
        SkinUtils.skinThemeAware(context, this.adapter)
        this.adapter?.bindToRecyclerView(recyclerView)
        this.loadMoreView = com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView(isDefaultSkin())
        this.adapter?.setLoadMoreView(loadMoreView)
        // Load-more starts disabled; fullRefresh reopens it once a full page of rows is shown.
        this.adapter?.setEnableLoadMore(false)
        this.adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // An empty list completes the request at once without asking for a page.
                val size = adapter?.data?.size!!
                if (size <= 0) {
                    adapter?.loadMoreComplete()
                    return
                }
                val bondQuoteManager = BondQuoteManager.getInstance()
                val bondBrokerDataHelper = BondBrokerDataManager.getInstance()
                val bondMarketLogicThread = bondBrokerDataHelper.getParseThread()
                // The parse thread works on a snapshot of the rows, so later changes to
                // shownQuotes on the main thread cannot affect it. If the thread or its handler is
                // missing, no request is made.
                val snapshot = ArrayList(shownQuotes)
                bondMarketLogicThread?.getHandler()
                    ?.post(Runnable {
                        bondQuoteManager.loadMoreQuotes(
                            context,
                            tabType,
                            quoteName,
                            pageLimit,
                            snapshot,
                            BondBrokerDataManager.getInstance().getFilterBondInfoType(),
                            object : BondQuoteManager.LoadMoreCallback {
                                // The callback can come back off the main thread; onLoadMoreResult
                                // moves the work to the UI queue.
                                override fun onLoaded(loadMoreList: List<BaseBondMarketQuoteInfo>?) {
                                    onLoadMoreResult(loadMoreList)
                                }
                            })
                    })
            }
        }, recyclerView)

        this.adapter?.setOnItemChildClickListener(ItemChildClickHandler(this))
        // Long presses show information bubbles. Returning true marks every long press as handled,
        // including those on cells with no bubble.
        this.adapter?.setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
                val bondQuoteManager = BondQuoteManager.getInstance()
                // Like the click handler, this indexes shownQuotes directly with the adapter
                // position.
                val quoteInfo: BondIntentionQuoteInfo? = shownQuotes[i] as BondIntentionQuoteInfo?
                if (quoteInfo != null) {
                    when (view.id) {
                        // The bubble is anchored to the side's price view even when the number
                        // cell was pressed, and it shows the formatted price above the amount.
                        R.id.bid_clinch_price, R.id.bid_clinch_number, R.id.ofr_clinch_price, R.id.ofr_clinch_number -> {
                            bubblePopup = BubblePopupWindow(requireContext())
                            val anchorView: View?
                            if (view.id == R.id.bid_clinch_price || view.id == R.id.bid_clinch_number) {
                                anchorView = adapter.getViewByPosition(i, R.id.bid_clinch_price)
                                bubblePopup!!.setAnchorView(anchorView)

                                val priceText = this@BondMarketTopicIntentionFragment.adapter?.formatDirection(quoteInfo.bidPrice, quoteInfo.bidQuoteStatus, quoteInfo.bidPriceType, true)
                                // The bubble text is the formatted price and the amount, one per
                                // line; displayOrDash fills in a missing amount.
                                val bidRemark = String.format("%s\n%s", priceText, bondQuoteManager.displayOrDash(quoteInfo.bidAmount))
                                bubblePopup!!.setTextById(R.id.market_remarks, bidRemark)
                            } else {
                                anchorView = adapter.getViewByPosition(i, R.id.ofr_clinch_price)
                                bubblePopup!!.setAnchorView(anchorView)

                                val priceText = this@BondMarketTopicIntentionFragment.adapter?.formatDirection(quoteInfo.ofrPrice, quoteInfo.ofrQuoteStatus, quoteInfo.ofrPriceType, false)
                                val ofrRemark = String.format("%s\n%s", priceText, bondQuoteManager.displayOrDash(quoteInfo.ofrAmount))
                                bubblePopup!!.setTextById(R.id.market_remarks, ofrRemark)
                            }

                            bubblePopup!!.showAtAnchor()
                        }

                        // The ask icon uses the ofr price type and any other icon the bid type.
                        // "5" shows "行权", "106" "净价", "107" "全价", and null or any other code shows
                        // "利差".
                        R.id.bid_img, R.id.ask_img -> {
                            bubblePopup = BubblePopupWindow(requireContext())
                            bubblePopup!!.setAnchorView(view)
                            var priceTypeCode: String? = quoteInfo.bidPriceType
                            if (view.id == R.id.ask_img) {
                                priceTypeCode = quoteInfo.ofrPriceType
                            }

                            var remarkText: String?
                            remarkText = if (priceTypeCode != null) {
                                when (priceTypeCode) {
                                    "5" -> "行权"
                                    "106" -> "净价"
                                    "107" -> "全价"
                                    else -> "利差"
                                }
                            } else {
                                "利差"
                            }

                            bubblePopup!!.setTextById(R.id.market_remarks, remarkText)
                            bubblePopup!!.showAtAnchor()
                        }

                        // Shows the bond's short name from the row and its term on a second line.
                        // The leg offset and start gravity align the bubble with the name.
                        R.id.bond_code_name_parent -> {
                            bubblePopup = BubblePopupWindow(requireContext())

                            val anchor = adapter.getViewByPosition(i, R.id.bond_short_name)
                            bubblePopup!!.setAnchorView(anchor)
                            bubblePopup!!.setLegOffset(100f, false)

                            val info: BondBaseInfo? = bondQuoteManager.getBondInfoAlt(quoteInfo.showCode)
                            val delegate = this@BondMarketTopicIntentionFragment.adapter?.getItemDelegate(tabType)
                            val nameView = adapter.getViewByPosition(i, R.id.bond_short_name)
                            var abbr = (nameView as TextView).text.toString()
                            bubblePopup!!.setTextById(R.id.market_remarks, bondQuoteManager.displayOrDash(abbr))
                            (bubblePopup?.findView(R.id.market_remarks) as TextView).gravity = Gravity.START

                            // The term is an empty string when the adapter has no delegate for
                            // tabType or the bond's base info is not found; displayOrDash then
                            // decides what is shown.
                            abbr = if (delegate == null || info == null) "" else delegate.getTermText(info, quoteInfo)
                            bubblePopup!!.setTextById(R.id.market_remarks2, bondQuoteManager.displayOrDash(abbr))
                            (bubblePopup?.findView(R.id.market_remarks2) as TextView).gravity = Gravity.START

                            bubblePopup!!.showAtAnchor()
                        }
                    }
                }
                return true
            }
        })

        // Created last, so any refresh requests made during the setup above are ignored.
        this.refreshHandler = RefreshHandler(this)
        // The page starts out in the loading state until the first refresh updates the empty
        // layout.
        emptyTitle?.text = "行情加载中"
        emptyLayout?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // canRefresh is restored only when the Bundle holds the key; otherwise it keeps its
        // default of false.
        if (bundle != null && bundle.containsKey("canRefresh")) {
            canRefresh = bundle.getBoolean("canRefresh", false)
        }
    }

    /**
     * Saving canRefresh lets a recreated fragment refresh at once without waiting to be told
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("canRefresh", canRefresh)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * No arguments are set; all state is built in initViews or restored from the saved Bundle.
         */
        fun newInstance(): BondMarketTopicIntentionFragment {
            return BondMarketTopicIntentionFragment()
        }
    }
}

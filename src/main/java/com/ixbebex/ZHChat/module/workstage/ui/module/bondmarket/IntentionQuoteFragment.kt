/*
 * Shows the signed-in user's own intention quotes in a list, lets them change or withdraw single
 * quotes or all of them, and merges pushed quote updates into the list. Quotes live in two lists.
 * allDataList holds every quote received, and the adapter's data holds the subset that passes the
 * current search, built by filterQuotes. The presenter loads pages into allDataList through
 * showIntentionQuotes. Pushed quotes are merged into both lists by updateQuotes. onLazyLoad must
 * run first, because it sets showDataList, and until then setFilter, requestQuotes and
 * updateQuotes do nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondIntentionMineAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.IntentionQuoteEditPopup
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.MD5Util
import com.ixbebex.ZHChat.utils.MiscUtils
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import java.util.Collections

/**
 * 意向报价
 */
class IntentionQuoteFragment :
    WorkStageFragment2<BondIntentionQuoteView, BondIntentionQuotePresenter>(),
    BondIntentionQuoteView {
    init {
        AppLogger.getTag(IntentionQuoteFragment::class.java)
    }

    private var recyclerView: RecyclerView? = null
    private var anonymityButton: Button? = null
    private var revokeButton: Button? = null
    private var purchaseButton: Button? = null
    private var salesButton: Button? = null
    private var emptyLayout: View? = null
    private var emptyTitle: TextView? = null

    /**
     * Set only by onLazyLoad. It gates loading, filtering and push merging, so nothing reaches the
     * list before the fragment is first shown.
     */
    private var showDataList = false
    /**
     * Stays false until the first load result or loading end arrives, and it selects the empty
     * view's title. While false, an empty list reads as still loading; once true, it reads as
     * having no quotes.
     */
    private var createState = false
    /**
     * searchText and searchCode are applied by filterQuotes and updateQuotes. A non-empty
     * searchText takes precedence, so searchCode only filters when searchText is empty.
     */
    private var searchText: String? = null
    private var searchCode: String? = null
    /**
     * Master list of every quote kept, in the same object instances the adapter shows. Changing a
     * field here therefore changes the displayed row once it is rebound.
     */
    private val allDataList: MutableList<BondIntentionQuoteInfo> = ArrayList()

    /**
     * The edit/new quote popup currently or last shown. It is kept so that onInvisible can dismiss
     * it.
     */
    private var actionPopup: IntentionQuoteEditPopup? = null
    private var layoutManager: RecyclerViewLinearLayoutManager? = null
    private var adapter: BondIntentionMineAdapter? = null
    private var loadMoreView: BondMarketLoadMoreView? = null

    /**
     * Replaced by a new bubble on each long press on a row's name, price-type icon, price or
     * volume.
     */
    private var mDetailPopInfo: BubblePopupWindow? = null


    companion object{
        fun create(): IntentionQuoteFragment {
            return IntentionQuoteFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_topic_intention_mine
    }

    override fun initViews() {
        super.initViews()

        anonymityButton = findView<Button>(R.id.anonymityBtn)
        revokeButton = findView<Button>(R.id.revokeBtn)
        salesButton = findView<Button>(R.id.salesBtn)
        purchaseButton = findView<Button>(R.id.purchaseBtn)
        recyclerView = findView<RecyclerView>(R.id.recyclerView)
        emptyLayout = findView<View>(R.id.bond_empty_layout)
        val emptyImg = findView<ImageView>(R.id.bond_empty_img)
        emptyTitle = findView<TextView>(R.id.bond_empty_title)

        SkinUtils.skinBaseActivity(this)

        // The custom linear layout manager is created only when the view was found; the null-safe
        // calls below then do nothing if it is missing.
        if (recyclerView != null) {
            layoutManager = RecyclerViewLinearLayoutManager(getContext())
            recyclerView!!.layoutManager = layoutManager
        }
        layoutManager?.setAutoMeasureEnabled(false)
        recyclerView?.setHasFixedSize(true)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning off change animations makes notifyItemChanged and range changes, which
            // arrive on every push and anonymity toggle, rebind rows in place without the
            // cross-fade.
            supportsChangeAnimations = false
        }

        adapter = BondIntentionMineAdapter()
        SkinUtils.skinAdapterView(getActivity(), adapter)
        adapter!!.bindToRecyclerView(recyclerView)

        loadMoreView =  BondMarketLoadMoreView(isDefaultSkin)
        adapter!!.setLoadMoreView(loadMoreView)
        // Load-more starts disabled and is opened only after a load returns enough rows, in
        // showIntentionQuotes or hideIntentionLoading.
        adapter!!.setEnableLoadMore(false)

        adapter!!.setOnItemChildClickListener { quickAdapter, childView, position ->
            val info = adapter?.getItem(position) as BondIntentionQuoteInfo

            when (childView.id) {
                R.id.anonymity_no,
                R.id.anonymity_yes ->{
                    // An anonymousIndicator of "1" counts as anonymous, and the presenter is asked
                    // for the opposite state. For example, a quote with "0" sends true.
                    val isAnonymous = info.anonymousIndicator == "1"
                    presenter?.updateQuoteStatus(!isAnonymous, info)

                }
                R.id.modify -> {
                    val swipeLayout = quickAdapter?.getViewByPosition(position, R.id.swipeLayout) as SwipeMenuLayout?
                    swipeLayout?.f()

                    // A dir of "1" is passed to the popup as its buy flag; any other value opens
                    // it as a sell quote.
                    val isBuy = info.dir == "1"
                    actionPopup = IntentionQuoteEditPopup(
                        requireContext(), isBuy, info,
                        object : CommonListener<List<String>> {
                            // Only the first returned string is used, and it becomes the quote's
                            // code; a null or empty list leaves the quote unchanged.
                            override fun onBack(list: List<String>?) {
                                if (list != null && list.isNotEmpty()) {
                                    info.setQuoteCode(list[0])
                                }
                            }
                        })

                    // The popup is placed so its bottom lines up with the bottom of the list's
                    // bounds. For example, a bottom of 1800 and a popup height of 600 give y =
                    // 1200 at x = 0.
                    val bounds = MiscUtils.getViewBounds(getQuoteRecyclerView())
                    val y = bounds.bottom - actionPopup!!.measureHeight
                    actionPopup?.showAtLocation(getQuoteRecyclerView(), Gravity.NO_GRAVITY, 0, y.toInt())
                }
                R.id.revoke -> {
                    val swipeLayout = quickAdapter?.getViewByPosition(position, R.id.swipeLayout) as SwipeMenuLayout?
                    swipeLayout?.f()

                    // The quote is withdrawn only when the confirm button is pressed; the cancel
                    // listener does nothing, and touches outside cannot dismiss the dialog.
                    DialogUtils.showCustomTwoButtonDialog(getContext(), "", "确认", "取消",
                        "确认撤销该笔报价？", View.OnClickListener { presenter?.cancelQuote(info)}, View.OnClickListener { })
                        .setCanceledOnTouchOutside(false)
                }
            }
        }

        // Every branch ends by returning true, so the long press is always consumed. A position
        // with no data item, or a missing adapter, also returns true at once.
        adapter!!.setOnItemChildLongClickListener { baseQuickAdapter, childView, position ->
            var quoteManager: BondQuoteManager = BondQuoteManager.getInstance()

            val info = adapter?.data?.get(position) ?: return@setOnItemChildLongClickListener true
            when (childView.id) {
                // The bubble repeats the text already shown in the row's short-name view, passed
                // through displayOrDash, and is left-aligned.
                R.id.bond_code_name_parent -> {
                    mDetailPopInfo = BubblePopupWindow(getContext())
                    mDetailPopInfo?.anchorView = baseQuickAdapter.getViewByPosition(position, R.id.bond_short_name)
                    mDetailPopInfo?.setLegOffset(100f, false)
                    val remarks: String = (baseQuickAdapter.getViewByPosition(
                        position,
                        R.id.bond_short_name
                    ) as TextView).text.toString()
                    mDetailPopInfo?.setTextById(
                        R.id.market_remarks,
                        quoteManager.displayOrDash(remarks)
                    )
                    (mDetailPopInfo?.findView(R.id.market_remarks) as TextView).gravity =
                        (Gravity.START)
                    mDetailPopInfo?.showAtAnchor()
                }
                R.id.price_type_img -> {
                    mDetailPopInfo = BubblePopupWindow(getContext())
                    mDetailPopInfo?.setAnchorView(childView)

                    // A dir of "2" uses the offer-side price type; any other direction uses the
                    // bid side.
                    val tradeMethod = if (info.dir == "2") {
                        info.ofrPriceType
                    } else {
                        info.bidPriceType
                    }

                    // Only the codes "5", "106" and "107" have their own labels; every other
                    // value, null included, gets the last label.
                    val priceType = when (tradeMethod) {
                        "5" ->  "行权"
                        "106" -> "净价"
                        "107" -> "全价"
                        else ->  "利差"
                    }
                    mDetailPopInfo?.setTextById(R.id.market_remarks, priceType)
                    mDetailPopInfo?.showAtAnchor()
                }
                // For price and volume cells, the bubble repeats the cell's own text, which lets a
                // value that does not fit in its cell be read in full.
                R.id.quote_price, R.id.quote_vol -> {
                    mDetailPopInfo = BubblePopupWindow(getContext())
                    mDetailPopInfo?.setAnchorView(childView)

                    mDetailPopInfo?.setTextById(R.id.market_remarks, (childView as TextView).text)
                    mDetailPopInfo?.showAtAnchor()
                }
            }
            true
        }


        // Both bulk buttons first skip rapid repeat clicks. They then check allDataList rather
        // than the filtered list, so a search that hides every row does not block them while
        // quotes exist.
        anonymityButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (allDataList.isEmpty()) {
                AlertDialogs.showToast("您当前暂无报价，不支持一键匿名")
                return@setOnClickListener
            }

            // After confirmation this calls the presenter's revokeQuote, which is the action
            // behind the make-all-anonymous button.
            DialogUtils.showCustomTwoButtonDialog(getContext(), "", "确认", "取消",
                "是否所有报价转为匿名？", View.OnClickListener { presenter?.revokeQuote() }, View.OnClickListener {  })
                .setCanceledOnTouchOutside(false)
        }
        // Same guards as the button above; after confirmation it calls the presenter's
        // withdrawQuote to withdraw all quotes.
        revokeButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (allDataList.isEmpty()) {
                AlertDialogs.showToast("您当前暂无报价，不支持一键全撤")
                return@setOnClickListener
            }

            DialogUtils.showCustomTwoButtonDialog(getContext(), "", "确认", "取消",
                "是否撤销所有报价？", View.OnClickListener { presenter?.withdrawQuote() }, View.OnClickListener {  })
                .setCanceledOnTouchOutside(false)
        }


        // The purchase and sales buttons open a blank popup (no quote, callback does nothing) for
        // a new quote, with the buy flag true here and false below, placed at the list's bottom as
        // for editing.
        purchaseButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            actionPopup = IntentionQuoteEditPopup(requireContext(), true, null, object : CommonListener<List<String>> {
                override fun onBack(list: List<String>?) {}
            })
            val bounds = MiscUtils.getViewBounds(getQuoteRecyclerView())
            val y = bounds.bottom - actionPopup!!.measureHeight
            actionPopup?.showAtLocation(getQuoteRecyclerView(), Gravity.NO_GRAVITY, 0, y.toInt())
        }
        salesButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            actionPopup = IntentionQuoteEditPopup(requireContext(), false, null, object : CommonListener<List<String>> {
                override fun onBack(list: List<String>?) {}
            })
            val bounds = MiscUtils.getViewBounds(getQuoteRecyclerView())
            val y = bounds.bottom - actionPopup!!.measureHeight
            actionPopup?.showAtLocation(getQuoteRecyclerView(), Gravity.NO_GRAVITY, 0, y.toInt())
        }

        // createState is still false here, so the empty layout opens showing the loading title
        // until a first result arrives.
        updateEmptyView(true)

    }

    override fun attachThemeStyle() {
        super.attachThemeStyle()
        // Only the two bulk buttons change background with the skin; the purchase and sales
        // buttons keep theirs.
        if (isDefaultSkin) {
            anonymityButton?.setBackgroundResource(R.drawable.bg_r2_solid_color_0089ce)
            revokeButton?.setBackgroundResource(R.drawable.bg_r2_solid_color_0089ce)
        } else {
            anonymityButton?.setBackgroundResource(R.drawable.bg_r2_solid_color_5cc0f6)
            revokeButton?.setBackgroundResource(R.drawable.bg_r2_solid_color_5cc0f6)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        showDataList = true

        // The first request is not a refresh, but the adapter is still empty, so requestQuotes
        // passes no last item.
        requestQuotes(false)
    }

    override fun onInvisible() {
        // The edit popup is dismissed before the base class handles the fragment becoming hidden,
        // so it does not stay on screen over another page.
        if (actionPopup != null && actionPopup!!.isShowing) {
            actionPopup?.dismiss()
        }

        super.onInvisible()
    }

    override fun createPresenter(): BondIntentionQuotePresenter {
        return BondIntentionQuotePresenter()
    }

    fun getQuoteRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Calls before onLazyLoad are dropped, and the filter values are not stored then either.
     * Filtering is posted to the list's message queue so that it runs after pending layout work.
     */
    fun setFilter(text: String?, code: String?) {
        if (!showDataList) {
            return
        }
        this.searchText = text
        this.searchCode = code
        if (recyclerView != null) {
            recyclerView!!.post { filterQuotes() }
        }
    }

    /**
     * Only clears the master list and re-filters, which empties the visible list; it makes no
     * request itself.
     */
    fun clearAndReload() {
        if (recyclerView != null) {
            recyclerView!!.post(Runnable {
                    allDataList.clear()
                    filterQuotes()
            })
        }
    }

    /**
     * Pages are appended to allDataList, because clearing happens earlier in showIntentionLoading.
     * A page of at least 300 rows opens load-more; a shorter page ends it, and filterQuotes then
     * rebuilds the visible list.
     */
    override fun showIntentionQuotes(isRefresh: Boolean, list: List<BondIntentionQuoteInfo>?) {
        createState = true
        var dataCount = 0
        if (list != null) {
            dataCount = list.size
            allDataList.addAll(list)

            if(dataCount >= 300) {
                adapter?.openLoadMore()
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd(true)
            }
        }

        filterQuotes()
    }

    override fun showIntentionLoading() {
        allDataList.clear()
        filterQuotes()
    }

    /**
     * Applies the load-more rule again using the visible list's size, with a threshold of 20 here.
     * It then shows the empty view, with the no-quotes title since createState is now true.
     */
    override fun hideIntentionLoading() {
        createState = true

        val data = adapter?.data
        if (data != null) {
            if (data.size >= 20) {
                adapter?.openLoadMore()
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd(true)
            }
        }

        updateEmptyView(adapter?.data?.isEmpty() == true)
    }

    override fun showIntentionEmpty() {
        // Marks every kept quote as anonymous and rebinds only the rows on screen. Off-screen rows
        // pick up the value when they are next bound, since they share the same objects.
        for (item in allDataList) {
            item.anonymousIndicator = "1"
        }
        refreshVisibleItems(recyclerView)
    }

    /**
     * Removes the given quote from both the visible list and the master list. The empty view is
     * updated only when the quote was visible.
     */
    override fun showIntentionDetail(info: BondIntentionQuoteInfo?) {
        val index = adapter?.data?.indexOf(info)
        if (index != null && index >= 0) {
            adapter?.remove(index)
            updateEmptyView(adapter?.data?.isEmpty() == true)
        }
        allDataList.remove(info)
    }

    override fun updateIntentionQuote(isAnonymous: Boolean, info: BondIntentionQuoteInfo?) {
        // The indicator changes only for a quote that is currently in the visible list; otherwise
        // the call does nothing.
        val index = adapter?.data?.indexOf(info)
        if (index != null && index >= 0) {
            info?.anonymousIndicator =if (isAnonymous) "1" else "0"
            adapter?.notifyItemChanged(index)
        }
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(requireActivity())
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * For paging, the last visible quote is passed as the cursor. A refresh or an empty list
     * passes null so that loading starts from the beginning.
     */
    fun requestQuotes(refresh: Boolean) {
        if (!showDataList) {
            return
        }

        val data = adapter?.data
        val lastItem =
            if (refresh || data == null || data.isEmpty()) null else data[data.size - 1]
        presenter?.loadQuoteList(refresh, lastItem)

    }

    /**
     * Rebuilds the visible list from allDataList and replaces the adapter data. With searchText, a
     * row matches when its showCode or bondShortName contains the text; with only searchCode,
     * showCode must equal it exactly; with neither, every row is kept.
     */
    fun filterQuotes() {
        val items: MutableList<BondIntentionQuoteInfo> = ArrayList()

        for (info in allDataList) {
            if (!TextUtils.isEmpty(searchText)) {
                if (info.showCode?.contains(searchText!!) == true ||
                    info.bondShortName?.contains(searchText!!) == true) {
                    items.add(info)
                }
            } else if (!TextUtils.isEmpty(searchCode)) {
               if (info.showCode == searchCode) {
                   items.add(info)
               }
            } else {
                items.add(info)

            }
        }
        adapter?.setNewData(items)
        updateEmptyView(items.isEmpty())

    }

    /**
     * Merges pushed quotes in two passes with the same ownership checks. The first pass updates
     * allDataList, which is then sorted. The second pass edits the adapter's own list in place,
     * applying the search filter, and the whole list is notified at the end.
     */
    fun updateQuotes(quotes: List<BaseBondMarketQuoteInfo?>?) {
        if (!showDataList) {
            return
        }
        // A non-anonymous quote is kept only when its userCode equals this login name; anonymous
        // quotes are matched through a hash instead.
        val userCode = MyApplication.getInstance().loginName
        if (quotes != null) {
            for (info_ in quotes) {
                if (info_ is BondIntentionQuoteInfo) {
                    val info = info_

                    //不显示非自己的报价
                    if (info.anonymousIndicator == "0" && info.userCode != userCode) continue
                    // For anonymous quotes, the lowercase MD5 of showCode followed by the login
                    // name must equal the quote's userId, otherwise the push is skipped.
                    if (info.anonymousIndicator == "1") {
                        //计算userId
                        val userId = MD5Util.md5(
                            info.showCode + userCode
                        )
                            .lowercase()
                        if (userId != info.userId) continue
                    }

                    // Existing entries are found with indexOf, so a push counts as the same quote
                    // whenever the model's equals says so.
                    val index = allDataList.indexOf(info)
                    // A quote whose own side (bid for dir "1", offer for dir "2") has status "2"
                    // is removed. Otherwise it replaces the matching entry, or is inserted at the
                    // front.
                    if (info.dir == "1" && info.bidQuoteStatus == "2" || info.dir == "2" && info.ofrQuoteStatus == "2") {
                        //撤销直接移除
                        if (index >= 0) allDataList.remove(info)
                    } else {
                        if (index >= 0) allDataList[index] = info else allDataList.add(0, info)
                    }
                }
            }
        }

        //排序
        Collections.sort(allDataList, QuoteTimeComparator)

        // This is the adapter's live list, not a copy, so the edits below change the displayed
        // data directly and need the later notifyDataSetChanged.
        val items: MutableList<BondIntentionQuoteInfo>? = adapter?.data
        if (quotes != null) {
            for (info_ in quotes) {
                if (info_ is BondIntentionQuoteInfo) {
                    val info = info_

                    //不显示非自己的报价
                    if (info.anonymousIndicator == "0" && info.userCode != userCode) continue
                    if (info.anonymousIndicator == "1") {
                        //计算userId
                        val userId = MD5Util.md5(
                            info.showCode + userCode
                        )
                            .lowercase()
                        if (userId != info.userId) continue
                    }

                    val index = items?.indexOf(info)
                    if (info.dir == "1" && info.bidQuoteStatus == "2" || info.dir == "2" && info.ofrQuoteStatus == "2") {
                        //撤销直接移除
                        if (index != null && index >= 0) items?.remove(info)
                    } else {
                        //添加到点亮列表中
                        val bid: String? = info.bidHighLightSoleId
                        // The bid and offer highlight ids of every kept push are added to the
                        // adapter's selectedCodes, even when the search filter then leaves the row
                        // out.
                        if (bid != null) adapter?.selectedCodes?.add(bid)
                        val ofr: String? = info.ofrHighLightSoleId
                        if (ofr != null) adapter?.selectedCodes?.add(ofr)

                        //不在当前的搜索条件中的报单过滤掉
                        if (!TextUtils.isEmpty(searchText)) {
                            if (info.showCode?.contains(searchText!!) == true ||
                                info.bondShortName?.contains(searchText!!) == true) {
                                if (index != null && index >= 0) items?.set(index, info) else items?.add(0, info)
                            }
                        } else if (!TextUtils.isEmpty(searchCode)) {
                            if (info.showCode == searchCode) {
                                if (index != null && index >= 0) items?.set(index, info) else items?.add(0, info)
                            }
                        } else {
                            if (index != null && index >= 0) items?.set(index, info) else items?.add(0, info)
                        }
                    }
                }
            }
        }

        if (items != null) {
            // Front inserts are put back into order by the same newest-first ordering used for the
            // master list.
            Collections.sort(items, QuoteTimeSortComparator)
        }

        // The list was changed in place, so the whole data set is notified and the empty view
        // updated. This is posted so that it runs on the main thread (pushes arrive on a parse
        // thread) after any layout pass already pending.
        recyclerView?.post(Runnable {
            adapter?.notifyDataSetChanged()
            updateEmptyView(items != null && items.isEmpty())
        })

    }



    /**
     * Rebinds only the rows on screen. For example, with rows 3 to 9 visible, the count is 9 - 3 +
     * 1 = 7 rows starting at 3.
     */
    fun refreshVisibleItems(recyclerView: RecyclerView?) {
        if (recyclerView == null || adapter == null) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val count = last - first + 1
        adapter?.notifyItemRangeChanged(first, count)
    }



    /**
     * A request to show the layout before createState is set gives the loading title. After that,
     * the layout follows the argument and shows the no-quotes title. For example,
     * updateEmptyView(true) at start-up shows loading, and the same call after a load shows no
     * quotes.
     */
    fun updateEmptyView(visible: Boolean) {
        if (emptyLayout == null || adapter == null) {
            return
        }

        val text = "行情加载中"
        if (visible && !createState) {
            emptyLayout?.visibility = View.VISIBLE
            emptyTitle?.text = text
        } else {
            emptyLayout?.visibility = if (visible) View.VISIBLE else View.GONE
            emptyTitle?.text = if (visible && !createState) text else "暂无报价"
        }
    }


    /**
     * Orders quotes newest first by quoteTimeSort, with ties broken by descending sortId. For
     * example, lhs 5 against rhs 3 gives -1, so lhs comes first; if either side is null, the pair
     * counts as equal.
     */
    private val QuoteTimeComparator =
        Comparator<BaseBondDetailInfo?> { lhs, rhs ->
            if (lhs == null || rhs == null) return@Comparator 0

            var comparisonValue: Int = if (rhs.quoteTimeSort < lhs.quoteTimeSort) -1
            else if (rhs.quoteTimeSort == lhs.quoteTimeSort) 0 else 1

            if (comparisonValue == 0) comparisonValue = rhs.sortId.compareTo(lhs.sortId)
            comparisonValue
        }

    /**
     * Applies the same descending quoteTimeSort-then-sortId ordering to the visible list in
     * updateQuotes.
     */
    private val QuoteTimeSortComparator =
        Comparator<BaseBondDetailInfo?> { lhs, rhs ->
            if (lhs == null || rhs == null) return@Comparator 0

            var comparisonValue: Int = if (rhs.quoteTimeSort < lhs.quoteTimeSort) -1
            else if (rhs.quoteTimeSort == lhs.quoteTimeSort) 0 else 1
            if (comparisonValue == 0) comparisonValue = rhs.sortId.compareTo(lhs.sortId)
            comparisonValue
        }

}

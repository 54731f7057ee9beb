/*
 * Shows one sub-tab of bond market quotes in a RecyclerView. It keeps two lists: sourceList, which
 * quote callbacks fill and merge into, and displayList, which the adapter renders. Filter results
 * (onFilterResult), pushed quotes (showQuoteList into mergeQuoteList) and getQuoteColorByDetail
 * write only to sourceList. They then queue a message on RefreshHandler, which throttles the
 * messages and later runs fullRefresh or incrementRefresh on the main thread to copy sourceList
 * into displayList. Paging appends each fetched page to both lists at once. initViews must run
 * before any refresh can be queued, and nothing is drawn until setCanRefresh(true).
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.NewQuoteTipView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondItemRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondSnapShotPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Abstract; the layout carrying the bound ids and the concrete tab come from subclasses. The
 * literal 50 used below acts as the page size in filtering, paging and load-more decisions.
 */
@SuppressLint("NonConstantResourceId")
public abstract class BondMarketQuoteListFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> implements BondQuoteManager.FilterResultCallback, BondMarketQuoteView {
    private final String logTag = Logger.getSimpleClassName(BondMarketQuoteListFragment.class);
    /**
     * This same instance is handed to the adapter at construction, so it is only ever cleared and
     * refilled, never reassigned.
     */
    public final List<BaseBondDetailInfo> displayList = new ArrayList<>();
    /**
     * Working copy that callbacks write into; mergeQuoteList replaces the reference, so it is read
     * and swapped under listLock.
     */
    private List<BaseBondDetailInfo> sourceList = new ArrayList<>();
    /**
     * Guards sourceList reads and swaps, and displayList changes in incrementRefresh and
     * onLoadMoreFinished.
     */
    private final Object listLock = new Object();
    /**
     * True once the first visible row index is above 0; while set, merges show the new-quote tip
     * instead of queuing a refresh.
     */
    private boolean isScrolled;
    /**
     * Debounce flag for price and detail taps; a posted reset clears it 1000 ms after the tap.
     */
    private boolean clickBusy = false;
    /**
     * Selects which label updateEmptyView shows when the list is empty.
     */
    public boolean dataLoaded = false;
    /**
     * Gate for fullRefresh and incrementRefresh; kept across recreation through
     * onSaveInstanceState and onViewCreated.
     */
    private boolean canRefresh = false;
    @BindView(R.id.bond_empty_img)
    ImageView mBondEmptyImg;
    @BindView(R.id.bond_empty_title)
    TextView mBondEmptyTitle;
    @BindView(R.id.bond_empty_layout)
    View mBondEmptyLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.appear_new_quote)
    View mNewQuote;
    @BindView(R.id.new_quote_tip)
    NewQuoteTipView mNewQuoteTip;
    private BondMarketAdapter adapter;
    public int tabType;
    private String subTab;
    private RecyclerViewLinearLayoutManager layoutManager;
    private BondMarketLoadMoreView loadMoreView;

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        // Assumes arguments are set; tabType drives sorting and filtered ids, and subTab drives
        // the market-maker filter.
        this.tabType = getArguments().getInt("tabType");
        this.subTab = getArguments().getString("subTab");
        // Tapping the tip queues a re-sorted full refresh and jumps to the top, so deferred
        // updates appear in order.
        this.mNewQuote.setOnClickListener(v -> {
            sendRefreshMessage(MSG_ALL_REFRESH, true);
            mNewQuote.setVisibility(View.GONE);
            mRecyclerView.scrollToPosition(0);
        });
        this.layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        this.mRecyclerView.setHasFixedSize(true);
        // Turning off change animations keeps the frequent notifyItemRangeChanged calls from
        // cross-fading rows on every quote tick.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, first visible index 3 sets isScrolled; index 0 clears it.
                isScrolled = layoutManager.findFirstVisibleItemPosition() > 0;
                // Returning to the top while the tip is up hides the tip and queues a re-sorted
                // refresh that applies updates held back while scrolled.
                if (!isScrolled && mNewQuote.getVisibility() == View.VISIBLE) {
                    mNewQuote.setVisibility(View.GONE);
                    setQuoteRefreshing(true);
                }
            }
        });
        this.adapter = new BondMarketAdapter(displayList, tabType);
        SkinUtils.skinThemeAware(this.getActivity(), adapter);
        this.adapter.bindToRecyclerView(mRecyclerView);
        // Style follows isDefaultSkin here and is updated again in attachThemeStyle.
        this.loadMoreView = new BondMarketLoadMoreView(isDefaultSkin());
        this.adapter.setLoadMoreView(loadMoreView);
        //最开始不能让加载更多显示
        this.adapter.setEnableLoadMore(false);
        // Paging request. displayList is copied on the UI thread so the parse thread works on a
        // fixed snapshot. The request then runs on the parse thread's handler, and the result
        // comes back through onLoadMoreFinished.
        this.adapter.setOnLoadMoreListener(() -> {
            // With no rows there is nothing to page after, so the load-more state is completed at
            // once.
            if (adapter.getData().size() > 0) {
                BondQuoteManager bondQuoteManager = BondQuoteManager.getInstance();
                BondParseThread parseThread = BondBrokerDataManager.getInstance().getParseThread();
                if (parseThread != null && parseThread.getHandler() != null) {
                    ArrayList<BaseBondDetailInfo> displaySnapshot = new ArrayList<>(displayList);
                    parseThread.getHandler().post(() -> {
                        FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
                        // Requests 50 more quotes, matching the full-page test in
                        // onLoadMoreFinished.
                        bondQuoteManager.loadMoreQuotes(this.getActivity(), tabType, subTab, 50, displaySnapshot, filterBondInfoType, this::onLoadMoreFinished);
                    });
                }
            } else {
                adapter.loadMoreComplete();
            }
        }, mRecyclerView);
        // Child-click dispatch by view id. The position indexes displayList, and an out-of-range
        // index or a non-BondMarketQuoteInfo row is caught, leaving item null and ending the
        // handler.
        this.adapter.setOnItemChildClickListener((adapter, view, position) -> {
            BondMarketQuoteInfo item = null;
            try {
                item = (BondMarketQuoteInfo) this.displayList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == null) {
                return;
            }
            // Star icons open a bubble showing the remark; the popup is kept in a field so
            // onDestroyView can dismiss it.
            if (view.getId() == R.id.bid_star_img || view.getId() == R.id.ofr_star_img) {
                popupWindow = new BubblePopupWindow(getContext());
                popupWindow.setAnchorView(view);
                TextView remark = (TextView) popupWindow.getContentView().findViewById(R.id.market_remarks);
                if (view.getId() == R.id.bid_star_img) {
                    String bidPriceRemark = item.getBidPriceRemark();
                    // No bubble is shown when the remark is empty or the bid status is "2",
                    // although the popup object has already been assigned.
                    if (LinkTextUtils.isEmptyText(bidPriceRemark) || "2".equals(item.getBidQuoteStatus())) {
                        return;
                    }
                    // A remark of length 1 picks the first label and any other length picks the
                    // second; for example "A" gives the first and "AB" the second.
                    remark.setText(Objects.toString(bidPriceRemark, "").length() == 1 ? "\u9700\u8bf7\u793a" : "\u5fc5\u987b\u8bf7\u793a");
                } else {
                    String ofrPriceRemark = item.getOfrPriceRemark();
                    if (LinkTextUtils.isEmptyText(ofrPriceRemark) || "2".equals(item.getOfrQuoteStatus())) {
                        return;
                    }
                    remark.setText(Objects.toString(ofrPriceRemark, "").length() == 1 ? "\u9700\u8bf7\u793a" : "\u5fc5\u987b\u8bf7\u793a");
                }
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number || view.getId() == R.id.ofr_clinch_price || view.getId() == R.id.ofr_clinch_number) {
                if (!clickBusy) {
                    clickBusy = true;
                    BondMarketQuoteInfo onClickItem = item;
                    boolean isBid = view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number;
                    String quotePrice;
                    String quoteAmount;
                    if (isBid) {
                        // Uses the displayed cell text, then appends "*" for a one-character
                        // remark, "**" for a longer one, or nothing when status is "2" or the
                        // remark is empty; for example text "2.35" with remark "X" gives "2.35*".
                        quotePrice = ((TextView) this.adapter.getViewByPosition(position, R.id.bid_clinch_price)).getText().toString() + (("2".equals(item.getBidQuoteStatus()) || LinkTextUtils.isEmptyText(item.getBidPriceRemark())) ? "" : (Objects.toString(item.getBidPriceRemark(), "").length() == 1 ? "*" : "**"));
                        // Status "2" shows "--" as the amount instead of the volume remark.
                        quoteAmount = "2".equals(item.getBidQuoteStatus()) ? "--" : item.getBidVolRemark();
                    } else {
                        quotePrice = ((TextView) this.adapter.getViewByPosition(position, R.id.ofr_clinch_price)).getText().toString() + (("2".equals(item.getOfrQuoteStatus()) || LinkTextUtils.isEmptyText(item.getOfrPriceRemark())) ? "" : (Objects.toString(item.getOfrPriceRemark(), "").length() == 1 ? "*" : "**"));
                        quoteAmount = "2".equals(item.getOfrQuoteStatus()) ? "--" : item.getOfrVolRemark();
                    }
                    boolean bid = isBid;
                    // Contacts are fetched asynchronously; the snapshot window opens in the
                    // callback, centred on the tapped view.
                    BondQuoteManager.getInstance().fetchSnapshotContacts(this.getActivity(), onClickItem, isBid, quotePrice, quoteAmount, subTab, contacts -> {
                        BondSnapShotPopupWindow bondSnapShotPopupWindow = new BondSnapShotPopupWindow(getContext(), onClickItem.clone(), bid, contacts);
                        bondSnapShotPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    });
                    if (mRecyclerView != null) {
                        mRecyclerView.postDelayed(() -> {
                            clickBusy = false;
                        }, 1000);
                    }
                }
            } else {
                if (view.getId() == R.id.bond_attention || view.getId() == R.id.bond_quote_source_name) {
                    // A true result from the attention dialog queues a re-sorted full refresh so
                    // the row reflects the new grouping.
                    BondBrokerUtil.Companion.showAttentionGroupDialog(this.getActivity(), item, aBoolean -> {
                        if (aBoolean != null && aBoolean) {
                            setQuoteRefreshing(true);
                        }
                    });
                } else if (view.getId() == R.id.bond_code_name_parent || view.getId() == R.id.bond_update_time) {
                    if (!clickBusy) {
                        clickBusy = true;
                        // Re-reads the row by position; the detail listener may be absent, in
                        // which case only the debounce is set.
                        BondMarketQuoteInfo onClickItem = (BondMarketQuoteInfo) this.displayList.get(position);
                        if (onClickItem != null && BondQuoteManager.getInstance().getListener() != null) {
                            BondQuoteManager.getInstance().getListener().onDetailSelected(onClickItem);
                        }
                        if (mRecyclerView != null) {
                            mRecyclerView.postDelayed(() -> {
                                clickBusy = false;
                            }, 1000);
                        }
                    }
                }
            }
        });
        // Long-press dispatch; it returns true in every branch, so the long press is always
        // consumed.
        this.adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            BondQuoteManager quoteManager = BondQuoteManager.getInstance();
            BondMarketQuoteInfo item = null;
            try {
                item = (BondMarketQuoteInfo) this.displayList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == null) {
                return true;
            }
            if (view.getId() == R.id.bond_code_name_parent) {
                popupWindow = new BubblePopupWindow(getContext());
                // Anchors on the short-name text rather than the tapped parent, with the leg
                // shifted by 100.
                popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.bond_short_name));
                popupWindow.setLegOffset(100.0F, false);
                // Term text is shown only when both the base info and the renderer for this tab
                // are found; otherwise an empty string goes to displayOrDash.
                BondBaseInfo bondBaseInfo = quoteManager.getBondBaseInfo(item.getShowCode());
                BondItemRenderer itemDelegate = this.adapter.getItemDelegate(tabType);
                String bondShortName = ((TextView) adapter.getViewByPosition(position, R.id.bond_short_name)).getText().toString();
                popupWindow.setTextById(R.id.market_remarks, quoteManager.displayOrDash(bondShortName));
                ((TextView) popupWindow.findView(R.id.market_remarks)).setGravity(Gravity.START);
                popupWindow.setTextById(R.id.market_remarks2, quoteManager.displayOrDash(itemDelegate != null && bondBaseInfo != null ? itemDelegate.getTermText(bondBaseInfo, item) : ""));
                ((TextView) popupWindow.findView(R.id.market_remarks2)).setGravity(Gravity.START);
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.bid_img || view.getId() == R.id.ask_img) {
                popupWindow = new BubblePopupWindow(getContext());
                popupWindow.setAnchorView(view);
                String priceType = item.getBidPriceType();
                if (view.getId() == R.id.ask_img) {
                    priceType = item.getOfrPriceType();
                }
                // Price-type code "106" picks the first label, "107" the second, and any other
                // value, including null, the third.
                priceType = "106".equals(priceType) ? "\u51c0\u4ef7" : "107".equals(priceType) ? "\u5168\u4ef7" : "\u5229\u5dee";
                popupWindow.setTextById(R.id.market_remarks, priceType);
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number || view.getId() == R.id.ofr_clinch_price || view.getId() == R.id.ofr_clinch_number) {
                popupWindow = new BubblePopupWindow(getContext());
                String popShow;
                if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number) {
                    popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.bid_clinch_price));
                    // Two-line bubble: the formatted price (last argument true for bid, false for
                    // offer) above the amount.
                    popShow = String.format("%s\n%s", this.adapter.formatDirection(item.getBidPrice(), item.getBidQuoteStatus(), item.getBidPriceType(), true), quoteManager.displayOrDash(item.getBidAmount()));
                } else {
                    popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.ofr_clinch_price));
                    popShow = String.format("%s\n%s", this.adapter.formatDirection(item.getOfrPrice(), item.getOfrQuoteStatus(), item.getOfrPriceType(), false), quoteManager.displayOrDash(item.getOfrAmount()));
                }
                popupWindow.setTextById(R.id.market_remarks, popShow);
                popupWindow.showAtAnchor();
            }
            return true;
        });
        // Created last, so sendRefreshMessage does nothing until initViews has finished.
        this.refreshHandler = new RefreshHandler(this);
        // The empty layout starts visible with this label until the first refresh decides
        // otherwise.
        mBondEmptyTitle.setText("\u884c\u60c5\u52a0\u8f7d\u4e2d");
        mBondEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Result of a page request, arriving from the parse thread; posting onto the RecyclerView
     * moves the list and adapter work to the main thread. A null list ends paging; otherwise the
     * page is appended to both lists.
     */
    private void onLoadMoreFinished(List<BaseBondMarketQuoteInfo> loadMoreList) {
        // Captured locally so the null check and the post use the same view reference.
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.postDelayed(() -> {
            Logger.debugFormat(logTag, "loadMoreData finish,loadMoreList:%s ", loadMoreList == null ? -1 : loadMoreList.size());
            // Checked again inside the runnable because the view may be destroyed between posting
            // and running.
            if (mRecyclerView == null) {
                return;
            }
            if (loadMoreList == null) {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(true);
                return;
            }
            synchronized (listLock) {
                try {
                    sourceList.addAll(loadMoreList);
                    displayList.addAll(loadMoreList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.info(logTag, "onLoadMoreRequested,loadSize:%s,latestSize:%s", loadMoreList.size(), displayList.size());
                // A short page means the server had no more; for example 30 items end paging,
                // while exactly 50 allow another request.
                if (loadMoreList.size() < 50) {
                    adapter.setEnableLoadMore(false);
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, 0);
    }

    /**
     * Reads the arguments lazily, so callers such as onFilterResult get the sub-tab even before
     * initViews has set it.
     */
    public String getSubTab() {
        if (subTab == null && getArguments() != null) {
            this.tabType = getArguments().getInt("tabType");
            this.subTab = getArguments().getString("subTab");
        }
        return subTab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only canRefresh is persisted; the lists are rebuilt from callbacks after recreation.
        outState.putBoolean("canRefresh", canRefresh);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (loadMoreView != null) {
            loadMoreView.darkStyle = isDefaultSkin();
        }
    }

    @Override
    public void onFilterResult(int totalPairs, HashMap<String, List<BaseBondMarketQuoteInfo>> typeMap, List<BaseBondMarketQuoteInfo> loadMoreWhenNoDataList, FilterBondInfoType currentConditions) {
        hideQuoteLoading();
        List<BaseBondMarketQuoteInfo> quoteList = typeMap.get(getSubTab());
        if (quoteList == null || loadMoreWhenNoDataList == null) {
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> updateEmptyView(true));
            }
            return;
        }
        for (BaseBondDetailInfo item : quoteList) {
            // Rows with an empty show code, or that are not BondMarketQuoteInfo, are skipped.
            if (LinkTextUtils.isEmptyText(item.getShowCode())) {
                continue;
            }
            if (!(item instanceof BondMarketQuoteInfo)) {
                continue;
            }
            BondMarketQuoteInfo quote = (BondMarketQuoteInfo) item;
            // Eight sub-tab names each admit only one market-maker code, 1 through 8; any other
            // sub-tab admits all. The same chain appears in mergeQuoteList and
            // getQuoteColorByDetail and must be kept in step.
            if ("\u4e2d\u4fe1\u8bc1\u5238".equals(subTab)) {
                if (1 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u4e1c\u65b9\u8bc1\u5238".equals(subTab)) {
                if (2 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u4e2d\u91d1\u516c\u53f8".equals(subTab)) {
                if (3 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u5e73\u5b89\u94f6\u884c".equals(subTab)) {
                if (4 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u534e\u6cf0\u8bc1\u5238".equals(subTab)) {
                if (5 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u56fd\u6cf0\u541b\u5b89".equals(subTab)) {
                if (6 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u6c11\u751f\u8bc1\u5238".equals(subTab)) {
                if (7 != quote.getMarketMaker()) {
                    continue;
                }
            } else if ("\u6d59\u5546\u94f6\u884c".equals(subTab)) {
                if (8 != quote.getMarketMaker()) {
                    continue;
                }
            }

            // Stops after the 50th accepted quote and ignores the rest; for example 80 matches
            // yield 50 rows.
            if (sourceList.size() < 50) {
                sourceList.add(quote);
            }
            if (sourceList.size() >= 50) {
                break;
            }
        }
        // No re-sort here, so the incoming list order is shown as is.
        this.sendRefreshMessage(MSG_ALL_REFRESH, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("canRefresh")) {
            // Restores the gate saved in onSaveInstanceState.
            canRefresh = savedInstanceState.getBoolean("canRefresh", false);
        }
    }

    @Override
    public void hideQuoteLoading() {
        sourceList.clear();
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            });
        }
        if (mNewQuote != null) {
            mNewQuote.post(() -> {
                if (mRecyclerView != null) {
                    mNewQuote.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showQuoteList(List<BaseBondMarketQuoteInfo> list) {
        // Passes curTime 0; only -1 blocks insertion of new rows, so pushed quotes may add rows.
        mergeQuoteList(list, 0);
    }

    @Override
    public void showQuoteLoading() {
        // Clears both lists and queues a full refresh, which then shows the empty view because
        // zero rows remain.
        displayList.clear();
        sourceList.clear();
        sendRefreshMessage(MSG_ALL_REFRESH, false);
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open bubble before the views it anchors on are destroyed.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroyView();
    }

    /**
     * Merges pushed quotes into a copy of sourceList. A quote already present (found with indexOf,
     * so by equals) is removed if its id is in the filtered set and replaced in place otherwise. A
     * new quote is put at the head unless it is filtered or curTime is -1. If anything changed,
     * the copy is sorted, trimmed, swapped in and an incremental refresh is queued.
     */
    public void mergeQuoteList(List<BaseBondMarketQuoteInfo> sourceList, int curTime) {
        if (mRecyclerView == null || adapter == null) {
            return;
        }
        BondQuoteManager quoteManager = BondQuoteManager.getInstance();
        // Quote ids hidden for this tab; matching rows are dropped rather than updated.
        Set<String> fuseList = quoteManager.getFilteredIds(tabType);
        synchronized (listLock) {
            boolean hasNewest = false;
            List<BaseBondDetailInfo> newDetailList = new ArrayList<>(this.sourceList);
            for (BaseBondMarketQuoteInfo item : sourceList) {
                // The filtered check uses getQuoteSoleId, while the lookup below uses equals on
                // the quote object.
                boolean isFiltered = fuseList.contains(item.getQuoteSoleId());
                if (!(item instanceof BondMarketQuoteInfo)) {
                    continue;
                }
                BondMarketQuoteInfo quoteInfo = (BondMarketQuoteInfo) item;
                if ("\u4e2d\u4fe1\u8bc1\u5238".equals(this.subTab)) {
                    if (1 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u4e1c\u65b9\u8bc1\u5238".equals(this.subTab)) {
                    if (2 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u4e2d\u91d1\u516c\u53f8".equals(this.subTab)) {
                    if (3 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u5e73\u5b89\u94f6\u884c".equals(this.subTab)) {
                    if (4 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u534e\u6cf0\u8bc1\u5238".equals(this.subTab)) {
                    if (5 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u56fd\u6cf0\u541b\u5b89".equals(this.subTab)) {
                    if (6 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u6c11\u751f\u8bc1\u5238".equals(this.subTab)) {
                    if (7 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                } else if ("\u6d59\u5546\u94f6\u884c".equals(this.subTab)) {
                    if (8 != quoteInfo.getMarketMaker()) {
                        continue;
                    }
                }
                int index = newDetailList.indexOf(quoteInfo);
                if (index != -1) {
                    //已存在
                    if (isFiltered) {
                        newDetailList.remove(index);
                    } else {
                        // While scrolled, the tip appears and the row is still replaced in the
                        // copy, so the update waits for the next refresh.
                        if (isScrolled) {
                            //当滚动时需要弹出小窗口
                            mNewQuote.post(() -> {
                                if (mNewQuote != null) {
                                    mNewQuote.setVisibility(View.VISIBLE);
                                    mNewQuoteTip.showTip();
                                }
                            });
                            if (newDetailList.size() == 0) {
                                newDetailList.add(quoteInfo);
                            } else {
                                newDetailList.set(index, quoteInfo);
                            }
                        } else {
                            newDetailList.set(index, quoteInfo);
                        }
                    }
                    // Set for removals as well as replacements, so a dropped filtered row also
                    // leads to a sort and refresh.
                    hasNewest = true;
                } else {
                    // curTime -1 limits the merge to rows already listed; filtered new quotes are
                    // never added.
                    if (isFiltered || curTime == -1) {
                        continue;
                    }
                    if (newDetailList.size() == 0) {
                        newDetailList.add(quoteInfo);
                    } else {
                        newDetailList.add(0, quoteInfo);
                    }
                    hasNewest = true;
                    // A new row inserted while scrolled raises the same tip as an update.
                    if (isScrolled) {
                        //当滚动时需要弹出小窗口
                        mNewQuote.post(() -> {
                            if (mNewQuote != null) {
                                mNewQuote.setVisibility(View.VISIBLE);
                                mNewQuoteTip.showTip();
                            }
                        });
                    }
                }
            }
            // With no change the old list stays as it is. Otherwise it is sorted and, above 100
            // entries, cut to its first 50; for example 101 becomes 50, while exactly 100 stays
            // whole.
            if (!hasNewest) {
                return;
            }
            //重新排序
            quoteManager.sortQuoteList(tabType, newDetailList);
            //替换列表，超过 100 条时只保留前 50 条
            this.sourceList = newDetailList.size() > 100 ? newDetailList.subList(0, 50) : newDetailList;
            // When scrolled, no message is queued; the tip tap or scrolling back to the top later
            // sends MSG_ALL_REFRESH to show the merged list.
            if (!isScrolled) {
                sendRefreshMessage(MSG_ONE_ADD, false);
            }
        }
    }

    /**
     * MSG_ONE_ADD leads to incrementRefresh; MSG_ALL_REFRESH and MSG_FORCE_ALL_REFRESH lead to
     * fullRefresh, with the message's obj as the re-sort flag.
     */
    private static final int MSG_ONE_ADD = 1;
    private static final int MSG_ALL_REFRESH = 2;
    private static final int MSG_FORCE_ALL_REFRESH = 3;

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed fragment alive; the
     * handler is bound to the looper of the thread that runs initViews.
     */
    public static class RefreshHandler extends Handler {
        WeakReference<BondMarketQuoteListFragment> fragmentRef;

        RefreshHandler(BondMarketQuoteListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Number of accepted messages still queued; incremented on send, decremented in
         * handleMessage, and reset after a long gap or a forced refresh.
         */
        private int receivePending = 0;

        /**
         * MSG_ALL_REFRESH is always queued with no delay, whatever delay the throttle computed;
         * other types wait for it.
         */
        private void sendDelayed(Message message, long delayMillis) {
            if (message.what == MSG_ALL_REFRESH) {
                this.sendMessageDelayed(message, 0);
            } else {
                this.sendMessageDelayed(message, delayMillis);
            }
        }

        /**
         * Throttle with a 1000 ms window, 0 after more than 2000 ms of quiet, or 300 for a forced
         * refresh. A message outside the window is accepted; inside it, one is accepted only if
         * none is pending, with its delay stretched to the window's end; others are dropped.
         * Example: accepted at t=0, handled, then a message at t=400 is queued for 600 ms; one at
         * t=500 while that is pending is dropped; one at t=2600 goes out at once.
         */
        void sendThrottled(Message message) {
            synchronized (throttleLock) {
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - lastSendTime;

                // 动态调整节流时间
                long timeThreshold = 1000;
                if (elapsedTime > 2000) {
                    timeThreshold = 0;
                    receivePending = 0;
                }
                if (message.what == MSG_FORCE_ALL_REFRESH) {
                    timeThreshold = 300;
                    receivePending = 0;
                }

                // 如果当前时间间隔小于阈值，且待处理消息数超过限制，则丢弃消息
                if (elapsedTime >= timeThreshold) {
                    receivePending++;
                    lastSendTime = currentTime;
                    sendDelayed(message, timeThreshold);
                } else if (receivePending == 0) {
                    receivePending++;
                    lastSendTime = currentTime;
                    sendDelayed(message, 1000 - elapsedTime);
                }
            }
        }

        /**
         * Starts at 0, so the first elapsed time is huge and the first message is never held back.
         */
        private long lastSendTime = 0;
        private final Object throttleLock = new Object();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (throttleLock) {
                // Decremented before the fragment check so the count stays balanced even after the
                // fragment is collected.
                receivePending--;
            }
            if (fragmentRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ONE_ADD:
                    fragmentRef.get().incrementRefresh();
                    break;
                case MSG_ALL_REFRESH:
                case MSG_FORCE_ALL_REFRESH:
                    // obj always holds the boxed Boolean set by sendRefreshMessage.
                    fragmentRef.get().fullRefresh((Boolean) msg.obj);
                    break;
            }
        }
    }

    /**
     * Null until initViews runs; sendRefreshMessage checks for that.
     */
    private RefreshHandler refreshHandler;

    /**
     * Wraps the refresh type and re-sort flag in a pooled Message and passes it through the
     * throttle rather than calling the refresh directly.
     */
    public void sendRefreshMessage(int refreshType, boolean reSort) {
        if (refreshHandler != null) {
            Message message = Message.obtain();
            message.what = refreshType;
            message.obj = reSort;
            refreshHandler.sendThrottled(message);
        }
    }

    /**
     * Until this is true, both refresh paths return without touching displayList or the adapter.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * After this, an empty list shows the second label instead of the one set in initViews.
     */
    public void markDataLoaded() {
        this.dataLoaded = true;
    }

    /**
     * A true argument shows the layout, with the initViews label before dataLoaded and the second
     * label after; a false argument hides it.
     */
    public void updateEmptyView(boolean variable) {
        if (mBondEmptyLayout == null || adapter == null) {
            return;
        }
        if (variable && !dataLoaded) {
            mBondEmptyLayout.setVisibility(View.VISIBLE);
            mBondEmptyTitle.setText("\u884c\u60c5\u52a0\u8f7d\u4e2d");
        } else {
            mBondEmptyLayout.setVisibility(variable ? View.VISIBLE : View.GONE);
            String loadHint = variable && !dataLoaded ? "\u884c\u60c5\u52a0\u8f7d\u4e2d" : "\u6682\u65e0\u62a5\u4ef7";
            mBondEmptyTitle.setText(loadHint);
        }
    }

    @Override
    public int getQuoteColorByDetail(BaseBondDetailInfo item) {
        if (!(item instanceof BondMarketQuoteInfo)) {
            return -1;
        }
        BondMarketQuoteInfo origin = (BondMarketQuoteInfo) item;
        if ("\u4e2d\u4fe1\u8bc1\u5238".equals(this.subTab)) {
            if (1 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u4e1c\u65b9\u8bc1\u5238".equals(this.subTab)) {
            if (2 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u4e2d\u91d1\u516c\u53f8".equals(this.subTab)) {
            if (3 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u5e73\u5b89\u94f6\u884c".equals(this.subTab)) {
            if (4 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u534e\u6cf0\u8bc1\u5238".equals(this.subTab)) {
            if (5 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u56fd\u6cf0\u541b\u5b89".equals(this.subTab)) {
            if (6 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u6c11\u751f\u8bc1\u5238".equals(this.subTab)) {
            if (7 != origin.getMarketMaker()) {
                return -1;
            }
        } else if ("\u6d59\u5546\u94f6\u884c".equals(this.subTab)) {
            if (8 != origin.getMarketMaker()) {
                return -1;
            }
        }
        // For example, with 49 rows a new matching item is added and 0 returned; at 50 the item is
        // refused with 1.
        if (sourceList.size() >= 50) {
            return 1;
        }
        if (!sourceList.contains(origin)) {
            sourceList.add(origin);
        }
        return 0;
    }

    private BubblePopupWindow popupWindow;

    /**
     * Rebinds only the on-screen rows; for example first 3 and last 10 notify 8 items starting at
     * 3.
     */
    public void refreshVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null || adapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
    }

    /**
     * Copies sourceList under the lock and optionally sorts the copy, logging and ignoring sort
     * errors. It then refills displayList and picks the cheapest adapter notification. Load more
     * opens only when a full page of 50 or more rows is shown.
     */
    private void fullRefresh(boolean reSort) {
        if (adapter == null || mRecyclerView == null) {
            return;
        }
        // Held back until setCanRefresh(true); queued messages arriving earlier are simply lost.
        if (!canRefresh) {
            return;
        }
        List<BaseBondDetailInfo> newDetailList;
        synchronized (listLock) {
            newDetailList = new ArrayList<>(sourceList);
            if (reSort) {
                try {
                    BondQuoteManager.getInstance().sortQuoteList(tabType, newDetailList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        int oldSize = displayList.size();
        displayList.clear();
        displayList.addAll(newDetailList);
        // Same row count rebinds only visible rows; rows further down pick up new data when they
        // are bound on scroll.
        if (oldSize != displayList.size()) {
            adapter.notifyDataSetChanged();
        } else {
            this.refreshVisibleItems(mRecyclerView);
        }
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "fullRefresh,current size:" + displayList.size() + ",quoteName" + getSubTab());
        }
        // 更新加载更多的显示
        if (displayList.size() < 50) {
            // Below 50 rows there is no full page to continue from; for example 49 rows end
            // paging, 50 reopen it.
            adapter.loadMoreEnd(true);
        } else {
            adapter.openLoadMore();
            adapter.loadMoreComplete();
        }
        // The empty view follows the row count; markDataLoaded decides its label.
        updateEmptyView(displayList.size() == 0);
    }

    /**
     * Shows sourceList in its current order, which mergeQuoteList has already sorted, and touches
     * the empty view only when its visibility must change.
     */
    private void incrementRefresh() {
        if (adapter == null || mRecyclerView == null) {
            return;
        }
        if (!canRefresh) {
            return;
        }
        synchronized (listLock) {
            int oldSize = displayList.size();
            displayList.clear();
            displayList.addAll(sourceList);
            if (oldSize != displayList.size()) {
                adapter.notifyDataSetChanged();
            } else {
                this.refreshVisibleItems(mRecyclerView);
            }
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "incrementRefresh,current size:" + displayList.size() + ",quoteName" + subTab);
            }
            // With zero rows the empty view is shown; otherwise it is hidden only if it is
            // currently visible.
            if (displayList.size() == 0) {
                updateEmptyView(true);
            } else if (mBondEmptyLayout.getVisibility() == View.VISIBLE) {
                updateEmptyView(false);
            }
        }
    }

    @Override
    public void setQuoteRefreshing(boolean isRefresh) {
        sendRefreshMessage(MSG_ALL_REFRESH, isRefresh);
    }
}

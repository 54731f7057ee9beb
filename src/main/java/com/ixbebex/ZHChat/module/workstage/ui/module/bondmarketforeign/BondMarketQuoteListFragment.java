/*
 * Shows one tab of bond quotes in a scrolling list and keeps it current as quotes stream in. Three
 * lists share the data: cachedList holds the accepted quotes, filteredList holds the rows waiting
 * to be shown, and displayList is the adapter's own backing list. onFiltered seeds the first two
 * lists and posts notifyDataChanged. Streaming quotes pass through mergeQuotes, which edits copies
 * under dataLock and then debounces refreshTask, and refreshTask copies filteredList into
 * displayList. While the user is scrolled away from the top, new or changed quotes only reveal the
 * mNewQuote banner. Load-more pages of 50 run on the parse thread's handler and come back through
 * onLoadMoreResult.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quoteitem.BondMarketItemRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondSnapShotPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * description: 债券行情外汇报价 内页,区分做市商
 */
@SuppressLint("NonConstantResourceId")
public class BondMarketQuoteListFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> implements BondQuoteFilterManager.QuoteFilterCallback, QuoteListView {

    private final String TAG = AppLogger.getSimpleClassName(BondMarketQuoteListFragment.class);
    @BindView(R.id.bond_empty_title)
    TextView mBondEmptyTitle;
    @BindView(R.id.bond_empty_img)
    ImageView mBondEmptyImg;
    @BindView(R.id.bond_empty_layout)
    View mBondEmptyLayout;
    @BindView(R.id.bond_column_parent)
    View mBondColumnParent;
    @BindView(R.id.bond_ccb_column_parent)
    View mBondCCBColumnParent;
    @BindView(R.id.new_quote)
    TextView mNewQuote;
    @BindView(R.id.market_uptime)
    TextView mMarketUptime;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.bond_column_ofr_vol)
    AppCompatTextView mBondColumnOfrVol;
    @BindView(R.id.bond_column_bid_vol)
    AppCompatTextView mBondColumnBidVol;
    @BindView(R.id.bond_column_latest_price)
    AppCompatTextView mBondColumnLatestPrice;
    @BindView(R.id.bond_column_title)
    AppCompatTextView mBondColumnTitle;

    private BondQuoteAdapter quoteAdapter;
    private RecyclerViewLinearLayoutManager layoutManager;
    /**
     * Set by onScrolled and true while the first visible row is below position 0. While it is
     * true, mergeQuotes leaves filteredList alone and only reveals the banner.
     */
    private boolean scrolledDown;
    /**
     * Final because the adapter is built on this exact instance. It is therefore cleared and
     * refilled, never reassigned.
     */
    private final List<BondMarketQuoteInfo> displayList = new ArrayList<>();
    /**
     * Reassigned by mergeQuotes to a sorted copy. refreshTask copies it into displayList when it
     * runs.
     */
    private List<BondMarketQuoteInfo> filteredList = new ArrayList<>();
    /**
     * Holds up to roughly 50 accepted quotes for this sub-tab. The banner tap and
     * notifyDataChanged rebuild the visible list from it.
     */
    private List<BondMarketQuoteInfo> cachedList = new ArrayList<>();
    /**
     * True only while the RecyclerView reports SCROLL_STATE_IDLE. The adapter's highlighting
     * follows this value.
     */
    private boolean isScrollIdle = true;
    private BubblePopupWindow tipPopup;
    private int tabType;
    private String subTab;
    /**
     * Guards the merge and copy steps on filteredList and cachedList, because mergeQuotes posts
     * its view changes and is not assumed to run on the main thread.
     */
    private final Object dataLock = new Object();
    /**
     * Blocks further row taps for one second after a tap is forwarded.
     */
    private boolean clickBlocked = false;
    /**
     * Stays false until markDataLoaded is called. Before that, an empty list shows no empty
     * layout.
     */
    private boolean dataLoaded = false;
    /**
     * Set when scheduleRefresh is called while a refresh is already queued. refreshTask reads it
     * and schedules one more run.
     */
    private boolean pendingRefresh = false;
    /**
     * Set in scheduleRefresh and cleared by refreshTask on the main thread. It is volatile so the
     * two sides see each other's writes.
     */
    private volatile boolean refreshQueued = false;
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * Runs on the main thread through the RecyclerView's post queue. It reads filteredList at run
     * time, so a delayed run still shows the newest merge.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshQueued = false;
            // If the views or the adapter are not built yet, the task does nothing, and
            // refreshQueued is already cleared so the next call can schedule again.
            if (mRecyclerView == null || quoteAdapter == null) return;

            displayList.clear();
            displayList.addAll(filteredList);
            // An empty list shows the empty layout, provided data has been loaded, and load-more
            // is left as it was.
            if (displayList.size() == 0) {
                updateEmptyView(true);
                quoteAdapter.notifyDataSetChanged();
            } else {
                updateEmptyView(false);
                List<?> list = quoteAdapter.getData();
                // 50 is the page size. A full page leaves the load-more footer active, and
                // anything shorter marks the end.
                if (list.size() >= 50) {
                    quoteAdapter.openLoadMore();
                    quoteAdapter.loadMoreComplete();
                } else {
                    quoteAdapter.setEnableLoadMore(false);
                    quoteAdapter.loadMoreEnd(true);
                }
                // The adapter is notified even while the list is scrolling, so it never holds
                // stale rows.
                quoteAdapter.notifyDataSetChanged();
            }

            // A call that arrived during the debounce window was recorded in pendingRefresh.
            // Scheduling again here makes sure that call still reaches the screen.
            if (pendingRefresh) {
                scheduleRefresh();
            }

            updateUptimeText();
        }
    };
    /**
     * The largest update time seen, in milliseconds, used as the displayed uptime. It only ever
     * grows and stays 0 until a time is parsed.
     */
    long latestUpdateTime = 0;


    /**
     * Called from the load-more callback. It hops to the main thread with a zero delay before
     * touching the lists or the adapter.
     */
    private void onLoadMoreResult(List<BondMarketQuoteInfo> loadMoreList) {
        mRecyclerView.postDelayed(() -> {
            AppLogger.debug(TAG, "loadMoreData finish,loadMoreList:%s ", loadMoreList == null ? -1 : loadMoreList.size());
            if (mRecyclerView == null) return;
            // A null page ends load-more for good. Example: a null result disables the footer,
            // while a page of 50 keeps it.
            if (loadMoreList == null) {
                quoteAdapter.setEnableLoadMore(false);
                quoteAdapter.loadMoreEnd(true);
            } else {
                synchronized (dataLock) {
                    try {
                        // The page goes into both lists, so a later banner tap or
                        // notifyDataChanged still includes the loaded rows.
                        cachedList.addAll(loadMoreList);
                        displayList.addAll(loadMoreList);
                        quoteAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLogger.info(TAG, "onLoadMoreRequested,loadSize:%s,latestSize:%s", loadMoreList.size(), displayList.size());
                    // A page shorter than 50 means nothing is left to load. Example: 32 rows
                    // appended ends load-more, and exactly 50 rows leaves it open.
                    if (loadMoreList.size() < 50) {
                        quoteAdapter.setEnableLoadMore(false);
                        quoteAdapter.loadMoreEnd(true);
                    } else {
                        quoteAdapter.loadMoreComplete();
                    }
                }
            }
        }, 0);
    }

    /**
     * Stores tabType and subTab in the arguments bundle, and initViews reads them back. Tab type 1
     * and tab type 2 choose different column headers and different behaviour.
     */
    public static WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> newInstance(int tabType, String tabTitle) {
        BondMarketQuoteListFragment instance = new BondMarketQuoteListFragment();
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        args.putString("subTab", tabTitle);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Shows the empty layout only when the list is empty and dataLoaded is true. The column header
     * for tab 1 or 2 is shown when the list has rows, or when it is empty and no bond codes are
     * set for this tab. Nothing here hides the header.
     */
    private void updateEmptyView(boolean isEmptyList) {
        if (mBondEmptyLayout == null || quoteAdapter == null) {
            return;
        }

        mBondEmptyLayout.setVisibility((isEmptyList && dataLoaded) ? View.VISIBLE : View.GONE);
        if (isEmptyList && dataLoaded) {
            if (BondQuoteFilterManager.getInstance().getBondCodes(tabType).size() == 0) {
                if (tabType == 1) {
                    mBondColumnParent.setVisibility(View.VISIBLE);
                } else if (tabType == 2) {
                    mBondCCBColumnParent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (tabType == 1) {
                mBondColumnParent.setVisibility(View.VISIBLE);
            } else if (tabType == 2) {
                mBondCCBColumnParent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Debounce. A post is made if more than 1000 ms have passed since the last one, or if no
     * refreshTask is queued. Otherwise
     * pendingRefresh is set and a queued refreshTask posts again when it runs. Example: calls at
     * t=0 and t=400 give one post at t=0. The t=400 call is picked up when that task runs at
     * t=1000.
     */
    private void scheduleRefresh() {
        long now = System.currentTimeMillis();
        // lastRefreshTime starts at construction time. A call with no refreshTask queued always
        // posts one.
        if (now - lastRefreshTime > 1000 || !refreshQueued) { // 防抖间隔
            // Any queued run is dropped before posting, so at most one refreshTask is pending.
            // Because the task reads filteredList when it runs, dropping it loses no data.
            mRecyclerView.removeCallbacks(refreshTask);
            refreshQueued = true;
            mRecyclerView.postDelayed(refreshTask, 1000);
            lastRefreshTime = now;
            pendingRefresh = false;
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Once the fragment becomes visible, the empty-state view is brought into line with
        // whatever displayList already holds.
        updateEmptyView(displayList.size() == 0);
    }

    @Override
    public void onClearData() {
        // Empties all three lists, then posts refreshTask with no delay so the adapter and the
        // empty layout catch up on the main thread.
        cachedList.clear();
        displayList.clear();
        filteredList.clear();
        if (mRecyclerView != null) {
            mRecyclerView.post(refreshTask);
        }
    }

    /**
     * Merges streamed quotes into copies of filteredList and cachedList under dataLock, then
     * reassigns the fields. An updateType of -1 only updates or removes rows that already exist.
     * Example: when at the top, an existing quote is replaced in place, a new one goes to the
     * head, and a code in the removed set is deleted. When scrolled down, the visible list is left
     * alone and the banner appears.
     */
    public void mergeQuotes(List<BondMarketQuoteInfo> newQuotes, int updateType) {
        final int type = updateType;
        if (mRecyclerView == null || quoteAdapter == null) return;

        // Quotes whose sold id is in this set are deleted from the lists instead of being updated
        // or added.
        Set<String> removeCodes = BondQuoteFilterManager.getInstance().getRemovedCodes(tabType);
        synchronized (dataLock) {
            boolean changed = false;
            List<BondMarketQuoteInfo> tempList = new ArrayList<>(filteredList);
            ArrayList<BondMarketQuoteInfo> cacheCopy = new ArrayList<>(cachedList);
            for (BondMarketQuoteInfo quote : newQuotes) {
                boolean needRemove = removeCodes.contains(quote.getQuoteSoldId());
                // For the two named sub-tabs, only quotes from the matching market maker, "1" or
                // "2", are merged. All other sub-tabs take every quote.
                if ("中信证券".equals(subTab) && !"1".equals(quote.getMarketMaker())) {
                    continue;
                } else if ("东方证券".equals(subTab) && !"2".equals(quote.getMarketMaker())) {
                    continue;
                }
                // filterList
                int index = tempList.indexOf(quote);
                if (index != -1) {
                    // 存在
                    if (needRemove && !scrolledDown) {
                        tempList.remove(index);
                        changed = true;
                    } else if (scrolledDown) {
                        mNewQuote.post(() -> { // 切换到主线程
                            if (mNewQuote != null)
                                mNewQuote.setVisibility(View.VISIBLE);
                        });
                    } else {
                        tempList.set(index, quote);
                        changed = true;
                    }
                } else if (!needRemove && updateType != -1) {
                    if (scrolledDown) {
                        mNewQuote.post(() -> {
                            if (mNewQuote != null)
                                mNewQuote.setVisibility(View.VISIBLE);
                        });
                    } else {
                        if (tempList.size() == 0) {
                            tempList.add(quote);
                        } else {
                            // New quotes go to the head of the list. The sort later in this method
                            // then decides their final position.
                            tempList.add(0, quote);
                        }
                        changed = true;
                    }

                }
                // cacheList
                int index2 = cacheCopy.indexOf(quote);
                if (index2 != -1) {
                    if (needRemove) {
                        cacheCopy.remove(index2);
                    } else {
                        cacheCopy.set(index2, quote);
                    }
                } else {
                    if (!needRemove && updateType != -1) {
                        if (cacheCopy.size() == 0) {
                            cacheCopy.add(quote);
                        } else {
                            cacheCopy.add(0, quote);
                        }
                    }
                }
            }

            // Trimming starts only above 100 entries. Example: 120 entries are sorted by natural
            // order and cut to the first 50, while 80 entries are kept unsorted and whole.
            if (cacheCopy.size() > 100) {
                Collections.sort(cacheCopy);
                cachedList = cacheCopy.subList(0, 50);
            } else {
                cachedList = cacheCopy;
            }

            if (changed) {
                // The merged rows are sorted and, when over 100, cut to 50 the same way.
                // scheduleRefresh then pushes them to the screen after the debounce.
                if (!scrolledDown || type == 1) {
                    Collections.sort(tempList);
                    filteredList = tempList.size() > 100 ? tempList.subList(0, 50) : tempList;
                }
                scheduleRefresh();
            }
        }
    }

    /**
     * Lets updateEmptyView show the empty layout. It should be called once the first result has
     * arrived.
     */
    public void markDataLoaded() {
        this.dataLoaded = true;
    }

    public void stopListScroll() {
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * Runs only for tab type 1. It parses the first displayed row's update time as epoch
     * milliseconds and keeps the maximum. Today's times show date and minutes, and older ones show
     * the date only. A row with a null time returns early, and a parse failure keeps the previous
     * value.
     */
    public void updateUptimeText() {
        if (tabType != 1) {
            return;
        }
        if (mMarketUptime == null) {
            return;
        }
        ArrayList<BondMarketQuoteInfo> cacheCopy = new ArrayList<>(displayList);
        if (cacheCopy.size() > 0) {
            BondMarketQuoteInfo info = cacheCopy.get(0);
            String strUptime = info.getUpdateTime();
            if (strUptime == null) {
                return;
            }
            try {
                long lStrUptime = Long.parseLong(strUptime);
                if (lStrUptime > latestUpdateTime) {
                    latestUpdateTime = lStrUptime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (latestUpdateTime != 0) {
            if (DateUtils.isToday(new Date(latestUpdateTime))) {
                mMarketUptime.setText(DateUtils.formatTime(latestUpdateTime, "yyyy-MM-dd HH:mm"));
            } else {
                mMarketUptime.setText(DateUtils.formatTime(latestUpdateTime, "yyyy-MM-dd"));
            }
            mMarketUptime.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the header keeps its layout space while no time is
            // known.
            mMarketUptime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetListPosition() {
        // Clears only cachedList, so the next onFiltered refills it from nothing. The scroll and
        // the banner hiding are posted to the main thread.
        cachedList.clear();
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                mRecyclerView.scrollToPosition(0);
            });
        }
        if (mNewQuote != null) {
            mNewQuote.post(() -> {
                mNewQuote.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Rebuilds the lists from the unfiltered map entry for this subTab. relatedCodes is only
     * null-checked here. It skips rows with an empty show code and rows from the wrong market
     * maker for the two named sub-tabs, and stops at 50 rows. Example: 80 eligible rows give 50 in
     * cachedList and 50 in filteredList.
     */
    @Override
    public void onFiltered(int dataSize, HashMap<String, List<BondMarketQuoteInfo>> allWithoutFilterMaps, List<BondMarketQuoteInfo> relatedCodes, FilterBondInfoType filter) {
        resetListPosition();
        filteredList.clear();
        List<BondMarketQuoteInfo> purelyCodes = allWithoutFilterMaps.get(subTab);
        // A missing entry for this subTab, or a null relatedCodes, shows the empty state and
        // leaves both lists empty.
        if (purelyCodes == null || relatedCodes == null) {
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> {
                    updateEmptyView(true);
                });
            }
            return;
        }
        for (BondMarketQuoteInfo item : purelyCodes) {
            if (StringUtils.isEmptyText(item.getShowCode())) {
                continue;
            }
            if ("中信证券".equals(subTab) && !"1".equals(item.getMarketMaker())) {
                continue;
            } else if ("东方证券".equals(subTab) && !"2".equals(item.getMarketMaker())) {
                continue;
            }
            if (cachedList.size() < 50) {
                cachedList.add(item);
                filteredList.add(item);
            }
            if (cachedList.size() >= 50) {
                break;
            }
        }

        // notifyDataChanged copies cachedList into both lists on the main thread. Passing false
        // leaves the collected order unsorted.
        notifyDataChanged(false);
    }

    @Override
    public void onQuotesUpdated(List<BondMarketQuoteInfo> quotes) {
        // An updateType of 0 lets mergeQuotes add quotes it has not seen before, and not only
        // update existing ones.
        mergeQuotes(quotes, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The arguments must come from newInstance, because getInt and getString are called
        // without null checks.
        Bundle args = getArguments();
        this.tabType = args.getInt("tabType");
        this.subTab = getArguments().getString("subTab");

        if (tabType == 1) {
            mBondColumnParent.setVisibility(View.VISIBLE);
        } else if (tabType == 2) {
            mBondCCBColumnParent.setVisibility(View.VISIBLE);
            mNewQuote.setText("出现新报价");
        }

        // 初始化新数据点击事件
        mNewQuote.setOnClickListener((v) -> {
            ArrayList<BondMarketQuoteInfo> cacheCopy = new ArrayList<>(cachedList);
            Collections.sort(cacheCopy);
            displayList.clear();
            quoteAdapter.notifyDataSetChanged();
            displayList.addAll(cacheCopy);
            quoteAdapter.notifyDataSetChanged();

            mRecyclerView.scrollToPosition(0);

            if (!quoteAdapter.isLoadMoreEnable()) {
                quoteAdapter.openLoadMore();
                quoteAdapter.loadMoreComplete();
            }

            mNewQuote.setVisibility(View.GONE);
            updateUptimeText();
        });

        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(false);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Highlighting is switched on only while the list is idle and off during drags and
                // flings.
                isScrollIdle = (newState == RecyclerView.SCROLL_STATE_IDLE);
                if (quoteAdapter != null) {
                    quoteAdapter.setHighlighted(isScrollIdle);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The list counts as scrolled down once the first visible item is no longer the top one
                scrolledDown = layoutManager.findFirstVisibleItemPosition() > 0;
                // Returning to the top while the banner shows counts as accepting the new quotes.
                // The list is rebuilt from cachedList and sorted.
                if (!scrolledDown && mNewQuote.getVisibility() == View.VISIBLE) {
                    mNewQuote.setVisibility(View.GONE);
                    notifyDataChanged(true);
                }
            }
        });

        // The adapter shares displayList, so every change to that list must be followed by an
        // adapter notify.
        quoteAdapter = new BondQuoteAdapter(displayList, tabType);
        quoteAdapter.bindToRecyclerView(mRecyclerView);

        quoteAdapter.setLoadMoreView(new BondMarketLoadMoreView(true));
        // Load-more starts switched off. refreshTask, notifyDataChanged and onLoadMoreResult turn
        // it on or off according to whether a full page of 50 is shown.
        quoteAdapter.setEnableLoadMore(false);
        quoteAdapter.setOnLoadMoreListener(() -> {
            // With no rows there is nothing to page after, so the request is completed at once.
            if (quoteAdapter.getData().size() <= 0) {
                quoteAdapter.loadMoreComplete();
            } else {
                BondQuoteFilterManager filterManager = BondQuoteFilterManager.getInstance();
                BondParseThread parseThread = filterManager.getListener();
                if (parseThread != null && parseThread.getHandler() != null) {
                    // 在工作线程调用
                    parseThread.getHandler().post(() -> {
                        FilterBondInfoType latestDefaultFilter = filterManager.getDefaultFilter();
                        filterManager.loadMoreQuotes(getActivity(), tabType, subTab, 50, new ArrayList<>(displayList), latestDefaultFilter, (loadMoreList) -> {
                            onLoadMoreResult(loadMoreList);
                        });
                    });
                }
            }
        }, mRecyclerView);

        quoteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tab type 2 ignores row taps. For other tabs, the tapped quote goes to the filter
            // manager's quote listener, if one is set.
            if (tabType == 2) {
                return;
            }
            if (!clickBlocked) {
                clickBlocked = true;
                BondMarketQuoteInfo info = displayList.get(position);
                if (info != null) {
                    if (BondQuoteFilterManager.getInstance().getQuoteListener() != null) {
                        BondQuoteFilterManager.getInstance().getQuoteListener().onQuoteUpdate(info);
                    }
                }
                if (mRecyclerView != null) {
                    mRecyclerView.postDelayed(() -> {
                        clickBlocked = false;
                    }, 1000);
                }
            }
        });

        quoteAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BondMarketQuoteInfo info;
            try {
                Object o = displayList.get(position);
                info = (BondMarketQuoteInfo) o;
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
            if (info == null) {
                return;
            }
            // The star icons open a popup only when the remark is non-empty and the quote status
            // is not "2". A one-character remark shows the first label, and a longer one shows the
            // second.
            if (view.getId() == R.id.bid_star_img || view.getId() == R.id.ofr_star_img) {
                String msg;
                tipPopup = new BubblePopupWindow(getContext());
                tipPopup.setAnchorView(view);
                boolean isBid = view.getId() == R.id.bid_star_img;
                TextView mkRemark = tipPopup.getContentView().findViewById(R.id.market_remarks);
                if (isBid) {
                    msg = info.getBidPriceRemark();
                    if (StringUtils.isEmptyText(msg)) {
                        return;
                    }
                    boolean isDelayer = "2".equals(info.getBidQuoteStatus());
                    if (isDelayer) {
                        return;
                    }
                } else {
                    msg = info.getOfrPriceRemark();
                    if (StringUtils.isEmptyText(msg)) {
                        return;
                    }
                    boolean isDelayer = "2".equals(info.getOfrQuoteStatus());
                    if (isDelayer) {
                        return;
                    }
                }
                msg = Objects.toString(msg, "").length() == 1 ? "需请示" : "必须请示";
                mkRemark.setText(msg);
                tipPopup.showAtAnchor();
            } else if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number || view.getId() == R.id.ofr_clinch_price || view.getId() == R.id.ofr_clinch_number) {
                boolean isBid = view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number;
                String showClinchPrice = "--";
                String showClinchAmount = "--";
                if (isBid) {
                    TextView prefix = (TextView) adapter.getViewByPosition(position, R.id.bid_clinch_price);
                    showClinchPrice = prefix.getText().toString();
                    showClinchPrice += "2".equals(info.getBidQuoteStatus()) ? "" : StringUtils.isEmptyText(info.getBidPriceRemark())
                            ? "" : (Objects.toString(info.getBidPriceRemark(), "").length() == 1 ? "*" : "**");
                    prefix = (TextView) adapter.getViewByPosition(position, R.id.bid_clinch_number);
                    showClinchAmount = prefix.getText().toString();
                    showClinchAmount = "2".equals(info.getBidQuoteStatus()) ? "--" : info.getBidVolRemark();
                } else {
                    TextView prefix = (TextView) adapter.getViewByPosition(position, R.id.ofr_clinch_price);
                    showClinchPrice = prefix.getText().toString();
                    showClinchPrice += "2".equals(info.getOfrQuoteStatus()) ? "" : StringUtils.isEmptyText(info.getOfrPriceRemark())
                            ? "" : (Objects.toString(info.getOfrPriceRemark(), "").length() == 1 ? "*" : "**");
                    prefix = (TextView) adapter.getViewByPosition(position, R.id.ofr_clinch_number);
                    showClinchAmount = prefix.getText().toString();
                    showClinchAmount = "2".equals(info.getOfrQuoteStatus()) ? "--" : info.getOfrVolRemark();
                }
                ((TextView) adapter.getViewByPosition(position, R.id.bond_short_name)).getText().toString();
                boolean finalIsBid = isBid;
                BondMarketQuoteInfo finalInfo = info;
                BondQuoteFilterManager.getInstance().querySnapshotContacts(getActivity(), info, isBid, showClinchPrice, showClinchAmount, (snapShot) -> {
                    new BondSnapShotPopup(getContext(), finalInfo.clone(), finalIsBid, snapShot).showAtLocation(view, Gravity.CENTER, 0, 0);
                });
            }
        });

        // Always returns true, so long presses are consumed and do not also fire as clicks.
        quoteAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            BondQuoteFilterManager filterManager = BondQuoteFilterManager.getInstance();
            BondMarketQuoteInfo data;
            try {
                Object o = displayList.get(position);
                data = (BondMarketQuoteInfo) o;
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
            if (data == null) {
                return true;
            }
            // Long-pressing the name area shows the bond's short name and term text. The term
            // falls back to a dash when the renderer or the base info is missing.
            if (view.getId() == R.id.bond_code_name_parent) {
                tipPopup = new BubblePopupWindow(getContext());
                tipPopup.setAnchorView(adapter.getViewByPosition(position, R.id.bond_short_name));
                tipPopup.setLegOffset(100f, false);
                BondBaseInfo baseInfo = filterManager.getBondBaseInfo(data.getShowCode());
                BondMarketItemRenderer renderer = quoteAdapter.getRenderer(tabType);
                tipPopup.setTextById(R.id.market_remarks, filterManager.displayOrDash(((TextView) adapter.getViewByPosition(position, R.id.bond_short_name)).getText().toString()));
                ((TextView) tipPopup.findView(R.id.market_remarks)).setGravity(Gravity.START);
                tipPopup.setTextById(R.id.market_remarks2, filterManager.displayOrDash(renderer == null || baseInfo == null ? "" : renderer.getTermText(baseInfo, data)));
                ((TextView) tipPopup.findView(R.id.market_remarks2)).setGravity(Gravity.START);
                tipPopup.showAtAnchor();
            } else if (view.getId() == R.id.bid_img || view.getId() == R.id.ask_img) {
                tipPopup = new BubblePopupWindow(getContext());
                tipPopup.setAnchorView(view);
                String type = data.getBidPriceType();
                if (view.getId() == R.id.ask_img) {
                    type = data.getOfrPriceType();
                }
                // Price type "106" maps to the first label, "107" to the second, and any other
                // value to the third.
                String marketType = "106".equals(type) ? "净价" : ("107".equals(type) ? "全价" : "利差");
                tipPopup.setTextById(R.id.market_remarks, marketType);
                tipPopup.showAtAnchor();
            } else if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number || view.getId() == R.id.ofr_clinch_price || view.getId() == R.id.ofr_clinch_number) {
                tipPopup = new BubblePopupWindow(getContext());
                if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number) {
                    tipPopup.setAnchorView(adapter.getViewByPosition(position, R.id.bid_clinch_price));
                    tipPopup.setTextById(R.id.market_remarks, String.format("%s\n%s", quoteAdapter.formatDisplayPrice((data.getBidPrice()), (data.getBidQuoteStatus()), (data.getBidPriceType()), true),
                            filterManager.displayOrDash(data.getBidAmount())));
                } else {
                    tipPopup.setAnchorView(adapter.getViewByPosition(position, R.id.ofr_clinch_price));
                    tipPopup.setTextById(R.id.market_remarks, String.format("%s\n%s", quoteAdapter.formatDisplayPrice((data.getOfrPrice()), (data.getOfrQuoteStatus()), (data.getOfrPriceType()), false),
                            filterManager.displayOrDash(data.getOfrAmount())));
                }
                tipPopup.showAtAnchor();
            }
            return true;
        });
    }

    /**
     * Posted to the main thread. It copies cachedList into both displayList and filteredList under
     * dataLock, so the visible rows and the merge base match again. Only displayList is sorted
     * when needResetList is true, and load-more stays open only when at least 50 rows show.
     */
    @Override
    public void notifyDataChanged(boolean needResetList) {
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                if (quoteAdapter == null || mRecyclerView == null) {
                    return;
                }
                synchronized (dataLock) {
                    displayList.clear();
                    displayList.addAll(cachedList);
                    filteredList.clear();
                    filteredList.addAll(cachedList);
                }
                AppLogger.log(TAG, "notifyDataChanged,current size:" + displayList.size());
                updateEmptyView(displayList.size() == 0);
                if (needResetList) {
                    Collections.sort(displayList);
                }
                if (displayList.size() < 50) {
                    quoteAdapter.setEnableLoadMore(false);
                    quoteAdapter.loadMoreEnd(true);
                } else {
                    quoteAdapter.openLoadMore();
                    quoteAdapter.loadMoreComplete();
                }
                quoteAdapter.notifyDataSetChanged();

                updateUptimeText();
            });
        }
    }

    /**
     * Returns -1 when the quote's market maker does not match one of the two named sub-tabs, 1
     * when cachedList already holds 50, and 0 otherwise. A duplicate quote is not added again but
     * still returns 0.
     */
    @Override
    public int onQuoteAdded(BondMarketQuoteInfo quoteInfo) {
        if ("中信证券".equals(subTab)) {
            if (!"1".equals(quoteInfo.getMarketMaker())) {
                return -1;
            }
        } else if ("东方证券".equals(subTab)) {
            if (!"2".equals(quoteInfo.getMarketMaker())) {
                return -1;
            }
        }
        if (cachedList.size() >= 50) {
            return 1;
        }
        if (!cachedList.contains(quoteInfo)) {
            cachedList.add(quoteInfo);
        }
        return 0;
    }

    /**
     * Reports whether the cache holds any quote. The visible list may still be empty, for example
     * before notifyDataChanged runs.
     */
    public boolean hasQuotes() {
        return cachedList.size() > 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign_topic_list;
    }
}

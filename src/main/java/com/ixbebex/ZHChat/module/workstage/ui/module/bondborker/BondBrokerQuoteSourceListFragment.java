/*
 * A RecyclerView page lists broker bond quotes or deals for one quote-source category, where the
 * category "全部" accepts every source. onFilterResult loads a first page of up to 50 rows into
 * dataList, and onQuotesUpdated merges pushed quotes into a sorted copy that replaces dataList.
 * Refresh requests pass through the throttling RefreshHandler, which later calls fullRefresh or
 * incrementRefresh to copy dataList into displayList, the list the adapter is bound to. dataLock
 * guards dataList across threads. Paging asks the data manager's parse thread for 50 more rows and
 * appends them back on the RecyclerView's thread. canRefresh, refreshState and hasPermission each
 * gate whether refreshes or updates take effect.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.BondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerSnapShotPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.NewQuoteTipView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 报价源列表Fragment
 */
@SuppressLint("NonConstantResourceId")
public class BondBrokerQuoteSourceListFragment extends WorkStageFragment2 implements BondBrokerDataManager.FilterCallback {

    /**
     * Message types for RefreshHandler: INCREMENT copies dataList unsorted, FULL copies and may
     * sort and first cancels queued refreshes, and NOTIFY runs the same path as FULL with a
     * shorter 300 ms throttle.
     */
    private static final int UPDATE_INCREMENT = 1;
    private static final int UPDATE_FULL = 2;
    private static final int UPDATE_NOTIFY = 3;

    private final String TAG = AppLogger.getSimpleClassName(BondBrokerQuoteSourceListFragment.class);

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.head_today_business)
    View mHeadTodayBusiness;

    @BindView(R.id.head_today_optimal)
    View mHeadTodayOptimal;

    @BindView(R.id.bond_empty_layout)
    View mBondEmptyLayout;
    @BindView(R.id.bond_empty_img)
    ImageView mBondEmptyImg;
    @BindView(R.id.bond_empty_title)
    TextView mBondEmptyTitle;

    /**
     * Tip view shown when quotes arrive while the list is scrolled away from the top; tapping it
     * or scrolling back to the top hides it and forces a full refresh.
     */
    @BindView(R.id.appear_new_quote)
    View mNewQuote;
    @BindView(R.id.bond_head_parent)
    View mBondHeadParent;
    @BindView(R.id.new_quote_tip)
    NewQuoteTipView mNewQuoteTip;

    /**
     * The adapter is built on this exact instance, so it is only cleared and refilled in place,
     * never reassigned.
     */
    private final List<BaseBondDetailInfo> displayList = new ArrayList<>();
    /**
     * Working copy of the rows, guarded by dataLock; onQuotesUpdated replaces the whole reference,
     * so readers must take the lock before copying it.
     */
    private List<BaseBondDetailInfo> dataList = new ArrayList<>();
    private RecyclerViewLinearLayoutManager layoutManager;
    private BondBrokerAdapter adapter;

    private String bondCategory;
    private boolean isTodayOptimal;
    private RefreshHandler refreshHandler;
    /**
     * Holds the most recently opened bubble so onDestroyView can dismiss it.
     */
    private BubblePopupWindow popupWindow;
    /**
     * Set on every scroll to whether the first visible row is not position 0; while true, new
     * quotes raise the tip instead of triggering an increment refresh.
     */
    public boolean isScrolledAway;

    /**
     * Chooses between the "loading" and the "no data" empty titles; set to true once the first
     * filter result arrives.
     */
    private boolean isDataLoaded = false;
    private final Object dataLock = new Object();
    /**
     * Once updateEmptyState clears this, nothing in this class sets it back to true, so quote
     * updates and filter results are ignored from then on.
     */
    private boolean hasPermission = true;
    /**
     * Refreshes are skipped until an outside caller enables this; it survives recreation through
     * the saved instance state.
     */
    private boolean canRefresh = false;
    /**
     * 0 means idle. It is set to 1 while the attention-group dialog is open, and any refresh
     * arriving while it is 1 or more is dropped and marks it 2. The dialog callback resets it to
     * 0.
     */
    private int refreshState;
    /**
     * Kept so attachThemeStyle can switch its dark style when the skin changes.
     */
    private BondMarketLoadMoreView loadMoreView;

    /**
     * 对刷新消息做节流，按类型延迟发送
     */
    public static class RefreshHandler extends Handler {
        // 待处理消息数量,包括在队列中的消息
        private int pendingCount = 0;
        //最后发送的时间
        private long lastSendTime = 0;
        //用于保护上面两个变量
        private final Object throttleLock = new Object();

        /**
         * A weak reference, so messages waiting in the queue do not keep a destroyed fragment
         * alive; handleMessage drops the message once it has been cleared.
         */
        WeakReference<BondBrokerQuoteSourceListFragment> fragmentRef;

        /**
         * The no-argument Handler constructor binds to the looper of the thread that creates it,
         * which is the thread initViews runs on.
         */
        RefreshHandler(BondBrokerQuoteSourceListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * @param msg      消息，根据消息判断刷新类型
         * @param interval 这个消息需要停顿的时间
         */
        private void dispatchMessage(Message msg, long interval) {
            // A full refresh replaces anything queued and runs without delay, ignoring interval;
            // other types wait for the throttle interval.
            if (msg.what == UPDATE_FULL) {
                //全量刷新会先删除现有的
                removeMessages(UPDATE_INCREMENT);
                removeMessages(UPDATE_FULL);
                removeMessages(UPDATE_NOTIFY);
                this.sendMessageDelayed(msg, 0);
            } else {
                this.sendMessageDelayed(msg, interval);
            }
        }

        /**
         * 放入队列，请注意，这个地方需要保证线程安全
         *
         * @param msg 消息，根据消息判断刷新类型
         */
        void enqueue(Message msg) {
            // lastSendTime and pendingCount are read and written together here and may be reached
            // from several threads, hence the lock.
            synchronized (throttleLock) {
                long now = System.currentTimeMillis();

                // Milliseconds since the last accepted message; lastSendTime starts at 0, so the
                // first call sees a huge gap and is sent at once.
                long timeDiff = now - lastSendTime;

                // After a quiet gap of more than 2 s, earlier messages are treated as done and the
                // pending count starts over.
                if (timeDiff > 2000) {
                    pendingCount = 0;
                }
                // Example: a gap of 2500 ms sends with no delay; a gap of 1500 ms gives an
                // interval of 1000, which the gap passes, so the message is sent 1000 ms later.
                long interval = timeDiff > 2000 ? 0 : 1000;

                // NOTIFY always uses a 300 ms throttle and ignores pending messages, so a gap of
                // 400 ms sends it 300 ms later.
                if (msg.what == UPDATE_NOTIFY) {
                    interval = 300;
                    pendingCount = 0;
                }
                // A gap at least as long as the interval is accepted and delayed by the interval
                // itself.
                if (timeDiff >= interval) {
                    pendingCount++;
                    lastSendTime = now;
                    dispatchMessage(msg, interval);
                } else {
                    // Inside the window, only one message is allowed to wait: with the last send
                    // at 0 and a new one at 400 ms, it is sent after 600 ms if nothing is pending,
                    // otherwise it is dropped, since the pending refresh will read the latest data
                    // anyway.
                    if (pendingCount == 0) {
                        pendingCount++;
                        lastSendTime = now;
                        dispatchMessage(msg, 1000 - timeDiff);
                    }
                }
                //其他情况下不处理了
            }
        }

        /**
         * pendingCount only goes down here, once per delivered message. Messages removed by a full
         * dispatch never reach this method.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pendingCount--;
            if (fragmentRef.get() == null) return;
            switch (msg.what) {
                case UPDATE_INCREMENT:
                    fragmentRef.get().incrementRefresh();
                    break;
                case UPDATE_FULL:
                case UPDATE_NOTIFY:
                    // FULL and NOTIFY both carry a Boolean sort flag in obj, which
                    // sendRefreshMessage always sets, and both end in fullRefresh; the
                    // fall-through into default is harmless.
                    boolean sort = (boolean) msg.obj;
                    fragmentRef.get().fullRefresh(sort);
                default:
                    break;
            }
        }
    }

    /**
     * The category and the mode flag travel as arguments and are read back in initViews and
     * getQuoteCategory under the same keys.
     */
    public static WorkStageFragment2 newInstance(String bondCategory, boolean isTodayBest) {
        BondBrokerQuoteSourceListFragment fragment = new BondBrokerQuoteSourceListFragment();
        Bundle data = new Bundle();
        data.putString("bond_category", bondCategory);
        data.putBoolean("is_today_optimal", isTodayBest);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Returns early when views are not bound yet. Today-optimal mode shows the quote header;
     * otherwise the deal header is shown.
     */
    private void updateHeaderVisibility() {
        if (mHeadTodayOptimal == null) {
            return;
        }
        if (isTodayOptimal) {
            mHeadTodayOptimal.setVisibility(View.VISIBLE);
            mHeadTodayBusiness.setVisibility(View.GONE);
        } else {
            mHeadTodayOptimal.setVisibility(View.GONE);
            mHeadTodayBusiness.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped while the attention dialog is open (the skip is recorded as state 2) or while
     * refreshing is disabled.
     */
    private void fullRefresh(boolean sort) {
        if (adapter != null && mRecyclerView != null) {
            if (refreshState >= 1) {
                refreshState = 2;
                return;
            }
            if (!canRefresh) {
                return;
            }
            // Copying under the lock lets sorting and display work on a stable snapshot while
            // other threads swap dataList.
            List<BaseBondDetailInfo> newData;
            synchronized (dataLock) {
                newData = new ArrayList<>(dataList);
                // A failing sort is only printed, and the unsorted copy is shown instead.
                if (sort) {
                    try {
                        BondBrokerDataManager.getInstance().sortBondList(isTodayOptimal, newData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A changed-range notice suits only rows that stay in place (rows are equal by their
            // quote key), so rows added, removed or moved are notified in full.
            boolean rowsMoved = !displayList.equals(newData);
            displayList.clear();
            displayList.addAll(newData);

            if (rowsMoved) adapter.notifyDataSetChanged(); else refreshVisibleItems(mRecyclerView);

            if (AppLogger.debugEnabled) {
                AppLogger.debug(TAG, "fullRefresh,current size:" + displayList.size() + ",quoteName" + getQuoteCategory());
            }
            // 50 is the page size used by onFilterResult and by loadMoreData; fewer rows means no
            // further page, so paging is closed, while 50 or more reopens it.
            if (displayList.size() < 50) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.openLoadMore();
                adapter.loadMoreComplete();
            }
            showEmptyState(displayList.size() == 0);
        }
    }


    /**
     * No sort happens here. dataList is expected to be sorted already by onQuotesUpdated. Only the
     * visible rows are rebound, unless rows were added, removed or moved.
     */
    private void incrementRefresh() {
        if (adapter != null && mRecyclerView != null) {
            // Uses the same gating as fullRefresh, but load-more state is left untouched here.
            if (refreshState >= 1) {
                refreshState = 2;
                return;
            }
            if (!canRefresh) {
                return;
            }
            // Copying dataList and notifying the adapter both happen under the lock, so the copy
            // cannot be replaced halfway through.
            synchronized (dataLock) {
                boolean rowsMoved = !displayList.equals(dataList);
                displayList.clear();
                displayList.addAll(dataList);
                if (rowsMoved) adapter.notifyDataSetChanged(); else refreshVisibleItems(mRecyclerView);
                if (AppLogger.debugEnabled) {
                    AppLogger.debug(TAG, "incrementRefresh,current size:" + displayList.size() + ",quoteName" + getQuoteCategory());
                }
                if (displayList.size() == 0) {
                    showEmptyState(true);
                } else {
                    // Hides the empty layout only when it is showing, so a non-empty refresh does
                    // not change scroll enablement needlessly.
                    if (mBondEmptyLayout.getVisibility() == View.VISIBLE)
                        showEmptyState(false);
                }
            }
        }
    }

    /**
     * Shows the correct header and the empty or loading state before any data has arrived, since
     * isDataLoaded is still false at that point.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        updateHeaderVisibility();
        showEmptyState(dataList.size() == 0);
    }

    /**
     * Fills the existing list in place under the lock instead of adopting the caller's list.
     */
    public void replaceData(List<BaseBondDetailInfo> cloneDataList) {
        synchronized (dataLock) {
            dataList.clear();
            dataList.addAll(cloneDataList);
        }
    }

    /**
     * Dismisses the bubble before the view is torn down so it does not outlive the anchor it
     * points at.
     */
    @Override
    public void onDestroyView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroyView();
    }

    /**
     * When scrolled away, the tip is hidden, the list jumps to the top and an unsorted NOTIFY
     * refresh is sent. At the top, the refresh sorts only in today-optimal mode.
     */
    public void scrollToTopAndRefresh() {
        if (mRecyclerView == null || adapter == null) {
            return;
        }
        if (isScrolledAway) {
            if (mNewQuote.getVisibility() == View.VISIBLE) {
                mNewQuote.setVisibility(View.INVISIBLE);
                showEmptyState(displayList.size() == 0);
            }
            mRecyclerView.scrollToPosition(0);
            sendRefreshMessage(UPDATE_NOTIFY, false);
        } else {
            sendRefreshMessage(UPDATE_NOTIFY, isTodayOptimal);
        }

    }

    /**
     * Merges pushed quotes into a copy of dataList: a matching row is replaced or, if its id is in
     * the filter set, removed, and an unknown row is inserted at the front. The result is then
     * sorted, trimmed and published as the new dataList.
     */
    public void onQuotesUpdated(List<BaseBondDetailInfo> sideQuotes, boolean messageRefresh, int buss_type) {
        if (mRecyclerView == null || adapter == null || !hasPermission) return;
        // The filter id set is read once, before the loop, and used to decide removals for every
        // quote in the batch.
        Set<String> hasQuoteDelete = BondBrokerDataManager.getInstance().getFilterIds();
        boolean needUpdate = false;
        synchronized (dataLock) {
            List<BaseBondDetailInfo> newData = new ArrayList<>(dataList);
            for (BaseBondDetailInfo detail : sideQuotes) {
                String name = getQuoteCategory();
                // The && binds tighter than ||, so under "全部" a quote is accepted even when its
                // source is null.
                if (detail.getQuoteSource() != null && detail.getQuoteSource().getName().equals(name)
                        || name.equals("全部")) {
                    // Rows whose deal-direction flag equals the mode flag belong to the other tab
                    // and are skipped.
                    if (detail.isDealDirection() == isTodayOptimal) {
                        continue;
                    }
                    // indexOf relies on element equals to find the existing row for this quote.
                    boolean deleted = hasQuoteDelete.contains(detail.getQuoteSoleId());
                    int index = newData.indexOf(detail);
                    if (index != -1) {
                        if (deleted) {
                            newData.remove(index);
                            needUpdate = true;
                            continue;
                        }
                        adapter.addHighlight(detail.getQuoteSoleId());
                        // Scrolled away, the change is highlighted and the tip is raised on the
                        // view's thread instead of moving the rows under the user.
                        if (isScrolledAway) {
                            mNewQuote.post(() -> {
                                if (mNewQuote == null) return;
                                mNewQuote.setVisibility(View.VISIBLE);
                                mNewQuoteTip.showTip();
                            });
                            if (newData.size() == 0) {
                                newData.add(detail);
                            } else {
                                newData.set(index, detail);
                            }
                        } else {
                            newData.set(index, detail);
                        }
                        needUpdate = true;
                    } else {
                        // An unknown quote is not added when it is already in the filter set or
                        // when buss_type is -1.
                        if (deleted || buss_type == -1) {
                            continue;
                        }
                        // New quotes go to the front; the sort below decides their final position.
                        if (newData.size() == 0) {
                            newData.add(detail);
                        } else {
                            newData.add(0, detail);
                        }
                        adapter.addHighlight(detail.getQuoteSoleId());
                        if (isScrolledAway) {
                            mNewQuote.post(() -> {
                                if (mNewQuote == null) return;
                                mNewQuote.setVisibility(View.VISIBLE);
                                mNewQuoteTip.showTip();
                            });
                        }
                        needUpdate = true;
                    }
                }
            }
            // Example: after merging, 101 rows are cut to the first 50 sorted rows, while exactly
            // 100 are kept as they are.
            if (needUpdate) {
                BondBrokerDataManager.getInstance().sortBondList(isTodayOptimal, newData);
                if (newData.size() > 100) {
                    newData = newData.subList(0, 50);
                }
                dataList = newData;
                // The view refreshes itself only at the top and for message-driven updates;
                // otherwise the data waits for the tip or for a scroll back to the top.
                if (!isScrolledAway && messageRefresh) {
                    sendRefreshMessage(UPDATE_INCREMENT, false);//增量刷新
                }
            }
        }
    }


    /**
     * A no-op before initViews creates the handler. The boolean becomes the sort flag for FULL and
     * NOTIFY and is ignored by INCREMENT.
     */
    public void sendRefreshMessage(int msgType, boolean refresh) {
        if (refreshHandler == null)
            return;
        // Taken from the system message pool; once it is delivered or removed, the handler
        // recycles it.
        Message m = Message.obtain();
        m.what = msgType;
        m.obj = refresh;
        refreshHandler.enqueue(m);
    }

    /**
     * Called from outside with the page's visibility; while false, every refresh returns without
     * touching the list.
     */
    public void setCanRefresh(boolean isVisible) {
        this.canRefresh = isVisible;
    }

    public void showEmptyState(boolean empty) {
        updateEmptyState(empty, true);
    }

    /**
     * canRecorder false, or an earlier loss of permission, switches to the no-permission screen:
     * the header and list are hidden and hasPermission stays false.
     */
    public void updateEmptyState(boolean empty, boolean canRecorder) {
        if (mBondEmptyLayout == null || adapter == null)
            return;
        // The no-permission title differs only for the "国际" category.
        if (!canRecorder || !hasPermission) {
            hasPermission = false;
            mBondHeadParent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mBondEmptyLayout.setVisibility(View.VISIBLE);
            mBondEmptyImg.setImageResource(R.mipmap.bond_not_auth_bg);
            if ("国际".equals(getQuoteCategory())) {
                mBondEmptyTitle.setText("获取经纪行情数据，请联系中心场务申请权限");
            } else {
                mBondEmptyTitle.setText("获取经纪行情数据，请联系您的经纪人");
            }
            return;
        }
        // An empty list cannot be scrolled, so the empty layout stays in place.
        layoutManager.setCanVerticalScroll(!empty);//空无内容状态下，无法滚动
        if (empty) {
            mBondEmptyImg.setImageResource(R.mipmap.bond_empty_data_dark_bg);
            // Before the first filter result the loading title is shown; afterwards the no-data
            // title matches the mode, quotes for today-optimal and deals otherwise.
            mBondEmptyTitle.setText(isDataLoaded ? isTodayOptimal ? "暂无报价" : "暂无成交" : "行情加载中");
            mBondEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mBondEmptyLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Changes only the adapter's display mode; the list and sort keep using the fragment's own
     * isTodayOptimal. Paging is reopened, and a sorted full refresh cancels pending throttled
     * messages.
     */
    public void switchTab(boolean todayOptimal) {
        AppLogger.debugFormat(TAG, "switchTabOptionsNotify,todayOptimal:%s", todayOptimal);
        if (adapter != null) {
            if (mRecyclerView != null && isScrolledAway) {
                mRecyclerView.scrollToPosition(0);
            }
            adapter.openLoadMore();
            adapter.loadMoreComplete();
            adapter.setQuoteMode(todayOptimal);
            sendRefreshMessage(UPDATE_FULL, true);
        }
    }

    /**
     * Rebinds only the rows on screen, which is enough when no row was added, removed or moved.
     */
    public void refreshVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null || adapter == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Example: first visible 3 and last visible 9 rebind 7 rows starting at 3.
            adapter.notifyItemRangeChanged(firstVisibleItem, lastVisibleItem - firstVisibleItem + 1);
        }
    }

    /**
     * Saves canRefresh so a recreated fragment keeps the page's refresh gate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("canRefresh", canRefresh);
        super.onSaveInstanceState(outState);
    }

    /**
     * Null until initViews creates it; afterwards it follows the current skin.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (loadMoreView != null) {
            loadMoreView.darkStyle = isDefaultSkin();
        }
    }

    /**
     * Restores canRefresh only from a saved state, defaulting to false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) return;
        if (savedInstanceState.containsKey("canRefresh")) {
            canRefresh = savedInstanceState.getBoolean("canRefresh", false);
        }
    }

    /**
     * Sets up arguments, list, listeners and paging; the refresh handler is created last, so
     * sendRefreshMessage does nothing before this method returns.
     */
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        bondCategory = getArguments().getString("bond_category", "全部");
        isTodayOptimal = getArguments().getBoolean("is_today_optimal", true);
        // Tapping the tip brings in the withheld updates with a sorted full refresh and returns to
        // the top.
        mNewQuote.setOnClickListener((v) -> {
            v.setVisibility(View.INVISIBLE);
            sendRefreshMessage(UPDATE_FULL, true);
            mRecyclerView.scrollToPosition(0);
        });

        // Uses the custom manager so updateEmptyState can switch vertical scrolling off.
        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Without change animations, rows rebound in place by refreshVisibleItems do not
        // cross-fade on every update.
        RecyclerView.ItemAnimator itemAnime = mRecyclerView.getItemAnimator();
        if (itemAnime instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnime).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll recomputes this flag from the first visible position.
                isScrolledAway = layoutManager.findFirstVisibleItemPosition() != 0;
                // Reaching the top with the tip visible applies the updates onQuotesUpdated
                // withheld while scrolled away.
                if (!isScrolledAway && mNewQuote.getVisibility() == View.VISIBLE) {
                    mNewQuote.setVisibility(View.INVISIBLE);
                    sendRefreshMessage(UPDATE_FULL, true);

                }
            }
        });
        // The adapter reads displayList directly, so every change to it must be followed by a
        // notify call.
        adapter = new BondBrokerAdapter(displayList, isTodayOptimal);
        SkinUtils.skinAdapterView(getActivity(), adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        // Row clicks are routed by child view id and read the row from displayList at the clicked
        // position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            BaseBondDetailInfo data = displayList.get(position);
            if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number
                    || view.getId() == R.id.ofr_clinch_price
                    || view.getId() == R.id.ofr_clinch_number) {
                if (data.getQuoteSource() == null) {
                    return;
                }
                // Price and volume cells open a snapshot of a cloned copy of the row, which
                // assumes a BondDetailInfo; the bid flag is true for either bid cell.
                BondBrokerSnapShotPopup dlg = new BondBrokerSnapShotPopup(getContext(), ((BondDetailInfo) data).clone(), data.getQuoteSource().getName(), view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number);
                dlg.showAtLocation(view, Gravity.CENTER, 0, 0);
            } else if (view.getId() == R.id.bid_star_img || view.getId() == R.id.ofr_star_img) {
                // For "国际" the star reads the side's price remark, otherwise the side's negotiate
                // flag; either way only its presence matters.
                if (data instanceof BondDetailInfo) {
                    popupWindow = new BubblePopupWindow(getContext());
                    popupWindow.setAnchorView(view);
                    TextView textView = (TextView) popupWindow.getContentView().findViewById(R.id.market_remarks);
                    String value = "";
                    if ("国际".equals(bondCategory)) {
                        BondDetailInfo detailInfo = (BondDetailInfo) data;
                        value = detailInfo.getBidPriceRemark();
                        if (view.getId() == R.id.ofr_star_img) {
                            value = detailInfo.getAskPriceRemark();
                        }
                    } else {
                        BondDetailInfo detailInfo = (BondDetailInfo) data;
                        value = detailInfo.getBidNegotiateFlag();
                        if (view.getId() == R.id.ofr_star_img) {
                            value = detailInfo.getOfrNegotiateFlag();
                        }
                    }
                    // Without a remark or flag the popup is never shown; with one, it shows a
                    // fixed label rather than the value.
                    if (StringUtils.isEmptyText(value)) {
                        return;
                    }
                    textView.setText("意向性报价");
                    popupWindow.showAtAnchor();
                }

            } else if (view.getId() == R.id.bond_attention || view.getId() == R.id.bond_quote_source_name) {
                // Marks the dialog as open so throttled refreshes are dropped until its callback
                // runs; a true result triggers a sorted full refresh.
                refreshState = 1;
                BondBrokerUtil.Companion.showAttentionGroupDialog(getActivity(), data, aBoolean -> {
                    refreshState = 0;
                    if (aBoolean != null && aBoolean) {
                        sendRefreshMessage(UPDATE_FULL, true);
                    }
                });
            } else if (view.getId() == R.id.bond_code_name_parent || view.getId() == R.id.bond_update_time) {
                if (null == data) return;
                // The detail request goes to the shared quote manager's listener only when one is
                // set.
                if (null != BondQuoteManager.getInstance().getListener()) {
                    BondQuoteManager.getInstance().getListener().onDetailSelected(data);
                }
            }

        });
        // Long presses show bubbles by child view id; the listener returns true for every view,
        // marking the press as handled.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            BondBrokerDataManager bondHandler = BondBrokerDataManager.getInstance();
            BaseBondDetailInfo data = displayList.get(position);
            if (view.getId() == R.id.bond_code_name_parent) {
                popupWindow = new BubblePopupWindow(getContext());
                //可以明确定位成左对齐
                popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.bond_short_name));
                // The bubble shows the short-name text already bound in the row and the term text,
                // with the data manager substituting a placeholder for empty values.
                popupWindow.setLegOffset(100, false);
                if (data != null) {
                    BondBaseInfo bondBaseInfo = bondHandler.getBaseInfo(data.getBondId(), data.getQuoteSource());
                    popupWindow.setTextById(R.id.market_remarks, bondHandler.valueOrDash(
                            ((TextView) adapter.getViewByPosition(position, R.id.bond_short_name)).getText().toString()));
                    ((TextView) popupWindow.findView(R.id.market_remarks)).setGravity(Gravity.START);

                    popupWindow.setTextById(R.id.market_remarks2, bondHandler.valueOrDash(bondBaseInfo != null ? this.adapter.getTermText(bondBaseInfo, data) : ""));
                    ((TextView) popupWindow.findView(R.id.market_remarks2)).setGravity(Gravity.START);
                }
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.bid_img || view.getId() == R.id.ask_img
                    || view.getId() == R.id.clinch_price_type) {
                popupWindow = new BubblePopupWindow(getContext());
                popupWindow.setAnchorView(view);
                String value = "";
                // The casts assume quote rows for the bid and ask icons and deal rows for the deal
                // price type.
                if (view.getId() == R.id.ask_img) {
                    BondDetailInfo detailInfo = (BondDetailInfo) data;
                    value = detailInfo.getAskPriceType();
                } else if (view.getId() == R.id.bid_img) {
                    BondDetailInfo detailInfo = (BondDetailInfo) data;
                    value = detailInfo.getBidPriceType();
                } else if (view.getId() == R.id.clinch_price_type) {
                    BondBrokerDealInfo detailInfo = (BondBrokerDealInfo) data;
                    value = detailInfo.getDealPriceType();
                }
                // Codes 106 or 109 and 107 or 110 get their own labels; any other value, including
                // null, keeps the default label.
                String priceTypeTitle = "利差";
                if ("106".equals(value) || "109".equals(value)) {
                    priceTypeTitle = "净价";
                } else if ("107".equals(value) || "110".equals(value)) {
                    priceTypeTitle = "全价";
                }
                popupWindow.setTextById(R.id.market_remarks, priceTypeTitle);
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number
                    || view.getId() == R.id.ofr_clinch_price
                    || view.getId() == R.id.ofr_clinch_number) {
                // Rows that are not BondDetailInfo have no bid or ask cells to show, so the press
                // is consumed and nothing is shown.
                if (!(data instanceof BondDetailInfo))
                    return true;
                BondDetailInfo detail = (BondDetailInfo) data;
                popupWindow = new BubblePopupWindow(getContext());
                // The bubble is anchored to the price cell of the pressed side and shows the price
                // over the volume; the bid side uses the row's quote status, the ask side its ask
                // status.
                if (view.getId() == R.id.bid_clinch_price || view.getId() == R.id.bid_clinch_number) {
                    popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.bid_clinch_price));
                    popupWindow.setTextById(R.id.market_remarks, String.format("%s\n%s",
                            this.adapter.getPriceText(detail.getBid(), data.getQuoteStatus(), detail.getBidPriceType(), true, data.getQuoteSource()),
                            bondHandler.valueOrDash(detail.getBidVol())));
                } else {
                    popupWindow.setAnchorView(adapter.getViewByPosition(position, R.id.ofr_clinch_price));
                    popupWindow.setTextById(R.id.market_remarks, String.format("%s\n%s",
                            this.adapter.getPriceText(detail.getAsk(), detail.getAskQuoteStatus(), detail.getAskPriceType(), false, data.getQuoteSource()),
                            bondHandler.valueOrDash(detail.getAskVol())));
                }
                popupWindow.showAtAnchor();
            } else if (view.getId() == R.id.clinch_state) {
                popupWindow = new BubblePopupWindow(getContext());
                popupWindow.setAnchorView(view);
                TextView textView = popupWindow.getContentView().findViewById(R.id.market_remarks);
                textView.setText("NothingDone");
                popupWindow.showAtAnchor();
            }
            return true;
        });
        // Paging starts disabled; fullRefresh opens it once a refresh shows at least 50 rows.
        loadMoreView = new BondMarketLoadMoreView(isDefaultSkin());
        adapter.setLoadMoreView(loadMoreView);
        adapter.setEnableLoadMore(false);
        // Paging needs rows already present, because the next page is requested relative to the
        // rows already loaded.
        adapter.setOnLoadMoreListener(() -> {
            if (adapter.getData().size() <= 0) {
                return;
            }
            AppLogger.debugFormat(TAG, "loadMoreData start,isTodayOptimal:%s,quoteName:%s ", isTodayOptimal, getQuoteCategory());
            // Snapshots displayList on this thread because the request runs on the parse thread
            // while displayList keeps changing here.
            List<BaseBondDetailInfo> oldList = new ArrayList<>(displayList);
            BondBrokerDataManager bondHandler = BondBrokerDataManager.getInstance();
            BondParseThread requestThread = bondHandler.getParseThread();
            // Without a parse thread or its handler the request is skipped, and the load-more view
            // is left as it is.
            if (requestThread == null || requestThread.getHandler() == null) {
                return;
            }
            requestThread.getHandler().post(() -> {
                FilterBondInfoType dealType = bondHandler.getFilterBondInfoType();
                // Requests a page of 50 for this category and mode using the manager's current
                // filter type, and hands the result to appendLoadedData.
                bondHandler.loadMoreData(getActivity(), 50, bondCategory, isTodayOptimal, oldList, dealType, (loadModeId, loadMoreList) -> appendLoadedData(loadModeId, loadMoreList));
            });
        }, mRecyclerView);

        refreshHandler = new RefreshHandler(this);
    }

    /**
     * Appends a fetched page, or ends paging when the page is null or shorter than 50 rows.
     */
    private void appendLoadedData(boolean loadModeId, List<BaseBondDetailInfo> loadMoreList) {
        // Results are posted back to the RecyclerView so the list and adapter change on its
        // thread. The view, which unbinding clears, may be gone by the time the page is ready.
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) return;
        recyclerView.postDelayed(() -> {
            AppLogger.debugFormat(TAG, "loadMoreData finish,isTodayOptimal:%s,quoteName:%s,loadMoreList:%s ", isTodayOptimal, getQuoteCategory(), loadMoreList == null ? -1 : loadMoreList.size());
            if (mRecyclerView == null) return;
            // A null page means nothing more can be fetched, so paging ends.
            if (loadMoreList == null) {
                adapter.loadMoreEnd(true);
                return;
            }
            synchronized (dataLock) {
                // Both lists receive the page, so later full or increment refreshes, which copy
                // dataList, still include it.
                dataList.addAll(loadMoreList);
                displayList.addAll(loadMoreList);
                adapter.notifyDataSetChanged();
                AppLogger.info(TAG, "onLoadMoreRequested,todayOptimal%s,loadSize:%s,latestSize:%s", (loadModeId), loadMoreList.size(), displayList.size());
                // Example: a page of 30 rows ends paging, while a full page of 50 leaves it open.
                if (loadMoreList.size() < 50) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, 0);
    }

    /**
     * Clears dataList only when hideNewQuote is true; displayList keeps its rows until the next
     * refresh copies the emptied list.
     */
    public void clearData(boolean hideNewQuote) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug(TAG, " clearData.." + getQuoteCategory() + "hideNewQuote:" + hideNewQuote);
        }
        // The lock matters because onQuotesUpdated may be swapping dataList at the same time.
        if (hideNewQuote) {
            synchronized (dataLock) {
                dataList.clear();
            }
        }
        if (hideNewQuote && mNewQuote != null) {
            mNewQuote.post(() -> {
                if (mNewQuote == null) return;
                mNewQuote.setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * 用于判断某个数据是否需要在这个Fragment显示
     */
    public int getFilterResult(BaseBondDetailInfo detailInfo) {
        // Returns 0 when the row's source belongs to this category and permission holds, otherwise
        // -1; a null source always gives -1.
        return (!isFilteredOut(detailInfo.getQuoteSource()) && hasPermission) ? 0 : -1;
    }

    /**
     * 过滤器回调
     */
    @Override
    public void onFilterResult(HashMap<String, List<BaseBondDetailInfo>> groupData, FilterBondInfoType groupBothTypeDate, int businessType) {
        // Once permission is lost, filter results are ignored entirely.
        if (!hasPermission) return;
        AppLogger.debug(TAG, " onFilterBondDetailInfoFinish.." + getQuoteCategory());
        // Marks data as loaded first, so an empty result shows the no-data title instead of the
        // loading title.
        setDataLoaded(true);
        clearData(true);
        // Only this category's group is used, keyed by the category name.
        if (groupData != null && groupData.get(getQuoteCategory()) != null) {
            for (BaseBondDetailInfo detailInfo : groupData.get(getQuoteCategory())) {
                // Rows without a bond id are skipped.
                if (StringUtils.isEmptyText(detailInfo.getBondId())) {
                    continue;
                }
                if (isFilteredOut(detailInfo.getQuoteSource())) {
                    continue;
                }
                // Example: the 50th accepted row is added and the loop stops, so dataList never
                // holds more than 50 here.
                if (dataList.size() < 50) {
                    dataList.add(detailInfo);
                }
                if (dataList.size() >= 50) {
                    break;
                }
            }
            // Posted so the jump to the top happens on the view's thread.
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
            }

            // The full refresh is sorted and cancels any throttled refreshes still queued.
            sendRefreshMessage(UPDATE_FULL, true);
        } else {
            // With no group for this category, the emptied list is shown at once through
            // fullRefresh, bypassing the throttle.
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> fullRefresh(false));
            }
        }
    }

    /**
     * Lazily recovers the category from the arguments when it is read before initViews, defaulting
     * to "全部".
     */
    public String getQuoteCategory() {
        if (null == bondCategory && null != getArguments()) {
            bondCategory = getArguments().getString("bond_category", "全部");
        }
        return bondCategory;
    }

    public void setDataLoaded(boolean dataLoaded) {
        isDataLoaded = dataLoaded;
    }

    /**
     * A row is kept when its source name equals the category or the category is "全部"; a null
     * source is always filtered out.
     */
    public boolean isFilteredOut(BondBrokerHeler.QuoteFrom quoteFrom) {
        if (quoteFrom == null) {
            return true;
        }
        String currentQuoteCategory = getQuoteCategory();
        return !(currentQuoteCategory.equals("全部") || currentQuoteCategory.equals(quoteFrom.getName()));
    }

    /**
     * Layout that holds the header, list, empty layout and new-quote tip bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_broker_dark_category_list_layout;
    }
}

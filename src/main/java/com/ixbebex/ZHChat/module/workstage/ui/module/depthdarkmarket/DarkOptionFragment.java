/*
 * Shows option depth-market rows in one of two lists, a quote list or a deal list, chosen by the
 * selectType saved in the cached option filter. Rows come from the parent
 * DepthDarkMarketFragment's bean map through DepthMarketHelper and are rebuilt when sticky
 * EventMessages arrive; single-bean pushes update one row and can raise the latest update time.
 * Market status from MessageEvent drives a status and time label, and permission bits decide
 * between the list, a no-permission view and a no-data view. A header horizontal scroll view is
 * kept in step with each quote row's own scroll view. EventBus registration happens in initViews
 * and is undone in onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.DepthQuoteAdapter;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DepthOptionQuoteAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.OptionDealAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DarkOptionFragment extends WorkStageFragment2 {

    /**
     * Told after either tab is picked and the filter is saved; may stay null, and every call
     * checks for that.
     */
    TabChangeListener tabChangeListener;

    /**
     * Sets the listener and callback before the fragment is attached, so both are in place when
     * initViews runs.
     */
    public static DarkOptionFragment newInstance(DepthMarketCallback callback, TabChangeListener listener) {
        DarkOptionFragment fragment = new DarkOptionFragment();
        fragment.setTabChangeListener(listener);
        fragment.setMarketCallback(callback);
        return fragment;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public interface TabChangeListener {
        void onTabChanged();
    }

    /**
     * Only changes what is shown; callers set quoteSelected and save the filter.
     */
    private void showIdealTab() {
        mOptionView.setSelected(false);
        mIdealView.setSelected(true);
        mQuoteContentView.setVisibility(View.GONE);
        mIdealContentView.setVisibility(View.VISIBLE);
        mOptionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mIdealView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void showQuoteTab() {
        mOptionView.setSelected(true);
        mIdealView.setSelected(false);
        mQuoteContentView.setVisibility(View.VISIBLE);
        mIdealContentView.setVisibility(View.GONE);
        mOptionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mIdealView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Filter read from DepthMarketCache; selectType 1 means the quote list, and initViews treats
     * any other value as the deal list.
     */
    private DepthOptionModel optionModel;

    @BindView(R.id.parent_view)
    View parentView;

    @BindView(R.id.no_data_view)
    View mNoDataView;

    @BindView(R.id.no_permission)
    View mNoPermissionView;

    @BindView(R.id.no_data)
    View mNoDataTv;

    @BindView(R.id.quote_content_view)
    View mQuoteContentView;

    @BindView(R.id.ideal_content_view)
    View mIdealContentView;

    @BindView(R.id.time_tv)
    TextView mTimeTv;

    @BindView(R.id.clock_img)
    ImageView mClock_img;

    @BindView(R.id.ll_view)
    LinearLayout mMarketAboutOpen_ll;

    @BindView(R.id.fragment_container)
    FrameLayout mCustomLayout;

    @BindView(R.id.broker_img)
    ImageView mDepthBrokerImg;

    @BindView(R.id.quote)
    RecyclerView mQuoteRecycleview;

    @BindView(R.id.ideal)
    RecyclerView mIdealRecycleView;

    @BindView(R.id.scrollview)
    MyHorizontalScrollView scrollView;

    @BindView(R.id.container_view)
    View containerView;

    @BindView(R.id.container_tab_fl)
    View optionTabView;

    @BindView(R.id.tab1)
    View tab1View;
    @BindView(R.id.tab2)
    View tab2View;
    @BindView(R.id.select_two)
    TextView mIdealView;

    @BindView(R.id.select_one)
    TextView mOptionView;

    private Context context;
    /**
     * Borrowed from the parent fragment; it stays null, or keeps its last value, when the parent
     * is not a DepthDarkMarketFragment.
     */
    private Map<String, DepthMarketBean> marketDataMap;
    /**
     * Rows currently shown; refreshList swaps a null result for an empty list. Also read for
     * update times, the currency check and the empty state.
     */
    List<DepthMarketBean> marketBeans;
    private DepthOptionQuoteAdapter quoteAdapter;
    private OptionDealAdapter idealAdapter;

    private ScrollArrowHelper scrollHelper;

    private DepthMarketCallback marketCallback;
    /**
     * Largest bean updateTime for the quote list, 0 when none is known; the label stays hidden
     * while the active tab's time is 0.
     */
    private long quoteUpdateTime;
    private long idealUpdateTime;
    /**
     * Set by 327715 events; it hides the label only for "Updated" statuses, because other statuses
     * force it visible.
     */
    private boolean visible = true;
    /**
     * Sequence from the last status notify; until one arrives it is 0, which getStatusText maps to
     * an empty string.
     */
    private int marketStatus;
    /**
     * True while the quote list is active; both click branches check it, so tapping the tab that
     * is already active does nothing.
     */
    boolean quoteSelected;

    @BindView(R.id.left_iv)
    View leftIconView;
    @BindView(R.id.right_iv)
    View rightIcon;

    /**
     * Raw permission text from the cache, parsed as an int bitmask in updateEmptyState.
     */
    String fxo = "";

    public void setMarketCallback(DepthMarketCallback marketCallback) {
        this.marketCallback = marketCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_dark_option;
    }

    /**
     * Reads the map from the parent on every call, then rebuilds the rows.
     */
    private void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DepthDarkMarketFragment) {
            DepthDarkMarketFragment marketFragment = (DepthDarkMarketFragment) fragment;
            marketDataMap = marketFragment.getMarketBeanMap();
        }
        refreshList();
    }

    /**
     * Views handed to the base class.
     */
    @Override
    public View[] getHideViews() {
        return new View[]{
                parentView,
                optionTabView,
                mNoDataView
        };
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    /**
     * Each branch reads the cached filter again, sets selectType (1 quote, 2 deal), saves it,
     * tells the listener, then swaps the shown content. No reload happens here; refreshList only
     * builds the adapter for the tab that is active when it runs.
     */
    @OnClick({R.id.fragment_option_quote, R.id.fragment_option_ideal})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.fragment_option_quote:
                // Returning early keeps a repeat tap from saving the filter again and firing the
                // listener.
                if (quoteSelected) {
                    return;
                }
                quoteSelected = true;
                optionModel = DepthMarketCache.getInstance(getActivity()).getOptionFilter();
                optionModel.setSelectType(1);
                DepthMarketCache.getInstance(getActivity()).saveOptionFilter(optionModel);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged();
                }
                showQuoteTab();
                break;
            case R.id.fragment_option_ideal:
                if (!quoteSelected) {
                    return;
                }
                quoteSelected = false;
                optionModel = DepthMarketCache.getInstance(getActivity()).getOptionFilter();
                optionModel.setSelectType(2);
                DepthMarketCache.getInstance(getActivity()).saveOptionFilter(optionModel);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged();
                }
                showIdealTab();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = getActivity();
        mQuoteRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mIdealRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((androidx.recyclerview.widget.DefaultItemAnimator)mQuoteRecycleview.getItemAnimator()).setSupportsChangeAnimations(false);
        ((androidx.recyclerview.widget.DefaultItemAnimator)mIdealRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The filter has to be read before loadData, because quoteSelected decides which adapter
        // refreshList builds.
        optionModel = DepthMarketCache.getInstance(getActivity()).getOptionFilter();
        scrollHelper = new ScrollArrowHelper(containerView, scrollView, tab1View, leftIconView, tab2View, rightIcon, false, new View[0]);
        if (optionModel.getSelectType() == 1) {
            quoteSelected = true;
            showQuoteTab();
        } else {
            quoteSelected = false;
            showIdealTab();
        }

        // Runs only after quoteSelected is set, for the reason above.
        loadData();
        // When the header scrolls, the arrows refresh, the offset is stored in quoteAdapter, and
        // every held quote row is moved to the same x.
        scrollView.setOnCustomScrollChangeListener((view, x, y, oldX, oldY) -> {
            resetScroll();
            if (quoteAdapter != null) {
                quoteAdapter.setOffestX(x);
            }
            syncQuoteScroll(x);
        });

        // Vertical scrolling applies the stored offset again, so rows that come into view line up
        // with the header.
        mQuoteRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                resetScroll();
                syncQuoteScroll(quoteAdapter.getOffestX());
            }
        });
        mDepthBrokerImg.setVisibility(View.VISIBLE);
        // The broker icon asks the callback to select tab 2.
        mDepthBrokerImg.setOnClickListener(v -> {
            if (null != marketCallback) {
                marketCallback.onTabSelected(2);
            }
        });
        // Registers only after views and adapters exist. Because update is a sticky subscriber,
        // the most recent sticky EventMessage is delivered at once and may call loadData again.
        EventBus.getDefault().register(this);
    }

    /**
     * Only MKT_ST_CMD_CHANNEL_NOTIFY is handled. Its message is cast to MessageSequence, and the
     * sequence becomes marketStatus before the times and label are worked out again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
                MessageSequence sequence = (MessageSequence) messageEvent.message;
                if (sequence != null) {
                    marketStatus = sequence.getSequence();
                    recalcUpdateTimes();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, so no later event reaches views that are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    private void resetScroll() {
        if (scrollHelper != null) {
            scrollHelper.refreshArrows();
        }
    }

    /**
     * 根据状态更新展示文案
     * Updated、Closed
     */
    private void updateTimeText() {
        // Shown only when visible is true and the active tab's time is above 0; for example, the
        // quote tab with quoteUpdateTime 0 hides it.
        if (visible && ((quoteSelected && quoteUpdateTime > 0) || (!quoteSelected && idealUpdateTime > 0))) {
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }

        String status = getStatusText(marketStatus);
        // "Updated " statuses get the active tab's time added as yyyy-MM-dd HH:mm. Any other text,
        // a Closed line or an empty string, is set as is and made visible whatever the check above
        // decided.
        if (status.startsWith("Updated")) {
            mTimeTv.setText(String.format("%s%s", status, DateUtils.formatDate((quoteSelected ? quoteUpdateTime : idealUpdateTime), "yyyy-MM-dd HH:mm")));
        } else {
            mTimeTv.setText(status);
            mTimeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新计算最新更新的时间
     */
    private void recalcUpdateTimes() {
        // Both times are cleared, but only the active tab's time is filled again; the other stays
        // 0. Empty strings count as 0, so times "100", "" and "250" give 250. Text that is not a
        // number makes Long.parseLong throw.
        quoteUpdateTime = 0;
        idealUpdateTime = 0;
        if (marketBeans != null && marketBeans.size() > 0) {
            long updateTime;
            for (DepthMarketBean bean : marketBeans) {
                updateTime = TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime());
                if (quoteSelected) {
                    if (quoteUpdateTime < updateTime) {
                        quoteUpdateTime = updateTime;
                    }
                } else {
                    if (idealUpdateTime < updateTime) {
                        idealUpdateTime = updateTime;
                    }
                }
            }
        }

        updateTimeText();
    }

    /**
     * 获取更新时间文案
     */
    private String getStatusText(int status) {
        // Any status not listed below, including 0 before the first notify, gives "".
        String value = "";
        switch (status) {
            case 1:
            case 2:
                // Statuses 1 and 2 depend on whether any bean's ccy contains "CNY" or is one of
                // DepthMarketHelper's special pair names.
                boolean cnh = false;
                List<String> ccyList = DepthMarketHelper.getSpecialPairNames();
                for (DepthMarketBean bean : marketBeans) {
                    if (bean != null && (bean.getCcy().contains("CNY") || ccyList.contains(bean.getCcy()))) {
                        cnh = true;
                        break;
                    }
                }
                // With such a bean, 1 gives "Updated " and 2 gives "Closed <date> 03:00" from
                // getDisplayDate(true). Without one, both give "Closed <date> 23:30" from
                // getDisplayDate(false). An empty date gives "".
                if (cnh) {
                    if (status == 1) {
                        value = "Updated ";
                    } else {
                        String date = TradeDateCache.Companion.getDisplayDate(true);
                        value = TextUtils.isEmpty(date) ? "" : ("Closed " + date + " 03:00");
                    }
                } else {
                    String date = TradeDateCache.Companion.getDisplayDate(false);
                    value = TextUtils.isEmpty(date) ? "" : ("Closed " + date + " 23:30");
                }
                break;
            // These statuses give "Updated " whatever the currencies are.
            case 700:
            case 900:
            case 1930:
                value = "Updated ";
                break;
        }

        return value;
    }

    /**
     * The null check lets the host call this while the views are not bound.
     */
    public void showMarketAbout() {
        if (mMarketAboutOpen_ll != null) {
            mMarketAboutOpen_ll.setVisibility(View.VISIBLE);
        }
    }

    public void hideMarketAbout() {
        if (mMarketAboutOpen_ll != null) {
            mMarketAboutOpen_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the rows, works out the times again, and feeds only the active tab's adapter; the
     * other adapter keeps its older rows until a refresh runs while its tab is active. Each
     * adapter is created on the first refresh for its tab, and its listeners are attached only
     * then.
     */
    private void refreshList() {
        marketBeans = DepthMarketHelper.getOptionMarketBeans(context, marketDataMap);
        if (marketBeans == null) {
            marketBeans = new ArrayList<>();
        }
        recalcUpdateTimes();
        if (quoteSelected) {
            if (quoteAdapter == null) {
                quoteAdapter = new DepthOptionQuoteAdapter(getActivity());
                mQuoteRecycleview.setAdapter(quoteAdapter);
                quoteAdapter.refreshData(marketBeans);
                // A quote row reports its own horizontal scroll. The header follows it, and the
                // header's listener then moves every other row.
                quoteAdapter.setScrollListener(new ScrollListener() {
                    @Override
                    public void onScroll(int offestX) {
                        scrollView.scrollTo(offestX, 0);
                    }
                });

                // Both lists report a click to the callback with code 5 and the current
                // marketStatus.
                quoteAdapter.setClickListener((position, bean) -> {
                    if (marketCallback != null) {
                        marketCallback.onMarketDataChanged(5, marketStatus, bean);
                    }
                });
            } else {
                quoteAdapter.refreshData(marketBeans);
            }

        } else {
            if (idealAdapter == null) {
                idealAdapter = new OptionDealAdapter(getActivity());
                // The skin is applied before the adapter is attached to the list.
                SkinUtils.skinListView(getActivity(), idealAdapter);
                mIdealRecycleView.setAdapter(idealAdapter);
                idealAdapter.refreshData(marketBeans);
                idealAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<DepthMarketBean>() {
                    @Override
                    public void onItemClick(DepthMarketBean bean, int position) {
                        if (marketCallback != null) {
                            marketCallback.onMarketDataChanged(5, marketStatus, bean);
                        }
                    }
                });
            } else {
                idealAdapter.refreshData(marketBeans);
            }
        }
    }


    private void updateEmptyState() {
        // The cache is read and fxo parsed before the view check below; text that is not a number
        // makes parseInt throw.
        fxo = DepthMarketCache.getInstance(getActivity()).getPermission().getFxo();
        int permission = Integer.parseInt(fxo);

        if (parentView == null || mNoPermissionView == null) {
            return;
        }

        // 期权权限
        if ((permission & 1 << 0) == 0 && (permission & 1 << 1) == 0 && (permission & 1 << 2) == 0) {
            parentView.setVisibility(View.GONE);
            mNoPermissionView.setVisibility(View.VISIBLE);

            mNoDataTv.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            optionTabView.setVisibility(View.GONE);
        } else {
            // With permission, the tab bar is shown and the no-permission view keeps its current
            // visibility when data exists. Both are explicitly hidden only when the list is empty.
            if (marketBeans != null && marketBeans.size() > 0) {
                parentView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                optionTabView.setVisibility(View.VISIBLE);
            } else {
                parentView.setVisibility(View.GONE);
                mNoPermissionView.setVisibility(View.GONE);

                mNoDataTv.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.VISIBLE);
                optionTabView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the inner HorizontalScrollView of each held QuoteViewHolder to offsetX; null entries
     * and holders of other types are skipped.
     */
    private void syncQuoteScroll(int offsetX) {
        // 刷新显示的tab
        if (quoteAdapter == null) {
            return;
        }
        List<RecyclerView.ViewHolder> holderList = quoteAdapter.getmViewHolderList();
        if (holderList != null && holderList.size() >= 0) {
            for (int i = 0; i < holderList.size(); ++i) {
                RecyclerView.ViewHolder holder = holderList.get(i);
                if (holder != null && holder instanceof DepthQuoteAdapter.QuoteViewHolder) {
                    HorizontalScrollView scrollView = ((DepthQuoteAdapter.QuoteViewHolder) holder).tabScrollView;
                    if (scrollView != null) {
                        scrollView.scrollTo(offsetX, 0);
                    }
                }
            }
        }
    }

    /**
     * Sticky main-thread subscriber. 327705 and 327699 reload the rows and the empty state, 327698
     * pushes one bean, 327714 rebinds the visible rows, and 327715 carries a Boolean for the
     * label.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 327705:
            case 327699:
                loadData();
                updateEmptyState();
                break;
            case 327698: {//推送单个数据
                DepthMarketBean bean = (DepthMarketBean) eventMessage.getData();
                // A pushed bean is applied only if indexOf finds it in marketBeans and the active
                // tab's adapter exists. Times only go up: with 250 stored, a push of "200" leaves
                // both the time and the label as they are.
                if (quoteSelected) {
                    if (marketBeans != null && marketBeans.indexOf(bean) >= 0 && bean != null && quoteAdapter != null) {
                        if (quoteUpdateTime < (TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime()))) {
                            quoteUpdateTime = Long.parseLong(bean.getUpdateTime());
                            updateTimeText();
                        }
                        quoteAdapter.updateBean(bean);
                    }
                } else {
                    if (marketBeans != null && marketBeans.indexOf(bean) >= 0 && bean != null && idealAdapter != null) {
                        if (idealUpdateTime < (TextUtils.isEmpty(bean.getUpdateTime()) ? 0L : Long.parseLong(bean.getUpdateTime()))) {
                            idealUpdateTime = Long.parseLong(bean.getUpdateTime());
                            updateTimeText();
                        }

                        idealAdapter.updateItem(bean);
                    }
                }
            }
            break;
            case 327714: // 期权要显示的铲平符号变化
                // Only the visible rows of the active list are rebound; the row list itself is not
                // reloaded.
                if (quoteSelected) {
                    if (quoteAdapter != null) {
                        quoteAdapter.refreshVisibleItems(mQuoteRecycleview);
                    }
                } else {
                    if (idealAdapter != null) {
                        idealAdapter.notifyVisibleRange(mIdealRecycleView);
                    }
                }
                break;
            case 327715:
                // The data must be a Boolean, since the cast unboxes it.
                visible = (boolean) eventMessage.getData();
                updateTimeText();
                break;
        }
    }
}

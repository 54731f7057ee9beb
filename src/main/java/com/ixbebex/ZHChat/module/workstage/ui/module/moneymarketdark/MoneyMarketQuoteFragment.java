/*
 * Shows one topic's money-market quotes in a recycler list and keeps them current from pushed
 * updates. quoteList is the adapter's data and holds the rows passing the current filter.
 * allQuoteList holds a quote for every variety of the topic, and filtered views are rebuilt from
 * it. initViews must run first: it reads the topic, builds the adapter and chart cache, loads the
 * saved filter, creates placeholder rows and starts the trend store. refreshQuotes replaces
 * matching rows, feeds trend points to the store and marks single updates for the adapter's flash.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.ChartDataSource;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.MoneyChartDataStore;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.MoneyMiniChartData;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter.MoneyMarketFilter;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Has no view or presenter logic of its own; data arrives through refreshQuotes, applyFilter,
 * resetData and the lazy-load query.
 */
@SuppressLint("NonConstantResourceId")
public class MoneyMarketQuoteFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> {

    /**
     * Read from the "topic_name" argument in initViews; "X-Repo" selects the repo header and skips
     * all trend data handling.
     */
    public String topicName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.market_uptime)
    TextView mMarketUptime;
    @BindView(R.id.empty_layout)
    View emptyLayout;

    @BindView(R.id.bond_info_parent)
    View mBondInfoParent;
    @BindView(R.id.bond_xrepo_parent)
    View mBondXrepoParent;

    private final String logTag = Logger.getSimpleClassName(MoneyMarketQuoteFragment.class);
    // 防止快速重复点击
    private boolean itemClickLocked = false;
    private MoneyMarketQuoteAdapter adapter;
    private ChartDataSource chartCache;
    /**
     * Created in loadFilterAndData from the topic's full variety list and attached to chartCache;
     * full and incremental trend data both go through it.
     */
    private MoneyChartDataStore trendChartLoader;

    // 当前筛选对象
    private MoneyMarketFilter filter;

    /**
     * The topic is passed as an argument because initViews reads it back from these arguments.
     */
    public static MoneyMarketQuoteFragment newInstance(String topicName) {
        MoneyMarketQuoteFragment fragment = new MoneyMarketQuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_name", topicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示列表
     */
    public final List<MoneyMarketQuoteInfo> quoteList = new ArrayList<>();

    /**
     * 全量行情列表
     */
    public final List<MoneyMarketQuoteInfo> allQuoteList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_market_dark_quote;
    }

    /**
     * Shows the empty layout instead of the list whenever no row passes the filter; it runs at the
     * end of refreshUpdateTime.
     */
    private void updateEmptyView() {
        if (quoteList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a code-to-chart-data map from a full batch, skipping quotes with no trade type code,
     * and merges it into the trend store. A later quote with the same code overwrites an earlier
     * one in the map.
     */
    private void dispatchFullChartInfo(List<MoneyMarketQuoteInfo> fullList) {
        if ("X-Repo".equals(this.topicName)) {
            return;
        }
        Logger.debug(logTag, "dealFullChartInfo:--------");
        HashMap<String, MoneyMiniChartData> itemList = new HashMap<>();
        for (MoneyMarketQuoteInfo info : fullList) {
            if (LinkTextUtils.isEmptyText(info.getTradeTypeCode())) {
                continue;
            }
            MoneyMiniChartData data = new MoneyMiniChartData((ArrayList) info.getTrendChart(), (ArrayList) info.getNowTrendChart());
            itemList.put(info.getTradeTypeCode(), data);
        }
        trendChartLoader.mergeData(itemList);
    }

    /**
     * Appends one pushed point keyed by trade type code, with the market time parsed as a long and
     * the weighted rate as the value; quotes without a market time are ignored.
     */
    private void updateTrendPoint(MoneyMarketQuoteInfo info) {
        if ("X-Repo".equals(this.topicName)) {
            return;
        }
        if (LinkTextUtils.isEmptyText(info.getTradeTypeCode())) {
            return;
        }
        // 需要处理的行情点
        if (!LinkTextUtils.isEmptyText(info.getMarketTime())) {
            if (trendChartLoader != null) {
                trendChartLoader.addTrendPoint(info.getTradeTypeCode(), Long.parseLong(info.getMarketTime()), info.getWeighted());
            }
        }
    }

    private void initChartCache() {
        chartCache = new ChartDataSource();

    }

    /**
     * Loads the saved filter for this topic and adds placeholder rows for the codes that pass it.
     * It then adds placeholders for every variety and starts the trend store with all variety
     * codes.
     */
    private void loadFilterAndData() {
        // 获取当前Topic的筛选对象,直接加入默认值
        this.filter = MoneyMarketFilterHelper.Companion.getHelper().loadSelectedState(getActivity(), topicName);
        // 传给adapter
        adapter.filter = filter;
        // The type list is copied so the removals below leave the filter's own list untouched.
        List<String> codes = filter.getTypeList() == null ? null : new ArrayList<>(filter.getTypeList());
        // Position 0 shows every code, 1 keeps only selected codes, and any other value keeps only
        // unselected ones. For example, types [A, B, C] with [B] selected give [B] for position 1
        // and [A, C] for position 2.
        int position = filter.getPosition();
        if (codes != null && position != 0) {
            List<String> selects = this.filter.getSelectedList();
            if (selects != null) {
                Iterator<String> iterable = codes.iterator();
                // 1.选中 2 未选中
                if (position == 1) {
                    while (iterable.hasNext()) {
                        String code = iterable.next();
                        if (!selects.contains(code)) {
                            iterable.remove();
                        }
                    }
                } else {
                    while (iterable.hasNext()) {
                        String code = iterable.next();
                        if (selects.contains(code)) {
                            iterable.remove();
                        }
                    }
                }


            }
        }
        if (codes != null) {
            for (String code : codes) {
                MoneyMarketQuoteInfo defaultQuote = new MoneyMarketQuoteInfo(code, this.topicName);
                quoteList.add(defaultQuote);
            }
        }

        // Shows the placeholders at once; their values arrive later through refreshQuotes.
        adapter.notifyDataSetChanged();

        // 拿全量行情
        List<String> allCodes = MoneyMarketFilterHelper.Companion.getHelper().getVarieties(this.topicName);
        for (String code : allCodes) {
            MoneyMarketQuoteInfo defaultQuote = new MoneyMarketQuoteInfo(code, this.topicName);
            allQuoteList.add(defaultQuote);
        }

        startTrendLoader(allCodes);
    }

    private void startTrendLoader(List<String> codes) {
        trendChartLoader = new MoneyChartDataStore(codes);
        trendChartLoader.attachDataManager(chartCache);
    }

    /**
     * Handles one push. A batch with isChartInit carries full trend data only and touches no rows.
     * Otherwise, quotes that are not trend additions replace equal entries in both lists, found by
     * indexOf and so by the quote's equals, and trend additions become chart points. A batch
     * redraws the whole list; a single update redraws just its row and marks its sole id.
     */
    public void refreshQuotes(List<MoneyMarketQuoteInfo> quotes, boolean isBatch, boolean isChartInit) {
        if (quotes == null) {
            return;
        }
        if (isBatch && isChartInit) {
            Logger.debug(logTag, "处理缩略图全量数据");
            // 处理全量缩略图更新
            dispatchFullChartInfo(quotes);
        } else {
            for (MoneyMarketQuoteInfo quote : quotes) {
                if (!quote.isTrendChartAddData()) {
                    // Quotes with no matching entry are dropped, so the lists never grow here.
                    int indexOfAll = allQuoteList.indexOf(quote);
                    if (indexOfAll > -1) {
                        allQuoteList.set(indexOfAll, quote);
                    }
                }
            }
            // 如果批量的首次推送 我们更新全量的内容
            if (isBatch) {
                for (MoneyMarketQuoteInfo quote : quotes) {
                    if (quote.isTrendChartAddData()) {
                        updateTrendPoint(quote);
                        continue;
                    }
                    int index = quoteList.indexOf(quote);
                    if (index > -1) {
                        quoteList.set(index, quote);
                    }
                }
                // Posting runs the notify and the time refresh on the RecyclerView's UI thread.
                if (mRecyclerView != null) {
                    mRecyclerView.post(() -> {
                        adapter.notifyDataSetChanged();
                        refreshUpdateTime();
                    });
                }
            } else {
                for (MoneyMarketQuoteInfo quote : quotes) {
                    if (!quote.isTrendChartAddData()) {
                        // 简单的更新视图
                        int index = quoteList.indexOf(quote);
                        if (index > -1) {
                            quoteList.set(index, quote);
                            // The adapter reads and removes this id on its next bind of the row,
                            // which makes the changed cells flash.
                            MoneyMarketQuoteManager.getInstance().getSelectedCodes().add(quote.getTradeSoleId());
                            // Each posted task captures its own index, so several updates in one
                            // call each redraw only their row.
                            if (mRecyclerView != null) mRecyclerView.post(() -> {
                                adapter.notifyItemChanged(index);
                                refreshUpdateTime();
                            });
                        }
                    } else {
                        // 走势图追加点
                        updateTrendPoint(quote);
                    }
                }
            }
        }
    }

    /**
     * 过滤 - 刷新列表和过滤器
     */
    public void applyFilter(MoneyMarketFilter newFilter) {
        // A filter without a type list is ignored, and the current filter stays in place.
        if (newFilter == null || newFilter.getTypeList() == null) {
            return;
        }
        this.filter = newFilter;
        adapter.filter = filter;
        List<String> codes = new ArrayList<>(filter.getTypeList());
        int position = filter.getPosition();
        if (position != 0) {
            List<String> selects = filter.getSelectedList();
            if (selects != null) {
                Iterator<String> iterable = codes.iterator();
                if (position == 1) {
                    while (iterable.hasNext()) {
                        String code = iterable.next();
                        if (!selects.contains(code)) iterable.remove();
                    }
                } else {
                    while (iterable.hasNext()) {
                        String code = iterable.next();
                        if (selects.contains(code)) iterable.remove();
                    }
                }
            }
        }
        // Rows are rebuilt from allQuoteList so they keep the latest pushed values. Codes with no
        // entry there are skipped, and the row order follows the filter's type list.
        quoteList.clear();
        for (String code : codes) {
            for (MoneyMarketQuoteInfo info : allQuoteList) {
                if (code.equals(info.getTradeTypeCode())) {
                    quoteList.add(info);
                    break;
                }
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                adapter.notifyDataSetChanged();
                refreshUpdateTime();
            });
        }
    }

    /**
     * On first display, queries the followed codes, stores them as the selected list, saves the
     * filter and reapplies it. The result is dropped if no filter has been loaded yet.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        MoneyMarketApi.queryInstrumentCodes(topicName, (data) -> {
            if (this.filter == null) {
                return;
            }
            this.filter.setSelectedList(data);
            MoneyMarketFilterHelper.Companion.getHelper().saveSelectedState(getActivity(), topicName, filter);
            applyFilter(filter);
        });
    }

    /**
     * Shows the newest update time among the visible rows, iterating a copy of quoteList.
     * Unparsable times are skipped; when no time is above zero, the label is hidden but keeps its
     * space.
     */
    public void refreshUpdateTime() {
        if (mMarketUptime == null)
            return;
        long tempMax = 0;
        List<MoneyMarketQuoteInfo> list = new ArrayList<>(quoteList);
        for (MoneyMarketQuoteInfo info : list) {
            String updid = info.getUpdateTime();
            if (updid == null) {
                continue;
            }
            try {
                long updateTime = Long.parseLong(updid);
                if (updateTime > tempMax) {
                    tempMax = updateTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tempMax != 0) {
            mMarketUptime.setText(DateUtils.formatTime(tempMax, "yyyy-MM-dd HH:mm"));
            mMarketUptime.setVisibility(View.VISIBLE);
        } else {
            mMarketUptime.setVisibility(View.INVISIBLE);
        }
        updateEmptyView();
    }

    /**
     * Clears the values of every quote object in both lists but keeps the rows, then redraws;
     * mRecyclerView must already be bound.
     */
    public void resetData() {
        for (MoneyMarketQuoteInfo info : allQuoteList) {
            info.cleanData();
        }
        for (MoneyMarketQuoteInfo info : quoteList) {
            info.cleanData();
        }
        mRecyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            refreshUpdateTime();
        });
    }

    /**
     * Colors the update-time label for the default or the dark skin.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (isDefaultSkin()) {
            if (mMarketUptime != null) {
                mMarketUptime.setTextColor(Color.parseColor("#49545A"));
            }
        } else {
            if (mMarketUptime != null) {
                mMarketUptime.setTextColor(Color.parseColor("#6C6C7B"));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        Bundle bundle = getArguments();
        // The arguments must exist here, as set by newInstance.
        topicName = bundle.getString("topic_name");
        // X-Repo shows the xrepo header and hides the bond info header; every other topic does the
        // reverse.
        if ("X-Repo".equals(topicName)) {
            mBondInfoParent.setVisibility(View.GONE);
            mBondXrepoParent.setVisibility(View.VISIBLE);
        } else {
            mBondInfoParent.setVisibility(View.VISIBLE);
            mBondXrepoParent.setVisibility(View.GONE);
        }

        RecyclerViewLinearLayoutManager layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so frequent per-row notifications redraw in place
        // without cross-fading.
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Two footers follow the rows: a 5 dp spacer and an invisible 81 dp view that only takes
        // up space.
        View footerLine = new View(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(5.0F));
        footerLine.setLayoutParams(p);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_money_market_dark_currency_bottom, null);
        p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(81.0F));
        footerView.setLayoutParams(p);
        footerView.setVisibility(View.INVISIBLE);

        // The adapter shares quoteList itself, so later edits to that list need only a notify
        // call.
        adapter = new MoneyMarketQuoteAdapter(quoteList);
        // The chart cache must exist before any row is bound and before loadFilterAndData attaches
        // it to the trend store.
        initChartCache();
        adapter.setChartCache(chartCache);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.addFooterView(footerLine);
        adapter.addFooterView(footerView);

        // Taps within one second of an accepted tap are ignored; a delayed task on the
        // RecyclerView releases the lock.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (!itemClickLocked) {
                itemClickLocked = true;
                MoneyMarketQuoteInfo info = quoteList.get(position);
                if (info != null && MoneyMarketQuoteManager.getInstance().getListener() != null) {
                    MoneyMarketQuoteManager.getInstance().getListener().onQuote(info);
                }
                if (mRecyclerView != null) {
                    mRecyclerView.postDelayed(() -> itemClickLocked = false, 1000L);
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bond_attention) {
                //接口
                MoneyMarketQuoteInfo info = quoteList.get(position);
                // Asks to follow when the code is not yet selected and to unfollow when it is;
                // with no filter or no list, every tap asks to follow.
                boolean observe = filter == null || filter.getSelectedList() == null || !filter.getSelectedList().contains(info.getTradeTypeCode());
                MoneyMarketApi.submitInstrument(topicName, info, observe, (data) -> {
                    if (filter == null) return;
                    List<String> selects = filter.getSelectedList();
                    if (selects == null) {
                        selects = new ArrayList<>();
                        filter.setSelectedList(selects);
                    }
                    // The callback's flag decides the final state: true adds the code once and
                    // false removes it. The filter is then saved and all rows are redrawn to
                    // refresh the icons.
                    if (data) {
                        if (!selects.contains(info.getTradeTypeCode())) {
                            selects.add(info.getTradeTypeCode());
                        }
                    } else {
                        selects.remove(info.getTradeTypeCode());
                    }
                    MoneyMarketFilterHelper.Companion.getHelper().saveSelectedState(getActivity(), topicName, filter);
                    this.adapter.notifyDataSetChanged();
                });
            }
        });
        SkinUtils.skinThemeAware(getActivity(), adapter);
        // Runs last because it needs the adapter, the adapter's filter field and chartCache to be
        // in place.
        loadFilterAndData();
    }
}

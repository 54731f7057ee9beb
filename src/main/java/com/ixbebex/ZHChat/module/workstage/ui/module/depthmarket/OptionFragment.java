/*
 * Shows option market data as two switchable lists, a quote list and a deal list, on the same
 * data, with a permission gate and empty-state views. Data comes from the parent
 * DepthMarketFragment's bean map through DepthMarketHelper. It reaches the adapter of whichever
 * tab quoteSelected names, and the newest update time of that list drives the clock row. EventBus
 * messages, registered in initViews and unregistered in onDestroy, trigger full reloads,
 * single-row updates, visible-range redraws and clock visibility changes. The quote tab's
 * horizontal header and its row scroll views are kept at one shared x offset.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.DepthDealAdapter;
import com.ixbebex.ZHChat.adapter.DepthQuoteAdapter;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionFragment extends WorkStageFragment2 {
    @BindView(R.id.parent_view)
    View parentView;
    @BindView(R.id.rl_parent_depth_quote)
    FrameLayout mCustomLayout;
    @BindView(R.id.market_uptime_parent)
    View mTImeLL;
    @BindView(R.id.fragment_depth_tab_time)
    TextView mTimeTv;
    @BindView(R.id.fragment_depth_market_no_permission)
    View mNoPermissionView;
    @BindView(R.id.fragment_depth_market_ideal_content)
    View mIdealContentView;
    @BindView(R.id.fragment_depth_market_quote_content)
    View mQuoteContentView;
    @BindView(R.id.fragment_css_rv)
    RecyclerView mQuoteRecycleview;
    @BindView(R.id.fragment_css_rv_ideal)
    RecyclerView mIdealRecycleView;
    @BindView(R.id.option_tab_view)
    View optionTabView;
    @BindView(R.id.fragment_depth_market_nodata)
    View mNoDataView;
    @BindView(R.id.fragment_depth_market_nodata_tv)
    View mNoDataTv;
    @BindView(R.id.head_container_view)
    View containerView;
    @BindView(R.id.tab1_left_icon)
    View leftIconView;
    @BindView(R.id.tab1_right_icon)
    View rightIcon;
    @BindView(R.id.tab0_view)
    View tab1View;
    @BindView(R.id.tab3_view)
    View tab2View;
    @BindView(R.id.fragment_option_ideal)
    TextView mIdealView;
    @BindView(R.id.fragment_option_quote)
    TextView mOptionView;

    @BindView(R.id.tab_scrollview)
    MyHorizontalScrollView scrollView;


    /**
     * Notified after a tab switch has been saved to the option filter cache, but before the panes
     * are swapped.
     */
    OptionFragment.SelectTypeListener selectTypeListener;
    private boolean timeVisible = true;
    /**
     * Newest update time seen in each list, kept separately so switching tabs does not mix their
     * clocks; 0 means no time is known.
     */
    private long quoteUpdateTime;
    private long idealUpdateTime;
    private DepthMarketCallback callback;
    private Context context;
    private DepthQuoteAdapter quoteAdapter;
    /**
     * Taken from the parent fragment in loadData; it stays null if the parent is not a
     * DepthMarketFragment.
     */
    private Map<String, DepthMarketBean> marketBeanMap;
    List<DepthMarketBean> dataList;
    private DepthDealAdapter idealAdapter;
    private ScrollArrowHelper arrowHelper;


    // 选择类型 1-报价 2-成交
    private DepthOptionModel optionModel;
    boolean quoteSelected;//报价列表还是成交列表
    /**
     * Holds the raw permission string from the last updatePermissionVisibility call, assigned as a
     * side effect of parsing it.
     */
    String fxo = "";

    @Override
    public View[] getHideViews() {
        return new View[]{parentView, optionTabView, mNoDataView};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyThemeColors();
    }


    /**
     * A non-default skin resolves the tab colors through the skin Options and gives the clock a
     * white icon. The default skin reads the same color resource directly and tints the clock icon
     * dark to match the dark time text.
     */
    private void applyThemeColors() {
        if (options != null && !options.isDefaultState()) {
            mIdealView.setTextColor(options.getColorStateList(getContext(), R.color.depth_home_option_tab_color));
            mOptionView.setTextColor(options.getColorStateList(getContext(), R.color.depth_home_option_tab_color));
        } else {
            mIdealView.setTextColor(getContext().getResources().getColorStateList(R.color.depth_home_option_tab_color));
            mOptionView.setTextColor(getContext().getResources().getColorStateList(R.color.depth_home_option_tab_color));
        }

        if (options != null && !options.isDefaultState()) {
            mTimeTv.setTextColor(Color.WHITE);
            Drawable timedrawable = getResources().getDrawable(R.mipmap.clock_white);
            mTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(timedrawable, null, null, null);
            mTImeLL.setBackgroundColor(Color.parseColor("#800D1337"));
        } else {
            mTimeTv.setTextColor(getResources().getColor(R.color.color_2B2B2B));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.clock_white);
            // 染色黑色
            Drawable timeBlackDrawable = DrawableUtils.tintDrawable(getContext(),drawable,Color.parseColor("#191919"));
            mTimeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(timeBlackDrawable, null, null, null);

            mTImeLL.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * refreshList runs even when no DepthMarketFragment parent is found, so the previous map,
     * possibly null, is used in that case.
     */
    private void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof DepthMarketFragment) {
                DepthMarketFragment marketFragment = (DepthMarketFragment) fragment;
                marketBeanMap = marketFragment.getMarketBeanMap();
            }
        }
        refreshList();
    }

    private void resetScrollHelper() {
        if (arrowHelper != null) {
            arrowHelper.refreshArrows();
        }
    }

    /**
     * Only the selected list's timestamp is reset and recomputed; the other keeps its last value.
     * An empty update time counts as 0. For example, rows with times "100", "" and "250" give 250.
     * A non-numeric time throws NumberFormatException from Long.parseLong.
     */
    private void updateLatestTime() {
        if (quoteSelected) {
            quoteUpdateTime = 0;
        } else {
            idealUpdateTime = 0;
        }
        if (dataList != null && dataList.size() > 0) {
            for (DepthMarketBean marketBean : dataList) {
                long updateTime = 0;
                if (!TextUtils.isEmpty(marketBean.getUpdateTime())) {
                    updateTime = Long.parseLong(marketBean.getUpdateTime());
                }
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
        updateTimeView();
    }

    /**
     * A null result becomes an empty list, so later size checks and the adapters always get a
     * list. Only the selected tab's adapter is refreshed. The other tab's adapter is created
     * lazily, on the first refresh that runs while its tab is selected.
     */
    private void refreshList() {

        dataList = DepthMarketHelper.getOptionMarketBeans(context, marketBeanMap);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Runs before the adapter refresh, so the clock reflects the same list that is about to be
        // shown.
        updateLatestTime();
        if (quoteSelected) {
            if (quoteAdapter == null) {
                quoteAdapter = new DepthQuoteAdapter(getContext());
                SkinUtils.skinRecyclerView(getContext(), quoteAdapter);
                mQuoteRecycleview.setAdapter(quoteAdapter);
                quoteAdapter.refreshData(dataList);
                // When a row scrolls sideways, the header strip follows it; the header's own
                // listener in initViews then pushes that offset to every row.
                quoteAdapter.setScrollListener(new ScrollListener() {
                    @Override
                    public void onScroll(int offest) {
                        scrollView.scrollTo(offest, 0);
                    }
                });
                quoteAdapter.setItemClickListener(new DepthQuoteAdapter.QuoteItemClickListener() {
                    @Override
                    public void onItemClick(int position, DepthMarketBean bean) {
                        if (callback != null) {
                            // Both lists report a row tap to the callback with the same arguments,
                            // so the receiver cannot tell from them which tab was tapped.
                            callback.onMarketDataChanged(5, 0, bean);
                        }
                    }
                });
            } else {
                quoteAdapter.refreshData(dataList);
            }
        } else {
            if (idealAdapter == null) {
                idealAdapter = new DepthDealAdapter(getContext());
                SkinUtils.skinListView(getContext(), idealAdapter);
                mIdealRecycleView.setAdapter(idealAdapter);
                idealAdapter.refreshData(dataList);
                idealAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<DepthMarketBean>() {
                    @Override
                    public void onItemClick(DepthMarketBean data, int postion) {
                        if (callback != null) {
                            callback.onMarketDataChanged(5, 0, data);
                        }
                    }
                });
            } else {
                idealAdapter.refreshData(dataList);
            }
        }
    }

    /**
     * Decides which of three states to show: no permission, permitted with no rows, or permitted
     * with rows. It reads dataList, so it must run after loadData. For example, fxo "8" gives 8 &
     * 0x07 = 0, which means no permission, while "5" gives 5, which means the lists are shown if
     * dataList has rows.
     */
    private void updatePermissionVisibility() {
        // 低三位为0表示无权限
        int FXO = Integer.parseInt(fxo = DepthMarketCache.getInstance(getContext()).getPermission().getFxo());
        int Flag = (FXO & 0x07);
        // Skipped entirely when the views are not bound.
        if (parentView != null && mNoPermissionView != null) {
            if (Flag == 0) {
                parentView.setVisibility(View.GONE);
                mNoPermissionView.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);

                optionTabView.setVisibility(View.GONE);
            } else {
                if (dataList != null && dataList.size() > 0) {
                    parentView.setVisibility(View.VISIBLE);
                    mNoPermissionView.setVisibility(View.GONE);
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
    }

    /**
     * Scrolls each quote row holder the adapter has kept to the same x offset as the header, so
     * all columns line up. Holders of other types and holders with no scroll view are ignored.
     */
    private void syncHorizontalScroll(int offest) {
        List<RecyclerView.ViewHolder> holderList = quoteAdapter.getmViewHolderList();
        if (holderList != null && holderList.size() >= 0) {
            for (int i = 0; i < holderList.size(); i++) {
                RecyclerView.ViewHolder vh = holderList.get(i);
                if (vh != null && vh instanceof DepthQuoteAdapter.QuoteViewHolder) {
                    HorizontalScrollView scrollView = ((DepthQuoteAdapter.QuoteViewHolder) vh).tabScrollView;
                    if (scrollView != null) {
                        scrollView.scrollTo(offest, 0);
                    }
                }
            }
        }
    }

    private void selectIdealTab() {
        mOptionView.setSelected(false);
        mIdealView.setSelected(true);
        mQuoteContentView.setVisibility(View.GONE);
        mIdealContentView.setVisibility(View.VISIBLE);
    }

    private void selectQuoteTab() {
        mOptionView.setSelected(true);
        mIdealView.setSelected(false);
        mQuoteContentView.setVisibility(View.VISIBLE);
        mIdealContentView.setVisibility(View.GONE);
    }

    /**
     * The clock row is shown only when visibility is enabled and the selected tab has a positive
     * timestamp. The text is set even when the row is hidden, so it is already correct when the
     * row reappears.
     */
    private void updateTimeView() {
        if (timeVisible && ((quoteSelected && quoteUpdateTime > 0L) || (!quoteSelected && idealUpdateTime > 0L))) {
            mTImeLL.setVisibility(View.VISIBLE);
        } else {
            mTImeLL.setVisibility(View.GONE);
        }
        mTimeTv.setText(DateUtils.formatTime(quoteSelected ? quoteUpdateTime : idealUpdateTime, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Clicking the tab that is already selected returns early. Switching only flips quoteSelected,
     * saves the select type (1 for quote, 2 for deal) to the cached option filter, notifies the
     * listener and swaps panes. It does not reload the list here.
     */
    @OnClick({R.id.fragment_option_ideal, R.id.fragment_option_quote})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fragment_option_ideal:
                if (!quoteSelected) {
                    return;
                }
                quoteSelected = false;
                optionModel = DepthMarketCache.getInstance(getContext()).getOptionFilter();
                optionModel.setSelectType(2);
                DepthMarketCache.getInstance(getContext()).saveOptionFilter(optionModel);
                if (selectTypeListener != null) {
                    selectTypeListener.onSelectTypeChanged();
                }
                selectIdealTab();
                break;
            case R.id.fragment_option_quote:
                if (quoteSelected) {
                    return;
                }
                quoteSelected = true;
                optionModel = DepthMarketCache.getInstance(getContext()).getOptionFilter();
                optionModel.setSelectType(1);
                DepthMarketCache.getInstance(getContext()).saveOptionFilter(optionModel);
                if (selectTypeListener != null) {
                    selectTypeListener.onSelectTypeChanged();
                }
                selectQuoteTab();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_option;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        context = getContext();
        mQuoteRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        mIdealRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) mQuoteRecycleview.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mIdealRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The saved select type restores the last chosen tab; any value other than 1 falls back to
        // the deal tab.
        optionModel = DepthMarketCache.getInstance(getContext()).getOptionFilter();
        // Created before the scroll listeners that call resetScrollHelper, so the arrows can
        // update on the first scroll.
        arrowHelper = new ScrollArrowHelper(containerView, scrollView, tab1View, leftIconView, tab2View, rightIcon);
        if (optionModel.getSelectType() == 1) {
            quoteSelected = true;
            selectQuoteTab();
        } else {
            quoteSelected = false;
            selectIdealTab();
        }

        loadData();

        // A header scroll stores the offset in the adapter, so rows bound later start at that
        // offset, and also scrolls the rows that already exist.
        scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                resetScrollHelper();
                if (quoteAdapter != null) {
                    quoteAdapter.setOffestX(x);
                }
                syncHorizontalScroll(x);

            }
        });

        mQuoteRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            // Vertical scrolling brings new rows into view, so the stored header offset is applied
            // again to keep them aligned.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                resetScrollHelper();
                syncHorizontalScroll(quoteAdapter.getOffestX());
            }
        });

        SkinUtils.skinBaseActivity(this);
        applyThemeColors();
    }

    /**
     * Being a sticky subscriber, this also receives the last posted EventMessage as soon as
     * register() is called in initViews. Because of the main thread mode, all view changes here
     * run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void update(EventMessage message) {
        switch (message.getType()) {
            case 327705:
            case 327699:
                // loadData comes first because the permission check reads the freshly loaded
                // dataList to choose between the empty and content states.
                loadData();
                updatePermissionVisibility();
                break;
            case 327698:
                DepthMarketBean bean = (DepthMarketBean) message.getData();
                // A single-row update is applied only if the bean is already in the current list,
                // matched by equals through indexOf. The clock moves forward only when the bean's
                // time is newer, so an older update refreshes the row but leaves the clock
                // unchanged.
                if (quoteSelected) {
                    if (dataList != null && dataList.indexOf(bean) >= 0) {
                        if (bean != null && quoteAdapter != null) {
                            if (quoteUpdateTime < Long.parseLong(bean.getUpdateTime())) {
                                quoteUpdateTime = Long.parseLong(bean.getUpdateTime());
                                updateTimeView();
                            }
                            quoteAdapter.updateItem(bean);
                        }
                    }
                } else {
                    if (dataList != null && dataList.indexOf(bean) >= 0) {
                        if (bean != null && idealAdapter != null) {
                            if (idealUpdateTime < Long.parseLong(bean.getUpdateTime())) {
                                idealUpdateTime = Long.parseLong(bean.getUpdateTime());
                                updateTimeView();
                            }
                            idealAdapter.updateItem(bean);
                        }
                    }
                }
                break;
            case 327714:
                // Only the visible list's adapter is redrawn, limited to its visible range,
                // because the hidden tab's list is not on screen.
                if (quoteSelected) {
                    if (quoteAdapter != null) {
                        quoteAdapter.notifyVisibleRange(mQuoteRecycleview);
                    }
                } else {
                    if (idealAdapter != null) {
                        idealAdapter.notifyVisibleRange(mIdealRecycleView);
                    }
                }
                break;
            case 327715:
                // The message data must be a Boolean here; the cast unboxes it, so a null value
                // would throw.
                timeVisible = (boolean) message.getData();
                updateTimeView();
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by whoever must react when the user switches between the quote and deal tabs.
     */
    public interface SelectTypeListener {
        void onSelectTypeChanged();
    }

    public void setSelectTypeListener(OptionFragment.SelectTypeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }

    public void setCallback(DepthMarketCallback callback) {
        this.callback = callback;
    }

    /**
     * Unregisters the register() call made in initViews, so a destroyed fragment no longer
     * receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

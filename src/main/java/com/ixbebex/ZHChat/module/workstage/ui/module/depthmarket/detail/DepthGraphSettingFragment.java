/*
 * A chart settings page that lists real-time and history index options taken from an
 * OptionalSetting and switches between them with two tabs. setOptionalSetting must be called
 * before the views are built, because initViews reads optionalSetting.get() with no null check.
 * initViews takes the starting tab from the "selectType" argument, hides the tab whose data is
 * null, and builds the list adapters. Each tap on an item or chart style is recorded through
 * optionalSetting.storage(), and nothing is persisted until onDestroyView calls submit. The line
 * and candle history lists mirror each other's open state by position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter.IndexSwitchAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalSetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.SettingPageData;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class DepthGraphSettingFragment extends WorkStageFragment2 {

    @BindView(R.id.graph_setting_Candlestick)
    TextView mCandleView;
    @BindView(R.id.recycler_content_tip)
    TextView mContentTopTv;
    @BindView(R.id.recycler_content1)
    RecyclerView mHistoryRecyclerView;
    @BindView(R.id.graph_setting_line)
    TextView mLineView;
    @BindView(R.id.recycler_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_tab1)
    TextView mTab1Tv;
    @BindView(R.id.tv_tab2)
    TextView mTab2Tv;
    @BindView(R.id.tvTitle)
    TextView mTitleTv;
    @BindView(R.id.graph_content)
    View mainGraphRl;

    @BindView(R.id.rl_custom_title_bar)
    View rlCustomTitleBar;
    /**
     * Compared with the "selectType" argument in initViews; any value other than
     * SELECTED_REAL_TIME opens the history tab.
     */
    public static int SELECTED_REAL_TIME = 1;
    public static int SELECTED_HISTORY = 2;
    /**
     * Built lazily by showHistoryChart together with lineAdapter and then reused, so switching
     * chart style keeps each list's state.
     */
    private IndexSwitchAdapter candleAdapter;

    /**
     * Both history and realTime come from optionalSetting.get() in initViews and may be null; a
     * null one hides its tab.
     */
    Setting.History history;

    Setting.RealTime realTime;

    /**
     * Supplied by setOptionalSetting and shared by every click handler, which records its choices
     * through storage().
     */
    OptionalSetting optionalSetting;
    private IndexSwitchAdapter lineAdapter;
    private IndexSwitchAdapter realTimeAdapter;

    /**
     * The int is boxed to an Integer by putSerializable, which lets getInt read it back in
     * initViews. The caller must still call setOptionalSetting before the fragment's views are
     * created.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp workStageApp, int i) {
        DepthGraphSettingFragment fragment = new DepthGraphSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", workStageApp);
        bundle.putSerializable("selectType", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.leftPane, R.id.tv_tab1, R.id.tv_tab2, R.id.graph_setting_Candlestick, R.id.graph_setting_line})
    protected void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.graph_setting_Candlestick) {
            // The chosen chart style is recorded in storage before the list is swapped. It is only
            // saved when onDestroyView submits.
            this.optionalSetting.storage().historyCandleSelected();
            showHistoryChart(false);
        } else if (id == R.id.graph_setting_line) {
            this.optionalSetting.storage().historyLineSelected();
            showHistoryChart(true);
        } else if (id == R.id.leftPane) {
            // The host is cast to WorkStageFragment, and page 1 is shown only when that host is
            // attached and its group is not already visible.
            WorkStageFragment workStageFragment = (WorkStageFragment) getCallBackHandle();
            if (workStageFragment != null && workStageFragment.isAdded() && !workStageFragment.isGroupVisible()) {
                workStageFragment.showPage(1);
            }
        } else if (id == R.id.tv_tab1) {
            selectTab(true);
        } else if (id == R.id.tv_tab2) {
            selectTab(false);
        }
    }

    /**
     * Lazily builds both history adapters on the first call, whatever its argument is. Each click listener
     * reads the other adapter, so both must exist before any item can be tapped. Needs history to
     * be non-null.
     */
    private void showHistoryChart(boolean showLine) {
        // The two style buttons always hold opposite selected states.
        this.mLineView.setSelected(showLine);
        this.mCandleView.setSelected(!showLine);
        if (this.lineAdapter == null) {
            this.lineAdapter = new IndexSwitchAdapter(getContext());
            this.lineAdapter.refreshData(this.history.getLineData().getArrays());
            SkinUtils.skinListView(getContext(), this.lineAdapter);
            // Keeps the candle list's open state in step with the line list
            this.lineAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i) {
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryLine(optionalEntry);
                    // Entries are matched by index, so the candle list needs an entry at the same
                    // position as every line entry, in the same order.
                    OptionalEntry optionalEntry2 = (OptionalEntry) DepthGraphSettingFragment.this.candleAdapter.getmData().get(i);
                    optionalEntry2.setOpen(optionalEntry.isOpen());
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryCandle(optionalEntry2);
                    DepthGraphSettingFragment.this.candleAdapter.notifyDataSetChanged();
                }
            });
        }
        if (this.candleAdapter == null) {
            this.candleAdapter = new IndexSwitchAdapter(getContext());
            this.candleAdapter.refreshData(this.history.getCandleData().getArrays());
            SkinUtils.skinListView(getContext(), this.candleAdapter);
            this.candleAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i) {
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryCandle(optionalEntry);
                    // The same index pairing applies in the other direction, so the line list
                    // needs an entry at every candle position.
                    OptionalEntry optionalEntry2 = (OptionalEntry) DepthGraphSettingFragment.this.lineAdapter.getmData().get(i);
                    optionalEntry2.setOpen(optionalEntry.isOpen());
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryLine(optionalEntry2);
                    DepthGraphSettingFragment.this.lineAdapter.notifyDataSetChanged();
                }
            });
        }
        // The other adapter is kept in its field, so its entries and open states survive the swap.
        if (showLine) {
            this.mHistoryRecyclerView.setAdapter(this.lineAdapter);
        } else {
            this.mHistoryRecyclerView.setAdapter(this.candleAdapter);
        }
    }

    /**
     * Passing true needs realTime to be non-null and passing false needs history to be non-null,
     * because each branch reads that object for the header text. The real-time tab shows only
     * mRecyclerView, and the history tab shows graph_content together with the history list.
     */
    private void selectTab(boolean realTimeTab) {
        this.mTab1Tv.setSelected(realTimeTab);
        this.mTab2Tv.setSelected(!realTimeTab);
        this.mainGraphRl.setVisibility(realTimeTab ? View.GONE : View.VISIBLE);
        this.mRecyclerView.setVisibility(realTimeTab ? View.VISIBLE : View.GONE);
        this.mHistoryRecyclerView.setVisibility(realTimeTab ? View.GONE : View.VISIBLE);
        if (realTimeTab) {
            this.mContentTopTv.setText(this.realTime.getData().getName());
        } else {
            // The header shows the candle data's name even when the line list is active.
            this.mContentTopTv.setText(this.history.getCandleData().getName());
        }
    }

    @Override
    public void onDestroyView() {
        // Skipped when setOptionalSetting was never called. Otherwise it persists everything that
        // the storage calls recorded during this view's lifetime.
        OptionalSetting optionalSetting = this.optionalSetting;
        if (optionalSetting != null) {
            optionalSetting.storage().submit();
        }
        super.onDestroyView();
    }

    @Override
    public void showContentIn(ViewGroup viewGroup, Object obj, boolean z) {
        super.showContentIn(viewGroup, obj, z);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_graph_setting;
    }

    /**
     * Used by updateImmersiveStatusBar to size the status bar area, and by the title bar swap.
     */
    @Override
    protected View getTitleBar() {
        return this.rlCustomTitleBar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinThemeAware(getActivity(), this);
        // Stays false (candle) unless history reports selected == 2, in which case the line list
        // is shown first.
        boolean showLine = false;
        updateImmersiveStatusBar(false);
        this.mTitleTv.setText("图表设置");
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SettingPageData settingPageData = this.optionalSetting.get();
        this.realTime = settingPageData.getRealTime();
        this.history = settingPageData.getHistory();
        if (getArguments() != null) {
            // A missing key falls back to SELECTED_REAL_TIME, and null arguments leave both tabs
            // unselected.
            if (getArguments().getInt("selectType", SELECTED_REAL_TIME) == SELECTED_REAL_TIME) {
                selectTab(true);
            } else {
                selectTab(false);
            }
        }
        Setting.RealTime realTime = this.realTime;
        if (realTime != null) {
            this.mTab1Tv.setText(realTime.getName());
            // With a single tab, the remaining tab gets the circle_blue_shape background on its
            // own.
            if (this.history == null) {
                this.mTab2Tv.setVisibility(View.GONE);
                this.mTab1Tv.setBackgroundResource(R.drawable.circle_blue_shape);
            } else {
                this.mTab2Tv.setText(this.history.getName());
                if (this.history.getSelected() == 2) {
                    showLine = true;
                }
                // Builds both history adapters here, even while the real-time tab is the one
                // showing.
                showHistoryChart(showLine);
            }
            this.realTimeAdapter = new IndexSwitchAdapter(getContext(), this.realTime.getData().getArrays());
            // The real-time list starts with index 1 selected.
            this.realTimeAdapter.selectIndex(1);
            this.mRecyclerView.setAdapter(this.realTimeAdapter);
            this.realTimeAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i) {
                    // Real-time choices are only recorded here; they are written out in
                    // onDestroyView.
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateRealTime(optionalEntry);
                }
            });
            SkinUtils.skinListView(getContext(), this.realTimeAdapter);
        } else if (this.history != null) {
            this.mTab2Tv.setText(this.history.getName());
            this.mTab1Tv.setVisibility(View.GONE);
            this.mTab2Tv.setBackgroundResource(R.drawable.circle_blue_shape);
            if (this.history.getSelected() == 2) {
                showLine = true;
            }
            showHistoryChart(showLine);
        }
        setTitleBarVisible(true);
    }

    // Swaps the host's title bar for this page's own one
    private void setTitleBarVisible(boolean showOwnBar) {
        // The handle is captured before posting, and the posted task re-checks rlCustomTitleBar
        // because the field may be null by the time it runs.
        WorkStageView callBackHandle = getCallBackHandle();
        if (getCallBackHandle() != null && this.rlCustomTitleBar != null) {
            this.rlCustomTitleBar.post(() -> {
                if (this.rlCustomTitleBar != null) {
                    View titleBarView = callBackHandle.getTitleBarView();
                    if (titleBarView != null && this.rlCustomTitleBar != null) {
                        titleBarView.setVisibility(showOwnBar ? View.GONE : View.VISIBLE);
                        this.rlCustomTitleBar.setVisibility(showOwnBar ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Passing false sizes the immersive area to this page's title bar, and passing true collapses
     * it to 0. initViews only ever passes false.
     */
    private void updateImmersiveStatusBar(boolean collapse) {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if (statusBarView != null && getActivity() != null) {
                if (!collapse) {
                    statusBarView.setImmersiveViewHeight(getTitleBar(), true);
                } else {
                    statusBarView.setImmersiveViewHeight(0, false);
                }
                // A non-default skin gets the themed background and a back icon tinted white, and
                // the default skin gets a flat color.
                if (this.options != null && !this.options.isDefaultState()) {
                    statusBarView.setImmersiveViewBgDrawable(this.options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                    ((ImageView) getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), ContextCompat.getColor(getContext(), R.color.white)));
                } else {
                    statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Must be called before initViews and before any click, since both dereference this field
     * without checking it.
     */
    public void setOptionalSetting(OptionalSetting optionalSetting) {
        this.optionalSetting = optionalSetting;
    }
}

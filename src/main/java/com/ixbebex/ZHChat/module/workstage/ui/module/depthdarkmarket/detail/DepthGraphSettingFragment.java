/*
 * Drives a chart-settings page with a real-time tab and a history tab; the history tab also
 * toggles between a candle list and a line list of switchable entries. initViews reads a
 * SettingPageData from optionalSetting, picks the opening tab from the "selectType" argument,
 * builds the list adapters and finally shows this page's own title bar. Every toggle and chart
 * choice is recorded through optionalSetting.storage(). Leaving through the left pane submits that
 * storage before the host shows page 1. optionalSetting must be assigned before initViews, which
 * reads it without a check.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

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
    /**
     * initViews compares this with the "selectType" argument. A match, or a missing argument
     * because this is also the default, opens the real-time tab when that tab exists.
     */
    public static int DEFAULT_SELECT_TYPE = 1;
    /**
     * Both history adapters are built together on the first switchHistoryChart call and then
     * reused. Their lists are kept in step by index.
     */
    private IndexSwitchAdapter historyCandleAdapter;
    private IndexSwitchAdapter historyLineAdapter;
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
    @BindView(R.id.graph_setting_main_graph_rl)
    View mainGraphRl;
    /**
     * A null historySetting means there is no history tab: initViews hides tab 2 and never builds
     * the history lists.
     */
    Setting.History historySetting;
    OptionalSetting optionalSetting;
    @BindView(R.id.rl_custom_title_bar)
    View rlCustomTitleBar;
    private IndexSwitchAdapter realTimeAdapter;
    /**
     * A null realTimeSetting hides tab 1 and leaves realTimeAdapter unset.
     */
    Setting.RealTime realTimeSetting;

    private void setCustomTitleBarVisible(final boolean showOwnBar) {
        final WorkStageView workStageView = getCallBackHandle();
        if (getCallBackHandle() == null || this.rlCustomTitleBar == null) {
            return;
        }
        // swap the host's content view for this page's own title bar once laid out
        this.rlCustomTitleBar.post(() -> {
            // The field is checked again when the posted task runs, so a title bar cleared after
            // posting skips the swap.
            if (this.rlCustomTitleBar == null) {
                return;
            }
            View contentView = workStageView.getContentView();
            if (contentView == null || this.rlCustomTitleBar == null) {
                return;
            }
            // With showOwnBar true the host content view is hidden and this page's bar is shown.
            // initViews calls this only with true.
            contentView.setVisibility(showOwnBar ? View.GONE : View.VISIBLE);
            this.rlCustomTitleBar.setVisibility(showOwnBar ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * collapse false sizes the status-bar spacer to the bar returned by getTitleBar; true
     * collapses it to zero. initViews passes false.
     */
    private void setImmersiveStatusBar(boolean collapse) {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if (statusBarView == null || getContext() == null) {
                return;
            }
            if (!collapse) {
                statusBarView.setImmersiveViewHeight(getTitleBar(), true);
            } else {
                statusBarView.setImmersiveViewHeight(0, false);
            }
            // A non-default options state gets the themed status-bar drawable and a white-tinted
            // back icon. It then returns before the plain color_FAFAFA background is applied.
            if (this.options != null && !this.options.isDefaultState()) {
                statusBarView.setImmersiveViewBgDrawable(this.options.getDrawable(getContext(), R.drawable.depth_detail_immer_bg));
                ((ImageView) getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getActivity(), ContextCompat.getDrawable(getActivity(), R.mipmap.icon_title_back), ContextCompat.getColor(getActivity(), R.color.white)));
                return;
            }
            statusBarView.setImmersiveViewBgColor(getContext().getResources().getColor(R.color.color_FAFAFA));
        }
    }

    private void switchHistoryChart(boolean showLine) {
        // true selects the line chart; false selects the candle chart.
        this.mCandleView.setSelected(!showLine);
        this.mLineView.setSelected(showLine);
        // the line and candle lists share indices, so a toggle in one is mirrored in the other
        if (this.historyLineAdapter == null) {
            this.historyLineAdapter = new IndexSwitchAdapter(getActivity());
            // historySetting is read here without a check; initViews calls this method only after
            // confirming it is non-null.
            this.historyLineAdapter.refreshData(this.historySetting.getLineData().getArrays());
            SkinUtils.skinListView(getActivity(), this.historyLineAdapter);
            this.historyLineAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i2) {
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryLine(optionalEntry);
                    OptionalEntry optionalEntry2 = (OptionalEntry) DepthGraphSettingFragment.this.historyCandleAdapter.getmData().get(i2);
                    optionalEntry2.setOpen(optionalEntry.isOpen());
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryCandle(optionalEntry2);
                    DepthGraphSettingFragment.this.historyCandleAdapter.notifyDataSetChanged();
                }
            });
        }
        if (this.historyCandleAdapter == null) {
            this.historyCandleAdapter = new IndexSwitchAdapter(getActivity());
            this.historyCandleAdapter.refreshData(this.historySetting.getCandleData().getArrays());
            SkinUtils.skinListView(getActivity(), this.historyCandleAdapter);
            this.historyCandleAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i2) {
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryCandle(optionalEntry);
                    OptionalEntry optionalEntry2 = (OptionalEntry) DepthGraphSettingFragment.this.historyLineAdapter.getmData().get(i2);
                    optionalEntry2.setOpen(optionalEntry.isOpen());
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateHistoryLine(optionalEntry2);
                    DepthGraphSettingFragment.this.historyLineAdapter.notifyDataSetChanged();
                }
            });
        }
        // Only the attached adapter changes. Each adapter keeps its own data, so switching back
        // shows the earlier toggles.
        if (showLine) {
            this.mHistoryRecyclerView.setAdapter(this.historyLineAdapter);
        } else {
            this.mHistoryRecyclerView.setAdapter(this.historyCandleAdapter);
        }
    }

    /**
     * true shows the real-time list and hides the chart toggle and the history list; false shows
     * the history side. On tab 2 the tip always shows the candle name, whichever chart is
     * selected.
     */
    private void switchTab(boolean realTimeTab) {
        this.mTab1Tv.setSelected(realTimeTab);
        this.mTab2Tv.setSelected(!realTimeTab);
        this.mainGraphRl.setVisibility(realTimeTab ? View.GONE : View.VISIBLE);
        this.mRecyclerView.setVisibility(realTimeTab ? View.VISIBLE : View.GONE);
        this.mHistoryRecyclerView.setVisibility(realTimeTab ? View.GONE : View.VISIBLE);
        if (realTimeTab) {
            this.mContentTopTv.setText(this.realTimeSetting.getData().getName());
        } else {
            this.mContentTopTv.setText(this.historySetting.getCandleData().getName());
        }
    }

    @Override
    public void showContentIn(ViewGroup viewGroup, Object obj, boolean z) {
        super.showContentIn(viewGroup, obj, z);
    }

    @Override
    protected View getTitleBar() {
        return this.rlCustomTitleBar;
    }

    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.graph_setting_Candlestick, R.id.graph_setting_line, R.id.leftPane})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.graph_setting_Candlestick:
                this.optionalSetting.storage().historyCandleSelected();
                switchHistoryChart(false);
                return;
            case R.id.graph_setting_line:
                this.optionalSetting.storage().historyLineSelected();
                switchHistoryChart(true);
                return;
            case R.id.leftPane:
                // The cast assumes the host callback is a WorkStageFragment. Submission and the
                // move to page 1 happen only when that host is attached and its group is not
                // visible; in any other state the click is dropped without submitting.
                WorkStageFragment workStageFragment = (WorkStageFragment) getCallBackHandle();
                if (workStageFragment != null && workStageFragment.isAdded() && !workStageFragment.isGroupVisible()) {
                    this.optionalSetting.storage().submit();
                    workStageFragment.showPage(1);
                    return;
                }
                return;
            case R.id.tv_tab1:
                switchTab(true);
                return;
            case R.id.tv_tab2:
                switchTab(false);
                return;
            default:
                return;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinThemeAware(getContext(), this);
        setImmersiveStatusBar(false);
        this.mTitleTv.setText("图表设置");
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SettingPageData settingPageData = this.optionalSetting.get();
        this.realTimeSetting = settingPageData.getRealTime();
        this.historySetting = settingPageData.getHistory();
        if (getArguments() != null) {
            // Traced: with both settings present, selectType 1 opens real-time and selectType 2
            // opens history. A null historySetting always leads to switchTab(true). With no
            // arguments at all, no tab is switched and the views keep their layout state.
            if (this.historySetting == null || (this.realTimeSetting != null && getArguments().getInt("selectType", DEFAULT_SELECT_TYPE) == DEFAULT_SELECT_TYPE)) {
                switchTab(true);
            } else {
                switchTab(false);
            }
        }
        Setting.RealTime realTime = this.realTimeSetting;
        if (realTime != null) {
            this.mTab1Tv.setText(realTime.getName());
            // With a single tab, that tab's label gets the circle_blue_shape background and the
            // other tab is hidden.
            if (this.historySetting == null) {
                this.mTab2Tv.setVisibility(View.GONE);
                this.mTab1Tv.setBackgroundResource(R.drawable.circle_blue_shape);
            } else {
                this.mTab2Tv.setText(this.historySetting.getName());
                boolean showLine = false;
                // A selected value of 2 opens the line chart; any other value opens the candle
                // chart.
                if (this.historySetting.getSelected() == 2) {
                    showLine = true;
                }
                switchHistoryChart(showLine);
            }
            this.realTimeAdapter = new IndexSwitchAdapter(getActivity(), this.realTimeSetting.getData().getArrays());
            this.realTimeAdapter.selectIndex(1);
            this.mRecyclerView.setAdapter(this.realTimeAdapter);
            // Real-time toggles are only stored; unlike the history lists, nothing is mirrored.
            this.realTimeAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry optionalEntry, int i2) {
                    DepthGraphSettingFragment.this.optionalSetting.storage().operateRealTime(optionalEntry);
                }
            });
            SkinUtils.skinListView(getActivity(), this.realTimeAdapter);
        } else if (this.historySetting != null) {
            this.mTab2Tv.setText(this.historySetting.getName());
            this.mTab1Tv.setVisibility(View.GONE);
            this.mTab2Tv.setBackgroundResource(R.drawable.circle_blue_shape);
            boolean showLine = false;
            if (this.historySetting.getSelected() == 2) {
                showLine = true;
            }
            switchHistoryChart(showLine);
        }
        setCustomTitleBarVisible(true);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_graph_setting;
    }
}

/*
 * Shows a chart-settings page with two tabs: a real-time indicator list, and a history list that
 * switches between line and candlestick indicator sets. Views are bound by annotation. initViews
 * reads a SettingPageData snapshot from an OptionalSetting, which must be injected through
 * setOptionalSetting before the view is built. Item taps only record changes in
 * optionalSetting.storage(), and onDestroyView submits them together. The page also swaps the
 * host's title bar for its own and styles the host's status bar view to match the skin.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.OptionalIndexAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalSetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.SettingPageData;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class DepthGraphSettingDarkFragment extends WorkStageFragment2 {

    /**
     * Packs app, selectType and isMarketPro into the arguments that initViews reads back. A
     * selectType of TYPE_REAL_TIME opens the real-time tab, and any other value opens the history
     * tab. The caller must still call setOptionalSetting before the view is created.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp app, int selectType, boolean isMarketPro) {
        Bundle bundle = new Bundle();
        DepthGraphSettingDarkFragment searchFragment = new DepthGraphSettingDarkFragment();
        bundle.putParcelable("work_app", app);
        bundle.putSerializable("selectType", selectType);
        bundle.putBoolean("isMarketPro", isMarketPro);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_graph_setting_dark;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Source and sink of every setting on this page. It stays null until setOptionalSetting runs.
     */
    OptionalSetting optionalSetting;
    Setting.RealTime realTimeSetting;
    Setting.History historySetting;
    /**
     * Values compared against the selectType argument in initViews.
     */
    public static int TYPE_REAL_TIME = 1;
    public static int TYPE_HISTORY = 2;

    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.leftPane, R.id.graph_setting_Candlestick,
            R.id.graph_setting_line})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                switchTab(true);
                break;
            case R.id.tv_tab2:
                switchTab(false);
                break;
            case R.id.leftPane:
                WorkStageFragment homeFragment = (WorkStageFragment) this.getCallBackHandle();
                // Asks the host to show page 1 only when the host's isAdded() check passes and no page
                // is already showing.
                if (null != homeFragment && homeFragment.isAdded()) {
                    if (!homeFragment.isGroupVisible()) {
                        homeFragment.showPage(1);
                    }
                }
                break;
            case R.id.graph_setting_Candlestick:
                // Choosing a history style first records it in storage and then swaps the list.
                // The candlestick button shows the candle adapter, meaning isLeft is false.
                optionalSetting.storage().historyCandleSelected();
                showHistoryList(false);
                break;
            case R.id.graph_setting_line:
                optionalSetting.storage().historyLineSelected();
                showHistoryList(true);
                break;
        }
    }

    @BindView(R.id.main_graph_rl)
    View mainGraphRl;
    @BindView(R.id.rl_custom_title_bar)
    View rlCustomTitleBar;
    @BindView(R.id.rv_optional_index)
    RecyclerView mHistoryRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleTV)
    TextView mTitleTv;
    @BindView(R.id.tv_tab1)
    TextView mTab1Tv;
    @BindView(R.id.tv_tab2)
    TextView mTab2Tv;
    @BindView(R.id.graph_setting_Candlestick)
    TextView mCandleView;
    @BindView(R.id.graph_setting_line)
    TextView mLineView;
    @BindView(R.id.tv_depth_graph_setting)
    TextView mContentTopTv;
    /**
     * Read from the isMarketPro argument. Only a true value lets the history tab appear next to
     * the real-time tab.
     */
    private boolean marketPro;

    @Override
    protected void initViews() {
        super.initViews();
        mTitleTv.setText("图表设置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // optionalSetting must already be set here. Either part of the page data may be null, and
        // which parts exist decides which tabs are shown.
        SettingPageData settingPageData = optionalSetting.get();
        realTimeSetting = settingPageData.getRealTime();
        historySetting = settingPageData.getHistory();
        // Without arguments, no tab is chosen here and marketPro stays false.
        if (null != getArguments()) {
            int selectType = getArguments().getInt("selectType", TYPE_REAL_TIME);
            marketPro = getArguments().getBoolean("isMarketPro");
            // Example: a selectType of 2 goes to switchTab(false). A selectType of 1 also falls
            // back to the history tab when no real-time setting exists.
            if (selectType == TYPE_REAL_TIME && null != realTimeSetting) {
                switchTab(true);
            } else {
                switchTab(false);
            }
        }
        if (null != realTimeSetting) {
            mTab1Tv.setText(realTimeSetting.getName());
            // When only one tab is kept, the other is hidden and the remaining tab gets the shape
            // background alone.
            if (marketPro && null != historySetting) {
                mTab2Tv.setText(historySetting.getName());
                // A history selection of 2 means the line list, and any other value shows the
                // candlestick list.
                boolean isSelected = historySetting.getSelected() == 2;
                showHistoryList(isSelected);
            } else {
                mTab2Tv.setVisibility(View.GONE);
                mTab1Tv.setBackgroundResource(R.drawable.circle_2f385d_shape);
            }
            realTimeAdapter = new OptionalIndexAdapter(getContext(), this.realTimeSetting.getData().getArrays());
            realTimeAdapter.setSelectedIndex(1);
            mRecyclerView.setAdapter(realTimeAdapter);
            realTimeAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry item, int position) {
                    // Toggles are only recorded in storage here. They are pushed out by submit in
                    // onDestroyView.
                    optionalSetting.storage().operateRealTime(item);
                }

            });
        } else {
            if (null != historySetting) {
                mTab2Tv.setText(historySetting.getName());
                mTab1Tv.setVisibility(View.GONE);
                mTab2Tv.setBackgroundResource(R.drawable.circle_2f385d_shape);
                showHistoryList(historySetting.getSelected() == 2);
            }

        }
        setCustomTitleBarVisible(true);
        SkinUtils.skinBaseActivity(this);
        updateImmersiveStatusBar(false);
    }

    private OptionalIndexAdapter realTimeAdapter;
    private OptionalIndexAdapter lineAdapter;
    private OptionalIndexAdapter candleAdapter;

    /**
     * isLeft true shows the line list and marks the line button selected; false shows the candle
     * list. Both adapters are built once, on the first call, from historySetting, so
     * historySetting must be non-null here.
     */
    private void showHistoryList(boolean isLeft) {
        mCandleView.setSelected(!isLeft);
        mLineView.setSelected(isLeft);
        if (lineAdapter == null) {
            lineAdapter = new OptionalIndexAdapter(this.getContext());
            lineAdapter.refreshData(historySetting.getLineData().getArrays());
            // Toggling an indicator in one style mirrors the change to the entry at the same
            // position in the other style, both in storage and on screen. This relies on the line
            // and candle lists having the same length and order. For example, turning on line item
            // 3 also turns on candle item 3.
            lineAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry itemClick, int position) {
                    optionalSetting.storage().operateHistoryLine(itemClick);
                    OptionalEntry optionalEntry = candleAdapter.getmData().get(position);
                    optionalEntry.setOpen(itemClick.isOpen());
                    optionalSetting.storage().operateHistoryCandle(optionalEntry);
                    candleAdapter.notifyDataSetChanged();
                }
            });
        }
        if (candleAdapter == null) {
            candleAdapter = new OptionalIndexAdapter(this.getContext());
            candleAdapter.refreshData(historySetting.getCandleData().getArrays());
            candleAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<OptionalEntry>() {
                @Override
                public void onItemClick(OptionalEntry itemClick, int position) {
                    optionalSetting.storage().operateHistoryCandle(itemClick);
                    OptionalEntry optionalEntry = lineAdapter.getmData().get(position);
                    optionalEntry.setOpen(itemClick.isOpen());
                    optionalSetting.storage().operateHistoryLine(optionalEntry);
                    lineAdapter.notifyDataSetChanged();
                }
            });
        }

        if (isLeft) {
            mHistoryRecyclerView.setAdapter(lineAdapter);
        } else {
            mHistoryRecyclerView.setAdapter(candleAdapter);
        }
    }

    /**
     * Tab 1 shows the real-time list and hides the history area and its line2 divider; tab 2 does
     * the reverse. The header text comes from the real-time data name or from the candle data
     * name, so the chosen tab's setting must be non-null.
     */
    private void switchTab(boolean isTab1) {
        if (isTab1) {
            findViewById(R.id.line2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }
        mTab1Tv.setSelected(isTab1);
        mTab2Tv.setSelected(!isTab1);
        mainGraphRl.setVisibility(isTab1 ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(isTab1 ? View.VISIBLE : View.GONE);
        mHistoryRecyclerView.setVisibility(isTab1 ? View.GONE : View.VISIBLE);
        if (isTab1) {
            mContentTopTv.setText(realTimeSetting.getData().getName());
        } else {
            mContentTopTv.setText(historySetting.getCandleData().getName());
        }
    }

    @Override
    public void onDestroyView() {
        // Submitting before super tears the view down pushes every recorded toggle in one batch.
        // If no setting was injected, there is nothing to submit.
        if (null != optionalSetting) {
            optionalSetting.storage().submit();
        }
        super.onDestroyView();
    }

    @Override
    public void showContentIn(ViewGroup target, Object transData, boolean needMoved) {
        super.showContentIn(target, transData, needMoved);
    }

    @Override
    protected View getTitleBar() {
        return this.rlCustomTitleBar;
    }


    // Swaps the host's title bar for this fragment's own one once the view is laid out
    private void setCustomTitleBarVisible(boolean visible) {
        // Captured once, so the posted runnable uses the host that is present at this moment.
        WorkStageView callBackHandle = this.getCallBackHandle();
        if (null != getCallBackHandle()) {
            View titleBar = this.rlCustomTitleBar;
            if (null != titleBar) {
                // Posting delays the swap until the title bar is laid out. The field is checked
                // again because it can be cleared before the runnable runs.
                titleBar.post(() -> {
                    if (rlCustomTitleBar != null) {
                        View hostTitleView = callBackHandle.getTitleView();
                        if (hostTitleView != null && rlCustomTitleBar != null) {
                            hostTitleView.setVisibility(visible ? View.GONE : View.VISIBLE);
                            rlCustomTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * With hasWindowFocus false, the status bar view is sized from this page's title bar; with
     * true, it collapses to height 0. initViews calls this method with false.
     */
    private void updateImmersiveStatusBar(boolean hasWindowFocus) {
        if (null != getCallBackHandle()) {
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getStatusBarView();
            if (immersiveStatusBarView != null && this.getActivity() != null) {
                if (!hasWindowFocus) {
                    immersiveStatusBarView.setImmersiveViewHeight(this.getTitleBar(), true);
                } else {
                    immersiveStatusBarView.setImmersiveViewHeight(0, false);
                }

                Options skinOptions = this.options;
                // A non-default skin gets a dark background and a back arrow tinted white in the
                // title bar. The default skin gets a flat light colour.
                if (null != skinOptions && !skinOptions.isDefaultState()) {
                    immersiveStatusBarView.setImmersiveViewBgDrawable(this.options.getDrawable(this.getActivity(), R.drawable.bg_drawable_333f71));
                    ImageView setLeftIcon = (ImageView) this.getTitleBar().findViewById(R.id.ivLeft);
                    setLeftIcon.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext()
                            , R.mipmap.icon_title_back), ContextCompat.getColor(getContext(), R.color.white)));
                } else {
                    immersiveStatusBarView.setImmersiveViewBgColor(this.getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
    }

    /**
     * Must be called before the view is created, since initViews dereferences optionalSetting
     * without checking it for null.
     */
    public void setOptionalSetting(OptionalSetting optionalSetting) {
        this.optionalSetting = optionalSetting;
    }
}

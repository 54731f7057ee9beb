/*
 * Full-screen bond index trend screen with three tabs (daily, weekly, monthly), each backed by its
 * own AxisNotifier model and KMixedLineGraph view. Tab positions 0, 1 and 2 map to request periods
 * 1, 2 and 3. Data is fetched lazily: refreshChart loads a period the first time its tab is shown,
 * and after that only re-notifies the cached model. The loaded flags record which periods already
 * hold data. initViews gives all three models empty data and loads the daily period up front.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.graph.base.AxisNotifier;
import com.ixbebex.ZHChat.graph.base.AxisProvider;
import com.ixbebex.ZHChat.graph.base.LabeledSeries;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.BondIndexTrend;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi.BenchmarkRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.KMixedLineGraph;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrendChartActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.mixedLineGraph1)
    KMixedLineGraph mixedLineGraph1;

    @BindView(R.id.mixedLineGraph2)
    KMixedLineGraph mixedLineGraph2;
    @BindView(R.id.mixedLineGraph3)
    KMixedLineGraph mixedLineGraph3;


    /**
     * One model per tab, created in initViews and each registered with the graph of the same
     * number.
     */
    AxisNotifier model1, model2, model3;
    /**
     * Position of the selected tab. It starts at 0, matching the daily tab and the initial
     * loadTrendData(1).
     */
    int tabIndex;

    private String indexCategory;

    // 1全价，2净价
    private String indexType;

    /**
     * Set true when a period's response is stored; refreshChart checks them so a loaded period is
     * not fetched again.
     */
    boolean loaded1, loaded2, loaded3;

    @Override
    protected int setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.trend_chart_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);

    }

    /**
     * INVISIBLE keeps the hidden graphs' layout space, so all three stay stacked in place while
     * one is shown.
     */
    private void updateGraphVisibility() {

            mixedLineGraph1.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            mixedLineGraph2.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
            mixedLineGraph3.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);

    }

    private void loadTrendData(final int period) {
        BenchmarkRequests.queryBondIndexTrend(indexType, indexCategory, period, new ICommonListener() {
            @Override
            public void onFailed(Object obj) {
                // On failure the model of the currently selected tab, not necessarily the
                // requested period, is notified, so its view redraws with whatever data it already
                // holds.
                if(tabIndex==0){
                    model1.notifyChanged();
                }else if(tabIndex==1){
                    model2.notifyChanged();

                }else if(tabIndex==2){
                    model3.notifyChanged();
                }

            }

            @Override
            public void onSucceed(Object obj) {
                final List<BondIndexTrend> trends = (List<BondIndexTrend>) obj;
                // A null result is logged and ignored, which leaves the loaded flag false so a
                // later visit to the tab fetches again.
                if(trends==null){
                    AppLogger.warn("ShiborHistoryRateActivity","list is empty");
                    return ;
                }
                final List<LabeledSeries> list = new ArrayList<>();
                DecimalFormat df = null;
                for(int i=0;i<trends.size();i++){
                    BondIndexTrend bondIndexTrend = trends.get(i);
                    // The number format comes from the first entry with a non-empty opening price.
                    // If no entry has one, df stays null and null is passed to setFormat.
                    if(!StringUtils.isEmptyText(bondIndexTrend.getOpngPrc())&&df==null) {
                        df = new DecimalFormat(ChartFactory.getDecimalFormat(bondIndexTrend.getOpngPrc()));
                    }
                    list.add(bondIndexTrend.toMixedModel());
                }
                // The provider returns the same converted list on every call.
                AxisProvider provider = new AxisProvider() {
                    @Override
                    public List<LabeledSeries> getAxes() {
                        return list;
                    }
                };
                // period selects which loaded flag and model receive the data; a value other than
                // 1 to 3 stores nothing.
                if (period == 1) {
                    loaded1 = true;
                    model1.setData(provider);
                } else if (period == 2) {
                    loaded2 = true;
                    model2.setData(provider);

                } else if (period == 3) {

                    loaded3 = true;
                    model3.setData(provider);
                }
                // Refreshes whichever tab is current. Example: period 1 arrives while tabIndex is
                // 0, loaded1 is now true, so model1 is notified and graph 1 redraws. If the user
                // has switched to an unloaded tab meanwhile, this call starts that tab's load
                // instead.
                refreshChart();
                // The graph of the requested period gets the number format and scrolls to its
                // latest point, whichever tab is visible.
                if (period == 1) {
                    mixedLineGraph1.setFormat(df);
                    mixedLineGraph1.scrollToLatest();
                } else if (period == 2) {
                    mixedLineGraph2.setFormat(df);
                    mixedLineGraph2.scrollToLatest();
                } else if (period == 3) {
                    mixedLineGraph3.setFormat(df);
                    mixedLineGraph3.scrollToLatest();
                }

            }
        });
    }

    /**
     * Maps tabIndex to its period. Example: tabIndex 1 with loaded2 false calls loadTrendData(2);
     * once loaded2 is true, the same call only notifies model2. Visibility is updated in both
     * cases, before any fetched data arrives.
     */
    private void refreshChart() {

        if (tabIndex == 0) {
            if (loaded1) {
                model1.notifyChanged();
            } else {
                loadTrendData(1);
            }
        } else if (tabIndex == 1) {
            if (loaded2) {
                model2.notifyChanged();
            } else {
                loadTrendData(2);
            }

        } else if (tabIndex == 2) {
            if (loaded3) {
                model3.notifyChanged();
            } else {
                loadTrendData(3);
            }
        }

        updateGraphVisibility();

    }

    /**
     * Posted to run after layout, so the tab views exist and may already have a width. For each
     * tab it reads the private mTextView field by reflection, clears the padding, sets the tab
     * width to its text width and adds a margin of one eighth of the screen height on each side. A
     * missing or inaccessible field prints the exception and leaves the remaining tabs as they
     * were.
     */
    public void adjustTabWidths(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // 获取tabLayout中的linearLayout
                try {
                    LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                    // 设置左右间距
                    int dp20 = ScreenAdapter.getInstance(getActivity()).getScreenHeight()/8;
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        //循环获得选项卡pos位置的View
                        View view = llTab.getChildAt(i);

                        //获取View中的TextView Tab
                        Field field = view.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);
                        TextView tab = (TextView) field.get(view);

                        //清空左右padding
                        view.setPadding(0,0,0,0);
                        //获取文本宽
                        int width = tab.getWidth();
                        // A zero width means the text has not been laid out yet, so it is measured
                        // with unspecified specs to get its natural width.
                        if (width == 0) {
                            tab.measure(0, 0);
                            width = tab.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                        params.width = width;
                        params.leftMargin = dp20;
                        params.rightMargin = dp20;
                        view.setLayoutParams(params);

                        view.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Normalises the price type: "全价" becomes "1", "净价" becomes "2", and null or empty defaults to
     * "1". Any other value is passed through unchanged.
     */
    public static void launch(Context ctx,String indexTp,String indexCtgry){
        Intent intent = new Intent(ctx,TrendChartActivity.class);
        if (TextUtils.equals(indexTp, "全价")) {
            indexTp = "1";
        } else if (TextUtils.equals(indexTp, "净价")) {
            indexTp = "2";
        } else if(TextUtils.isEmpty(indexTp)){
            indexTp = "1";
        }
        intent.putExtra("indexTp", indexTp);
        intent.putExtra("indexCtgry",indexCtgry);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }

    @Override
    protected void initViews() {
        // Below API 16 no flags are set. Between 16 and 20 only fullscreen is applied. From 21 the
        // immersive sticky, hide-navigation and layout flags are combined with fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(flags);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        setTitleBar(new TitleBarConfigBuilder().setLeftImgRes(-1).
                setRightImgRes(R.mipmap.black_close).
                setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).
                setTitle("").
                builder());
        findViewById(R.id.leftPane).setVisibility(View.INVISIBLE);
        View root = findViewById(R.id.titleBar);
        root.setBackgroundColor(Color.TRANSPARENT);
        setTitleBarLineVisibility(View.GONE);
        indexCategory = getIntent().getStringExtra("indexCtgry");
        indexType = getIntent().getStringExtra("indexTp");
        // Tabs are added in daily, weekly, monthly order, which fixes positions 0, 1 and 2 used by
        // tabIndex.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("日线");
        this.tabLayout.addTab(tab);
        TabLayout.Tab tab1 = this.tabLayout.newTab();
        tab1.setText("周线");
        this.tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = this.tabLayout.newTab();
        tab2.setText("月线");
        this.tabLayout.addTab(tab2);
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);

        model1 = AxisNotifier.create();
        model2 = AxisNotifier.create();
        model3 = AxisNotifier.create();
        model1.register(mixedLineGraph1);
        model2.register(mixedLineGraph2);
        model3.register(mixedLineGraph3);


        // One empty provider is shared by all three models, so each graph draws empty until its
        // data arrives.
        AxisProvider provider = new AxisProvider() {
            @Override
            public List<LabeledSeries> getAxes() {
                return new ArrayList<>();
            }
        };
        model1.setData(provider);
        model1.notifyChanged();

        model2.setData(provider);
        model2.notifyChanged();

        model3.setData(provider);
        model3.notifyChanged();
        // Registered after the three tabs are added. Selecting a tab stores its position and lets
        // refreshChart load or redraw it; reselecting does nothing.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                refreshChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Do nothing ...
            }
        });
        adjustTabWidths(tabLayout);
        // Empty extras are only logged; the daily request below is still sent with them.
        if (StringUtils.isEmptyText(indexType)) {
            AppLogger.warn("indexTp is empty");
        }
        if (StringUtils.isEmptyText(indexCategory)) {
            AppLogger.warn("indexCtgry is empty");
        }
        // Starts the daily load that tab 0 needs; loaded1 becomes true when it succeeds.
        loadTrendData(1);
    }

}

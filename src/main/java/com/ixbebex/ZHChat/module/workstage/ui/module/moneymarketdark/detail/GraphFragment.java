/*
 * Abstract base fragment that shows a single line chart inside a GraphBannerView. Subclasses
 * supply the line view, the dataset and the refresh step. initViews reads the quote and tab name
 * from the arguments, builds the data cache and line view, and attaches a scroll manager bound
 * before it. It then posts data binding and refresh to the banner's queue and applies any height
 * already received. onPositionChanged turns a scroll position into the chart's height, with a
 * floor of minHeight except for -1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public abstract class GraphFragment<V extends LineMixedView> extends BaseFragment implements OnPositionChangeListener, ScrollManagerCallback {

    @BindView(cn.com.chinamoney.ideal.rmb.R.id.graph_banner)
    GraphBannerView graph_banner;
    LineMixedView lineView;

    protected String tabTypeName;

    protected MoneyMarketQuoteInfo quoteInfo;

    protected GraphDataCache chartManager;

    private ScrollLinearLayoutManager layoutManager;

    /**
     * Floor for the chart height: 240 dp in pixels, computed from the application context when the
     * fragment is constructed.
     */
    int minHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 240.0F);

    /**
     * Zero means no height has arrived yet, so initViews leaves the layout alone.
     */
    private int scrollHeight = 0;

    private void bindChartData() {
        // Before initChart has run there is no cache, so the call does nothing.
        if (chartManager == null) {
            return;
        }
        chartManager.setData(createChartData());
        chartManager.notifyChanged();
    }

    private void applyLayoutHeight() {
        if (lineView != null) {
            // Width fills the parent and height is scrollHeight in pixels; -1 is MATCH_PARENT's
            // value, so a -1 position gives the chart full height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scrollHeight);
            lineView.setLayoutParams(layoutParams);
        }
    }

    abstract Dataset createChartData();

    public Dataset buildChartData() {
        Dataset chartData = new Dataset();
        ChartLine lineA;
        // Builds one series with a fixed label; the blue shade depends on the skin options: null
        // or default state uses #0089CE, any other state #5CC0F6.
        if (options == null || options.isDefaultState()) {
            lineA = ChartFactory.createSeriesItemWithColor("加权利率", 0, "#0089CE");
        } else {
            lineA = ChartFactory.createSeriesItemWithColor("加权利率", 0, "#5CC0F6");
        }
        chartData.getSeries().add(lineA);
        return chartData;
    }

    /**
     * The line view is registered with the cache before it goes into the banner, and copy
     * runs only after the graph is added.
     */
    protected void initChart() {
        chartManager = GraphDataCache.create();
        //添加画板
        lineView = createLineView();
        SkinUtils.skinGraphView(lineView);
        chartManager.register(lineView);
        graph_banner.addGraph(lineView);
        graph_banner.copy();
    }

    @Override
    protected int getLayoutId() {
        return cn.com.chinamoney.ideal.rmb.R.layout.fragment_graph;
    }


    @Override
    protected void initViews() {
        SkinUtils.skinBaseActivity(this);
        // Requires arguments; a missing "extraQuoteInfo" entry leaves quoteInfo null.
        quoteInfo = (MoneyMarketQuoteInfo) getArguments().getSerializable("extraQuoteInfo");
        tabTypeName = getArguments().getString("extraTabTypeName");
        getArguments().getString("extraChannelName");


        initChart();
        // Applies a scroll manager passed to bindScrollManager before the views were built.
        if (layoutManager != null && lineView != null) {
            lineView.setManager(layoutManager);
        }

        // Posting with a zero delay runs binding and refresh after the current initialization
        // returns, once the chart is added to the banner.
        graph_banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindChartData();
                refreshChart();

            }
        }, 0);

        // Catches a height that onPositionChanged stored before lineView existed, when
        // applyLayoutHeight could not yet act on it.
        if (scrollHeight != 0) {
            applyLayoutHeight();
        }
    }

    abstract LineMixedView createLineView();


    @Override
    public void onPositionChanged(int y) {
        scrollHeight = y;
        // Values below the floor are raised to it, but -1 passes through. For example, with
        // minHeight 720 px, y 500 becomes 720, y 900 stays 900, and y -1 stays -1.
        if (y < minHeight && y != -1) {
            scrollHeight = minHeight;
        }
        applyLayoutHeight();
    }

    abstract void refreshChart();



    @Override
    public void bindScrollManager(ScrollLinearLayoutManager manager) {
        // Only stores the manager; initViews passes it to lineView.
        this.layoutManager = manager;
    }

}

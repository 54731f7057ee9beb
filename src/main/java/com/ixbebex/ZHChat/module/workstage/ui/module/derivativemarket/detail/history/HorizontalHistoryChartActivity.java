/*
 * Shows the same cached closing-price history full-screen in a non-portrait chart, with a close
 * button. It reads only what DerivativeDataHelper already holds and makes no request of its own.
 * onCreate installs the skin layout factory, applies the theme, inflates the layout, then builds
 * the chart. The colour of the series and of the close icon both follow the current skin options.
 * Points are filled in a runnable posted to the chart view, so they arrive after onCreate returns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.data.DerivativeDataHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;

import java.util.ArrayList;
import java.util.List;

public class HorizontalHistoryChartActivity extends AppCompatActivity implements SkinFactoryProvider, ThemeAware {

    private SkinLayoutFactory skinDelegate;
    /**
     * Assigned from the helper inside the posted runnable, so it stays null until that runnable
     * runs.
     */
    private List<HistoryBean> historyBeans;

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return skinDelegate;
    }
    private BidTrendHistoryLineMixedView chartView;

    //图表

    private void initChart() {
        // Controller and dataset are locals kept alive only by the lambda below; a null or default
        // options object selects the first colour.
        GraphDataCache chartController = GraphDataCache.create();
        chartController.register(chartView);
        Dataset chartData = new Dataset();
        ChartLine series = ChartFactory.createSeriesItemWithColor("收盘价", 0,
                options == null || options.isDefaultState() ? "#0089CE" : "#5EC0F5");
        chartData.getSeries().add(series);
        chartController.setData(chartData);
        chartView.setPortrait(false);
        chartView.post(() -> {
            historyBeans = DerivativeDataHelper.getInstance().getHistoryList();


            // Builds one line point and one bar point model per bean, in the helper's order.
            for (HistoryBean item : historyBeans) {
                List x = new ArrayList<>();
                x.add(item.toPoint());
                chartData.addPoints(x, item.toBarPointModel());
            }

            chartController.notifyChanged();
            if (chartView != null)
                chartView.updateOffsetForCount();
        });

    }

    public static void start(Context context, String productName) {
        Intent intent = new Intent(context, HorizontalHistoryChartActivity.class);
        intent.putExtra("key", productName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be set before super.onCreate: AppCompat installs its own inflater
        // factory there, and a factory can be set only once.
        skinDelegate = new SkinLayoutFactory(getDelegate());
        skinDelegate.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater mInflater = LayoutInflater.from(this);
        mInflater.setFactory2(skinDelegate);
        super.onCreate(savedInstanceState);
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        // The theme is applied first, so it is already set when the layout is inflated.
        setContentView(R.layout.activity_horizontal_history_chart);
        SkinUtils.skinThemeAware(this,this);
        chartView = findViewById(R.id.hcv_view);
        SkinUtils.skinGraphView(chartView);

        findViewById(R.id.iv_out).setOnClickListener(v -> {
            onBackPressed();
        });
        // Runs after chartView is found, since initChart registers and posts to it.
        initChart();

    }


    @Override
    protected void onDestroy() {
        // Drops cached skin data and the delegate reference before the activity goes away.
        skinDelegate.clearCache();
        skinDelegate = null;
        super.onDestroy();
    }

    @Override
    public void attachThemeStyle() {
        // Tints the close icon to match the series colour chosen in initChart: 5EC0F5 for a
        // non-default skin, otherwise 0089CE.
        if (options != null && !options.isDefaultState()) {
            ((ImageView) findViewById(R.id.iv_out)).setImageDrawable(
                    DrawableUtils.tintDrawable(this, ContextCompat.getDrawable(this, R.mipmap.black_close), ContextCompat.getColor(this, R.color.color_5EC0F5)));

        } else {
            ((ImageView) findViewById(R.id.iv_out)).setImageDrawable(
                    DrawableUtils.tintDrawable(this, ContextCompat.getDrawable(this, R.mipmap.black_close), ContextCompat.getColor(this, R.color.color_0089CE)));

        }
    }

    /**
     * Null until setOptions is called; every reader treats null as the default skin.
     */
    Options options;

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }
}

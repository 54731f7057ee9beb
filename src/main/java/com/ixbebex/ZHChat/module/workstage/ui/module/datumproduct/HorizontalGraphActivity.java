/*
 * Base for full-screen chart screens shown without the status bar. Subclasses supply a model, a
 * chart view, a title and a data load. initViews wires them together in a fixed order: it creates
 * the model, registers the view on it as an observer, adds the view to the banner container, and
 * only then calls loadChartData. Because of that order, subclass data callbacks can rely on
 * graphModel and graphObserver already being set. The type parameters tie the observer view to the
 * observable model it is registered with.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public abstract class HorizontalGraphActivity<G extends Observer,C extends AbstractObservable> extends BaseActivity {

    /**
     * Observable that holds the chart data. It is created by createModel in initViews and shared
     * with subclasses, which push points into it and call notifyChanged.
     */
    protected C graphModel;
    /**
     * Chart view registered on graphModel. It is cast to GraphBaseView when it is sized and added
     * to the banner, so any createGraphView result must also be a GraphBaseView.
     */
    protected G graphObserver;

    @BindView(R.id.graphBannerView)
    GraphBannerView graphBannerView;

    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already false when the base class setup
        // runs.
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentView() {
        // Android requires requestWindowFeature before content is set, so the window features are
        // applied here, just before the layout id is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        return R.layout.horizontal_graph_base_activity;
    }

    @Override
    protected void initViews() {
        // Order matters: the model and title exist before the view is registered and before
        // loadChartData sends a request that writes into the model.
        graphModel = createModel();
        title = createTitle();
        graphObserver =  createGraphView();
        graphModel.register(graphObserver);
        TextView titleBar = (TextView) findViewById(R.id.tvTitle);
        // Widens the title limit so long product titles fit on the landscape bar.
        titleBar.setMaxEms(50);
        setTitleBar(new TitleBarConfigBuilder().setLeftImgRes(-1).
                setRightImgRes(R.mipmap.black_close).
                setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).
                setTitle(title + "").
                builder());
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextColor(Color.parseColor("#7E7E86"));
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.DEFAULT);
        findViewById(R.id.leftPane).setVisibility(View.INVISIBLE);
        View root = findViewById(R.id.titleBar);
        root.setBackgroundColor(Color.WHITE);
        setTitleBarLineVisibility(View.GONE);
        // The chart fills its FrameLayout parent in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        ((GraphBaseView)graphObserver).setLayoutParams(params);
        // The view is added to the banner before loadChartData, so it is already attached when
        // points arrive.
        graphBannerView.addGraph((GraphBaseView) graphObserver);
        graphBannerView.copy();
        loadChartData();
    }

    protected abstract void loadChartData();

    protected abstract String createTitle();

    protected abstract C createModel();

    protected abstract G createGraphView();

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }
}

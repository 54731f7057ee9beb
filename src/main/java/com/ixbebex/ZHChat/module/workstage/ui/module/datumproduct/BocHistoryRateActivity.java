/*
 * Shows a full-screen history chart for one index code passed in the launching intent. newIntent
 * stores the code under the "indexCd" extra. initViews hides the system bars and sets a
 * transparent title bar with only a close button. It then registers the BocHisRateView with a new
 * ChartController, loads a profit series layout and requests the index detail. Each returned
 * record becomes three data points sharing one timestamp; these are added to the chart before it
 * is redrawn and scrolled to the newest end.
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

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi.BenchmarkRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.BocHisRateView;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.List;

public class BocHistoryRateActivity extends BaseActivity {


    /**
     * Starts the activity from any context. If indexCd is null or empty, initViews only logs a
     * warning and still sends the request with it.
     */
    public static void newIntent(Context context, String indexCd) {
        Intent intent = new Intent(context, BocHistoryRateActivity.class);
        intent.putExtra("indexCd", indexCd);
        context.startActivity(intent);
    }


    @BindView(R.id.boc_view)
    BocHisRateView bocHisRateView;
    /**
     * Holds the series data that bocHisRateView draws; it is created and the view registered to it
     * in initViews.
     */
    ChartController chart;

    private String indexCd;

    @Override
    protected int setContentView() {
        // requestWindowFeature has to be called before content is added to the window, so it runs
        // here, before the returned layout is used.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.boc_history_activity;
    }

    @Override
    protected void initViews() {
        // API 21 and up get immersive sticky full screen with the navigation bar hidden and the
        // layout drawn under both bars. API 16 to 20 only hide the status bar, and below 16
        // nothing changes.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 16) {
            if (currentapiVersion >= 21) {
                int uiFlags =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        // Left image -1 and the hidden leftPane remove the back control, so the right close icon,
        // which calls finish(), is the only exit in the bar.
        setTitleBar(new TitleBarConfigBuilder().setLeftImgRes(-1).setRightImgRes(R.mipmap.black_close).
                setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setTitle("").builder());

        findViewById(R.id.leftPane).setVisibility(View.INVISIBLE);
        findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        setTitleBarLineVisibility(View.GONE);

        indexCd = getIntent().getStringExtra("indexCd");

        // The view is registered and given the series layout before any point exists, so the empty
        // chart is drawn once now and again when data arrives.
        chart = ChartController.create();
        chart.register(bocHisRateView);

        chart.setChartData(ChartFactory.createProfitSeries());
        chart.notifyChanged();


        if(TextUtils.isEmpty(indexCd)){
            Logger.warn("indexCd is empty");
        }

        BenchmarkRequests.queryIndexDetail(indexCd, new ICommonListener() {
            @Override
            public void onSucceed(Object response) {
                // The listener hands back an untyped Object, which is cast to the list of records
                // for this request. A null list only logs, and no points are added.
                List<CFETS_BOCFResponse> cfets_bocfResponses = (List<CFETS_BOCFResponse>) response;
                if (cfets_bocfResponses == null) {
                    Logger.warn("ShiborHistoryRateActivity", "list is empty");
                }else{
                    for (int i = 0; i < cfets_bocfResponses.size(); i++) {
                        CFETS_BOCFResponse data = cfets_bocfResponses.get(i);
                        // All three points of one record share this x value and keep the whole
                        // record as user data. For example, a record with yield 3.1, full price
                        // 101.2 and net price 100.5 adds three points at the same millis, in that
                        // order.
                        long epoch = DateUtils.toMillis(data.getMktDataUpdTm());

                        DataPoint pt1 = new DataPoint(data.getAllYldIndexVl(), epoch);
                        DataPoint pt2 = new DataPoint(data.getAllPrcIndexVl(), epoch);
                        DataPoint pt3 = new DataPoint(data.getNetPrcIndexVl(), epoch);
                        pt1.setUserData(data);
                        pt2.setUserData(data);
                        pt3.setUserData(data);
                        chart.addPoints(pt1, pt2, pt3);

                    }

                    // Redraws once after the whole batch rather than per point, then moves the
                    // visible window to the most recent timestamps.
                    chart.notifyChanged();
                    bocHisRateView.scrollToLatest();


                }

            }

            @Override
            public void onFailed(Object response) {
            }
        });

    }

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it while it builds the window.
        isShowStatusBar = false;
        super.onCreate(savedInstanceState);

    }
}

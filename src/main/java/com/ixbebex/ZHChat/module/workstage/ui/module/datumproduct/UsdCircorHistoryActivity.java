/*
 * History chart for a USD rate product. newIntent passes the product in the "prd" extra, and
 * createTitle reads it back. loadChartData sets the series and notifies once so the view draws
 * empty, then requests rates for that product. Each returned UsdCirorBean becomes a point of price
 * and data time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.content.Context;
import android.content.Intent;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.module.workstage.model.UsdCirorBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi.BenchmarkRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.ValueAssessmentHistoryView;

import java.util.List;

public class UsdCircorHistoryActivity extends HorizontalGraphActivity<ValueAssessmentHistoryView, ChartController> {

    private String product;

    public static void newIntent(Context ctx, String product) {
        Intent intent = new Intent(ctx, UsdCircorHistoryActivity.class);
        intent.putExtra("prd",product);
        ctx.startActivity(intent);
    }

    @Override
    protected String createTitle() {
        // Stored here because the base initViews calls createTitle before loadChartData, which
        // sends the product with the request.
        product = getIntent().getStringExtra("prd");
        return product + "走势图(%)";
    }

    @Override
    protected void loadChartData() {
        // The series is set before the request is sent, so it is in place before the callback adds
        // points.
        graphModel.setChartData(ChartFactory.createUsdCirorSeries());
        graphModel.notifyChanged();
        BenchmarkRequests.queryUsdCirorRate(product, new ICommonListener() {
            @Override
            public void onSucceed(Object obj) {
                List<UsdCirorBean> list = (List<UsdCirorBean>)obj;
                // A null list or a missing view leaves the model untouched.
                if(list==null||graphObserver==null){
                    return;
                }
                for(int i=0;i<list.size();i++){
                    DataPoint dataPoint = new DataPoint(list.get(i).getPrc(), list.get(i).getDataTm());
                    graphModel.addPoints(dataPoint);
                }
                // All points are added before a single notifyChanged, then the view's spacing is
                // updated for the new set.
                graphModel.notifyChanged();
                graphObserver.updateSpacing();
            }
            @Override
            public void onFailed(Object obj) {

            }
        });
    }

    @Override
    protected ChartController createModel() {
        return ChartController.create();
    }

    @Override
    protected ValueAssessmentHistoryView createGraphView() {
        return new ValueAssessmentHistoryView(getActivity());
    }

}

/*
 * History chart for one Shibor product. newIntent passes the product in the "prd" extra, and
 * createTitle reads it back. loadChartData requests rates for that product and appends each
 * returned ShiborBean as a point. initViews sets the Shibor series on the model right after the
 * base setup, which has already issued the request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.content.Context;
import android.content.Intent;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.module.workstage.model.ShiborBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi.BenchmarkRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.ValueAssessmentHistoryView;

import java.util.List;

public class ShiborHistoryRateActivity extends HorizontalGraphActivity<ValueAssessmentHistoryView, ChartController> {

    private String product;

    public static void newIntent(Context ctx, String product) {
        Intent intent = new Intent(ctx, ShiborHistoryRateActivity.class);
        intent.putExtra("prd",product);
        ctx.startActivity(intent);
    }

    @Override
    protected String createTitle() {
        // product is assigned here, and the base initViews calls createTitle before loadChartData,
        // so the request below sees the value.
        product = getIntent().getStringExtra("prd");
        return "Shibor " + product + " 走势图";
    }

    @Override
    protected void loadChartData() {
        BenchmarkRequests.queryShiborRate(product, new ICommonListener() {
            @Override
            public void onSucceed(Object obj) {
                ValueAssessmentHistoryView historyView = graphObserver;
                if(historyView == null){
                    return;
                }
                // Each bean becomes a DataPoint of price and market time, in list order. An empty
                // list adds nothing but still notifies the model.
                List<ShiborBean> list = (List<ShiborBean>)obj;
                if(list==null||historyView==null){
                    return;
                }
                for(int i=0;i<list.size();i++){
                    DataPoint dataPoint = new DataPoint(list.get(i).getShiborPrc(), list.get(i).getMktTm());
                    graphModel.addPoints(dataPoint);
                }
                // Points are all added first and announced with a single notifyChanged, rather
                // than once per point.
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

    @Override
    protected void initViews() {
        super.initViews();
        // Sets the Shibor series on the model after super.initViews has registered the view and
        // started the load.
        graphModel.setChartData(ChartFactory.createShiborSeries());
        graphModel.notifyChanged();
    }
}

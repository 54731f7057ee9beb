/*
 * Shows the central parity rate history of one currency pair in the horizontal graph screen of
 * HorizontalGraphActivity. launch puts the pair code and its Chinese display name into the intent.
 * createTitle reads both back into fields, so it has to run before loadChartData, which uses them.
 * loadChartData sets a one-series chart named after the pair and draws it empty. It then requests
 * the pair's reference prices and adds one point per quote, value against data time, before
 * redrawing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.content.Context;
import android.content.Intent;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.module.workstage.model.RefPriceQuote;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmarkapi.BenchmarkRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.ValueAssessmentHistoryView;

import java.util.List;

public class CcyRateHistoryActivity extends HorizontalGraphActivity<ValueAssessmentHistoryView, ChartController> {

    public static void launch(Context context, String ccyPairCd, String ccyPairCdCN) {
        Intent intent = new Intent(context, CcyRateHistoryActivity.class);
        intent.putExtra("ccyPairCd", ccyPairCd);
        intent.putExtra("ccyPairCdCN", ccyPairCdCN);
        context.startActivity(intent);
    }

    private String ccyPairCd;
    private String ccyPairName;


    @Override
    protected String createTitle() {
        // The fields are filled here as a side effect. The title is the pair name followed by the
        // fixed suffix, so 美元/人民币 gives 美元/人民币中间价走势图. A missing extra gives "null中间价走势图".
        ccyPairCd = getIntent().getStringExtra("ccyPairCd");
        ccyPairName = getIntent().getStringExtra("ccyPairCdCN");
        return String.format("%s中间价走势图", ccyPairName);
    }

    @Override
    protected void loadChartData() {
        graphObserver.setUnitString("");
        graphModel.setChartData(ChartFactory.createSingleBarSeries(ccyPairName));
        graphModel.notifyChanged();

        BenchmarkRequests.queryCcyPairData(ccyPairCd, new ICommonListener() {
            @Override
            public void onSucceed(Object refPriceQuotes) {
                List<RefPriceQuote> dataPoints = (List<RefPriceQuote>) refPriceQuotes;
                // Points are added only when the list is non-null and the graph view still exists.
                // A failure leaves the empty chart in place.
                if (dataPoints != null && graphObserver != null) {
                    for (int i = 0; i < dataPoints.size(); i++) {
                        DataPoint pt1 = new DataPoint(dataPoints.get(i).getRefPrcVl(), dataPoints.get(i).getDataTm());
                        graphModel.addPoints(pt1);

                    }

                    // There is one redraw for the whole batch, and updateSpacing is called only
                    // after all points are in.
                    graphModel.notifyChanged();
                    graphObserver.updateSpacing();

                }
            }

            @Override
            public void onFailed(Object refPriceQuotes) {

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

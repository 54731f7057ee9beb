/*
 * Turns a chart row's server response into a line chart inside a grouped, expandable list of
 * market curves. onBindViewHolder finds the group and child behind a curve row and, when the
 * child's data is a CBSResponse, hands it to setDataToChart. That method picks a branch by the
 * adapter's runtime subclass, builds a ChartController of points from the response, registers it
 * with one of three graph views in the row and posts a refresh. The chartViewData and viewData
 * fields are shared across binds, so each bind overwrites what the previous one left.
 * resetRefreshPara empties the holder caches before new data replaces the list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.config.RateCurves;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.model.ForeignImplicationIRResponse;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BankFclRateModel;
import com.ixbebex.ZHChat.model.benchmarket.CurrencySwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionImplicationResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapClosingRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapQutationRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseListBean;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.USDCirorResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.BankFclWeightAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.USDCirorAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.RateLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view.term.NormalTermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.FclLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses fix the group and child types; child models must extend CurveMarketModel because
 * chart binding reads getData and the quotation selector from them.
 */
public abstract class CurveChartAdapter<G, C extends CurveMarketModel, VH extends RecyclerView.ViewHolder> extends ExpandGroupAdapter<G, C, VH> {


    /**
     * View type ids for rows; LIST_ITEM_CURVE is the only type this class binds to a chart.
     */
    protected static final int HEAD_1 = 1;
    protected static final int HEAD_2 = 2;
    protected static final int LIST_ITEM_CURVE = 3;
    protected static final int LIST_ITEM_CONTENT = 4;

    /**
     * Holder caches that resetRefreshPara empties before each new data set is applied.
     */
    protected List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();
    protected Map<Integer,RecyclerView.ViewHolder> viewHoldMap=new HashMap<>();
    protected Map<Integer,RecyclerView.ViewHolder> mPinnHeadVH=new HashMap<>();
    /**
     * Holds the controller last returned by getChartViewData; each call replaces it.
     */
    ChartController viewData;

    /**
     * Makes a fresh controller on every call, so charts from different binds never share points.
     */
    public ChartController getChartViewData(int type){

        viewData = ChartController.create();
        // Types below 100 get their series from ChartFactory. A type of 100 or more, such as the
        // 101 used for the market-close and real-time charts, returns a controller with no series,
        // and the caller must set one before adding points.
        if(type<100)viewData.setChartData(ChartFactory.createSeriesForType(type));
        return viewData;
    }




    /**
     * Chooses the curve type for the foreign swap chart from the tenor filter: exactly "USD.CNY"
     * gives type 1, and any other value, null included, gives type 5.
     */
    private int getWHDQStrategy(String prodType){
        if (TextUtils.equals(prodType, "USD.CNY")) {//美元兑人民币
            return 1;
        }else {
            return 5;
        }
    }


    /**
     * Shared by every bind. The runnable posted at the end of setDataToChart captures the value
     * this field holds when it is posted.
     */
    ChartController chartViewData = null;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Rows of any other view type get nothing from this method.
        if (getItemViewType(position) == LIST_ITEM_CURVE) {
            // mIndexMap translates the flat adapter position into the group and child indexes of
            // mDataList.
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            // A child whose data is not a CBSResponse, for example null before loading, leaves the
            // chart as it was.
            if (mDataList.get(groupIndex).getChildList().get(childIndex).getData() instanceof CBSResponse) {
                CurveMarketModel model = mDataList.get(groupIndex).getChildList().get(childIndex);
                CBSResponse response = (CBSResponse) model.getData();
                setDataToChart(model, response, holder);
            }
        }
    }

    /**
     * Drops every holder cached for the old list before setData installs the new one.
     */
    public void resetRefreshPara(List<ExpandGroupItemEntity<G, C>> mDataList) {
        mViewHolderList.clear();
        viewHoldMap.clear();
        mPinnHeadVH.clear();
        this.setData(mDataList);
    }

    /**
     * Most branches follow one pattern: get a controller for a curve type, look up each record's
     * term in RateCurves.curveFor(type).rates to get its x position, add one SimplePoint per
     * series at that x, and register the controller with a graph view. Records whose term is not a
     * key of that map are skipped. The instanceof chain is tested in order, so an adapter matching
     * two branches is handled by the first.
     */
    protected void setDataToChart(CurveMarketModel mCurveMarketModel, CBSResponse mCbsResponse, VH holder) {
        // The holder is cast to ChartViewHolder, so curve rows must use it, and their layout must
        // contain termLine, rateLine and fclLine because the closing block calls methods on all
        // three.
        NormalTermLineGraphView termLineGraph = ((ChartViewHolder) holder).itemView.findViewById(R.id.termLine);
        RateLineGraphView rateLineGraph = ((ChartViewHolder) holder).itemView.findViewById(R.id.rateLine);
        FclLineGraphView fclGraphView = ((ChartViewHolder) holder).itemView.findViewById(R.id.fclLine);
        if (this instanceof CurveAdapter) {
            int unit=((CurveAdapter) this).getRateUnit();
            // Units other than 1 and 2 keep whatever corner label the view already shows.
            if(unit==1){
                termLineGraph.setLeftCornerString("BP");
            }else if(unit==2){
                termLineGraph.setLeftCornerString("%");
            }
            chartViewData = getChartViewData(4);
            List<CurrencySwapResponse> mData = mCbsResponse.getRecords();
            // With no records, clearAll is skipped and an empty controller is still registered, so
            // the graph is drawn with no points.
            if (mData != null && mData.size() > 0) {
                HashMap<String,Float> fullTerms = RateCurves.curveFor(4).rates;
                chartViewData.clearAll();
                for (CurrencySwapResponse curveResponse : mData) {
                    String bidRate = curveResponse.getBidRate();
                    String midRate = curveResponse.getAvgRate();
                    String askRate = curveResponse.getAskRate();
                    String prd = curveResponse.getPrd();
                    // A record with prd "1M" is plotted only if "1M" is a key of fullTerms;
                    // otherwise get returns null and the record is dropped.
                    Float x = fullTerms.get(prd);
                    if(x!=null){
                        SimplePoint mRateItemBid = RateCurves.newRateItem(prd, x, bidRate);
                        SimplePoint mRateItemMid = RateCurves.newRateItem(prd, x, midRate);
                        SimplePoint mRateItemAsk = RateCurves.newRateItem(prd, x, askRate);
                        // Points are added three at a time, one per series, in bid, mid, ask order
                        // for each term.
                        chartViewData.addPoints(mRateItemBid, mRateItemMid, mRateItemAsk);
                    }
                }
            }
            chartViewData.register(termLineGraph);
        } else if (this instanceof ForeignImplicationIrAdapter) {
            chartViewData = getChartViewData(2);
            List<ForeignImplicationIRResponse> mData = mCbsResponse.getRecords();
            if (mData != null && mData.size() > 0) {
                HashMap<String,Float> fullTerms = RateCurves.curveFor(2).rates;
                chartViewData.clearAll();
                for (ForeignImplicationIRResponse curveResponse : (List<ForeignImplicationIRResponse>) mData) {
                    String midRate = curveResponse.getInterRate();
                    String prd = curveResponse.getPrd();
                    Float x=fullTerms.get(prd);
                    if(x!=null){
                        SimplePoint mRateItemMid = RateCurves.newRateItem(prd, x, midRate);
                        // Only the implied rate is plotted, one point per term.
                        chartViewData.addPoints(mRateItemMid);
                    }
                }
            }
            chartViewData.register(termLineGraph);
        } else if (this instanceof ForeignOptionDeltaAdapter) {

        } else if (this instanceof ForeignOptionImplicationAdapter) {
            // Uses getKeyPrdPnt as the term and adds ask, bid and mid points in that order.
            chartViewData = getChartViewData(11);
            List<ForeignOptionImplicationResponse> mData = mCbsResponse.getRecords();
            if (mData != null && mData.size() > 0) {
                HashMap<String,Float> fullTerms = RateCurves.curveFor(11).rates;
                chartViewData.clearAll();
                for (ForeignOptionImplicationResponse curveResponse : (List<ForeignOptionImplicationResponse>) mData) {
                    String askPrc = curveResponse.getAskPrc();
                    String bidPrc = curveResponse.getBidPrc();
                    String midPrc = curveResponse.getMidPrc();
                    String prd = curveResponse.getKeyPrdPnt();
                    Float x=fullTerms.get(prd);
                    if(x!=null){
                        SimplePoint mRateItemAsk = RateCurves.newRateItem(prd, x, askPrc);
                        SimplePoint mRateItemBid = RateCurves.newRateItem(prd, x, bidPrc);
                        SimplePoint mRateItemMid = RateCurves.newRateItem(prd, x, midPrc);
                        chartViewData.addPoints(mRateItemAsk, mRateItemBid, mRateItemMid);
                    }
                }
            }
            chartViewData.register(termLineGraph);
        }else if (this instanceof ForeignSwapAdapter) {
            // The tenor filter sets both the series and the term map, so "USD.CNY" uses curve type
            // 1 for both and every other value uses type 5.
            int strategy=getWHDQStrategy(((ForeignSwapAdapter) this).getTenorFilter());
            chartViewData = getChartViewData(strategy);
            termLineGraph.setLeftCornerString("Pips");
            List<ForeignSwapResponse> mData = mCbsResponse.getRecords();
            if (mData != null && mData.size() > 0) {
                HashMap<String,Float> fullTerms = RateCurves.curveFor(strategy).rates;
                chartViewData.clearAll();
                for (ForeignSwapResponse curveResponse : mData) {
                    String midRate = curveResponse.getSwapPnt();
                    String prd = curveResponse.getPrd();
                    Float x =fullTerms.get(prd);
                    if(x!=null){
                        SimplePoint mRateItemAsk = RateCurves.newRateItem(prd, x, midRate);
                        chartViewData.addPoints(mRateItemAsk);
                    }
                }
            }
            chartViewData.register(termLineGraph);
        }else if (this instanceof InterestRateClosingAdapter) {
            // display mode -> curve type
            int crvType=0;
            // Display modes 1 to 5 map to curve types 7, 6, 8, 9 and 10; any other mode leaves the
            // type at 0, which still gets a series from ChartFactory because it is below 100.
            switch (((InterestRateClosingAdapter) this).getDisplayMode()){
                case 1: crvType=7;break;
                case 2: crvType=6;break;
                case 3: crvType=8;break;
                case 4: crvType=9;break;
                case 5: crvType=10;break;
            }

            chartViewData = getChartViewData(crvType);
            InterestRateSwapClosingRespnse interestRateSwapResponse =null;
            InterestRateSwapResponse interestRateSwapResponse2 = null;
            // The record may arrive as either response class; both give ClosingBean lists from
            // getCrvFixAndClose.
            if(mCbsResponse.getRecord() instanceof InterestRateSwapClosingRespnse){
                interestRateSwapResponse = (InterestRateSwapClosingRespnse) mCbsResponse.getRecord();
            }else
            if (mCbsResponse.getRecord() instanceof InterestRateSwapResponse) {
                interestRateSwapResponse2 = (InterestRateSwapResponse) mCbsResponse.getRecord();
            }
            // With neither class the method returns here, so the closing refresh block is never
            // reached for this bind.
            if (interestRateSwapResponse == null && interestRateSwapResponse2 == null) {
                return;
            }
            List<InterestRateSwapClosingRespnse.ClosingBean> list=null;
            if(interestRateSwapResponse!=null){
                list=interestRateSwapResponse.getCrvFixAndClose();
            }else if(interestRateSwapResponse2!=null){
                list= interestRateSwapResponse2.getCrvFixAndClose();
            }
            if (list != null && list.size() > 0) {
                HashMap<String,Float> fullTerms = RateCurves.curveFor(crvType).rates;
                chartViewData.clearAll();
                for (InterestRateSwapClosingRespnse.ClosingBean curveResponse : (List<InterestRateSwapClosingRespnse.ClosingBean>) list) {
                    String midRate = curveResponse.getAvgRate();
                    String bidRate = curveResponse.getBuyRate();
                    String askRate = curveResponse.getSellRate();
                    curveResponse.getCrvName();
                    String prd = curveResponse.getPrd();
                    Float x =fullTerms.get(prd);
                    if(x!=null){
                        // Points go in buy, sell, average order per term, three per term for the
                        // chosen curve type.
                        SimplePoint mRateItemAsk = RateCurves.newRateItem(prd, x, bidRate);
                        SimplePoint mRateItemBid = RateCurves.newRateItem(prd, x, askRate);
                        SimplePoint mRateItemMid = RateCurves.newRateItem(prd, x, midRate);
                        chartViewData.addPoints(mRateItemAsk, mRateItemBid, mRateItemMid);
                    }
                }
            }
            chartViewData.register(termLineGraph);

        }else if (this instanceof InterestRateQuotationAdapter) {
            // Like the closing branch, accepts either response class and returns early if the
            // record is neither.
            InterestRateSwapQutationRespnse interestRateSwapResponse = null;
            InterestRateSwapResponse interestRateSwapUMResponse = null;

            if(mCbsResponse.getRecord() instanceof InterestRateSwapQutationRespnse){
                interestRateSwapResponse = (InterestRateSwapQutationRespnse) mCbsResponse.getRecord();
            }else
            if (mCbsResponse.getRecord() instanceof InterestRateSwapResponse) {
                interestRateSwapUMResponse = (InterestRateSwapResponse) mCbsResponse.getRecord();
            }
            if (interestRateSwapUMResponse == null && interestRateSwapResponse == null) {
                return;
            }
            List<InterestRateSwapQutationRespnse.QutationBean> beans=null;
            int crvType=0;
            if(interestRateSwapResponse!=null){
                // The model's quotation selector picks the curve: 1 takes the FR007 list as type
                // 12 and 2 takes the Shibor3M list as type 13, each only when that list is
                // non-empty. Any other case leaves beans null and the type 0, so an empty type-0
                // chart is registered.
                if(mCurveMarketModel.getmInterRSQutation()==1&&
                        interestRateSwapResponse.getCrvFR007()!=null&&interestRateSwapResponse.getCrvFR007().size()>0){
                    beans=interestRateSwapResponse.getCrvFR007();
                    crvType=12;
                }else if(mCurveMarketModel.getmInterRSQutation()==2&&
                        interestRateSwapResponse.getCrvShibor3M()!=null&&interestRateSwapResponse.getCrvShibor3M().size()>0){
                    beans=interestRateSwapResponse.getCrvShibor3M();
                    crvType=13;
                }
            }else if(interestRateSwapUMResponse!=null){
                if(mCurveMarketModel.getmInterRSQutation()==1&&
                        interestRateSwapUMResponse.getCrvFR007()!=null&&interestRateSwapUMResponse.getCrvFR007().size()>0){
                    beans=interestRateSwapUMResponse.getCrvFR007();
                    crvType=12;
                }else if(mCurveMarketModel.getmInterRSQutation()==2&&
                        interestRateSwapUMResponse.getCrvShibor3M()!=null&&interestRateSwapUMResponse.getCrvShibor3M().size()>0){
                    beans=interestRateSwapUMResponse.getCrvShibor3M();
                    crvType=13;
                }
            }
            // This branch keeps its controller in a local instead of chartViewData, which is why
            // it posts its own refresh below.
            ChartController lineChart=getChartViewData(crvType);
            if(beans!=null){
                if (beans.size() > 0) {
                    HashMap<String,Float> fullTerms = RateCurves.curveFor(crvType).rates;
                    lineChart.clearAll();
                    for (InterestRateSwapQutationRespnse.QutationBean curveResponse : beans) {
                        String bidRate = curveResponse.getBuyRate();
                        String askRate = curveResponse.getSellRate();
                        curveResponse.getCrvName();
                        String prd = curveResponse.getPrd();
                        Float x =fullTerms.get(prd);
                        if(x!=null){
                            SimplePoint mRateItemBid = RateCurves.newRateItem(prd, x, bidRate);
                            SimplePoint mRateItemAsk = RateCurves.newRateItem(prd, x, askRate);
                            // Two points per term, buy then sell.
                            lineChart.addPoints(mRateItemBid, mRateItemAsk);
                        }

                    }
                }
            }
            lineChart.register(termLineGraph);
            final ChartController controller=lineChart;
            // The refresh is posted so it runs on the UI thread after this bind returns; the final
            // local pins the controller built here.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if(holder.itemView!=null){
                        controller.notifyChanged();
                    }
                }
            });
        } else if(this instanceof MarketCloseAdapter){

            // Switches the row to the rate graph and hides the term graph; the fcl graph's
            // visibility is not changed in this branch.
            rateLineGraph.setVisibility(View.VISIBLE);
            rateLineGraph.setFrom(1);
            rateLineGraph.setAxisValues(new float[]{0.083f,0.25f, 0.5f, 0.75f, 1f, 1.5f, 2f, 2.5f, 3f, 5f, 7f, 10f, 15f, 20f, 30f, 40f, 50f});
            termLineGraph.setVisibility(View.GONE);

            // Type 101 is outside the ChartFactory range, so the maturity series is set explicitly
            // right after.
            chartViewData = getChartViewData(101);
            chartViewData.setChartData(ChartFactory.createMaturitySeries());
            // On a selection, the graph's first three points are copied as yield and term into the
            // first three children of group 1, then adapter positions 3, 4 and 5 are redrawn with
            // the "data" payload. This needs items to hold at least three points and group 1 to
            // have at least three children whose data are MarketCloseListBean.
            rateLineGraph.setListener(new RateLineGraphView.SelectionListener() {
                @Override
                public void onSelectionChanged(List<LabelPoint> items) {
                    ExpandGroupItemEntity item=mDataList.get(1);
                    List<CurveMarketModel> list=item.getChildList();
                    CurveMarketModel chartModel=list.get(0);
                    MarketCloseListBean marketCloseListBean=(MarketCloseListBean)chartModel.getData();
                    MarketCloseResponse.MarketCloseBean bean=new MarketCloseResponse.MarketCloseBean();
                    bean.setClsngYld(items.get(0).valueYString());
                    bean.setKeyPrdPnt(items.get(0).key());
                    marketCloseListBean.setBean(bean);
                    chartModel.setData(marketCloseListBean);
                    list.set(0,chartModel);

                    chartModel=list.get(1);
                    marketCloseListBean=(MarketCloseListBean)chartModel.getData();
                    bean=new MarketCloseResponse.MarketCloseBean();
                    bean.setClsngYld(items.get(1).valueYString());
                    bean.setKeyPrdPnt(items.get(1).key());
                    marketCloseListBean.setBean(bean);
                    chartModel.setData(marketCloseListBean);
                    list.set(1,chartModel);

                    chartModel=list.get(2);
                    marketCloseListBean=(MarketCloseListBean)chartModel.getData();
                    bean=new MarketCloseResponse.MarketCloseBean();
                    bean.setClsngYld(items.get(2).valueYString());
                    bean.setKeyPrdPnt(items.get(2).key());
                    marketCloseListBean.setBean(bean);
                    chartModel.setData(marketCloseListBean);
                    list.set(2,chartModel);
                    item.setChildList(list);
                    notifyItemChanged(4,"data");
                    notifyItemChanged(5,"data");
                    notifyItemChanged(3,"data");
                }
            });
            // The record is cast to MarketCloseResponse without a type check.
            MarketCloseResponse response=(MarketCloseResponse)mCbsResponse.getRecord();
            for(Map.Entry<String,SparseArray<LabelPoint>> entry:ChartFactory.mergeLinePoints(response.getMatCurve(),response.getSpotCurve(),response.getLongTermCurve())){
                // Each merged entry holds, at indexes 1 to 3, the points found for that key; a
                // missing index falls back to an empty point for the key, so every key adds
                // exactly three points.
                LabelPoint label1=entry.getValue().get(1, ChartFactory.createEmptyPoint(entry.getKey()));
                LabelPoint label2=entry.getValue().get(2, ChartFactory.createEmptyPoint(entry.getKey()));
                LabelPoint label3=entry.getValue().get(3, ChartFactory.createEmptyPoint(entry.getKey()));
                chartViewData.addPoints(label1,label2,label3);
            }
            chartViewData.register(rateLineGraph);
        }else if (this instanceof RealTimeIncomeAdapter) {
            rateLineGraph.setVisibility(View.VISIBLE);
            // From is set to 0 here instead of the 1 used for the market-close chart, and no axis
            // values are set in this branch.
            rateLineGraph.setFrom(0);
            termLineGraph.setVisibility(View.GONE);

            chartViewData = getChartViewData(101);
            chartViewData.setChartData(ChartFactory.createBuySellAvgSeries());

            RealTimeIncomeResponse response=(RealTimeIncomeResponse)mCbsResponse.getRecord();
            for(Map.Entry<String,SparseArray<LabelPoint>> entry:ChartFactory.mergeLinePoints(response.getBuyCurve(),response.getSellCurve(),response.getAvgCurve())){
                LabelPoint label1=entry.getValue().get(1, ChartFactory.createEmptyPoint(entry.getKey()));
                LabelPoint label2=entry.getValue().get(2, ChartFactory.createEmptyPoint(entry.getKey()));
                LabelPoint label3=entry.getValue().get(3, ChartFactory.createEmptyPoint(entry.getKey()));
                // For each key, the label of the last point whose state is not -1000 wins, label3
                // over label2 over label1, and it is copied onto the points whose state is -1000.
                // If only label2 has a real state and its label is "3M", label1 and label3 both
                // get "3M"; if all three are -1000, all keep "".
                String descStr="";
                if(label1.state()!=-1000){
                    descStr=label1.getLabel();
                }
                if(label2.state()!=-1000){
                    descStr=label2.getLabel();
                }
                if(label3.state()!=-1000){
                    descStr=label3.getLabel();
                }
                if(label1.state()==-1000){
                    label1.setLabel(descStr);
                }
                if(label2.state()==-1000){
                    label2.setLabel(descStr);
                }
                if(label3.state()==-1000){
                    label3.setLabel(descStr);
                }
                chartViewData.addPoints(label1,label2,label3);
            }
            chartViewData.register(rateLineGraph);
        }else if (this instanceof USDCirorAdapter) {


            // Shows only the term graph, with curve type 16.
            termLineGraph.setVisibility(View.VISIBLE);
            rateLineGraph.setVisibility(View.GONE);
            fclGraphView.setVisibility(View.GONE);
            chartViewData = getChartViewData(16);
            // Registered before any points are added, so the explicit notifyChanged after the loop
            // is what makes the graph read them.
            chartViewData.register(termLineGraph);
            HashMap<String,Float> fullTerms = RateCurves.curveFor(16).rates;
            chartViewData.clearAll();
            RMBCentralParityResponse response=(RMBCentralParityResponse)mCbsResponse.getRecord();
            if(response!=null){
                List<USDCirorResponse> list=response.getList();
                if (list != null && list.size() > 0) {

                    for (USDCirorResponse curveResponse : (List<USDCirorResponse>) list) {
                        String prc = curveResponse.getPrc();
                        String prd = curveResponse.getPrd();
                        if(prd.equals("O/N")){
                            prd="ON";//外放接口返回O/N，但是我们本地固定term为ON
                        }
                        Float x= fullTerms.get(prd);
                        if(x!=null){
                            SimplePoint mRateItemMid = RateCurves.newRateItem(prd, x, prc);
                            chartViewData.addPoints(mRateItemMid);
                        }
                    }
                }
                // Notifies only when a response exists; the closing block posts another refresh in
                // either case.
                chartViewData.notifyChanged();
            }



        }else if (this instanceof BankFclWeightAdapter) {
            // Shows only the fcl graph; this controller is built directly, so the viewData field
            // keeps its previous value.
            termLineGraph.setVisibility(View.GONE);
            rateLineGraph.setVisibility(View.GONE);
            fclGraphView.setVisibility(View.VISIBLE);
            fclGraphView.setTitleSpecial("%");
            chartViewData = ChartController.create();
            chartViewData.setChartData(ChartFactory.createTermRateSeries());
            // Notified and registered before any points exist; the points added below are drawn by
            // the refresh posted at the end.
            chartViewData.notifyChanged();
            chartViewData.register(fclGraphView);

            // Fixed column order for each day's six points.
            String[] moneyTerms = new String[]{"O/N", "1W", "2W", "1M", "3M", "6M"};


            BankFclRateModel response=(BankFclRateModel)mCbsResponse.getRecord();
            if(response!=null){
                List<BankFclRateModel.HistoryBFRModel> histroyLists=response.getHisList();
                if(histroyLists!=null){
                    for(BankFclRateModel.HistoryBFRModel hisModel:histroyLists){
                        String mktTime=hisModel.getMktTime();
                        List<BankFclRateModel.TodayBFRModel> todayList=hisModel.getList();
                        // A day with no list still adds six points, all the same empty-valued
                        // point labelled with the day, so every day keeps six points.
                        if(todayList==null){//默认占位
                            LabelPoint labelPoint=LabelPoint.fromString(mktTime,"");
                            chartViewData.addPoints(labelPoint,labelPoint,labelPoint,labelPoint,labelPoint,labelPoint);
                            continue;
                        }
                        // The copy lets matched entries be removed without altering the response's
                        // own list; each entry is used at most once and later searches get
                        // shorter.
                        todayList=new ArrayList<>(todayList);
                        List<LabelPoint> points=new ArrayList<>();
                        // For each term, the first entry with that term supplies the weighted
                        // average price, and a term with no entry gets "". Entries for "1W" and
                        // "3M" alone give the values "", 1W's price, "", "", 3M's price and "" in
                        // term order.
                        for(int i=0;i<moneyTerms.length;i++){
                            String curYld="";
                            for(int j=0;j<todayList.size();j++){
                                if(TextUtils.equals(todayList.get(j).getPrd(),moneyTerms[i])){
                                    curYld=todayList.get(j).getWghtdAvgPrc();
                                    todayList.remove(j);
                                    break;
                                }
                            }
                            LabelPoint labelPoint=LabelPoint.fromString(mktTime,curYld);
                            points.add(labelPoint);
                        }

                        LabelPoint[] arrs = points.toArray(new LabelPoint[points.size()]);
                        chartViewData.addPoints(arrs);

                    }
                }

            }

        }

        // Skipped while no branch has ever set chartViewData; the early returns above also skip
        // it.
        if (chartViewData != null) {
            // All three views are reset, including the hidden ones.
            termLineGraph.refreshView();
            rateLineGraph.resetLines();
            fclGraphView.resetView();
            // Copied to a final local because a later bind may replace chartViewData before the
            // runnable runs.
            final ChartController postedController=chartViewData;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if(holder.itemView!=null){
                        postedController.notifyChanged();
                        // Only the fcl chart is fitted to width, after its points have been
                        // notified.
                        if(CurveChartAdapter.this instanceof BankFclWeightAdapter){
                            fclGraphView.fitToWidth();
                        }
                    }

                }
            });

        }
    }



    /**
     * Plain holder; setDataToChart only needs its itemView.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        public ChartViewHolder(View itemView) {
            super(itemView);
        }
    }

}

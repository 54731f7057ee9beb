/*
 * Shows closing market yield curves as a fixed list of one header group and a group of three curve
 * rows, built once in initViews. The saved closing-income filter is read into four string fields,
 * which also set the hint, and loadCurveData sends them to the presenter. The response returns
 * through showCurveData, which either refreshes the adapter with primaryCurveList or hides the
 * content. Only onFilterChanged rereads the filter, so refresh and reload repeat the last request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.ClosingIncomeFilterResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseListBean;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.MarketCloseAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场收益----收盘部分
 *
 */
public class MarketCloseFragment extends BaseCurveFragment<MarketCloseAdapter> {
    /**
     * Filter values sent with every request. Each defaults to "1" and is parsed back to an int for
     * the hint text.
     */
    private String bondType = "1";
    private String rating = "1";
    private String floatingBondType = "1";
    private String datum="1";
    @Override
    protected void initViews() {
        super.initViews();
        initCurveGroups();
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadCurveData();
            }
        });
        mSmartRefreshLayout.setEnableLoadmore(false);
        // initCurveGroups has already loaded the saved filter, so the first request uses it.
        loadCurveData();
    }

    /**
     * Copies the saved filter into the four fields, or resets all four to "1" when none is saved,
     * then rebuilds the hint from them. The fields must hold numeric text, because each is parsed
     * with Integer.parseInt.
     */
    private void loadFilterSelection() {
        ClosingIncomeFilterResult closingIncomeFilterResult= FilterDialogHelper.loadClosingIncomeFilter(getContext());
        if(closingIncomeFilterResult!=null){
            bondType=""+closingIncomeFilterResult.getBondType();
            rating=""+closingIncomeFilterResult.getRating();
            floatingBondType=""+closingIncomeFilterResult.getFloatingInterstBondType();
            datum=""+closingIncomeFilterResult.getDatum();
        }else{
            bondType="1";
            rating="1";
            floatingBondType="1";
            datum="1";
        }
        setHintText(FilterDialogHelper.buildBondTypeText(Integer.parseInt(bondType),Integer.parseInt(rating),Integer.parseInt(floatingBondType),Integer.parseInt(datum)));
    }

    /**
     * Group 0 is a header with one type-1 child. Group 1 holds three type-2 rows in fixed order,
     * named for the maturity, spot and forward curves, each starting with an empty
     * MarketCloseBean. showCurveData reads group 1 by index, so this order must stay, and the
     * method ends by loading the filter selection.
     */
    private void initCurveGroups() {
        if(primaryCurveList==null){
            primaryCurveList=new ArrayList<>();
        }
        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> rateExpandItem=new ExpandGroupItemEntity<>();
        CurveHeadBean head=new CurveHeadBean();
        head.setHeadType(1);
        rateExpandItem.setExpand(true);
        rateExpandItem.setParent(head);
        List<CurveMarketModel> childDataList=new ArrayList<>();
        CurveMarketModel<RealTimeIncomeResponse> twoCurve=new CurveMarketModel<>();
        RealTimeIncomeResponse model=new RealTimeIncomeResponse();
        twoCurve.setData(model);
        twoCurve.setType(1);
        childDataList.add(twoCurve);
        rateExpandItem.setChildList(childDataList);
        primaryCurveList.add(rateExpandItem);
        ExpandGroupItemEntity<CurveHeadBean,CurveMarketModel> closeExpandItem=new ExpandGroupItemEntity<>();
        CurveHeadBean head2=new CurveHeadBean();
        head2.setHeadType(2);
        closeExpandItem.setExpand(true);
        closeExpandItem.setParent(head2);
        List<CurveMarketModel> childDataList2=new ArrayList<>();
        CurveMarketModel<MarketCloseListBean> twoCurve2=new CurveMarketModel<>();
        twoCurve2.setType(2);
        MarketCloseListBean marketCloseListBean=new MarketCloseListBean();
        marketCloseListBean.setCurveName("到期收益率曲线");
        marketCloseListBean.setBean(new MarketCloseResponse.MarketCloseBean());
        twoCurve2.setData(marketCloseListBean);
        childDataList2.add(twoCurve2);
        CurveMarketModel<MarketCloseListBean> twoCurve3=new CurveMarketModel<>();
        twoCurve3.setType(2);
        MarketCloseListBean marketCloseListBean3=new MarketCloseListBean();
        marketCloseListBean3.setCurveName("即期收益率曲线");
        marketCloseListBean3.setBean(new MarketCloseResponse.MarketCloseBean());
        twoCurve3.setData(marketCloseListBean3);
        childDataList2.add(twoCurve3);
        CurveMarketModel<MarketCloseListBean> twoCurve4=new CurveMarketModel<>();
        twoCurve4.setType(2);
        MarketCloseListBean marketCloseListBean4=new MarketCloseListBean();
        marketCloseListBean4.setCurveName("远期收益率曲线");
        marketCloseListBean4.setBean(new MarketCloseResponse.MarketCloseBean());
        twoCurve4.setData(marketCloseListBean4);
        childDataList2.add(twoCurve4);
        closeExpandItem.setChildList(childDataList2);
        primaryCurveList.add(closeExpandItem);
        loadFilterSelection();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void reloadData() {
        loadCurveData();
    }

        /**
         * The event object is not read. The filter is reloaded from storage before the request so
         * that the request uses the new values.
         */
        public void onFilterChanged(Object event) {
        loadFilterSelection();
        loadCurveData();
    }

    @Override
    protected MarketCloseAdapter createAdapter() {
        return new MarketCloseAdapter();
    }

    /**
     * Content is shown when at least one of the maturity, spot or long-term lists has items, and
     * hidden for a null record or three empty lists. For example, a response where only the spot
     * list has items still shows all three rows.
     */
    @Override
    public void showCurveData(CBSResponse cbsResponse, boolean isSuccess) {
        setDefaultCurveData(cbsResponse);
        MarketCloseResponse marketCloseResponse=(MarketCloseResponse) cbsResponse.getRecord();
        if(marketCloseResponse!=null){
            setTimeText(marketCloseResponse.getMktTm());
            List<MarketCloseResponse.MarketCloseBean> interstClose=marketCloseResponse.getMatCurve();
            List<MarketCloseResponse.MarketCloseBean> premiumClose=marketCloseResponse.getSpotCurve();
            List<MarketCloseResponse.MarketCloseBean> spreadClose=marketCloseResponse.getLongTermCurve();
            if((interstClose!=null&&interstClose.size()>0)||(premiumClose!=null&&premiumClose.size()>0)||(spreadClose!=null&&spreadClose.size()>0)){
                setContentVisible(true);
                ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> closeExpand = primaryCurveList.get(1);
                List<CurveMarketModel> closeList = closeExpand.getChildList();
                // Each row keeps its curve name and gets a new empty MarketCloseBean before the
                // adapter is refreshed with the whole list.
                for (int i = 0; i < closeList.size(); i++) {
                    MarketCloseListBean head = (MarketCloseListBean) closeList.get(i).getData();
                    MarketCloseResponse.MarketCloseBean childData = new MarketCloseResponse.MarketCloseBean();
                    head.setBean(childData);
                }
                adapter.resetRefreshPara(primaryCurveList);

            }else{
                setContentVisible(false);
            }
        }else{
            setContentVisible(false);
        }
    }
    /**
     * Sends the current field values without rereading the filter; onFilterChanged rereads it
     * before calling this.
     */
    public void loadCurveData() {
        presenter.loadMarketClose(bondType, rating, floatingBondType,datum);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

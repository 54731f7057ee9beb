/*
 * Shows the closing yield-curve screen as a list with a chart group and a group of three named
 * curve rows, fed by presenter.loadMarketClose with four filter codes. initViews builds the groups
 * and reads the saved filters before its first request. Pull-to-refresh, reloadData and
 * onFilterChanged all go through requestCurveData. The presenter's result comes back through
 * showCurveData, which passes it to the base class, sets the market time, and shows the content
 * only if at least one of the three curves has points. loadFilterSettings writes the four filter
 * fields and requestCurveData sends them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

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
 * 收盘收益率曲线
 */

public class ClosingCurveFragment extends BaseCurveFragment<MarketCloseAdapter> {


    /**
     * 当前选中的债券类型
     */
    private String bondTypeFilter = "1";
    /**
     * 当前信用级别筛选条件
     */
    private String ratingFilter = "1";
    /**
     * 当前选中浮动债券类型
     */
    private String floatingBondFilter = "1";
    /**
     * 当前基准筛选条件
     */
    private String datumFilter = "1";

    /**
     * Sends the four current filter codes to the presenter; each is "1" until loadFilterSettings
     * reads a saved filter.
     */
    public void requestCurveData() {
        presenter.loadMarketClose(bondTypeFilter, ratingFilter, floatingBondFilter, datumFilter);
    }

    @Override
    protected MarketCloseAdapter createAdapter() {
        return new MarketCloseAdapter();
    }

    /**
     * The saved filters are read again before the request, so the request carries the new
     * selection and the hint text matches it; the argument is not used.
     */
    public  void onFilterChanged(Object obj) {
        loadFilterSettings();
        requestCurveData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void showCurveData(CBSResponse noticeResponse, boolean isRefresh) {
        // The base class gets the whole response first, even when its record is null or every
        // curve is empty.
        setDefaultCurveData(noticeResponse);
        MarketCloseResponse response = (MarketCloseResponse) noticeResponse.getRecord();
        if (response != null) {
            setTimeText(response.getMktTm());
            List<MarketCloseResponse.MarketCloseBean> matCurve = response.getMatCurve();
            List<MarketCloseResponse.MarketCloseBean> spotCurve = response.getSpotCurve();
            List<MarketCloseResponse.MarketCloseBean> longTermCurve = response.getLongTermCurve();
            // Content is hidden only when all three curve lists are null or empty. Example:
            // matCurve empty, spotCurve with 5 points and longTermCurve null, so the content is
            // shown.
            if ((matCurve == null || matCurve.size() <= 0) &&
                    (spotCurve == null || spotCurve.size() <= 0) &&
                    (longTermCurve == null || longTermCurve.size() <= 0)) {
                setContentVisible(false);
                return;
            } else {
                setContentVisible(true);
            }

            // Index 1 is the second group built by initGroups, holding the maturity, spot and
            // forward rows. Each row keeps its curve name but gets a fresh empty MarketCloseBean,
            // and then the adapter is reset with the whole group list.
            List<CurveMarketModel> childs = primaryCurveList.get(1).getChildList();
            for (int i = 0; i < childs.size(); i++) {
                MarketCloseListBean listBean = (MarketCloseListBean) childs.get(i).getData();
                listBean.setBean(new MarketCloseResponse.MarketCloseBean());
            }
            adapter.resetRefreshPara(primaryCurveList);

        } else {
            // A null record hides the content and leaves the time text unchanged.
            setContentVisible(false);
        }
    }

    @Override
    public void reloadData() {
        requestCurveData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initGroups has to run before the first request: showCurveData reads
        // primaryCurveList.get(1), and the request needs the filters that initGroups loads.
        initGroups();
        ((androidx.recyclerview.widget.DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCurveData();
            }
        });
        // Only pull-to-refresh is used; load-more paging is switched off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        requestCurveData();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Builds two expanded groups. Index 0 is a chart head of type 1 with one placeholder row.
     * Index 1 is a list head of type 2 with three rows for the maturity, spot and forward curves,
     * each holding an empty MarketCloseBean. Groups are appended, so these indexes hold only when
     * the list starts empty.
     */
    private void initGroups() {

        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(1);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            CurveMarketModel model = new CurveMarketModel();
            model.setData(new RealTimeIncomeResponse());
            model.setType(1);
            childs.add(model);
            entity.setChildList(childs);
            primaryCurveList.add(entity);
        }
        {
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity = new ExpandGroupItemEntity<>();
            CurveHeadBean headBean = new CurveHeadBean();
            headBean.setHeadType(2);
            entity.setExpand(true);

            entity.setParent(headBean);
            List<CurveMarketModel> childs = new ArrayList<>();
            {
                CurveMarketModel model = new CurveMarketModel();
                model.setType(2);
                MarketCloseListBean bean = new MarketCloseListBean();
                bean.setCurveName("到期收益率曲线");
                MarketCloseResponse.MarketCloseBean closeBean = new MarketCloseResponse.MarketCloseBean();
                bean.setBean(closeBean);
                model.setData(bean);
                childs.add(model);

            }
            {
                CurveMarketModel model = new CurveMarketModel();
                model.setType(2);
                MarketCloseListBean bean = new MarketCloseListBean();
                bean.setCurveName("即期收益率曲线");
                MarketCloseResponse.MarketCloseBean closeBean = new MarketCloseResponse.MarketCloseBean();
                bean.setBean(closeBean);
                model.setData(bean);
                childs.add(model);

            }
            {
                CurveMarketModel model = new CurveMarketModel();
                model.setType(2);
                MarketCloseListBean bean = new MarketCloseListBean();
                bean.setCurveName("远期收益率曲线");
                MarketCloseResponse.MarketCloseBean closeBean = new MarketCloseResponse.MarketCloseBean();
                bean.setBean(closeBean);
                model.setData(bean);
                childs.add(model);

            }

            entity.setChildList(childs);
            primaryCurveList.add(entity);
        }

        // Loading the filters here means the first requestCurveData in initViews already uses the
        // saved settings.
        loadFilterSettings();

    }

    /**
     * 加载数据筛选设置
     */
    private void loadFilterSettings() {
        // With no saved filter, all four codes fall back to "1". Each value becomes a string for
        // the request and is parsed back to int for the hint text, so a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        ClosingIncomeFilterResult loadFilter = FilterDialogHelper.loadClosingIncomeFilter(getContext());
        if (loadFilter != null) {
            bondTypeFilter = "" + loadFilter.getBondType();
            ratingFilter = "" + loadFilter.getRating();
            floatingBondFilter = "" + loadFilter.getFloatingInterstBondType();
            datumFilter = "" + loadFilter.getDatum();
        } else {
            bondTypeFilter = "1";
            ratingFilter = "1";
            floatingBondFilter = "1";
            datumFilter = "1";
        }
        setHintText(FilterDialogHelper.buildBondTypeText(
                Integer.parseInt(bondTypeFilter),
                Integer.parseInt(ratingFilter),
                Integer.parseInt(floatingBondFilter),
                Integer.parseInt(datumFilter)));
    }
}

/*
 * Shows an expandable list of two groups, in which the second group holds one row for each entry
 * of the loaded rate list, above a date line. initViews builds the groups, hooks pull-to-refresh
 * and row clicks, then requests data. Every request goes to the presenter's loadCentralParity, and
 * showCurveData rebuilds the second group from the response and hands the whole list back to the
 * adapter. The group list is shared state, and showCurveData assumes initExpandList has already
 * created index 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.USDCirorResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.UsdCircorHistoryActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.USDCirorAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class USDCirorFragment extends BaseCurveFragment<USDCirorAdapter>{

    @Override
    public void showCurveData(CBSResponse mData, boolean isRefresh) {
        setDefaultCurveData(mData);
        // The record is cast to RMBCentralParityResponse, so a response carrying another record
        // type fails here with a ClassCastException. A null record skips the rebuild, but the
        // adapter is still reset below.
        RMBCentralParityResponse values = (RMBCentralParityResponse) mData.getRecord();
        if (values != null) {
            // the second group (index 1) holds the rate rows
            ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> usdCirorGroupItem = primaryCurveList.get(1);
            List<USDCirorResponse> usdCirorList = values.getList();
            // For example, a list of three entries gives a yyyy-MM-dd date taken from getMaxTm and
            // three type-2 children in list order. These replace the group's previous children
            // rather than being appended.
            if (usdCirorList != null && usdCirorList.size() > 0) {
                String benchTimeStr = DateUtils.formatDate(values.getMaxTm(), "yyyy-MM-dd");
                setTimeText(benchTimeStr);
                setContentVisible(true);
                List<CurveMarketModel> itemList = new ArrayList<>();
                for (int i = 0; i < usdCirorList.size(); i++) {
                    CurveMarketModel<USDCirorResponse> model = new CurveMarketModel<>();
                    model.setData(usdCirorList.get(i));
                    model.setType(2);
                    itemList.add(model);
                }
                usdCirorGroupItem.setChildList(itemList);
            } else {
                // An empty or null list hides the content and empties the group, so rows from an
                // earlier load do not linger.
                setContentVisible(false);
                usdCirorGroupItem.setChildList(new ArrayList<>());
            }
        }
        adapter.resetRefreshPara(primaryCurveList);
        // Every load, whether it has data or not, returns the list to its first row.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        requestData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initExpandList();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // Only pull-to-refresh is wired; load-more is switched off because nothing here pages the
        // data.
        mSmartRefreshLayout.setEnableLoadmore(false);
        adapter.resetRefreshPara(primaryCurveList);
        adapter.setmListener(new USDCirorAdapter.OnItemListener() {
            @Override
            public void onClickItem(USDCirorResponse model) {
                // A row click opens the history screen for that row's prd value.
                UsdCircorHistoryActivity.newIntent(getHostActivity(), model.getPrd());
            }
        });
        requestData();
    }

    private void initExpandList() {
        // Groups are appended, never replaced. The tips group must go in first and the rate group
        // second for showCurveData's get(1) to reach the rate group.
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> tips = new ExpandGroupItemEntity<>();
        CurveHeadBean headTips = new CurveHeadBean();
        headTips.setHeadType(1);
        tips.setExpand(true);
        tips.setParent(headTips);
        List<CurveMarketModel> tipsList = new ArrayList<>();
        CurveMarketModel tipModel = new CurveMarketModel<>();
        // The tips group carries a single placeholder child marked type 1, distinct from the
        // type-2 data rows.
        tipModel.setType(1);
        tipsList.add(tipModel);
        tips.setChildList(tipsList);
        primaryCurveList.add(tips);
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> centalParity = new ExpandGroupItemEntity<>();
        CurveHeadBean headCentalParity = new CurveHeadBean();
        headCentalParity.setHeadType(2);
        centalParity.setExpand(true);
        centalParity.setParent(headCentalParity);
        centalParity.setChildList(new ArrayList<>());
        primaryCurveList.add(centalParity);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getHostContext());
    }

    @Override
    protected USDCirorAdapter createAdapter() {
        return new USDCirorAdapter(getHostContext());
    }

    public void requestData() {
        // If no presenter is attached yet, the request is skipped without error.
        if (presenter != null) {
            ((DatumCurvePresenter)presenter).loadCentralParity();
        }
    }
}

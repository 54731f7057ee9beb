/*
 * Callbacks the detail presenter uses to read its request parameters and to deliver basic info,
 * deals, trends and detail, each with a success flag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketBasicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketInfoDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfo;

import java.util.HashMap;
import java.util.List;

public interface BondMarketDetailView extends BaseView2 {

    /**
     * Every presenter request sends this same map as its parameters.
     */
    HashMap<String, Object> getParams();

    void showBasicInfo(boolean success, BondMarketBasicInfo basicInfo);

    void showDeals(boolean success, List<BondMarketDealInfo> deals);

    void showTrend(boolean success, List<BondMarketTrendInfo> buyTrends, List<BondMarketTrendInfo> sellTrends);

    /**
     * On failure detailResponse is null, and refresh is passed back from loadDetail.
     */
    void showDetail(boolean success, BondMarketInfoDetail detailResponse, boolean refresh);
}

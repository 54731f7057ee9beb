/*
 * Response body of a price-trend request, carrying buy points and sell points as two separate
 * lists on top of whatever BaseResponse3 holds. Either list stays null until it is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class BondMarketTrendInfoResponse extends BaseResponse3 {

    private List<BondMarketTrendInfo> buyPriceList;
    private List<BondMarketTrendInfo> sellPriceList;

    public List<BondMarketTrendInfo> getBuyPriceList() {
        return buyPriceList;
    }

    public List<BondMarketTrendInfo> getSellPriceList() {
        return sellPriceList;
    }

    public void setBuyPriceList(List<BondMarketTrendInfo> buyPriceList) {
        this.buyPriceList = buyPriceList;
    }

    public void setSellPriceList(List<BondMarketTrendInfo> sellPriceList) {
        this.sellPriceList = sellPriceList;
    }

}

/*
 * Parses repo and lending rate rows into new BondMarketLending objects and passes them to the
 * view; no cache is kept between calls. handleListData parses the given array and reports only a
 * non-empty result, with flag false. handleItemData parses the "result" array of a pushed object,
 * reports with flag true and then calls pullData.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description:回购利率报价的推送实现。
 */
public class BondMarketLendingStrategy extends BaseBondStrategy {

    public BondMarketLendingStrategy(BondMarketQuoteView callback) {
        super(callback);
    }

    /**
     * Rows without tradeTypeCode or updateTime are skipped. A null marketTime becomes the text
     * "null" through String.valueOf. When isPush is true, running is set to true after the loop,
     * even if every row was skipped.
     */
    private List<BondMarketLending> parseLendings(BondChannelReqParam param, JSONArray data, boolean isPush) {
        if (data == null) {
            return null;
        }
        List<BondMarketLending> lendings = new ArrayList<>();


        BondMarketLending lending;

        String id, tradeTypeCode, latestRate, latestRateChange, weighted, weightedChange, totalDealAmount;
        Long marketTime, updateTime;
        JSONObject jsonObject;
        for (int i = 0; i < data.size(); i++) {
            jsonObject = data.getJSONObject(i);
            id = jsonObject.getString("id");
            tradeTypeCode = jsonObject.getString("tradeTypeCode");
            latestRate = jsonObject.getString("latestRate");
            latestRateChange = jsonObject.getString("latestRateChange");
            weighted = jsonObject.getString("weighted");
            weightedChange = jsonObject.getString("weightedChange");
            totalDealAmount = jsonObject.getString("totalDealAmount");
            marketTime = jsonObject.getLong("marketTime");
            updateTime = jsonObject.getLong("updateTime");
            if (StringUtils.isEmptyText(tradeTypeCode) || updateTime == null) {
                continue;
            }
            lending = new BondMarketLending();
            lending.setId(id);
            lending.setTradeTypeCode(tradeTypeCode);
            lending.setLatestRate(latestRate);
            lending.setLatestRateChange(latestRateChange);
            lending.setWeighted(weighted);
            lending.setWeightedChange(weightedChange);
            lending.setTotalDealAmount(totalDealAmount);
            lending.setMarketTime(String.valueOf(marketTime));
            lending.setUpdateTime(String.valueOf(updateTime));
            lendings.add(lending);
        }
        if (isPush) {
            this.running = true;
        }
        return lendings;
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        List<BondMarketLending> lendingList = parseLendings(null, data, false);
        if (lendingList != null && lendingList.size() > 0) {
            BondMarketQuoteView cb = (BondMarketQuoteView) getCallback();
            if (cb != null) {
                cb.onLendingChanged(lendingList, false);
            }
        }
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject data, boolean hasData) {
        if (data != null) {
            // Unlike handleListData, the list is passed on even when null or empty. If "result" is
            // absent, parseLendings returns null and the view receives null with flag true.
            List<BondMarketLending> lendingList = parseLendings(param, data.getJSONArray("result"), true);
            BondMarketQuoteView cb = (BondMarketQuoteView) getCallback();
            if (cb != null) {
                cb.onLendingChanged(lendingList, true);
            }
        }
        // Runs even when data is null, so pulling continues after an empty push.
        pullData(param, hasData);
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> reqParams) {
        // super.fillParams is not called. Only the entries the caller already placed in reqParams
        // remain, minus "type", "sts" and "sid", so no cursor is sent for this channel.
        reqParams.remove("type");
        reqParams.remove("sts");
        reqParams.remove("sid");
    }


    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/lendinglist";
    }
}

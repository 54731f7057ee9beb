/*
 * Parses lending-rate records from the lending-list endpoint into BondMarketLending objects and
 * hands them to the listener. Both entry points go through parseLendings, which builds a new
 * object for each record and does not merge across calls. handleListData reports only a non-empty
 * result. handleItemData reports whatever was parsed, sets running when a list was present, and
 * always ends by calling pullData.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LendingListStrategy extends BaseBondStrategy {
    public LendingListStrategy(BondMarketListener listener) {
        super(listener);
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/lendinglist";
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> params) {
        // type, sts and sid are all stripped, so lending requests carry no cursor, and
        // parseLendings never writes one onto param.
        params.remove("type");
        params.remove("sts");
        params.remove("sid");
    }

    /**
     * Records lacking tradeTypeCode or updateTime are skipped, while marketTime is optional. A
     * null array returns null and leaves running unchanged; an empty array still sets running when
     * setParams is true. param is not read.
     */
    private List<BondMarketLending> parseLendings(BondChannelReqParam param, JSONArray data, boolean setParams) {
        if (data == null) {
            return null;
        }

        List<BondMarketLending> dataList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            String id = item.getString("id");
            String tradeTypeCode = item.getString("tradeTypeCode");
            String latestRate = item.getString("latestRate");
            String latestRateChange = item.getString("latestRateChange");
            String weighted = item.getString("weighted");
            String weightedChange = item.getString("weightedChange");
            String totalDealAmount = item.getString("totalDealAmount");
            Long marketTime = item.getLong("marketTime");
            Long updateTime = item.getLong("updateTime");

            if (LinkTextUtils.isEmptyText(tradeTypeCode) || updateTime == null) {
                continue;
            }

            BondMarketLending lending = new BondMarketLending();
            lending.setId(id);
            lending.setTradeTypeCode(tradeTypeCode);
            lending.setLatestRate(latestRate);
            lending.setLatestRateChange(latestRateChange);
            lending.setWeighted(weighted);
            lending.setWeightedChange(weightedChange);
            lending.setTotalDealAmount(totalDealAmount);
            // marketTime is not required above. When it is absent, no market time is stored.
            lending.setMarketTime(marketTime == null ? null : String.valueOf(marketTime));
            lending.setUpdateTime(String.valueOf(updateTime));
            dataList.add(lending);
        }
        if (setParams) {
            running = true;
        }
        return dataList;
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        List<BondMarketLending> lendings = parseLendings(null, data, false);
        if (lendings != null && lendings.size() > 0) {
            BondMarketListener callback = (BondMarketListener) getCallback();
            if (callback != null) {
                // false marks a list response; handleItemData passes true.
                callback.onLendingLoaded(lendings, false);
            }
        }
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject data, boolean pull) {
        if (data != null) {
            // Items sit under "result" here, not "data" as in the deal strategy. The listener is
            // called even when parsing yields an empty list or null, so it must handle both.
            JSONArray list = data.getJSONArray("result");
            List<BondMarketLending> lendings = parseLendings(param, list, true);
            BondMarketListener callback = (BondMarketListener) getCallback();
            if (callback != null) {
                callback.onLendingLoaded(lendings, true);
            }
        }
        pullData(param, pull);
    }
}

/*
 * Serves the Drepo topic. It reuses IboQuoteChannel's parsing, listener delivery and body
 * trimming, and supplies only its own pair of request paths. The other overrides just call super.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

import java.util.HashMap;

public class DrepoQuoteChannel extends IboQuoteChannel{

    public DrepoQuoteChannel(QuoteListener listener) {
        super(listener);
    }

    public DrepoQuoteChannel(QuoteListener listener, boolean trendChartReq) {
        super(listener, trendChartReq);
    }

    @Override
    public void handleListData(Context ctx, BondChannelReqParam params, JSONArray data) {
        super.handleListData(ctx, params, data);
    }

    @Override
    public void handleItemData(Context ctx, BondChannelReqParam params, JSONObject res, boolean needPullItem) {
        super.handleItemData(ctx, params, res, needPullItem);
    }

    @Override
    public String getRequestPath() {
        // The registry builds this channel with the flag true only for the Drepo trend topic,
        // which selects the trendchart path. The one-argument constructor leaves it false, which
        // selects querylist.
        if(trendChart){
            return "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/trendchart"; // 拿到走势图的列表
        }else{
            return "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/querylist"; // 拿到列表
        }
    }

    @Override
    public void fillParams(BondChannelReqParam params, HashMap<String, Object> needPostParams) {
        super.fillParams(params, needPostParams);
    }

}

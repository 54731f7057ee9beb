/*
 * Parses X-Repo quotes, which carry sell and reverse rates, amounts and change signs instead of
 * the rate and trend fields used by IboQuoteChannel, and delivers them to a QuoteListener. It
 * follows the same flow as the other channels: list data and item data both go through
 * parseQuotes, and the item path then calls pullData. It has no trend mode, so it always uses one
 * endpoint and always reports trend as false.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XRepoQuoteChannel extends BaseBondStrategy {

    public XRepoQuoteChannel(QuoteListener listener) {
        super(listener);
    }

    /**
     * Returns null for a null array. Otherwise it returns one quote for each entry that has a
     * non-empty code and a non-null updateTime; a missing marketTime is stored as the text "null".
     */
    private List<MoneyMarketQuoteInfo> parseQuotes(BondChannelReqParam params, JSONArray data, boolean isPull){
        if(data == null){
            return null;
        }

        List<MoneyMarketQuoteInfo> mList = new ArrayList<>();
        for(int i = 0; i < data.size(); i++){
            JSONObject res = data.getJSONObject(i);

            String code = res.getString("instrumentCode");
            // A contractName key replaces instrumentCode even when its value is null, and such an
            // entry is then dropped by the emptiness check below.
            if(res.containsKey("contractName")){
                code = res.getString("contractName");
            }
            String sRate = res.getString("sellRate");
            String sAmount = res.getString("sellAmount");
            String sSellChangeSign = res.getString("sellChangeSign");
            String rRate = res.getString("reverseRate");
            String rAmount = res.getString("reverseAmount");
            String rSellChangeSign = res.getString("reverseChangeSign");

            Long sMarketTime = res.getLong("marketTime");
            Long sUpdateTime = res.getLong("updateTime");

            // Unlike the Ibo parser, a missing updateTime is not defaulted here, so it drops the
            // entry.
            if(!StringUtils.isEmptyText(code) && sUpdateTime != null){
                MoneyMarketQuoteInfo info = new MoneyMarketQuoteInfo();
                info.setTradeTypeCode(code);
                info.setSellRate(sRate);
                info.setSellAmount(sAmount);
                info.setSellChangeSign(sSellChangeSign);
                info.setReverseRate(rRate);
                info.setReverseAmount(rAmount);
                info.setReverseChangeSign(rSellChangeSign);
                info.setMarketTime(String.valueOf(sMarketTime));
                info.setUpdateTime(String.valueOf(sUpdateTime));
                // Only type 9, which the registry uses for X-Repo, gets the "X-Repo_<code>" id and
                // topic name; any other type leaves both unset.
                if(params.getType() == 9){
                    info.setTradeSoleId(String.format("%s_%s", "X-Repo", info.getTradeTypeCode()));
                    info.setTopicTypeName("X-Repo");
                }
                mList.add(info);
            }

        }

        // As in the Ibo parser, only the item path sets the inherited running flag, even when
        // every entry was dropped.
        if(isPull){
            this.running = true;
        }
        return mList;
    }

    @Override
    public void handleListData(Context ctx, BondChannelReqParam params, JSONArray data) {
        List<MoneyMarketQuoteInfo> mList = parseQuotes(params, data, false);
        if(mList != null && mList.size() > 0){
            QuoteListener quoteListener = (QuoteListener) getCallback();
            if(quoteListener != null){
                // Empty or null results are not delivered, and the trend argument is always false.
                quoteListener.onQuotesReceived(mList, params, false, false);
            }
        }
    }

    @Override
    public void handleItemData(Context ctx, BondChannelReqParam params, JSONObject res, boolean needPullItem) {
        // With a null res the listener is skipped but pullData still runs. A response without
        // "data" reaches the listener as null.
        List<MoneyMarketQuoteInfo> mList = null;
        if(res != null){
            mList = parseQuotes(params, res.getJSONArray("data"), true);
            QuoteListener quoteListener = (QuoteListener) getCallback();
            if(quoteListener != null){
                quoteListener.onQuotesReceived(mList, params, true, false);
            }
        }
        pullData(params, needPullItem);
    }

    @Override
    public void fillParams(BondChannelReqParam params, HashMap<String, Object> needPostParams) {
        // Same body trimming as IboQuoteChannel: type, sts and sid are removed, and params is not
        // read.
        needPostParams.remove("type");
        needPostParams.remove("sts");
        needPostParams.remove("sid");
    }

    @Override
    public String getRequestPath() {
        // There is only the querylist path, because this channel has no trend flag.
        return "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/xrepo/querylist"; // 拿到列表
    }
}

/*
 * Turns money-market quote responses into MoneyMarketQuoteInfo lists and hands them to a
 * QuoteListener, and it is the base of the Repo, Drepo and Orepo channels. handleListData and
 * handleItemData both go through parseQuotes. That method copies each entry's rate fields and its
 * two trend-point arrays, and labels the quote by the param type. The trendChart flag is fixed at
 * construction; it picks the endpoint and is passed to the listener with every delivery. The item
 * path also sets the inherited running flag and then calls the inherited pullData with the same
 * params.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.TrendPoint;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IboQuoteChannel extends BaseBondStrategy { // 同业拆借

    /**
     * Only the two-argument constructor sets this, and nothing here changes it afterwards. It is
     * protected so that subclasses can choose their endpoint from it.
     */
    protected boolean trendChart = false;

    public IboQuoteChannel(QuoteListener listener) {
        super(listener);
    }

    public IboQuoteChannel(QuoteListener listener, boolean trendChartReq) {
        super(listener);
        this.trendChart = trendChartReq;
    }

    // 解析和组装 MoneyMarketQuoteInfo
    private List<MoneyMarketQuoteInfo> parseQuotes(BondChannelReqParam params, JSONArray data, boolean isPull){
        // A null array gives null rather than an empty list. In list mode that means nothing is
        // delivered; in item mode the null is passed on to the listener.
        if(data == null){
            return null;
        }

        List<MoneyMarketQuoteInfo> mList = new ArrayList<>();
        for(int i = 0; i < data.size(); i++){
            JSONObject res = data.getJSONObject(i);
            // 挨个解析
            String code = res.getString("instrumentCode");
            String sRate = res.getString("latestRate");
            String sRateC = res.getString("priceChange");
            String sWeight = res.getString("weightedAveRate");
            String sWeightC = res.getString("weightedChange");
            String preWeightAverRate = res.getString("preWeightedAveRate");
            String preClosingRate = res.getString("preClosingRate");
            String openingRate = res.getString("openingRate"); // 开盘利率
            String highestRate = res.getString("highestRate"); // 最高利率
            String lowestRate = res.getString("lowestRate"); // 最低利率
            String sTatalAmount = res.getString("totalDealAmount");
            Long sMarketTime = res.getLong("marketTime");
            Long sUpdateTime = res.getLong("updateTime");
            // A missing updateTime becomes 0, so in the check below only an empty instrumentCode
            // drops an entry. A missing marketTime is not defaulted, and String.valueOf then
            // stores the text "null".
            if(sUpdateTime == null){
                sUpdateTime = 0L;
            }
            if(!StringUtils.isEmptyText(code) && sUpdateTime != null){
                MoneyMarketQuoteInfo info = new MoneyMarketQuoteInfo();
                info.setTradeTypeCode(code);
                info.setLatestRate(sRate);
                info.setLatestRateChange(sRateC);
                info.setWeighted(sWeight);
                info.setWeightedChange(sWeightC);
                info.setTotalDealAmount(sTatalAmount);
                info.setMarketTime(String.valueOf(sMarketTime));
                info.setUpdateTime(String.valueOf(sUpdateTime));
                info.setPreWeightedAveRate(preWeightAverRate);
                info.setPreClosingRate(preClosingRate);
                info.setOpeningRate(openingRate);
                info.setHighestRate(highestRate);
                info.setLowestRate(lowestRate);
                // Both lists start empty, so an entry without the trendChart or nowTrendChart key
                // still gets non-null, empty lists. Each point keeps only marketTime and
                // weightedAveRate.
                List<TrendPoint> mTrendPoints = new ArrayList<>();
                List<TrendPoint> mNowTrendPoints = new ArrayList<>();
                if(res.containsKey("trendChart")){
                    JSONArray trenArray = res.getJSONArray("trendChart");
                    if(trenArray != null){
                        for(int j = 0; j < trenArray.size(); j++){
                            JSONObject item = trenArray.getJSONObject(j);
                            TrendPoint ip = new TrendPoint();
                            ip.setMarketTime(item.getLong("marketTime"));
                            ip.setWeightedAveRate(item.getString("weightedAveRate"));
                            mTrendPoints.add(ip);
                        }
                    }
                }
                if(res.containsKey("nowTrendChart")){
                    JSONArray trenArray = res.getJSONArray("nowTrendChart");
                    if(trenArray != null){
                        for(int j = 0; j < trenArray.size(); j++){
                            JSONObject item = trenArray.getJSONObject(j);
                            TrendPoint ip = new TrendPoint();
                            ip.setMarketTime(item.getLong("marketTime"));
                            ip.setWeightedAveRate(item.getString("weightedAveRate"));
                            mNowTrendPoints.add(ip);
                        }
                    }
                }
                // True only for params built with TREND_CHART, which the registry uses only
                // on the trend keys.
                info.setTrendChartAddData(MoneyMarketFragment.TREND_CHART.equals(params.getExtra()));
                // Full data is true only for item-path results on a trend-mode channel. For
                // example, the Repo trend channel marks a pull as add-data and full-data, but
                // marks a list result as add-data only.
                info.setTrendChartFullData(isPull && trendChart);
                info.setTrendChart(mTrendPoints);
                info.setNowTrendChart(mNowTrendPoints);
                // A list type and its trend type map to the same label, so list and trend quotes
                // for one instrument share a tradeSoleId. For example, type 13 with code ABC gives
                // "Repo_ABC", as type 7 does. Any other type leaves tradeSoleId and topic name
                // unset.
                if(params.getType() == 11 || params.getType() == 17){
                    info.setTradeSoleId(String.format("%s_%s", "同业拆借", info.getTradeTypeCode()));
                    info.setTopicTypeName("同业拆借");
                }else if(params.getType() == 10 || params.getType() == 16){
                    info.setTradeSoleId(String.format("%s_%s", "买断式回购", info.getTradeTypeCode()));
                    info.setTopicTypeName("买断式回购");
                }else if(params.getType() == 8 || params.getType() == 14){
                    info.setTradeSoleId(String.format("%s_%s", "Drepo", info.getTradeTypeCode()));
                    info.setTopicTypeName("Drepo");
                }else if(params.getType() == 7 || params.getType() == 13){
                    info.setTradeSoleId(String.format("%s_%s", "Repo", info.getTradeTypeCode()));
                    info.setTopicTypeName("Repo");
                }
                mList.add(info);
            }
        }
        // Set only on the item path, and set even when no entry passed the filter.
        if(isPull){
            this.running = true;
        }
        return mList;
    }

    @Override
    public void handleListData(Context ctx, BondChannelReqParam params, JSONArray data) {
        // A null or empty parse result is dropped, so this path never sends the listener an empty
        // list.
        List<MoneyMarketQuoteInfo> mList = parseQuotes(params, data, false);
        if(mList != null && mList.size() > 0){
            QuoteListener quoteListener = (QuoteListener) getCallback();
            if(quoteListener != null){
                quoteListener.onQuotesReceived(mList, params, false, trendChart);
            }
        }
    }

    @Override
    public void handleItemData(Context ctx, BondChannelReqParam params, JSONObject res, boolean needPullItem) {
        // When res is null the listener is not called, but pullData still runs with needPullItem.
        // When res has no "data" array, the listener receives null.
        List<MoneyMarketQuoteInfo> mList = null;
        if(res != null){
            mList = parseQuotes(params, res.getJSONArray("data"), true);
            QuoteListener quoteListener = (QuoteListener) getCallback();
            if(quoteListener != null){
                quoteListener.onQuotesReceived(mList, params, true, trendChart);
            }
        }
        pullData(params, needPullItem);
    }

    @Override
    public String getRequestPath() {
        if(trendChart){
            return "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/ibo/trendchart"; // 拿到走势图的列表
        }else{
            return "/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/ibo/querylist"; // 拿到列表
        }
    }

    @Override
    public void fillParams(BondChannelReqParam params, HashMap<String, Object> needPostParams) {
        // Drops type, sts and sid from the post body and leaves every other key as it is;
        // HashMap.remove ignores keys that are absent. The params argument is not read.
        needPostParams.remove("type");
        needPostParams.remove("sts");
        needPostParams.remove("sid");
    }
}

/*
 * Turns bond deal records from the deal-list endpoint into quote rows kept in the shared filter
 * manager's tab-1 maps. Each valid record is written twice: a "speed0" entry goes into the T0 map
 * and a "speed1" entry into the T1 map, and both entries also go into the full map, with existing
 * entries updated in place. handleItemData parses a channel push or pull, records the cursor on
 * the request param, re-sorts the maps and calls pullData. handleListData parses a list response
 * and, only while running is true, re-sorts and reports the rows to the listener. handleItemData
 * sets running from its pull flag, so it decides which map set a later handleListData call writes
 * to.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelResultCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DealListStrategy extends BaseBondStrategy {
    public DealListStrategy(BondMarketListener listener) {
        super(listener);
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v2/bondmarket/bonddeallist";
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> params) {
        // Only type is removed here; any sts and sid entries stay in the request, whereas the
        // lending strategy strips them.
        params.remove("type");
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap;
        LinkedHashMap<String, BondMarketQuoteInfo> fullT0QuoteInfoMap;
        LinkedHashMap<String, BondMarketQuoteInfo> fullT1QuoteInfoMap;


        // The map set follows running, which handleItemData last set from its pull flag. While
        // true, rows go into the Tab, Speed and T1 maps that handleItemData also uses; otherwise
        // they go into the Std, T0 and Alt maps, which a later pulled handleItemData merges back
        // in.
        if (running) {
            fullQuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTab(1);
            fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabSpeed(1);
            fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT1(1);
        } else {
            fullQuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabStd(1);
            fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT0(1);
            fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabAlt(1);
        }


        // param is null and pull is false on this path, so parseQuotes never touches the request
        // cursor here; the bond code set still collects every row key.
        List<BondMarketQuoteInfo> quotes = parseQuotes(fullQuoteInfoMap, fullT0QuoteInfoMap, fullT1QuoteInfoMap, BondQuoteFilterManager.getInstance().getBondCodes(1), null, data, false);
        //本方法只有拉取动作在调用时把running设置为true。未拉取时都为false。所以为true时，数据需要排序复制。
        if (running && quotes != null) {
            // clear then putAll rewrites the order inside the same map object the manager handed
            // out, rather than replacing it; the sorted result has to be a separate map, since
            // clearing the source would otherwise empty it too.
            Map<String, BondMarketQuoteInfo> sortedMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullQuoteInfoMap);
            fullQuoteInfoMap.clear();
            fullQuoteInfoMap.putAll(sortedMap);

            Map<String, BondMarketQuoteInfo> sortedTOMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
            fullT0QuoteInfoMap.clear();
            fullT0QuoteInfoMap.putAll(sortedTOMap);

            Map<String, BondMarketQuoteInfo> sortedT1Map = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
            fullT1QuoteInfoMap.clear();
            fullT1QuoteInfoMap.putAll(sortedT1Map);

            BondMarketListener callback = (BondMarketListener) getCallback();
            if (callback != null) {
                // The listener gets the flat list from parseQuotes: two rows per accepted record
                // (speed0 then speed1), in input order, not in the sorted map order.
                callback.onQuotesLoaded(5, quotes);
            }
        }
    }

    /**
     * Finds or creates the row for areaSoleId in subMap and overwrites its display fields from the
     * record. It then stores that same object under the key in both subMap and the full map, so
     * the two maps share one instance per key.
     */
    private BondMarketQuoteInfo buildQuoteInfo(LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap, LinkedHashMap<String, BondMarketQuoteInfo> subMap
            , String quoteId
            , String quoteSoleId
            , String bondId, String exchangePlace
            , Long marketTime
            , String dealLatest, String latestYield, String speedSwing, String totalVolume
            , String tenor, String tenorDay
            , String settlementType, String areaSoleId) {
        BondMarketQuoteInfo quoteInfo = null;
        if (subMap.containsKey(areaSoleId)) {
            quoteInfo = subMap.get(areaSoleId);
        } else {
            quoteInfo = new BondMarketQuoteInfo();

        }
        quoteInfo.setItemType(1);
        quoteInfo.setDealId(quoteId);
        quoteInfo.setShowCode(quoteSoleId);
        quoteInfo.setBondCode(bondId);
        quoteInfo.setTradeMarket(exchangePlace);

        quoteInfo.setLatestPrice(dealLatest);
        quoteInfo.setYieldChangePoint(latestYield);
        quoteInfo.setChangeRange(speedSwing);
        quoteInfo.setTotalDealAmount(totalVolume);
        quoteInfo.setQuoteSoldId(areaSoleId);
        // updateTime only moves forward: with a stored 1000 and an incoming 900 the row keeps
        // 1000, while 1200 would replace it. A row with no time takes marketTime directly, which
        // parseQuotes has already checked is not null.
        if (!LinkTextUtils.isEmptyText(quoteInfo.getUpdateTime())) {
            long oldTime = Long.parseLong(quoteInfo.getUpdateTime());
            if (marketTime != null && marketTime > oldTime) {
                quoteInfo.setUpdateTime(String.valueOf(marketTime));
            }
        } else {
            quoteInfo.setUpdateTime(String.valueOf(marketTime));

        }
        // A non-numeric termDay throws NumberFormatException, which is logged; trading mode and
        // term are already set by then, and the row is still stored below. Examples: "30.5"
        // becomes 30, and an empty value becomes -1.
        try {
            quoteInfo.setTradingModeCode(settlementType);
            quoteInfo.setTerm(tenor);
            quoteInfo.setTermDay(LinkTextUtils.isEmptyText(tenorDay) ? -1 : Double.valueOf(tenorDay).intValue());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("zhChat.BondMarketStrategyDealInfo", "error message:"+ ex.getLocalizedMessage());
        }

        subMap.put(areaSoleId, quoteInfo);
        fullQuoteInfoMap.put(areaSoleId, quoteInfo);
        return quoteInfo;
    }

    /**
     * Returns null for a null array; otherwise returns a list with two rows for each record that
     * has both a bondCode and an updateTime, and skips records missing either. For each accepted
     * record it also adds both row keys to bondCodeSet and caches the record's base bond info.
     */
    private List<BondMarketQuoteInfo> parseQuotes(LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap, LinkedHashMap<String, BondMarketQuoteInfo> fullT0QuoteInfoMap, LinkedHashMap<String, BondMarketQuoteInfo> fullT1QuoteInfoMap, Set<String> bondCodeSet, BondChannelReqParam param, JSONArray data, boolean pull) {
        if (data == null) {
            return null;
        }

        if (Logger.debugEnabled) {
            Logger.warn("zhChat.BondMarketStrategyDealInfo", "本次收到的条数：" + data.size() + ",fullT0QuoteInfoMap:" + fullT0QuoteInfoMap.size() + ",fullT1QuoteInfoMap:" + fullT1QuoteInfoMap.size());
        }

        List<BondMarketQuoteInfo> dataList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            String quoteId = item.getString("id");
            String bondId = item.getString("bondCode");
            String exchangePlace = item.getString("tradeMarket");
            String dealLatest = item.getString("latestPrice");
            String latestYield = item.getString("yieldChangePoint");
            String speedSwing = item.getString("changeRange");
            String totalVolume = item.getString("totalDealAmount");
            Long marketTime = item.getLong("updateTime");
            item.getString("endFlag");
            String settlementType = item.getString("tradingModeCode");

            String tenor = item.getString("term");
            String tenorDay = item.getString("termDay");//NOTE:存续期（单位：天）
            item.getString("generateTime");

            if (LinkTextUtils.isEmptyText(bondId) || marketTime == null) {
                continue;
            }
            // Keys are built from bondCode and tradeMarket: bond B1 on market M gives show code
            // B1_M and row keys B1_M_speed0 and B1_M_speed1. String.format writes a null
            // tradeMarket as the text null.
            String quoteSoleId = String.format("%s_%s", bondId, exchangePlace);


            String areaSoleId0 = String.format("%s_%s_%s", bondId, exchangePlace, "speed0");
            BondMarketQuoteInfo quoteInfo = buildQuoteInfo(fullQuoteInfoMap, fullT0QuoteInfoMap, quoteId, quoteSoleId, bondId, exchangePlace, marketTime, dealLatest, latestYield, speedSwing, totalVolume,tenor, tenorDay, settlementType, areaSoleId0);
            // The default speed is applied only when the row has none yet, so a reused row keeps
            // its existing speed: 1 is the default for the speed0 row, and 2 for the speed1 row
            // below.
            if (LinkTextUtils.isEmptyText(quoteInfo.getSettlementSpeed())) {
                quoteInfo.setSettlementSpeed("1");
            }
            dataList.add(quoteInfo);
            bondCodeSet.add(quoteInfo.getQuoteSoldId());


            String areaSoleId1 = String.format("%s_%s_%s", bondId, exchangePlace, "speed1");
            quoteInfo = buildQuoteInfo(fullQuoteInfoMap, fullT1QuoteInfoMap, quoteId, quoteSoleId, bondId, exchangePlace, marketTime, dealLatest, latestYield, speedSwing, totalVolume,tenor, tenorDay, settlementType, areaSoleId1);
            if (LinkTextUtils.isEmptyText(quoteInfo.getSettlementSpeed())) {
                quoteInfo.setSettlementSpeed("2");
            }
            dataList.add(quoteInfo);
            bondCodeSet.add(quoteInfo.getQuoteSoldId());

            BondBaseInfo bondBaseInfo = parseBondInfo(item);
            if (bondBaseInfo != null) {
                // Base info is stored under the manager's joined bondCode/tradeMarket key,
                // replacing any earlier entry for the same bond.
                String joinKey = BondQuoteFilterManager.getInstance().joinCodes(bondBaseInfo.getBondCode(), bondBaseInfo.getTradeMarket());
                BondQuoteFilterManager.getInstance().getBondBaseInfos().put(joinKey, bondBaseInfo);
            }
            // When pulling, the cursor is overwritten for each accepted record, so after the loop
            // param holds the id and updateTime of the last one; an empty id becomes "0".
            // Failures, including a null param, are caught and logged.
            if (pull) {
                try {
                    quoteId = LinkTextUtils.isEmptyText(quoteId) ? "0" : quoteId;
                    param.setSid(quoteId);
                    param.setSts(marketTime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.printErrorStackTrace("zhChat.BondMarketStrategyDealInfo", ex, "setSid or setSts fail,bondId:%s,quoteSoleId:%s", bondId, quoteSoleId);
                }
            }
        }
        return dataList;
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject data, boolean pull) {
        // running keeps this call's pull flag after it returns, and later handleListData calls
        // choose their maps from it.
        running = pull;
        LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTab(1);
        LinkedHashMap<String, BondMarketQuoteInfo> fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabSpeed(1);
        Set<String> bondIdSet = BondQuoteFilterManager.getInstance().getBondCodes(1);

        LinkedHashMap<String, BondMarketQuoteInfo> fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT1(1);

        if (data != null) {

            JSONArray list = data.getJSONArray("data");
            // true is passed whatever the pull flag is, so any payload moves param's sid and sts
            // to its last accepted record.
            parseQuotes(fullQuoteInfoMap, fullT0QuoteInfoMap, fullT1QuoteInfoMap, bondIdSet, param, list, true);
        }
        if (pull) {
            // On a pull, entries from the Std, T0 and Alt maps are merged in first, replacing rows
            // with the same key. Each map is then re-sorted in place.
            fullQuoteInfoMap.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabStd(1));
            Map<String, BondMarketQuoteInfo> sortedMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullQuoteInfoMap);
            fullQuoteInfoMap.clear();
            fullQuoteInfoMap.putAll(sortedMap);

            fullT0QuoteInfoMap.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabT0(1));
            Map<String, BondMarketQuoteInfo> sortedTOMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
            fullT0QuoteInfoMap.clear();
            fullT0QuoteInfoMap.putAll(sortedTOMap);


            fullT1QuoteInfoMap.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabAlt(1));
            Map<String, BondMarketQuoteInfo> sortedT1Map = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
            fullT1QuoteInfoMap.clear();
            fullT1QuoteInfoMap.putAll(sortedT1Map);
        } else {
            Map<String, BondMarketQuoteInfo> sortedMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullQuoteInfoMap);
            fullQuoteInfoMap.clear();
            fullQuoteInfoMap.putAll(sortedMap);

            Map<String, BondMarketQuoteInfo> sortedTOMap = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
            fullT0QuoteInfoMap.clear();
            fullT0QuoteInfoMap.putAll(sortedTOMap);

            Map<String, BondMarketQuoteInfo> sortedT1Map = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
            fullT1QuoteInfoMap.clear();
            fullT1QuoteInfoMap.putAll(sortedT1Map);


        }

        ChannelResultCallback callback = (BondMarketListener) getCallback();
        // The listener is told only when there was a payload or this was a pull; an exception it
        // throws is logged, so pullData below still runs.
        if (callback != null && (data != null || pull)) {
            try {
                callback.onChannelPulled(param, pull);
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.error("zhChat.BondMarketStrategyDealInfo", ex.getLocalizedMessage());
            }
        }
        pullData(param, pull);
    }
}

/*
 * Keeps the tab-2 quote cache in BondQuoteFilterManager up to date from server quote entries. Each
 * entry from market maker "1" or "2" becomes, or updates, one record per bond code, remapped trade
 * market and market maker, and "dir" selects whether its bid or offer side is filled.
 * handleItemData stores its appendFlag in the inherited running flag, parses the item result,
 * merges the standard map into the live map when appending, re-sorts, notifies onChannelPulled and
 * then calls pullData. handleListData reads running: when it is set, pushed batches go into the
 * live map and are sorted and reported; otherwise they are only stored in the standard map, which
 * the next appending handleItemData merges into the live map.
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
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class OptimizedQuoteStrategy extends BaseBondStrategy {
    public OptimizedQuoteStrategy(BondMarketListener listener) {
        super(listener);
    }



    /**
     * Merges every usable entry of data into fullQuoteInfoMap and returns the touched records in
     * input order; it returns null only when data is null. Besides the map it also adds to
     * bondCodesT0 and validCodesT0, writes the bond base-info cache, and in append mode writes sid
     * and sts onto param. Entries with no bondCode, no updateTime, or a marketMaker other than "1"
     * or "2" are skipped and change nothing.
     */
    private List<BondMarketQuoteInfo> parseQuoteList(LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap,
                                                     Set<String> bondCodesT0
            , Set<String> validCodesT0, BondChannelReqParam param, JSONArray data, boolean appendFlag, int settlementSpeed) {
        if (data == null) {
            return null;
        }
        if (AppLogger.debugEnabled) {
            AppLogger.warn("zhChat.BondMarketStrategyOptimizeQuoteInfo", "本次收到的条数：" + data.size() + ",fullQuoteInfoMap:" + fullQuoteInfoMap.size());
        }
        List<BondMarketQuoteInfo> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String id = jsonObject.getString("id");
            String marketMaker = jsonObject.getString("marketMaker");
            String bondCode = jsonObject.getString("bondCode");
            String tradeMarket = jsonObject.getString("tradeMarket");
            String bondShortName = jsonObject.getString("bondShortName");
            String price = jsonObject.getString("price");
            String amount = jsonObject.getString("amount");
            String dir = jsonObject.getString("dir");
            String settlementSpeedTmp = jsonObject.getString("settlementSpeed");
            String priceChangeFlag = jsonObject.getString("priceChangeFlag");
            Long marketTime = jsonObject.getLong("marketTime");
            Long updateTime = jsonObject.getLong("updateTime");
            String tradingModeCode = jsonObject.getString("tradingModeCode");
            String term = jsonObject.getString("term");
            String termDay = jsonObject.getString("termDay");
            String quoteStatus = jsonObject.getString("quoteStatus");
            String priceRemark = jsonObject.getString("priceRemark");
            String volRemark = jsonObject.getString("volRemark");
            String priceType = jsonObject.getString("priceType");
            // Any quoteStatus other than "0", including null, is stored as "2".
            quoteStatus = "0".equals(quoteStatus) ? "1" : "2";

            //转换价格类型编码
            if ("1".equals(priceType)) {
                // Only price types "1", "2" and "3" are rewritten; any other value, including
                // null, is stored exactly as received.
                priceType = "10";
            } else if ("2".equals(priceType)) {
                priceType = "106";
            } else if ("3".equals(priceType)) {
                priceType = "107";
            }

            //转换交易市场编码
            if ("0".equals(tradeMarket)) {
                // Trade markets "0" to "4" become "1", "3", "4", "5" and "6". This happens before
                // the keys are built, so every key below holds the remapped value, and values
                // outside this range pass through unchanged.
                tradeMarket = "1";
            } else if ("1".equals(tradeMarket)) {
                tradeMarket = "3";
            } else if ("2".equals(tradeMarket)) {
                tradeMarket = "4";
            } else if ("3".equals(tradeMarket)) {
                tradeMarket = "5";
            } else if ("4".equals(tradeMarket)) {
                tradeMarket = "6";
            }
            // updateTime must be non-null here because it is unboxed in the comparison further
            // down without another null check.
            if (StringUtils.isEmptyText(bondCode) || updateTime == null) {
                continue;
            }
            if ("1".equals(marketMaker) || "2".equals(marketMaker)) {
                // Example: bondCode "200001", tradeMarket "0" (remapped to "1") and marketMaker
                // "2" give a show id of "200001_1" and a sole id of "200001_1_2". Both market
                // makers therefore share one show id but keep separate records.
                String quoteShowId = String.format("%s_%s", bondCode, tradeMarket);
                String quoteSoleId = String.format("%s_%s_%s", bondCode, tradeMarket, marketMaker);
                BondMarketQuoteInfo quoteInfo;
                // An existing record is reused, so the bid and offer sides, which arrive as
                // separate entries, build up on the same object.
                if (fullQuoteInfoMap.containsKey(quoteSoleId)) {
                    quoteInfo = fullQuoteInfoMap.get(quoteSoleId);
                } else {
                    quoteInfo = new BondMarketQuoteInfo();
                }
                quoteInfo.setMarketMaker(marketMaker);
                quoteInfo.setQuoteSoldId(quoteSoleId);
                quoteInfo.setItemType(2);
                quoteInfo.setShowCode(quoteShowId);
                quoteInfo.setBondCode(bondCode);
                quoteInfo.setTradeMarket(tradeMarket);
                quoteInfo.setBondShortName(bondShortName);
                // marketTime only moves forward. With a stored "1000" and an incoming 900 the
                // stored value stays, with 1200 it is replaced, and a null incoming value keeps
                // whatever is stored.
                if (!StringUtils.isEmptyText(quoteInfo.getMarketTime())) {
                    long nativeMarketTime = Long.parseLong(quoteInfo.getMarketTime());
                    if (marketTime != null && marketTime > nativeMarketTime) {
                        quoteInfo.setMarketTime(String.valueOf(marketTime));
                    }
                } else if (marketTime != null) {
                    quoteInfo.setMarketTime(String.valueOf(marketTime));
                }
                // updateTime follows the same newer-wins rule, so a late entry still fills its bid
                // or offer fields but never lowers the timestamp.
                if (!StringUtils.isEmptyText(quoteInfo.getUpdateTime())) {
                    long nativeUpdateTime = Long.parseLong(quoteInfo.getUpdateTime());
                    if (updateTime > nativeUpdateTime) {
                        quoteInfo.setUpdateTime(String.valueOf(updateTime));
                    }
                } else {
                    quoteInfo.setUpdateTime(String.valueOf(updateTime));
                }

                // A settlementSpeed of 0 disables filtering. Otherwise the entry's settlementSpeed
                // text must equal the number: a filter of 1 lets "1" through and filters out "2"
                // or null.
                boolean highLightFilterFlag = true;
                if (settlementSpeed == 0 || Objects.equals(Integer.toString(settlementSpeed), settlementSpeedTmp)) {
                    highLightFilterFlag = false;
                }

                // Highlights are collected only for list pushes (appendFlag false), so the item
                // load in handleItemData never adds to validCodesT0.
                boolean highLightFlag = !appendFlag && !highLightFilterFlag;
                // dir "0" fills the bid side; any other value, including null, fills the offer
                // side.
                if ("0".equals(dir)) {
                    quoteInfo.setBidId(id);
                    quoteInfo.setBidPrice(price);
                    quoteInfo.setBidAmount(amount);
                    quoteInfo.setBidQuoteStatus(quoteStatus);
                    quoteInfo.setBidPriceType(priceType);
                    quoteInfo.setBidPriceRemark(priceRemark);
                    quoteInfo.setBidVolRemark(volRemark);
                    quoteInfo.setBidPriceChangeFlag(priceChangeFlag);

                    // The highlight id is the show id, not the sole id, so validCodesT0 holds bond
                    // and market keys that both market makers share.
                    quoteInfo.setBidHighLightSoleId(quoteShowId);

                    quoteInfo.setBidSettlementSpeed(settlementSpeedTmp);
                    if (highLightFlag) {
                        validCodesT0.add(quoteInfo.getBidHighLightSoleId());
                    }
                } else {
                    quoteInfo.setOfrId(id);
                    quoteInfo.setOfrPrice(price);
                    quoteInfo.setOfrAmount(amount);
                    quoteInfo.setOfrQuoteStatus(quoteStatus);
                    quoteInfo.setOfrPriceType(priceType);
                    quoteInfo.setOfrPriceRemark(priceRemark);
                    quoteInfo.setOfrVolRemark(volRemark);
                    quoteInfo.setOfrPriceChangeFlag(priceChangeFlag);

                    quoteInfo.setOfrHighLightSoleId(quoteShowId);
                    quoteInfo.setOfrSettlementSpeed(settlementSpeedTmp);
                    if (highLightFlag) {
                        validCodesT0.add(quoteInfo.getOfrHighLightSoleId());
                    }
                }

                // termDay is parsed through Double, so "30.0" becomes 30 and an empty value gives
                // -1. If parsing throws, the error is logged and termDay keeps its earlier value,
                // but tradingModeCode and term have already been set.
                try {
                    quoteInfo.setTradingModeCode(tradingModeCode);
                    quoteInfo.setTerm(term);
                    int term_day = -1;
                    if (!StringUtils.isEmptyText(termDay)) {
                        term_day = Double.valueOf(termDay).intValue();
                    }
                    quoteInfo.setTermDay(term_day);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("zhChat.BondMarketStrategyOptimizeQuoteInfo", "error message:" + e.getLocalizedMessage());
                }

                // Re-putting an existing key keeps its position in the LinkedHashMap, and new keys
                // go at the end until the caller sorts.
                fullQuoteInfoMap.put(quoteSoleId, quoteInfo);
                bondCodesT0.add(quoteSoleId);
                lists.add(quoteInfo);

                //更新下债券基本数据信息，存储到缓存中
                BondBaseInfo bondBaseInfo = parseBondInfo(jsonObject);
                // When parseBondInfo yields nothing, the manager's placeholder is stored instead,
                // so every kept quote has a base-info entry under its show id.
                if (bondBaseInfo == null) {
                    bondBaseInfo = BondQuoteFilterManager.getInstance().createPlaceholderBondInfo(quoteShowId);
                }
                BondQuoteFilterManager.getInstance().getBondBaseInfos().put(quoteShowId, bondBaseInfo);

                // param is overwritten for each kept entry, so after the loop sid and sts hold the
                // id and updateTime of the last kept entry, with an empty id sent as "0".
                if (appendFlag) {
                    try {
                        if (StringUtils.isEmptyText(id)) {
                            id = "0";
                        }
                        param.setSid(id);
                        param.setSts(updateTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.printErrorStackTrace("zhChat.BondMarketStrategyOptimizeQuoteInfo", e,
                                "setSid or setSts fail,bondId:%s,quoteSoleId:%s", bondCode, quoteShowId);
                    }
                }
            }
        }
        // The list may be empty, and one record appears twice if both of its sides came in the
        // same batch.
        return lists;
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> params) {
        // Removes "type" from the outgoing request parameters; param is not read.
        params.remove("type");
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v2/ccb/bondmarket/bondquotelist";
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        // running selects the target: the live tab map while appending is active, otherwise the
        // standard map that holds records until handleItemData merges them.
        LinkedHashMap<String, BondMarketQuoteInfo> t0Map;
        if (running) {
            t0Map = BondQuoteFilterManager.getInstance().getQuotesByTab(2);
        } else {
            t0Map = BondQuoteFilterManager.getInstance().getQuotesByTabStd(2);
        }
        Set<String> bondIdsT0 = BondQuoteFilterManager.getInstance().getBondCodes(2);
        Set<String> validCodesT0 = BondQuoteFilterManager.getInstance().getValidCodes(2);
        // The settlement-speed filter is 0 when the default filter has no result. appendFlag false
        // turns highlighting on and keeps the null param from being touched.
        List<BondMarketQuoteInfo> ret = parseQuoteList(t0Map, bondIdsT0
                , validCodesT0, null, data, false,
                (BondQuoteFilterManager.getInstance().getDefaultFilter().getResult() == null) ?
                        0 : BondQuoteFilterManager.getInstance().getDefaultFilter().getResult().getItemSettlementSpeed());

        // When not running, the batch is already stored in the standard map and in the shared
        // sets, but it is neither sorted nor reported.
        if (!running || ret == null) {
            return;
        }

        try {
            // The map is rebuilt in place so that holders of this instance see the new order. If
            // sorting throws, the error is logged before clear runs and the old order stays.
            Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
            t0Map.clear();
            t0Map.putAll(sortedMapT0);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.printErrorStackTrace("zhChat.BondMarketStrategyOptimizeQuoteInfo", e,
                    "parseChannelIncrementMessage...");
        }

        BondMarketListener callback = (BondMarketListener) getCallback();
        if (callback != null) {
            // Only this batch's records are reported, not the whole map.
            callback.onQuotesLoaded(12, ret);
        }
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject result, boolean appendFlag) {
        // Set first, because handleListData reads running to choose between the live and standard
        // maps.
        this.running = appendFlag;
        LinkedHashMap<String, BondMarketQuoteInfo> t0Map = BondQuoteFilterManager.getInstance().getQuotesByTab(2);
        Set<String> bondIdsT0 = BondQuoteFilterManager.getInstance().getBondCodes(2);
        Set<String> validCodesT0 = BondQuoteFilterManager.getInstance().getValidCodes(2);
        int settlementSpeed = (BondQuoteFilterManager.getInstance().getDefaultFilter().getResult() == null) ?
                0 : BondQuoteFilterManager.getInstance().getDefaultFilter().getResult().getItemSettlementSpeed();
        // A null result skips parsing, but sorting and pullData still run.
        if (result != null) {
            parseQuoteList(t0Map, bondIdsT0
                    , validCodesT0, param, result.getJSONArray("data"), true, settlementSpeed);
        }

        // Appending copies the standard map into the live map, overwriting same keys with the
        // standard instances, and then sorts. The other branch only re-sorts.
        if (appendFlag) {
            //加入追加的记录
            t0Map.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabStd(2));
            Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
            t0Map.clear();
            t0Map.putAll(sortedMapT0);
        } else {
            Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
            t0Map.clear();
            t0Map.putAll(sortedMapT0);
        }


        ChannelResultCallback bondTenderListener = (BondMarketListener) getCallback();
        if (bondTenderListener != null) {
            // The listener runs only when there was a result or appending is on, and its
            // exceptions are logged so that pullData is still reached.
            if (result != null || appendFlag) {
                try {
                    bondTenderListener.onChannelPulled(param, appendFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("zhChat.BondMarketStrategyOptimizeQuoteInfo", e.getLocalizedMessage());
                }
            }
        }
        // pullData runs on every path, after the maps are sorted and the listener is notified.
        pullData(param, appendFlag);
    }

}

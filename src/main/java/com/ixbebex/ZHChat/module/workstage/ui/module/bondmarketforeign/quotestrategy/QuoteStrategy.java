/*
 * Keeps the tab-1 quote cache in BondQuoteFilterManager up to date from server quote entries. Each
 * entry is sorted into a T+0 or a T+1 bucket by its settlementSpeed text, and its record is stored
 * both in that bucket's map and in the combined tab map under a key that ends in "speed0" or
 * "speed1". handleItemData stores its appendFlag in the inherited running flag and selects the
 * live trio of maps (tab, speed and T1). When appending, it merges the buffered trio (standard, T0
 * and Alt) into the live one, re-sorts all three, notifies onChannelPulled and calls pullData.
 * handleListData writes pushed batches into the live trio when running, then sorts and reports
 * them; otherwise it only fills the buffered trio.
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

public class QuoteStrategy extends BaseBondStrategy {

    public QuoteStrategy(BondMarketListener listener) {
        super(listener);
    }

    /**
     * Returns null only when data is null, and otherwise the touched records in input order.
     * Unlike its counterpart it keeps entries from any market maker and does not remap codes;
     * entries with no bondCode or no updateTime are skipped. It changes both quote maps,
     * bondIdsT0, validCodesT0 and the base-info cache, and in append mode it also changes param.
     */
    private List<BondMarketQuoteInfo> parseQuoteList(LinkedHashMap<String, BondMarketQuoteInfo> fullQuoteInfoMap, LinkedHashMap<String, BondMarketQuoteInfo> fullT0QuoteInfoMap,
                                                     LinkedHashMap<String, BondMarketQuoteInfo> fullT1QuoteInfoMap, Set<String> bondIdsT0
            , Set<String> validCodesT0, BondChannelReqParam param, JSONArray data, boolean appendFlag, int settlementSpeed) {
        if (data == null) {
            return null;
        }
        if (AppLogger.debugEnabled) {
            AppLogger.warn("zhChat.BondMarketStrategyQuoteInfo", "本次收到的条数：" + data.size() + ",fullT0QuoteInfoMap:" + fullT0QuoteInfoMap.size() + ",fullT1QuoteInfoMap:" + fullT1QuoteInfoMap.size());
        }
        List<BondMarketQuoteInfo> lists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String id = jsonObject.getString("id");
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
            String endFlag = jsonObject.getString("endFlag");
            String tradingModeCode = jsonObject.getString("tradingModeCode");
            String term = jsonObject.getString("term");
            String termDay = jsonObject.getString("termDay");
            String generateTime = jsonObject.getString("generateTime");
            if (StringUtils.isEmptyText(bondCode) || updateTime == null) {
                continue;
            }
            // tradeMarket is used as received, so a null market gives a show id such as
            // "200001_null".
            String quoteShowId = String.format("%s_%s", bondCode, tradeMarket);
            boolean isT0 = "1 T+0".equals(settlementSpeedTmp); //报价结算速度
            String quoteSoleId;
            LinkedHashMap<String, BondMarketQuoteInfo> targetSpeedMap;
            // Only the settlementSpeed texts "1 T+0" and "1" go to the speed0 bucket; anything
            // else, including null, goes to speed1. Example: bondCode "200001", market "1" and
            // speed "1" give "200001_1_speed0".
            if (isT0 || "1".equals(settlementSpeedTmp)) {
                quoteSoleId = String.format("%s_%s_%s", bondCode, tradeMarket, "speed0");
                targetSpeedMap = fullT0QuoteInfoMap;
            } else {
                quoteSoleId = String.format("%s_%s_%s", bondCode, tradeMarket, "speed1");
                targetSpeedMap = fullT1QuoteInfoMap;
            }
            BondMarketQuoteInfo quoteInfo;
            // The existing record is looked up only in the speed bucket, so the combined map's
            // entry for the same key is replaced by whatever this bucket holds.
            if (targetSpeedMap.containsKey(quoteSoleId)) {
                quoteInfo = targetSpeedMap.get(quoteSoleId);
            } else {
                quoteInfo = new BondMarketQuoteInfo();
            }
            quoteInfo.setQuoteSoldId(quoteSoleId);
            quoteInfo.setItemType(1);
            quoteInfo.setShowCode(quoteShowId);
            quoteInfo.setBondCode(bondCode);
            quoteInfo.setTradeMarket(tradeMarket);
            quoteInfo.setBondShortName(bondShortName);
            // The raw settlementSpeed text is stored, so the record keeps "1 T+0" and "1" apart
            // even though both share the speed0 bucket.
            quoteInfo.setSettlementSpeed(settlementSpeedTmp);
            // marketTime only moves forward, and a null incoming value keeps the stored one.
            if (!StringUtils.isEmptyText(quoteInfo.getMarketTime())) {
                long nativeMarketTime = Long.parseLong(quoteInfo.getMarketTime());
                if (marketTime != null && marketTime > nativeMarketTime) {
                    quoteInfo.setMarketTime(String.valueOf(marketTime));
                }
            } else if (marketTime != null) {
                quoteInfo.setMarketTime(String.valueOf(marketTime));
            }
            // updateTime also only advances; an older entry still updates its side's fields.
            if (!StringUtils.isEmptyText(quoteInfo.getUpdateTime())) {
                long nativeUpdateTime = Long.parseLong(quoteInfo.getUpdateTime());
                if (updateTime != null && updateTime > nativeUpdateTime) {
                    quoteInfo.setUpdateTime(String.valueOf(updateTime));
                }
            } else {
                quoteInfo.setUpdateTime(String.valueOf(updateTime));
            }

            boolean highLightFilterFlag = true;
            // A filter of 0 allows every entry. Otherwise the entry's settlementSpeed text must
            // equal the number exactly: a filter of 1 allows "1" and filters out "2".
            if (settlementSpeed == 0 || Objects.equals(Integer.toString(settlementSpeed), settlementSpeedTmp)) {
                highLightFilterFlag = false;
            }

            // Highlights are collected only for list pushes, where appendFlag is false.
            boolean highLightFlag = !appendFlag && !highLightFilterFlag;
            // dir "1" fills the bid side; any other value, including null, fills the offer side.
            if ("1".equals(dir)) {
                quoteInfo.setBidId(id);
                quoteInfo.setBidPrice(price);
                quoteInfo.setBidAmount(amount);
                quoteInfo.setBidPriceChangeFlag(priceChangeFlag);
                // The highlight id is the show id, so the speed0 and speed1 records of a bond add
                // the same key to validCodesT0.
                quoteInfo.setBidHighLightSoleId(quoteShowId);

                if (highLightFlag) {
                    validCodesT0.add(quoteInfo.getBidHighLightSoleId());
                }
            } else {
                quoteInfo.setOfrId(id);
                quoteInfo.setOfrPrice(price);
                quoteInfo.setOfrAmount(amount);
                quoteInfo.setOfrPriceChangeFlag(priceChangeFlag);
                quoteInfo.setOfrHighLightSoleId(quoteShowId);
                if (highLightFlag) {
                    validCodesT0.add(quoteInfo.getOfrHighLightSoleId());
                }
            }
            // termDay goes through Double, so "30.0" gives 30 and an empty value gives -1; a parse
            // failure is logged and leaves the earlier termDay.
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
                AppLogger.error("zhChat.BondMarketStrategyQuoteInfo", "error message:" + e.getLocalizedMessage());
            }

            // The same object is stored in the speed map and in the combined map under one key, so
            // later updates through either map are visible in both.
            targetSpeedMap.put(quoteSoleId, quoteInfo);
            fullQuoteInfoMap.put(quoteSoleId, quoteInfo);
            bondIdsT0.add(quoteSoleId);
            lists.add(quoteInfo);
            //更新下债券基本数据信息，存储到缓存中
            BondBaseInfo bondBaseInfo = parseBondInfo(jsonObject);
            // Base info is cached only when parsing succeeds, and under joinCodes of the parsed
            // info's own code and market rather than under quoteShowId; no placeholder is stored.
            if (bondBaseInfo != null) {
                String uniqueCode = BondQuoteFilterManager.getInstance().joinCodes(bondBaseInfo.getBondCode(), bondBaseInfo.getTradeMarket());
                BondQuoteFilterManager.getInstance().getBondBaseInfos().put(uniqueCode, bondBaseInfo);
            }

            // After the loop, param holds the id and updateTime of the last kept entry, with an
            // empty id sent as "0".
            if (appendFlag) {
                try {
                    if (StringUtils.isEmptyText(id)) {
                        id = "0";
                    }
                    param.setSid(id);
                    param.setSts(updateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.printErrorStackTrace("zhChat.BondMarketStrategyQuoteInfo", e,
                            "setSid or setSts fail,bondId:%s,quoteSoleId:%s", bondCode, quoteShowId);
                }
            }
        }


        return lists;
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> params) {
        // Removes "type" from the outgoing request parameters; param is not read.
        params.remove("type");
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v2/bondmarket/bondquotelist";
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        // running picks the trio: the tab, speed and T1 maps while appending is active, or the
        // standard, T0 and Alt maps used as a buffer otherwise.
        LinkedHashMap<String, BondMarketQuoteInfo> t0Map, fullT0QuoteInfoMap, fullT1QuoteInfoMap;
        if (running) {
            t0Map = BondQuoteFilterManager.getInstance().getQuotesByTab(1);
            fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabSpeed(1);
            fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT1(1);
        } else {
            t0Map = BondQuoteFilterManager.getInstance().getQuotesByTabStd(1);
            fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT0(1);
            fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabAlt(1);
        }


        Set<String> bondIdsT0 = BondQuoteFilterManager.getInstance().getBondCodes(1);
        Set<String> validCodesT0 = BondQuoteFilterManager.getInstance().getValidCodes(1);
        // The settlement-speed filter falls back to 0 when the default filter has no result. param
        // is null, which is allowed because appendFlag false keeps parseQuoteList from writing to
        // it.
        List<BondMarketQuoteInfo> ret = parseQuoteList(t0Map, fullT0QuoteInfoMap, fullT1QuoteInfoMap, bondIdsT0
                , validCodesT0, null, data, false,
                (BondQuoteFilterManager.getInstance().getDefaultFilter().getResult() == null) ?
                        0 : BondQuoteFilterManager.getInstance().getDefaultFilter().getResult().getItemSettlementSpeed());

        // When not running, the batch stays only in the buffered maps and the shared sets, and it
        // is neither sorted nor reported.
        if (!running || ret == null) {
            return;
        }
        // All three maps are rebuilt in place, so that holders of these instances see the sorted
        // order.
        Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
        t0Map.clear();
        t0Map.putAll(sortedMapT0);

        Map<String, BondMarketQuoteInfo> sortedMapT0Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
        fullT0QuoteInfoMap.clear();
        fullT0QuoteInfoMap.putAll(sortedMapT0Speed);

        Map<String, BondMarketQuoteInfo> sortedMapT1Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
        fullT1QuoteInfoMap.clear();
        fullT1QuoteInfoMap.putAll(sortedMapT1Speed);
        BondMarketListener callback = (BondMarketListener) getCallback();
        if (callback != null) {
            // Only this batch's records are reported.
            callback.onQuotesLoaded(4, ret);
        }

    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject result, boolean appendFlag) {
        // Set before anything else, because handleListData reads it to choose which trio of maps
        // to write.
        this.running = appendFlag;
        LinkedHashMap<String, BondMarketQuoteInfo> t0Map = BondQuoteFilterManager.getInstance().getQuotesByTab(1);
        LinkedHashMap<String, BondMarketQuoteInfo> fullT0QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabSpeed(1);
        Set<String> bondIdsT0 = BondQuoteFilterManager.getInstance().getBondCodes(1);
        Set<String> validCodesT0 = BondQuoteFilterManager.getInstance().getValidCodes(1);
        int settlementSpeed = (BondQuoteFilterManager.getInstance().getDefaultFilter().getResult() == null) ?
                0 : BondQuoteFilterManager.getInstance().getDefaultFilter().getResult().getItemSettlementSpeed();

        // Always the live T1 map here, whatever appendFlag is; the buffered maps are touched only
        // in the append branch.
        LinkedHashMap<String, BondMarketQuoteInfo> fullT1QuoteInfoMap = BondQuoteFilterManager.getInstance().getQuotesByTabT1(1);
        if (result != null) {


            // Item loads parse with appendFlag true, so no highlights are added and param's sid
            // and sts are advanced.
            parseQuoteList(t0Map, fullT0QuoteInfoMap, fullT1QuoteInfoMap, bondIdsT0
                    , validCodesT0, param, result.getJSONArray("data"), true, settlementSpeed);
        }

        // Each buffered map is merged into its live counterpart (standard into tab, T0 into speed,
        // Alt into T1), with same keys taking the buffered instance, and each is sorted
        // afterwards. The other branch only re-sorts the three live maps.
        if (appendFlag) {

            //加入追加的记录
            t0Map.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabStd(1));
            Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
            t0Map.clear();
            t0Map.putAll(sortedMapT0);

            //合并基础数据
            fullT0QuoteInfoMap.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabT0(1));
            Map<String, BondMarketQuoteInfo> sortedMapT0Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
            fullT0QuoteInfoMap.clear();
            fullT0QuoteInfoMap.putAll(sortedMapT0Speed);

            fullT1QuoteInfoMap.putAll(BondQuoteFilterManager.getInstance().getQuotesByTabAlt(1));
            Map<String, BondMarketQuoteInfo> sortedMapT1Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
            fullT1QuoteInfoMap.clear();
            fullT1QuoteInfoMap.putAll(sortedMapT1Speed);
        } else {
            Map<String, BondMarketQuoteInfo> sortedMapT0 = BondQuoteFilterManager.getInstance().sortQuotesByValue(t0Map);
            t0Map.clear();
            t0Map.putAll(sortedMapT0);

            Map<String, BondMarketQuoteInfo> sortedMapT0Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT0QuoteInfoMap);
            fullT0QuoteInfoMap.clear();
            fullT0QuoteInfoMap.putAll(sortedMapT0Speed);

            Map<String, BondMarketQuoteInfo> sortedMapT1Speed = BondQuoteFilterManager.getInstance().sortQuotesByValue(fullT1QuoteInfoMap);
            fullT1QuoteInfoMap.clear();
            fullT1QuoteInfoMap.putAll(sortedMapT1Speed);
        }

        ChannelResultCallback bondTenderListener = (BondMarketListener) getCallback();
        if (bondTenderListener != null) {
            // Listener exceptions are caught and logged so that pullData still runs.
            if (result != null || appendFlag) {
                try {
                    bondTenderListener.onChannelPulled(param, appendFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error("zhChat.BondMarketStrategyQuoteInfo", e.getLocalizedMessage());
                }
            }
        }

        // Called on every path, including when result is null.
        pullData(param, appendFlag);
    }
}

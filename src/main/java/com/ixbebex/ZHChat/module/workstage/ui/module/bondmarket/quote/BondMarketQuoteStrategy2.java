/*
 * Turns pushed bond quote JSON into BondMarketQuoteInfo records and keeps them in quote maps held
 * by BondQuoteManager, with one record per show code and settlement speed that collects both the
 * bid and the offer side. handleItemData sets the running flag and parses an item pull into the
 * live maps. When starting, it also merges the B/C/D buffer maps into those live maps, re-sorts
 * them, notifies the callback and calls pullData. handleListData writes into the live maps while
 * running, or into the B/C/D buffers otherwise. While running it re-sorts under
 * BondQuoteManager.lock and reports the changed records through onQuoteListChanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondListStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelResultCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BondMarketQuoteStrategy2 extends BondListStrategy {

    public BondMarketQuoteStrategy2(BondMarketQuoteView callback) {
        super(callback);
    }

    /**
     * 处理数据
     */
    private List<BaseBondMarketQuoteInfo> parseQuoteList(LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteInfoMap,
                         LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInfoMap,
                         LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1QuoteInfoMap,
                         Set<String> receiveIds,
                         Set<String> highLightIds,
                         BondChannelReqParam requestParam,
                         JSONArray dataList,
                         boolean isItemQuote,
                         int settlementSpeed) {
        // Each accepted element is merged into an existing or new record. The record is stored in
        // both its speed map and quoteInfoMap, and its key is added to receiveIds. The returned
        // list holds records in arrival order, so the same record appears twice if two elements
        // share a key.
        BondMarketQuoteInfo quote = null;
        String id;
        String bondId;
        String bondCode;
        String showCode;
        String tradeMarket;
        String bondShortName;
        String price;
        String amount;
        String dir;
        String settlementSpeedStr;
        String marketPriceFlag;
        Long marketTime;
        Long updateTime;
        String tradingModeCode;
        String term;
        String termDay;
        String dueDate;
        String interbankCeaseNumber;
        String exchangeCeaseNumber;
        String dltPrcValuation;
        String bidPriceMethod;
        String ofrPriceMethod;
        // A null dataList returns null, which handleListData checks before sorting and notifying.
        if (dataList == null) {
            return null;
        }
        if (Logger.debugEnabled) {
            Logger.d("zhChat.BondMarketStrategyQuoteInfo", "本次收到的条数：" + dataList.size() + ",fullT0QuoteInfoMap:" + fullT0QuoteInfoMap.size() + ",fullT1QuoteInfoMap:" + fullT1QuoteInfoMap.size());
        }
        List<BaseBondMarketQuoteInfo> changeQuotes = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject object = dataList.getJSONObject(i);
            id = object.getString("id");
            bondId = String.valueOf(object.getLong("bondID"));
            bondCode = object.getString("bondCode");
            showCode = object.getString("showCode");
            tradeMarket = object.getString("tradeMarket");
            bondShortName = object.getString("bondShortName");
            price = object.getString("price");
            amount = object.getString("amount");
            dir = object.getString("dir");
            settlementSpeedStr = object.getString("settlementSpeed");
            marketPriceFlag = object.getString("priceChangeFlag");
            marketTime = object.getLong("marketTime");
            updateTime = object.getLong("updateTime");
            object.getString("endFlag");
            tradingModeCode = object.getString("tradingModeCode");
            term = object.getString("term");
            termDay = object.getString("termDay");
            object.getString("generateTime");
            dueDate = object.getString("dueDate");
            interbankCeaseNumber = object.getString("interbankCeaseNumber");
            exchangeCeaseNumber = object.getString("exchangeCeaseNumber");
            dltPrcValuation = object.getString("dltPrcValuation");
            bidPriceMethod = object.getString("bidPriceMethod");
            ofrPriceMethod = object.getString("ofrPriceMethod");
            // A missing price method defaults to "3" before it is passed through
            // parsePriceMethodMask.
            if(LinkTextUtils.isEmptyText(bidPriceMethod)){
                bidPriceMethod = "3";
            }
            if(LinkTextUtils.isEmptyText(ofrPriceMethod)){
                ofrPriceMethod = "3";
            }
            // Elements without a bondCode or updateTime are dropped entirely. This matters because
            // updateTime is unboxed in the comparison further down.
            if (LinkTextUtils.isEmptyText(bondCode) || updateTime == null) {
                continue;
            }

            // A missing showCode is built from tradeMarket: "1" gives .IB, "3" gives .SH, "4"
            // gives .SZ and "5" gives .BC. Any other value leaves the bare bondCode, so bondCode
            // "123" with tradeMarket "4" becomes "123.SZ".
            if (LinkTextUtils.isEmptyText(showCode)) {
                int tradeMarketChar = -1;
                // A null tradeMarket is mapped to "" because switching on a null String throws.
                switch (tradeMarket == null ? "" : tradeMarket) {
                    case "3":
                        tradeMarketChar = 1;
                        break;
                    case "4":
                        tradeMarketChar = 2;
                        break;
                    case "5":
                        tradeMarketChar = 3;
                        break;
                    case "1":
                        tradeMarketChar = 0;
                        break;
                }
                switch (tradeMarketChar) {
                    case 0:
                        showCode = bondCode + ".IB";
                        break;
                    case 1:
                        showCode = bondCode + ".SH";
                        break;
                    case 2:
                        showCode = bondCode + ".SZ";
                        break;
                    case 3:
                        showCode = bondCode + ".BC";
                        break;
                    default:
                        showCode = bondCode;
                        break;
                }
            }

            LinkedHashMap<String, BaseBondMarketQuoteInfo> destQuoteInfo = null;
            String quoteSoleId;

            //按清算速度区分唯一id，分别存入T+0与T+1的数据map
            if ("1".equals(settlementSpeedStr) || "1 T+0".equals(settlementSpeedStr)) {
                quoteSoleId = String.format("%s_speed0", showCode);
                destQuoteInfo = fullT0QuoteInfoMap;
            } else {
                quoteSoleId = String.format("%s_speed1", showCode);
                destQuoteInfo = fullT1QuoteInfoMap;
            }
            // Reusing the stored record is what lets a bid update and a later offer update for the
            // same key end up on one object. The cast requires every entry in these maps to be a
            // BondMarketQuoteInfo.
            if (destQuoteInfo.containsKey(quoteSoleId)) {
                quote = (BondMarketQuoteInfo) destQuoteInfo.get(quoteSoleId);
            } else {
                quote = new BondMarketQuoteInfo();
            }
            quote.setQuoteSoleId(quoteSoleId);
            quote.setItemType(1);
            quote.setShowCode(showCode);
            quote.setBondCode(bondCode);
            quote.setTradeMarket(tradeMarket);
            quote.setBondShortName(bondShortName);
            quote.setSettlementSpeed(settlementSpeedStr);
            // Market time only moves forward: with 1000 stored, an incoming 900 leaves 1000 in
            // place.
            if (!LinkTextUtils.isEmptyText(quote.getMarketTime())) {
                long oldMarketTime = Long.parseLong(quote.getMarketTime());
                if (marketTime != null && marketTime > oldMarketTime) {
                    quote.setMarketTime(String.valueOf(marketTime));
                }
            } else {
                quote.setMarketTime(String.valueOf(marketTime));
            }
            // Update time follows the same rule as market time, and quoteTimeSort is always
            // written together with it so the two stay equal.
            if (!LinkTextUtils.isEmptyText(quote.getUpdateTime())) {
                long oldUpdateTime = Long.parseLong(quote.getUpdateTime());
                if (updateTime > oldUpdateTime) {
                    quote.setUpdateTime(String.valueOf(updateTime));
                    quote.setQuoteTimeSort(updateTime);
                }
            } else {
                quote.setUpdateTime(String.valueOf(updateTime));
                quote.setQuoteTimeSort(updateTime);
            }

            // Highlighting applies only to list pushes, and only when no filter is set (0) or the
            // filter equals the raw speed string. Filter 2 matches "2", but "1 T+0" never equals
            // "1".
            boolean isNeedHighlight = (settlementSpeed == 0 || Objects.equals(Integer.toString(settlementSpeed), settlementSpeedStr)) && !isItemQuote;

            // dir "1" updates the bid side; any other value, including null, updates the offer
            // side. Both sides write the same id field, so it holds whichever side arrived last.
            // Every minus sign is stripped from the price, so "-2.15" becomes "2.15".
            if ("1".equals(dir)) {
                //	买
                quote.setId(id);
                quote.setBidPrice(price.replace("-", ""));
                quote.setBidAmount(amount);
                quote.setBidPriceChangeFlag(marketPriceFlag);
                // The highlight key is showCode, not quoteSoleId, so the T+0 and T+1 rows of one
                // bond share a single entry in highLightIds.
                quote.setBidHighLightSoleId(showCode);
                quote.setBidPriceMethod(parsePriceMethodMask(bidPriceMethod));
                if (isNeedHighlight) {
                    highLightIds.add(quote.getBidHighLightSoleId());
                }
            } else {
                //	卖
                quote.setId(id);
                quote.setOfrPrice(price.replace("-", ""));
                quote.setOfrAmount(amount);
                quote.setOfrPriceChangeFlag(marketPriceFlag);
                quote.setOfrHighLightSoleId(showCode);
                quote.setOfrPriceMethod(parsePriceMethodMask(ofrPriceMethod));
                if (isNeedHighlight) {
                    highLightIds.add(quote.getOfrHighLightSoleId());
                }
            }
            // A due date that fails to parse is printed and leaves the earlier dueDateTime
            // untouched.
            if (!LinkTextUtils.isEmptyText(dueDate)) {
                try {
                    quote.setDueDateTime(DateUtils.DATE_FORMAT.get().parse(dueDate).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            quote.setTradingModeCode(tradingModeCode);
            quote.setTerm(term);
            // termDay is parsed as a double and truncated, so "30.9" becomes 30. An empty value
            // becomes -1.
            quote.setTermDay(LinkTextUtils.isEmptyText(termDay) ? -1 : (int) Double.valueOf(termDay).doubleValue());
            quote.setInterbankCeaseNumber(interbankCeaseNumber);
            quote.setExchangeCeaseNumber(exchangeCeaseNumber);
            // The single dltPrcValuation is copied to both the bid and the offer valuation.
            quote.setBidValuation(dltPrcValuation);
            quote.setOfrValuation(dltPrcValuation);

            // The same object goes into the speed map and the combined map under the same key, so
            // later edits show in both.
            destQuoteInfo.put(quoteSoleId, quote);
            quoteInfoMap.put(quoteSoleId, quote);

            receiveIds.add(quoteSoleId);

            changeQuotes.add(quote);

            // Bond info parsed from the element replaces any earlier entry for this showCode in
            // BondQuoteManager's bond info map.
            BondBaseInfo bondInfo = parseBondInfo(object);
            if (bondInfo != null) {
                BondQuoteManager.getInstance().getBondInfoMap().put(showCode, bondInfo);
            }
            // For item pulls, sid and sts are overwritten on every accepted element, so after the
            // loop they hold the last one's id and updateTime. An empty id is sent as "0".
            if(isItemQuote){
                requestParam.setSid(LinkTextUtils.isEmptyText(id) ? "0" : id);
                requestParam.setSts(updateTime);
            }
        }
        return changeQuotes;
    }

    @Override
    public void handleListData(Context ctx, BondChannelReqParam requestParam, JSONArray dataList) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteInfoMap = null;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInfoMap;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1QuoteInfoMap;
        // While running, data goes straight into the live maps. Otherwise it is buffered in the
        // B/C/D maps until handleItemData merges them on start.
        if (running) { //运行状态：直接写入A数据
            quoteInfoMap = BondQuoteManager.getInstance().getQuoteMap(1);
            fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedOne(1);
            fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedTwo(1);
        } else { //非运行状态：写入B数据
            quoteInfoMap = BondQuoteManager.getInstance().getQuoteMapB(1);
            fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapC(1);
            fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapD(1);
        }

        // The request parameter is null here; parseQuoteList only touches it when isItemQuote is
        // true. When the filter has no result, the settlement speed is 0, so every speed is
        // highlighted.
        List<BaseBondMarketQuoteInfo> changeQuotes = parseQuoteList(
                quoteInfoMap,
                fullT0QuoteInfoMap,
                fullT1QuoteInfoMap,
                BondQuoteManager.getInstance().getReceivedIds(1),
                BondQuoteManager.getInstance().getSelectedIds(1),
                null,
                dataList,
                false,
                BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult() == null ? 0 : BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult().getItemSettlementSpeed());
        // Buffered data is neither sorted nor reported here. Sorting into a temp map and then
        // clear/putAll rewrites the order inside the same map instances that BondQuoteManager
        // hands out, and the lock guards that rewrite.
        if (running && changeQuotes != null) {
            synchronized (BondQuoteManager.lock) {
                Map<String, BaseBondMarketQuoteInfo> tempMap = sortBondQuotes(quoteInfoMap);
                quoteInfoMap.clear();
                quoteInfoMap.putAll(tempMap);

                tempMap = sortBondQuotes(fullT0QuoteInfoMap);
                fullT0QuoteInfoMap.clear();
                fullT0QuoteInfoMap.putAll(tempMap);

                tempMap = sortBondQuotes(fullT1QuoteInfoMap);
                fullT1QuoteInfoMap.clear();
                fullT1QuoteInfoMap.putAll(tempMap);
            }
            BondMarketQuoteView callback = (BondMarketQuoteView) getCallback();
            if (callback != null) {
                callback.onQuoteListChanged(4, changeQuotes);
            }
        }
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam requestParam, JSONObject response, boolean isStart) {
        // running is updated before parsing, so list pushes that arrive afterwards are routed to
        // the live maps or to the buffers accordingly.
        this.running = isStart;
        BondChannelReqParam dataRequestParam = requestParam;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> dataList;
        Set<String> receiveIds;
        Set<String> highLightIds;
        int settlementSpeed;
        // tempDataList is the speed-one map and fullT0QuoteInList is the speed-two map. They are
        // passed into the T+0 and T+1 slots of parseQuoteList respectively.
        dataList = BondQuoteManager.getInstance().getQuoteMap(1);
        LinkedHashMap<String, BaseBondMarketQuoteInfo> tempDataList = BondQuoteManager.getInstance().getQuoteMapSpeedOne(
                1);
        receiveIds = BondQuoteManager.getInstance().getReceivedIds(1);
        highLightIds = BondQuoteManager.getInstance().getSelectedIds(1);
        settlementSpeed = BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult() == null ? 0 : BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult().getItemSettlementSpeed();
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInList = BondQuoteManager.getInstance().getQuoteMapSpeedTwo(1);
        // With no response, parsing is skipped, but the maps are still merged or sorted below.
        if (response != null) {
            parseQuoteList(dataList, tempDataList, fullT0QuoteInList, receiveIds, highLightIds, dataRequestParam, response.getJSONArray("data"), true, settlementSpeed);
        }

        synchronized (BondQuoteManager.lock) {
            //合并B-->A
            if (isStart) {
                dataList.putAll(BondQuoteManager.getInstance().getQuoteMapB(1));
                Map<String, BaseBondMarketQuoteInfo> temp = sortBondQuotes(dataList);
                dataList.clear();
                dataList.putAll(temp);

                tempDataList.putAll(BondQuoteManager.getInstance().getQuoteMapC(1));
                temp = sortBondQuotes(tempDataList);
                tempDataList.clear();
                tempDataList.putAll(temp);

                fullT0QuoteInList.putAll(BondQuoteManager.getInstance().getQuoteMapD(1));
                temp = sortBondQuotes(fullT0QuoteInList);
                fullT0QuoteInList.clear();
                fullT0QuoteInList.putAll(temp);
            } else {
                //仅排序
                Map<String, BaseBondMarketQuoteInfo> temp = sortBondQuotes(dataList);
                dataList.clear();
                dataList.putAll(temp);

                temp = sortBondQuotes(tempDataList);
                tempDataList.clear();
                tempDataList.putAll(temp);

                temp = sortBondQuotes(fullT0QuoteInList);
                fullT0QuoteInList.clear();
                fullT0QuoteInList.putAll(temp);
            }
        }

        ChannelResultCallback callback = (BondMarketQuoteView) getCallback();
        // The callback fires when a response arrived or on start. Its exceptions are logged so
        // that pullData below still runs.
        if (callback != null && (response != null || isStart)) {
            try {
                callback.onChannelPulled(requestParam, isStart);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("zhChat.BondMarketStrategyQuoteInfo", e.getLocalizedMessage());
            }
        }
        // pullData runs on every call, whatever the response and whatever the callback did.
        pullData(requestParam, isStart);
    }

    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> hashMap) {
        super.fillParams(param, hashMap);
        // Any "type" entry added by the parent's parameter filling is dropped from this request.
        hashMap.remove("type");
    }

    /**
     * This reorders the three live maps the same way handleListData does, but takes no lock
     * itself.
     */
    public void syncQuoteMaps() {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteInfoMap = BondQuoteManager.getInstance().getQuoteMap(1);
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedOne(1);
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedTwo(1);
        Map<String, BaseBondMarketQuoteInfo> tempMap = sortBondQuotes(quoteInfoMap);
        quoteInfoMap.clear();
        quoteInfoMap.putAll(tempMap);

        tempMap = sortBondQuotes(fullT0QuoteInfoMap);
        fullT0QuoteInfoMap.clear();
        fullT0QuoteInfoMap.putAll(tempMap);

        tempMap = sortBondQuotes(fullT1QuoteInfoMap);
        fullT1QuoteInfoMap.clear();
        fullT1QuoteInfoMap.putAll(tempMap);
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v3/bondmarket/bondquotelist";
    }
}

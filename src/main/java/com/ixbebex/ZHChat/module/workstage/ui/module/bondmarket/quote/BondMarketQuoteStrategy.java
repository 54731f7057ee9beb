/*
 * Turns bond quote JSON from a channel into per-bond quote rows held in BondQuoteManager's shared
 * maps for slot 2, then re-sorts those maps and notifies the attached BondMarketQuoteView.
 * handleItemData handles a full pull: it parses with isFullList true, records sid and sts on the
 * request param, merges quoteMapB into the main map while running, notifies the view and then
 * calls pullData for the next poll. handleListData handles pushed increments, writing into
 * quoteMap while running and into quoteMapB otherwise, and hands rows to the view only while
 * running. Parsing and sorting happen under BondQuoteManager.lock, and bid and offer updates that
 * share one key merge into a single row.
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The running flag it reads is inherited and is set only by handleItemData, so handleListData
 * routes increments according to the state of the last full pull.
 */
public class BondMarketQuoteStrategy extends BondListStrategy {

    /**
     * Picks the request path: 0 selects bondquotelist and any other value selects
     * privatebondquotelist.
     */
    public int mode = 0;

    @Override
    public void handleListData(Context mContext, BondChannelReqParam defaultParam, JSONArray jsonArray) {
        // While not running, increments go to quoteMapB so the main map stays unchanged;
        // handleItemData merges quoteMapB back in on its next running call.
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMap;
        if (running) {
            quoteMap = BondQuoteManager.getInstance().getQuoteMap(2);
        } else {
            quoteMap = BondQuoteManager.getInstance().getQuoteMapB(2);
        }

        Set<String> receivedIds = BondQuoteManager.getInstance().getReceivedIds(2);
        Set<String> selectedIds = BondQuoteManager.getInstance().getSelectedIds(2);
        // A missing filter result counts as 0, which makes every incremental quote eligible for
        // highlighting in parseQuotes.
        int itemSettlementSpeed = BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult() == null ? 0
                : BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult().getItemSettlementSpeed();
        List<BaseBondMarketQuoteInfo> dataList;
        // Parsing and re-sorting share one lock, so code that takes the same lock never sees the
        // map between clear and putAll.
        synchronized (BondQuoteManager.lock) {
            dataList = parseQuotes(quoteMap, receivedIds, selectedIds, null, jsonArray, false, itemSettlementSpeed);
            //排序
            try {
                // The map is rebuilt from the sorted copy so its insertion order follows the order
                // of the returned map.
                Map<String, BaseBondMarketQuoteInfo> bondMarketQuoteInfoMap = sortBondQuotes(quoteMap);
                quoteMap.clear();
                quoteMap.putAll(bondMarketQuoteInfoMap);

            } catch (Exception e) {
                e.printStackTrace();

                Logger.printErrorStackTrace("zhChat.BondMarketStrategyOptimizeQuoteInfo", e.getCause(), "parseChannelIncrementMessage...");
            }
        }

        // dataList is null only when jsonArray was null; the view receives just the rows touched
        // by this batch, not the whole map.
        if (running && dataList != null) {
            BondMarketQuoteView bondQuoteListView = (BondMarketQuoteView) getCallback();
            if (bondQuoteListView != null) {

                bondQuoteListView.onQuoteListChanged(12, dataList);

            }
        }
    }

    @Override
    public void handleItemData(Context mContext, BondChannelReqParam param, JSONObject jsonObject, boolean running) {
        // Stores the flag for later handleListData calls, which use it to choose between quoteMap
        // and quoteMapB.
        this.running = running;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullQuoteInfoMap = BondQuoteManager.getInstance().getQuoteMap(2);

        Set<String> receivedIds = BondQuoteManager.getInstance().getReceivedIds(2);
        Set<String> selectedIds = BondQuoteManager.getInstance().getSelectedIds(2);

        int itemSettlementSpeed = BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult() == null ? 0
                : BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult().getItemSettlementSpeed();
        synchronized (BondQuoteManager.lock) {
            // A null jsonObject skips parsing, but the merge, the sort and the polling below still
            // run.
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Passing isFullList true disables highlighting and makes parseQuotes write the
                // last quote's id and updateTime into param as sid and sts.
                parseQuotes(fullQuoteInfoMap, receivedIds, selectedIds, param, jsonArray, true, itemSettlementSpeed);
            }
            if (running) {
                // 合并 quoteMapB 后重新排序
                LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMapB = BondQuoteManager.getInstance().getQuoteMapB(2);
                // Entries from quoteMapB overwrite same-key entries already in the main map before
                // the combined map is sorted.
                fullQuoteInfoMap.putAll(quoteMapB);

                Map<String, BaseBondMarketQuoteInfo> bondMarketQuoteInfoMap = sortBondQuotes(fullQuoteInfoMap);

                fullQuoteInfoMap.clear();
                fullQuoteInfoMap.putAll(bondMarketQuoteInfoMap);
            } else {
                Map<String, BaseBondMarketQuoteInfo> bondMarketQuoteInfoMap = sortBondQuotes(fullQuoteInfoMap);
                fullQuoteInfoMap.clear();
                fullQuoteInfoMap.putAll(bondMarketQuoteInfoMap);
            }
        }


        ChannelResultCallback bondQuoteListView = (BondMarketQuoteView) getCallback();

        // The view is told only when new data arrived or the strategy is running; exceptions from
        // the view are logged so polling still continues.
        if (bondQuoteListView != null && (jsonObject != null || running)) {
            //通知界面更新列表
            try {
                bondQuoteListView.onChannelPulled(param,running);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("zhChat.BondMarketStrategyOptimizeQuoteInfo", e.getLocalizedMessage());
            }
        }
        //轮询
        pullData(param, running);
    }

    /**
     * 解析报价列表
     */
    private List<BaseBondMarketQuoteInfo> parseQuotes(
            LinkedHashMap<String, BaseBondMarketQuoteInfo> fullQuoteInfoMap,
            Set<String> receivedIds,
            Set<String> selectedIds,
            BondChannelReqParam param,
            JSONArray jsonArray, boolean isFullList, int itemSettlementSpeed) {

        //解析
        if (jsonArray == null) {
            // Callers pass a null array through unchanged, and handleListData then skips the view
            // update.
            return null;
        }

        if (Logger.debugEnabled) {
            Logger.warn("zhChat.BondMarketStrategyOptimizeQuoteInfo", "本次收到的条数：" + jsonArray.size() + ",fullQuoteInfoMap:" + fullQuoteInfoMap.size());
        }
        List<BaseBondMarketQuoteInfo> dataList = null;

        // Rows are collected in input order; a key that appears twice in one batch is added twice
        // to this list.
        dataList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String quoteId = object.getString("id");
            int marketMaker = object.getIntValue("marketMaker", 0);
            String bondId = String.valueOf(object.getLong("bondID"));
            String bondCode = object.getString("bondCode");
            String showCode = object.getString("showCode");
            String tradeMarket = object.getString("tradeMarket");
            String bondShortName = object.getString("bondShortName");
            String price = object.getString("price");
            String amount = object.getString("amount");
            // Any value other than "0", including null, is treated as the offer side below.
            String dir = object.getString("dir");//方向 0 买；其余 卖；

            String selfSettlementSpeed = object.getString("settlementSpeed");
            String quoteStatus = object.getString("quoteStatus");
            String priceType = object.getString("priceType");

            String priceChangeFlag = object.getString("priceChangeFlag");//价格变动方向标识
            Long marketTime = object.getLong("marketTime");//时间戳
            Long updateTime = object.getLong("updateTime");//时间戳
            String tradingModeCode = object.getString("tradingModeCode");//交易方式代码

            String term = object.getString("term");
            String termDay = object.getString("termDay");
            String priceRemark = object.getString("priceRemark");
            String volRemark = object.getString("volRemark");

            String dueDate = object.getString("dueDate");//到期日
            String interbankCeaseNumber = object.getString("interbankCeaseNumber");//银行间停券标识
            String exchangeCeaseNumber = object.getString("exchangeCeaseNumber");//交易所停券标识

            String dltPrcValuation = object.getString("dltPrcValuation");

            String bidPriceMethod = object.getString("bidPriceMethod"); //买入预上报标识
            String ofrPriceMethod = object.getString("ofrPriceMethod"); //卖出预上报标识
            int mktCondTp = object.getIntValue("mktCondTp", 0);
            String quoteGroup = object.getString("quoteGroup");//报价组号

            // 只解析报价源 1~8
            if (!(1 == marketMaker || 2 == marketMaker || 3 == marketMaker || 4 == marketMaker
                    || 5 == marketMaker || 6 == marketMaker || 7 == marketMaker || 8 == marketMaker)) {
                // Only quote sources 1 to 8 are parsed, the same range buildPrivateKey maps to a
                // prefix.
                continue;
            }

            // quoteStatus 为 0 映射为 1，其余映射为 2
            quoteStatus = "0".equals(quoteStatus) ? "1" : "2";

            // priceType 重新映射
            priceType = "1".equals(priceType) ? "10" : priceType;
            // Each remap tests the result of the previous line, and the new values "10", "106" and
            // "107" match none of the later tests, so "1" becomes "10", not a chain of
            // replacements.
            priceType = "2".equals(priceType) ? "106" : priceType;
            priceType = "3".equals(priceType) ? "107" : priceType;

            // Settlement speed "3" becomes "10"; the next line then clears it when the original
            // quoteStatus was not "0", because by then quoteStatus has been remapped to "2".
            selfSettlementSpeed = "3".equals(selfSettlementSpeed) ? "10" : selfSettlementSpeed;

            // quoteStatus 为 2 时结算速度置空
            selfSettlementSpeed = "2".equals(quoteStatus) ? null : selfSettlementSpeed;

            //重新映射场所
            if ("0".equals(tradeMarket)) {
                // tradeMarket is remapped before the showCode switch, so an input of "1" becomes
                // "3" and yields the .SH suffix; an input of "4" becomes "6" and takes the default
                // branch.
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

            //bondCode 不为空，同时报价更新时间 不为空，才能被解析
            if (LinkTextUtils.isEmptyText(bondCode) || updateTime == null) {
                // updateTime is therefore non-null below, which the unboxed comparison with the
                // stored update time relies on.
                continue;
            }

            //bondId 为空时，按场所拼接 showCode
            if (LinkTextUtils.isEmptyText(bondId)) {
                switch (tradeMarket == null ? "" : tradeMarket) {
                    case "1": {
                        showCode = bondCode + ".IB";
                        break;
                    }
                    case "3": {
                        showCode = bondCode + ".SH";
                        break;
                    }
                    case "4": {
                        showCode = bondCode + ".SZ";
                        break;
                    }
                    case "5": {
                        showCode = bondCode + ".BC";
                        break;
                    }
                    default: {
                        showCode = bondCode;
                        break;
                    }
                }
            }

            //key
            String quoteSoleId = String.format("%s_%s_%s", showCode, marketMaker, mktCondTp);
            BondMarketQuoteInfo item;
            if (fullQuoteInfoMap.containsKey(quoteSoleId)) {
                item = (BondMarketQuoteInfo) fullQuoteInfoMap.get(quoteSoleId);
            } else {
                item = new BondMarketQuoteInfo();
            }
            // Reusing the existing object keeps the fields of the other side that this message
            // does not carry.
            if (item != null) {
                item.setMarketMaker(marketMaker);
                item.setQuoteSoleId(quoteSoleId);
                item.setItemType(2);
                item.setShowCode(showCode);
                item.setBondCode(bondCode);
                item.setTradeMarket(tradeMarket);
                item.setBondShortName(bondShortName);
                item.setMktCondTp(mktCondTp);
                item.setQuoteGroup(quoteGroup);

                item.setPrivateKey(buildPrivateKey(marketMaker,quoteGroup));

                // marketTime only moves forward: with a stored "100", an incoming 90 is ignored
                // and 120 replaces it, and quoteTimeSort is updated together with it.
                if (!LinkTextUtils.isEmptyText(item.getMarketTime())) {
                    long parseItemMarketTime = Long.parseLong(item.getMarketTime());
                    if (marketTime != null && marketTime > parseItemMarketTime) {
                        item.setMarketTime(String.valueOf(marketTime));
                        item.setQuoteTimeSort(marketTime);
                    }
                } else if (marketTime != null) {
                    item.setMarketTime(String.valueOf(marketTime));
                    item.setQuoteTimeSort(marketTime);
                }

                if (!LinkTextUtils.isEmptyText(item.getUpdateTime())) {
                    long parseItemUpdateTime = Long.parseLong(item.getUpdateTime());
                    // Same forward-only rule as marketTime, so an older out-of-order message
                    // cannot roll back the stored update time.
                    if (updateTime > parseItemUpdateTime) {
                        item.setUpdateTime(String.valueOf(updateTime));
                    }
                } else {
                    item.setUpdateTime(String.valueOf(updateTime));
                }

                boolean highLight = false;

                // Matches when no speed filter is set (0) or when the filter's number equals this
                // quote's speed string; for example filter 1 with speed "1" matches, while a
                // cleared speed matches only filter 0.
                boolean isAlwaysHighLight = (itemSettlementSpeed == 0 || Objects.equals(Integer.toString(itemSettlementSpeed), selfSettlementSpeed));
                boolean isFullUpdate = isFullList;
                //结算速度匹配（或未设置）且不是全量的接口，才需要记录高亮
                if (isAlwaysHighLight && !isFullUpdate) {
                    highLight = true;
                }

                if ("0".equals(dir)) {//更新买方向
                    // Both branches write id, so id always holds the id of whichever side was
                    // updated last.
                    item.setId(quoteId);
                    item.setBidPrice(price);
                    item.setBidAmount(amount);
                    item.setBidQuoteStatus(quoteStatus);

                    item.setBidPriceType(priceType);
                    item.setBidPriceRemark(priceRemark);
                    item.setBidVolRemark(volRemark);
                    item.setBidPriceChangeFlag(priceChangeFlag);
                    item.setBidHighLightSoleId(showCode);

                    item.setBidSettlementSpeed(selfSettlementSpeed);

                    item.setBidValuation(dltPrcValuation);

                    item.setBidPriceMethod(parsePriceMethodMask(bidPriceMethod));

                    if (highLight) {
                        // Highlight markers are keyed by showCode, not by quoteSoleId, so every
                        // source for the same bond shares one marker.
                        selectedIds.add(item.getBidHighLightSoleId());
                    }
                } else {//更新卖方向
                    item.setId(quoteId);

                    item.setOfrPrice(price);
                    item.setOfrAmount(amount);
                    item.setOfrQuoteStatus(quoteStatus);

                    item.setOfrPriceType(priceType);
                    item.setOfrPriceRemark(priceRemark);
                    item.setOfrVolRemark(volRemark);
                    item.setOfrPriceChangeFlag(priceChangeFlag);
                    item.setOfrHighLightSoleId(showCode);

                    item.setOfrSettlementSpeed(selfSettlementSpeed);

                    item.setOfrValuation(dltPrcValuation);

                    item.setOfrPriceMethod(parsePriceMethodMask(ofrPriceMethod));

                    if (highLight) {
                        selectedIds.add(item.getOfrHighLightSoleId());
                    }
                }

                if (!LinkTextUtils.isEmptyText(dueDate)) {

                    try {
                        // If the date does not parse, the stack trace is printed and dueDateTime
                        // keeps its previous value.
                        Date dueDateDate = DateUtils.DATE_FORMAT.get().parse(dueDate);
                        item.setDueDateTime(dueDateDate.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                item.setTradingModeCode(tradingModeCode);
                item.setTerm(term);
                // An empty termDay stores -1; otherwise the numeric string is truncated, so "2.9"
                // becomes 2.
                item.setTermDay(LinkTextUtils.isEmptyText(termDay) ? -1.0f : Double.valueOf(termDay).intValue());

                item.setInterbankCeaseNumber(interbankCeaseNumber);
                item.setExchangeCeaseNumber(exchangeCeaseNumber);

                // Every parsed row is written back to the map, recorded in receivedIds and
                // returned, even when it already existed.
                fullQuoteInfoMap.put(quoteSoleId, item);
                receivedIds.add(quoteSoleId);
                dataList.add(item);
                //更新债券基础信息
                BondBaseInfo parseBondInfo = parseBondInfo(object);
                if (parseBondInfo == null) {
                    // When no base info can be parsed from the message, a default entry keyed by
                    // showCode still goes into the bond info map.
                    parseBondInfo = BondQuoteManager.getInstance().createDefaultBondInfo(showCode);
                }

                // Bond明细表
                BondQuoteManager.getInstance().getBondInfoMap().put(parseBondInfo.getShowCode(), parseBondInfo);

                //全量更新时记录 sid 和 sts
                if (isFullUpdate) {
                    // Runs for every row of a full pull, so the last parsed row's id (or "0" when
                    // empty) and updateTime are what the next request sends.
                    param.setSid(LinkTextUtils.isEmptyText(quoteId) ? "0" : quoteId);
                    param.setSts(updateTime);
                }
            }
        }
        return dataList;
    }

    /**
     * Keeps the default mode 0, which selects the bondquotelist path.
     */
    public BondMarketQuoteStrategy(BondMarketQuoteView callback) {
        super(callback);
    }

    public BondMarketQuoteStrategy(int mode, BondMarketQuoteView callback) {
        super(callback);
        this.mode = mode;
    }

    @Override
    public String getRequestPath() {
        // Only exactly 0 selects the public list; every other mode value requests the private
        // list.
        if (mode == 0) {
            return "/cfetsmessenger/cm-tas-rmb-preferred-quote/v3/ccb/bondmarket/bondquotelist";
        } else {
            return "/cfetsmessenger/cm-tas-rmb-preferred-quote/v3/ccb/bondmarket/privatebondquotelist";
        }
    }

    @Override
    public void fillParams(BondChannelReqParam reqParam, HashMap<String, Object> params) {
        // The base class fills every parameter first, and then "type" is removed so it is not sent
        // to these endpoints.
        super.fillParams(reqParam, params);
        //这里需要从 reqparam 对象中去掉多余参数
        params.remove("type");
    }


    /**
     * Re-sorts only the main slot-2 map and leaves quoteMapB as it is.
     */
    public void optimizeQuoteMap() {

        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteMap = BondQuoteManager.getInstance().getQuoteMap(2);
        // 重新排序
        Map<String, BaseBondMarketQuoteInfo> bondMarketQuoteInfoMap = sortBondQuotes(quoteMap);
        quoteMap.clear();
        quoteMap.putAll(bondMarketQuoteInfoMap);
    }

    /**
     * Joins the prefix for quote sources 1 to 8 with the quote group; for example source 2 with
     * group "G1" gives pushCodeDeal followed by "G1", and any other source gives "".
     */
    private String buildPrivateKey(int marketMaker,String quoteGroup){
        if(marketMaker == 1){
            return BondQuoteManager.pushCodeQuote + quoteGroup;
        }else if(marketMaker == 2){
            return BondQuoteManager.pushCodeDeal + quoteGroup;
        }else if(marketMaker == 3){
            return BondQuoteManager.pushCodeBond + quoteGroup;
        }else if(marketMaker == 4){
            return BondQuoteManager.pushCodeRisk + quoteGroup;
        }else if(marketMaker == 5){
            return BondQuoteManager.pushCodeAlert + quoteGroup;
        }else if(marketMaker == 6){
            return BondQuoteManager.pushCodeNotice + quoteGroup;
        }else if(marketMaker == 7){
            return BondQuoteManager.pushCodeTrade + quoteGroup;
        }else if(marketMaker == 8){
            return BondQuoteManager.pushCodeSystem + quoteGroup;
        }
        return "";
    }
}

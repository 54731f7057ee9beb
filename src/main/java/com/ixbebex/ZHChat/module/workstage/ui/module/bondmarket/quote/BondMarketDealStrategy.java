/*
 * Turns bond deal quote rows from JSON into quote entries kept in maps shared through
 * BondQuoteManager: one combined map plus one map per settlement speed, keyed by
 * "<showCode>_speed0" and "<showCode>_speed1". handleItemData takes each pushed or pulled batch,
 * sets the running flag from hasData and writes into the primary maps. When hasData is true it
 * also merges in the B, C and D maps, and it re-sorts all three maps under BondQuoteManager.lock
 * before notifying the view and calling pullData. handleListData writes into the primary maps
 * while running and into the B, C and D maps otherwise, but only re-sorts and reports while
 * running. buildQuoteList walks the rows and calls buildQuoteInfo twice per row, once for each
 * speed map.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondListStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Description:基本债券成交报价的推送实现。
 */
public class BondMarketDealStrategy extends BondListStrategy {

    public BondMarketDealStrategy(BondMarketQuoteView callback) {
        super(callback);
    }

    /**
     * Reuses the entry already stored under quoteSoleId in fullDataMap, so fields not set here,
     * such as settlement speed, carry over between updates; otherwise it starts a new entry. The
     * result is put into both fullDataMap and dataMap under the same key, so the combined map and
     * the speed map hold the same object.
     */
    private BondMarketQuoteInfo buildQuoteInfo(LinkedHashMap<String, BaseBondMarketQuoteInfo> dataMap,
                                               LinkedHashMap<String, BaseBondMarketQuoteInfo> fullDataMap,
                                               String id, String showCode, String bondCode, String tradeMarket,
                                               Long updateTime, String latestPrice, String yieldChangePoint,
                                               String changeRange, String totalDealAmount, String term,
                                               String termDay, String tradingModeCode, String quoteSoleId) {
        BondMarketQuoteInfo quoteInfo;
        if (fullDataMap.containsKey(quoteSoleId)) {
            quoteInfo = (BondMarketQuoteInfo) fullDataMap.get(quoteSoleId);
        } else {
            quoteInfo = new BondMarketQuoteInfo();
        }
        quoteInfo.setItemType(1);
        quoteInfo.setId(id);
        quoteInfo.setShowCode(showCode);
        quoteInfo.setBondCode(bondCode);
        quoteInfo.setTradeMarket(tradeMarket);
        //最新成交价去掉“-”
        quoteInfo.setLatestPrice(latestPrice == null ? null : latestPrice.replace("-", ""));
        quoteInfo.setYieldChangePoint(yieldChangePoint);
        quoteInfo.setChangeRange(changeRange);
        quoteInfo.setTotalDealAmount(totalDealAmount);
        quoteInfo.setQuoteSoleId(quoteSoleId);

        //如果是增量返回显示的数据，更新时间只能为最新的
        if (!StringUtils.isEmptyText(quoteInfo.getUpdateTime())) {
            // The stored time only moves forward. For example, stored 1000 and incoming 900 keeps
            // 1000, incoming 1200 replaces it, and a null incoming value leaves the stored one.
            long infoUpdateTime = Long.parseLong(quoteInfo.getUpdateTime());
            if (updateTime != null && updateTime > infoUpdateTime) {
                quoteInfo.setUpdateTime(String.valueOf(updateTime));
            }
        } else {
            // With nothing stored, the incoming value is taken as is; buildQuoteList never passes
            // a null updateTime, because it skips such rows first.
            quoteInfo.setUpdateTime(String.valueOf(updateTime));
        }

        try {
            quoteInfo.setTradingModeCode(tradingModeCode);
            quoteInfo.setTerm(term);
            // termDay is parsed through Double, so "30.0" gives 30, and an empty value gives -1. A
            // non-numeric value throws NumberFormatException, which is caught below;
            // tradingModeCode and term are already set by then, and the earlier term day is kept.
            quoteInfo.setTermDay(StringUtils.isEmptyText(termDay) ? -1f : Double.valueOf(termDay).intValue());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("zhChat.BondMarketStrategyDealInfo", "error message:" + e.getLocalizedMessage());
        }
        // Written to both maps even when a setter above failed, so a partly updated entry is still
        // stored.
        fullDataMap.put(quoteSoleId, quoteInfo);
        dataMap.put(quoteSoleId, quoteInfo);
        return quoteInfo;
    }

    /**
     * Returns null for a null array; otherwise it returns two entries per accepted row, speed0
     * then speed1, and adds each key to quoteSoleIds. Rows without bondCode or updateTime are
     * skipped. When isPush is true, param's sid and sts are overwritten row by row, so after the
     * loop they hold the values of the last accepted row.
     */
    private List<BaseBondMarketQuoteInfo> buildQuoteList(LinkedHashMap<String, BaseBondMarketQuoteInfo> datawhole,
                                                         LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0Map,
                                                         LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1Map,
                                                         Set<String> quoteSoleIds, BondChannelReqParam param, JSONArray data, boolean isPush) {
        if (data == null) {
            return null;
        }
        if (AppLogger.debugEnabled) {
            AppLogger.warn("zhChat.BondMarketStrategyDealInfo", "本次收到的条数：" + data.size() + ",fullT0QuoteInfoMap:" + fullT0Map.size() + ",fullT1QuoteInfoMap:" + fullT1Map.size());
        }
        List<BaseBondMarketQuoteInfo> retData = new ArrayList<>();

        String id, bondCode, code, tradeMarket, latestPrice, yieldChangePoint, changeRange, totalDealAmount;
        String tradingModeCode, term, termDay, dueDate;

        Long updateTime;
        JSONObject jsonObject;
        for (int i = 0; i < data.size(); i++) {
            jsonObject = data.getJSONObject(i);
            id = jsonObject.getString("id");
            bondCode = jsonObject.getString("bondCode");
            code = jsonObject.getString("showCode");
            tradeMarket = jsonObject.getString("tradeMarket");
            latestPrice = jsonObject.getString("latestPrice");
            yieldChangePoint = jsonObject.getString("yieldChangePoint");
            changeRange = jsonObject.getString("changeRange");
            totalDealAmount = jsonObject.getString("totalDealAmount");
            updateTime = jsonObject.getLong("updateTime");
            jsonObject.getString("endFlag");
            tradingModeCode = jsonObject.getString("tradingModeCode");
            term = jsonObject.getString("term");
            termDay = jsonObject.getString("termDay");
            jsonObject.getString("generateTime");
            dueDate = jsonObject.getString("dueDate");
            if (StringUtils.isEmptyText(bondCode) || updateTime == null) {
                continue;
            }
            // Stays 0 when dueDate is absent or cannot be parsed. Date.getTime() gives
            // milliseconds, not seconds.
            long dueDateSecond = 0;
            if (!StringUtils.isEmptyText(dueDate)) {
                try {
                    dueDateSecond = DateUtils.DATE_FORMAT.get().parse(dueDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //没有showCode时，按交易市场拼接后缀
            if (StringUtils.isEmptyText(code)) {
                // A null tradeMarket is mapped to "" because switching on a null String throws
                // NullPointerException. Example: bondCode "123" with market "3" becomes "123.SH",
                // and an unlisted market keeps the bare "123".
                switch (tradeMarket == null ? "" : tradeMarket) {
                    case "1":
                        code = bondCode + ".IB";
                        break;
                    case "3":
                        code = bondCode + ".SH";
                        break;
                    case "4":
                        code = bondCode + ".SZ";
                        break;
                    case "5":
                        code = bondCode + ".BC";
                        break;
                    default:
                        code = bondCode;
                }
            }
            BondMarketQuoteInfo QuoteInfo;

            // The key is "<code>_speed0", for example "123.SH_speed0", stored in fullT0Map.
            // Settlement speed "1" is filled in only when the reused entry has none, so an
            // existing value is kept.
            QuoteInfo = buildQuoteInfo(datawhole, fullT0Map, id, code, bondCode, tradeMarket, updateTime, latestPrice, yieldChangePoint, changeRange, totalDealAmount, term, termDay, tradingModeCode, String.format("%s_%s", code, "speed0"));
            if (StringUtils.isEmptyText(QuoteInfo.getSettlementSpeed())) {
                QuoteInfo.setSettlementSpeed("1");
            }
            QuoteInfo.setDueDateTime(dueDateSecond);//添加到期日时间和更新时间
            // Unlike updateTime, the sort time is overwritten with each row's value, even one
            // older than the stored update time.
            QuoteInfo.setQuoteTimeSort(updateTime);
            retData.add(QuoteInfo);
            quoteSoleIds.add(QuoteInfo.getQuoteSoleId());
            // The same row is stored a second time under "<code>_speed1" in fullT1Map, with
            // default settlement speed "2". Both entries go into the combined map under their own
            // keys.
            QuoteInfo = buildQuoteInfo(datawhole, fullT1Map, id, code, bondCode, tradeMarket, updateTime, latestPrice, yieldChangePoint, changeRange, totalDealAmount, term, termDay, tradingModeCode, String.format("%s_%s", code, "speed1"));
            if (StringUtils.isEmptyText(QuoteInfo.getSettlementSpeed())) {
                QuoteInfo.setSettlementSpeed("2");
            }
            QuoteInfo.setDueDateTime(dueDateSecond);//添加到期日时间和更新时间
            QuoteInfo.setQuoteTimeSort(updateTime);
            retData.add(QuoteInfo);
            quoteSoleIds.add(QuoteInfo.getQuoteSoleId());

            // A non-null result replaces any earlier bond info stored under the same display code
            // in the shared bond pool.
            BondBaseInfo bondBaseInfo = parseBondInfo(jsonObject);
            if (bondBaseInfo != null) {
                //放入债券池
                BondQuoteManager.getInstance().getBondInfoMap().put(code, bondBaseInfo);
            }
            // Only push batches move the request cursor. An empty id becomes "0", and a failure is
            // logged without stopping the loop.
            if (isPush) {
                try {
                    if (StringUtils.isEmptyText(id)) {
                        id = "0";
                    }
                    param.setSid(id);
                    param.setSts(updateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.printErrorStackTrace("zhChat.BondMarketStrategyDealInfo", e.getCause(), "setSid or setSts fail,bondId:%s,quoteSoleId:%s", bondCode, code);
                }
            }
        }
        return retData;
    }

    /**
     * The running flag, set by handleItemData, picks the target maps. getReceivedIds(1) is used in
     * both cases. While not running, rows pile up in the B, C and D maps and are neither sorted
     * nor reported; handleItemData merges them in once hasData is true. The view gets change code
     * 5 with only this batch's entries.
     */
    @Override
    public void handleListData(Context context, BondChannelReqParam param, JSONArray data) {
        LinkedHashMap<String, BaseBondMarketQuoteInfo> datawhole;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInfoMap;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1QuoteInfoMap;
        if (this.running) {
            datawhole = BondQuoteManager.getInstance().getQuoteMap(1);
            fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedOne(1);
            fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedTwo(1);
        } else {
            datawhole = BondQuoteManager.getInstance().getQuoteMapB(1);
            fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapC(1);
            fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapD(1);
        }
        List<BaseBondMarketQuoteInfo> list = buildQuoteList(datawhole, fullT0QuoteInfoMap,
                fullT1QuoteInfoMap, BondQuoteManager.getInstance().getReceivedIds(1), null,
                data, false);
        if (this.running && list != null) {
            synchronized (BondQuoteManager.lock) {
                Map<String, BaseBondMarketQuoteInfo> sortedMap =
                        sortBondQuotes(datawhole);
                // The map object is kept and refilled in sorted order rather than replaced, so
                // references taken from BondQuoteManager stay valid, and the lock keeps the clear
                // and the refill together against the other sort paths in this class.
                datawhole.clear();
                datawhole.putAll(sortedMap);
                sortedMap = sortBondQuotes(fullT0QuoteInfoMap);
                fullT0QuoteInfoMap.clear();
                fullT0QuoteInfoMap.putAll(sortedMap);
                sortedMap = sortBondQuotes(fullT1QuoteInfoMap);
                fullT1QuoteInfoMap.clear();
                fullT1QuoteInfoMap.putAll(sortedMap);
            }
            BondMarketQuoteView cb = (BondMarketQuoteView) getCallback();
            if (cb != null) {
                cb.onQuoteListChanged(5, list);
            }
        }
    }

    /**
     * running is set from hasData before any parsing, which also decides which maps later
     * handleListData calls write to. Rows come from the "data" array with isPush true, so param's
     * sid and sts advance to the last accepted row.
     */
    @Override
    public void handleItemData(Context context, BondChannelReqParam param, JSONObject data, boolean hasData) {
        this.running = hasData;
        LinkedHashMap<String, BaseBondMarketQuoteInfo> quoteInfoMap =
                BondQuoteManager.getInstance().getQuoteMap(1);
        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT0QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedOne(1);

        Set<String> quoteSoleIds = BondQuoteManager.getInstance().getReceivedIds(1);

        LinkedHashMap<String, BaseBondMarketQuoteInfo> fullT1QuoteInfoMap = BondQuoteManager.getInstance().getQuoteMapSpeedTwo(1);
        if (data != null) {
            //这边方法里，会更新fullT0QuoteInfoMap和fullT1QuoteInfoMap两个缓存
            buildQuoteList(quoteInfoMap, fullT0QuoteInfoMap,
                    fullT1QuoteInfoMap, quoteSoleIds, param, data.getJSONArray("data"), true);
        }
        synchronized (BondQuoteManager.lock) {
            if (hasData) {
                Map<String, BaseBondMarketQuoteInfo> sortedMap;
                // Entries from the B map replace same-key entries in the primary map before
                // sorting. The B, C and D maps are only read here, not cleared.
                quoteInfoMap.putAll(BondQuoteManager.getInstance().getQuoteMapB(1));
                sortedMap = sortBondQuotes(quoteInfoMap);
                quoteInfoMap.clear();
                quoteInfoMap.putAll(sortedMap);

                fullT0QuoteInfoMap.putAll(BondQuoteManager.getInstance().getQuoteMapC(1));
                sortedMap = sortBondQuotes(fullT0QuoteInfoMap);
                fullT0QuoteInfoMap.clear();
                fullT0QuoteInfoMap.putAll(sortedMap);

                fullT1QuoteInfoMap.putAll(BondQuoteManager.getInstance().getQuoteMapD(1));
                sortedMap = sortBondQuotes(fullT1QuoteInfoMap);
                fullT1QuoteInfoMap.clear();
                fullT1QuoteInfoMap.putAll(sortedMap);
            } else {
                Map<String, BaseBondMarketQuoteInfo> sortedMap = sortBondQuotes(quoteInfoMap);
                quoteInfoMap.clear();
                quoteInfoMap.putAll(sortedMap);
                sortedMap = sortBondQuotes(fullT0QuoteInfoMap);
                fullT0QuoteInfoMap.clear();
                fullT0QuoteInfoMap.putAll(sortedMap);
                sortedMap = sortBondQuotes(fullT1QuoteInfoMap);
                fullT1QuoteInfoMap.clear();
                fullT1QuoteInfoMap.putAll(sortedMap);
            }
        }
        BondMarketQuoteView cb = (BondMarketQuoteView) getCallback();
        // The view is told only when there was data or hasData is true. Its exceptions are caught
        // and logged so that pullData below still runs.
        if (cb != null && (data != null || hasData)) {
            try {
                cb.onChannelPulled(param, hasData);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error("zhChat.BondMarketStrategyDealInfo", e.getLocalizedMessage());
            }
        }
        // Called on every path, including when data is null.
        pullData(param, hasData);
    }

    /**
     * Keeps everything the parent fills in except "type".
     */
    @Override
    public void fillParams(BondChannelReqParam param, HashMap<String, Object> reqParams) {
        super.fillParams(param, reqParams);
        reqParams.remove("type");
    }

    @Override
    public String getRequestPath() {
        return "/cfetsmessenger/cm-tas-rmb-broker-overview/v2/bondmarket/bonddeallist";
    }
}

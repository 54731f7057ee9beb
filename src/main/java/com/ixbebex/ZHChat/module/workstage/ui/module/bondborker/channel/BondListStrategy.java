/*
 * Requests the bond list channel and orders its results. It sets the page size for the first and
 * later pulls, stops a param after 50 pulls, and sends loaded data and status to a
 * BondBrokerCallback. Each sorter picks a sort code from the shared FilterBondInfoType, chosen by
 * the runtime strategy class. Entries are then ordered by term, bid, offer or deal value, with
 * newer quote time breaking ties. The result goes back as a LinkedHashMap, so iteration follows
 * the sorted order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.PriceMethod;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketDealStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteOptimizer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 债券列表通道的请求与排序策略；
 */
public class BondListStrategy extends BaseBondStrategy {
    protected BondListStrategy(ChannelResultCallback callback) {
        super(callback);
    }
    @Override
    public void fillParams(BondChannelReqParam reqParam, HashMap<String, Object> params) {
        // The first pull asks for 5000 rows. Later pulls ask for 200 and reset sts, sid and seq,
        // overwriting the sts and sid set by the base pullData.
        if (!reqParam.firstPullDataTag) {
            // 不是首次加载；
            params.put("size", 200);
            params.put("sts", "");
            params.put("sid", "0");
            params.put("seq", "0");
        } else {
            params.put("size", 5000);
        }
    }

    /**
     * 请求数据
     *
     * @param reqParam 请求参数
     * @param endFlag  是否是请求结束的反馈
     */
    @Override
    public void pullData(BondChannelReqParam reqParam, boolean endFlag) {
        // Checked before counting. scheduleRetry calls this override as well, so retries with
        // endFlag false count toward the cap of 50.
        if (reqParam.pullCount >= 50) {
            // 请求次数达到50次后不再请求；
            AppLogger.error("BondBrokerBaseStrategy", "超过50次请求，暂停请求，服务端可能数据存在错误！" +
                    " reqParam:" + reqParam);
            return;
        }
        // 更新变量;
        if (!endFlag) {
            reqParam.incrementPullCount();
        }
        super.pullData(reqParam, endFlag);
    }

    /**
     * ORs together the index of each known code in a comma-separated list. For "1,4", INTENTION
     * and PARTIALLY_EXECUTABLE are combined. Unknown codes, and codes with surrounding spaces, are
     * ignored, and null gives 0.
     */
    public int parsePriceMethodMask(String priceMethod) {
        if (priceMethod == null) {
            return 0;
        }
        int mask = 0;
        String[] methods = priceMethod.split(",");
        for (String method : methods) {
            switch (method) {
                case "1":
                    mask |= BondBrokerHeler.PriceMethod.INTENTION.getIndex();
                    break;
                case "3":
                    mask |= BondBrokerHeler.PriceMethod.FIRM_OFFER.getIndex();
                    break;
                case "4":
                    mask |= BondBrokerHeler.PriceMethod.PARTIALLY_EXECUTABLE.getIndex();
                    break;
            }
        }
        return mask;
    }

    public void notifyOptimalSort(int optionSort) {
        // The cast throws ClassCastException if the callback is some other ChannelResultCallback
        // implementation.
        BondBrokerCallback callback = (BondBrokerCallback) getCallback();
        if (callback != null) {
            callback.onLoadStatus(optionSort);
        }
    }

    public void dispatchPull(final BondChannelReqParam reqParam, boolean endFlag) {
        // The cast happens outside the try, so only exceptions thrown by onChannelPulled are
        // caught and logged.
        final ChannelResultCallback callback = (BondBrokerCallback) getCallback();
        if (callback != null) {
            try {
                callback.onChannelPulled(reqParam, endFlag);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.error(logTag, ex.getLocalizedMessage());
            }
        }
    }
    /**
     * 通知债券详情列表
     */
    public void notifyBondList(final List<BaseBondDetailInfo> list,
                                  final BondChannelReqParam reqParam,
                                  final int dealOption, final String keywords) {
        BondBrokerCallback callback = (BondBrokerCallback) getCallback();
        if (callback != null) {
            callback.onDetailsLoaded(list, dealOption,keywords);
        }
    }

    /**
     * 排序；支持降序、升序排序；
     *
     * @param data 需要排序的数组；
     */
    public Map<String, BaseBondDetailInfo> sortBondDetails(Map<String,
            BaseBondDetailInfo> data) {
        // 计算排序结果；
        int sortType = 0;
        // The first instanceof branch that matches picks the code. If no branch matches, or there
        // is no filter, the code stays 0. The switch then sets no primary key and entries order by
        // quote time alone.
        FilterBondInfoType filterInfo = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        if (filterInfo != null) {
            if (this instanceof BondQuoteLoader) {
                // 最优报价通道排序
                sortType = filterInfo.optimalBondSort;
            } else if (this instanceof DealChannelParser) {
                // 最优成交通道排序
                sortType = filterInfo.dealBondSort;
            } else if (this instanceof BondMarketQuoteStrategy) {
                // 理想通道排序
                sortType = filterInfo.idealOptimalSort;
            } else if (this instanceof BondMarketDealStrategy ||
                    this instanceof BondMarketQuoteStrategy2) {
                // x成交通道排序
                sortType = filterInfo.xBondSort;
            }
        }
        final int optimalBondSort = sortType;
        // The current time in milliseconds, compared with due dates to detect bonds that have
        // matured.
        final long currentDate = DateUtils.getOffsetDate(0).getTime();
        // 行情排序+时间排序
        Map<String, BaseBondDetailInfo> quotes = new LinkedHashMap<>();
        // Null or empty input gives an empty map, never null.
        if (data != null && !data.isEmpty()) {
            List<Map.Entry<String, BaseBondDetailInfo>> list = new ArrayList<>(data.entrySet());
            Collections.sort(list, (o1, o2) -> {
                BaseBondDetailInfo value1 = o1.getValue();
                BaseBondDetailInfo value2 = o2.getValue();
                // A null value compares equal to anything, so it adds no ordering.
                if (value1 == null || value2 == null) {
                    return 0;
                }
                int result = 0;
                // 行情排序;
                switch (optimalBondSort) {
                    case 1: // 期限升序;
                    case 2: { // 期限降序;
                        float value1Term = value1.getTermDay();
                        float value2Term = value2.getTermDay();
                        // A matured bond (due date set and not after now) counts as term 0.1. A
                        // bond with term text but zero days counts as 0.2. So for matured,
                        // zero-day and 30-day bonds, ascending order is 0.1, 0.2, 30.
                        if (value1.getDueDateTime() > 0 && (currentDate >= value1.getDueDateTime())) {
                            // 已到期
                            value1Term = 0.1f;
                        } else if (!LinkTextUtils.isEmptyText(value1.getTerm()) && value1Term == 0) {
                            // 如果期限不等于空并且期限为0
                            value1Term = 0.2f;
                        }
                        // 已到期
                        if (value2.getDueDateTime() > 0 && (currentDate >= value2.getDueDateTime())) {
                            value2Term = 0.1f;
                        } else if (!LinkTextUtils.isEmptyText(value2.getTerm()) && value2Term == 0) {
                            value2Term = 0.2f;
                        }
                        // Code 1 sorts ascending. Code 2 swaps the operands to sort descending.
                        result = optimalBondSort == 1 ? Float.compare(value1Term, value2Term) : Float.compare(value2Term, value1Term);
                        break;
                    }
                    // Codes 3 and 4 sort by bid; codes 7 and 8 sort by deal value.
                    case 3: // 升序;
                        result = Float.compare(value1.getSortBid(), value2.getSortBid());
                        break;
                    case 4: // 降序;
                        result = Float.compare(value2.getSortBid(), value1.getSortBid());
                        break;
                    case 7: // 升序;
                        result = Float.compare(value1.getSortDeal(), value2.getSortDeal());
                        break;
                    case 8: // 降序;
                        result = Float.compare(value2.getSortDeal(), value1.getSortDeal());
                        break;
                    case 5: // 升序;
                        result = Float.compare(value1.getSortOfr(), value2.getSortOfr());
                        break;
                    case 6: // 降序;
                        result = Float.compare(value2.getSortOfr(), value1.getSortOfr());
                        break;
                }
                // On a tie, the newer quote time comes first, because value2 is compared with
                // value1.
                if (result == 0) {
                    return Long.compare(value2.getQuoteTimeSort(), value1.getQuoteTimeSort());
                }
                return result;
            });
            // Copying the sorted entries into the LinkedHashMap keeps their order for the caller.
            for (Map.Entry<String, BaseBondDetailInfo> entry : list) {
                quotes.put(entry.getKey(), entry.getValue());
            }
        }
        return quotes;
    }

    /**
     * 理想报价、X-Quote
     */
    public Map<String, BaseBondMarketQuoteInfo> sortBondQuotes(Map<String, BaseBondMarketQuoteInfo> data) {
        // 计算排序结果；
        int sortType = 0;
        // Same selection as sortBondDetails, plus BondMarketQuoteOptimizer, which uses
        // idealIntentionSort. That branch is reached only if none of the earlier instanceof checks
        // matches.
        FilterBondInfoType filterInfo = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        if (filterInfo != null) {
            if (this instanceof BondQuoteLoader) {
                // 最优报价通道排序
                sortType = filterInfo.optimalBondSort;
            } else if (this instanceof DealChannelParser) {
                // 最优成交通道排序
                sortType = filterInfo.dealBondSort;
            } else if (this instanceof BondMarketQuoteStrategy) {
                // 理想通道排序
                sortType = filterInfo.idealOptimalSort;
            } else if (this instanceof BondMarketDealStrategy
                    || this instanceof BondMarketQuoteStrategy2) {
                // x-Quote和X-报价排序;
                sortType = filterInfo.xBondSort;
            } else if (this instanceof BondMarketQuoteOptimizer) {
                // 询报价
                sortType = filterInfo.idealIntentionSort;
            }
        }
        final int optimalBondSort = sortType;
        final long currentDate = DateUtils.getOffsetDate(0).getTime();
        // 行情排序+时间排序
        Map<String, BaseBondMarketQuoteInfo> quotes = new LinkedHashMap<>();
        if (data != null && !data.isEmpty()) {
            List<Map.Entry<String, BaseBondMarketQuoteInfo>> list = new ArrayList<>(data.entrySet());
            Collections.sort(list, (o1, o2) -> {
                // The quote entries are read through BaseBondDetailInfo, so the same term, bid,
                // offer, deal and time getters drive the order.
                BaseBondDetailInfo value1 = o1.getValue();
                BaseBondDetailInfo value2 = o2.getValue();
                if (value1 == null || value2 == null) {
                    return 0;
                }
                int result = 0;
                // 行情排序;
                switch (optimalBondSort) {
                    case 1: // 期限升序;
                    case 2: { // 期限降序;
                        float value1Term = value1.getTermDay();
                        float value2Term = value2.getTermDay();
                        // Same term adjustment as sortBondDetails: matured bonds become 0.1, and
                        // zero-day bonds with term text become 0.2.
                        if (value1.getDueDateTime() > 0 && (currentDate >= value1.getDueDateTime())) {
                            // 已到期
                            value1Term = 0.1f;
                        } else if (!LinkTextUtils.isEmptyText(value1.getTerm()) && value1Term == 0) {
                            // 如果期限不等于空并且期限为0
                            value1Term = 0.2f;
                        }
                        // 已到期
                        if (value2.getDueDateTime() > 0 && (currentDate >= value2.getDueDateTime())) {
                            value2Term = 0.1f;
                        } else if (!LinkTextUtils.isEmptyText(value2.getTerm()) && value2Term == 0) {
                            value2Term = 0.2f;
                        }
                        result = optimalBondSort == 1 ? Float.compare(value1Term, value2Term) : Float.compare(value2Term, value1Term);
                        break;
                    }
                    case 3: // 升序;
                    {
                        result = Float.compare(value1.getSortBid(), value2.getSortBid());
                        break;
                    }
                    case 4: // 降序;
                    {
                        result = Float.compare(value2.getSortBid(), value1.getSortBid());
                        break;
                    }
                    case 5: // 升序;
                    {
                        result = Float.compare(value1.getSortOfr(), value2.getSortOfr());
                        break;
                    }
                    case 6: // 降序;
                    {
                        result = Float.compare(value2.getSortOfr(), value1.getSortOfr());
                        break;
                    }
                    // As in sortBondDetails, codes 7 and 8 here sort by deal value rather than
                    // bid.
                    case 7: // 升序;
                    {
                        result = Float.compare(value1.getSortDeal(), value2.getSortDeal());
                        break;
                    }
                    case 8: // 降序;
                    {
                        result = Float.compare(value2.getSortDeal(), value1.getSortDeal());
                        break;

                    }
                }
                // Unlike sortBondDetails, the time comparison feeds a further tie-break instead of
                // returning at once.
                if (result == 0) {
                    result = Long.compare(value2.getQuoteTimeSort(), value1.getQuoteTimeSort());
                }
                if (result == 0) {
                    // Inside the lambda, this is the strategy itself. For the optimizer, a
                    // remaining tie falls back to ascending sortId, so equal quotes keep a fixed
                    // order.
                    if (this instanceof BondMarketQuoteOptimizer) {
                        return Float.compare(value1.getSortId(), value2.getSortId());
                    }
                }
                return result;
            });
            // Sorted entries go into a LinkedHashMap so iteration follows the computed order.
            for (Map.Entry<String, BaseBondMarketQuoteInfo> entry : list) {
                quotes.put(entry.getKey(), entry.getValue());
            }
        }
        return quotes;
    }

}

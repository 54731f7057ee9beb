/*
 * Fills two caller-owned maps that share the same channel-string keys: one leads to the
 * ChannelDataHandler that parses that channel's JSON, the other to the BondChannelReqParam sent
 * for it. The register and put methods overwrite whatever a key already held, while
 * ensureChannelEntries only adds entries for sids that are missing from either map.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketDealStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketLendingStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteOptimizer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteView;

import java.util.HashMap;
import java.util.List;

public class ChannelMaps {

    /**
     * 注册机构通道数据处理器
     */
    public static void registerBrokerHandlers(HashMap<String, ChannelDataHandler> handlerMap,
                                              BondBrokerCallback callback) {
        // Each of the six labels gets a BondQuoteLoader on its quote key and a DealChannelParser
        // on its deal key, and all of them report to the one callback. The labels match the extra
        // values that putBrokerReqParams stores under the same keys.
        handlerMap.put(BondBrokerFragment.cnexQuoteChannel, new BondQuoteLoader("国际", callback));
        handlerMap.put(BondBrokerFragment.cnexDealChannel, new DealChannelParser("国际", callback));
        handlerMap.put(BondBrokerFragment.patrQuoteChannel, new BondQuoteLoader("平安", callback));
        handlerMap.put(BondBrokerFragment.patrDealChannel, new DealChannelParser("平安", callback));
        handlerMap.put(BondBrokerFragment.cbbjQuoteChannel, new BondQuoteLoader("中诚", callback));
        handlerMap.put(BondBrokerFragment.cbbjDealChannel, new DealChannelParser("中诚", callback));
        handlerMap.put(BondBrokerFragment.tpscQuoteChannel, new BondQuoteLoader("国利", callback));
        handlerMap.put(BondBrokerFragment.tpscDealChannel, new DealChannelParser("国利", callback));
        handlerMap.put(BondBrokerFragment.tjxtQuoteChannel, new BondQuoteLoader("信唐", callback));
        handlerMap.put(BondBrokerFragment.tjxtDealChannel, new DealChannelParser("信唐", callback));
        handlerMap.put(BondBrokerFragment.uymbQuoteChannel, new BondQuoteLoader("上田", callback));
        handlerMap.put(BondBrokerFragment.uymbDealChannel, new DealChannelParser("上田", callback));
    }

    /**
     * 注册市场通道数据处理器
     */
    public static void registerMarketHandlers(HashMap<String, ChannelDataHandler> handlerMap,
                                              BondMarketQuoteView quoteView) {
        // All market handlers share the one quoteView, but the CBT quote, deal and lending topics
        // each get their own strategy object.
        handlerMap.put(BondMarketFragment.CBT_QUOTE_TOPIC, new BondMarketQuoteStrategy2(quoteView));

        handlerMap.put(BondMarketFragment.CBT_DEAL_TOPIC, new BondMarketDealStrategy(quoteView));
        handlerMap.put(BondMarketFragment.LEND_TOPIC, new BondMarketLendingStrategy(quoteView));

        // 以下通道共用同一策略实例
        BondMarketQuoteStrategy sharedQuoteStrategy = new BondMarketQuoteStrategy(quoteView);
        // These eight topics are the same eight that putMarketReqParams gives type 12, so each of
        // those requests finds a handler under its key.
        String[] quoteChannels = {
                BondMarketFragment.CCB_QUOTE_TOPIC, BondMarketFragment.EAST_QUOTE_TOPIC, BondMarketFragment.ZJ_QUOTE_TOPIC,
                BondMarketFragment.PAB_QUOTE_TOPIC, BondMarketFragment.HTZQ_QUOTE_TOPIC, BondMarketFragment.GTJA_QUOTE_TOPIC,
                BondMarketFragment.MSZQ_QUOTE_TOPIC, BondMarketFragment.ZSZQ_QUOTE_TOPIC
        };
        for (String channel : quoteChannels) {
            // Putting one instance under eight keys means any state it keeps is common to all
            // eight topics.
            handlerMap.put(channel, sharedQuoteStrategy);
        }

        handlerMap.put(BondMarketFragment.MARKET_QUOTE_TOPIC, new BondMarketQuoteOptimizer(quoteView));
    }

    /**
     * 注册市场通道请求参数
     */
    public static void putMarketReqParams(HashMap<String, BondChannelReqParam> reqMap) {
        // The five-argument constructor leaves extra null; ets is passed as the int 0 and widened
        // to long.
        reqMap.put(BondMarketFragment.CBT_QUOTE_TOPIC, new BondChannelReqParam(4, 0, 0, 0L, "0"));
        reqMap.put(BondMarketFragment.CBT_DEAL_TOPIC, new BondChannelReqParam(5, 0, 0, 0L, "0"));
        reqMap.put(BondMarketFragment.LEND_TOPIC, new BondChannelReqParam(6, 0, 0, 0L, "0"));
        // Quote topics carry their own topic string as extra while sid stays "0". For example, the
        // CCB_QUOTE_TOPIC entry has type 12, sid "0" and extra equal to CCB_QUOTE_TOPIC.
        reqMap.put(BondMarketFragment.CCB_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CCB_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.EAST_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.EAST_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.ZJ_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.ZJ_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.PAB_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.PAB_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.HTZQ_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.HTZQ_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.GTJA_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.GTJA_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.MARKET_QUOTE_TOPIC, new BondChannelReqParam(18, 0, 0, 0L, "0", BondMarketFragment.MARKET_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.MSZQ_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.MSZQ_QUOTE_TOPIC));
        reqMap.put(BondMarketFragment.ZSZQ_QUOTE_TOPIC, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.ZSZQ_QUOTE_TOPIC));
    }

    /**
     * 为列表中尚未登记的 sid 补充请求参数和处理器
     */
    public static void ensureChannelEntries(List<String> sidList,
                                            HashMap<String, BondChannelReqParam> reqMap,
                                            HashMap<String, ChannelDataHandler> handlerMap,
                                            BondMarketQuoteView quoteView) {
        // A null or empty list returns at once and leaves both maps unchanged.
        if (sidList == null || sidList.isEmpty()) {
            return;
        }

        // Reuses a BondMarketQuoteStrategy already in the map whose mode is 1, so repeated calls
        // do not pile up new instances. If several match, HashMap iteration order decides which
        // one is picked.
        BondMarketQuoteStrategy quoteStrategy = null;
        for (ChannelDataHandler h : handlerMap.values()) {
            if (h instanceof BondMarketQuoteStrategy && ((BondMarketQuoteStrategy) h).mode == 1) {
                quoteStrategy = (BondMarketQuoteStrategy) h;
                break;
            }
        }
        // When no match exists, a new strategy is built with 1 as its first argument. If every sid
        // already has a handler, this new instance ends up in no map.
        if (quoteStrategy == null) {
            quoteStrategy = new BondMarketQuoteStrategy(1, quoteView);
        }

        // The containsKey checks keep existing entries, including the fixed topics, and make a
        // repeated sid in the list a no-op.
        for (String sid : sidList) {
            if (!reqMap.containsKey(sid)) {
                // Example: sid "7001" gets type 12, seq 0, ets and sts 0, sid field "0" and extra
                // "7001", because the two-argument constructor puts its string into extra.
                reqMap.put(sid, new BondChannelReqParam(12, sid));
            }
            if (!handlerMap.containsKey(sid)) {
                handlerMap.put(sid, quoteStrategy);
            }
        }
    }

    /**
     * 注册机构通道请求参数
     */
    public static void putBrokerReqParams(HashMap<String, BondChannelReqParam> reqMap) {
        // Quote keys get type 4 and deal keys get type 5, each with the label as extra and sid
        // left at "0".
        reqMap.put(BondBrokerFragment.cnexQuoteChannel, new BondChannelReqParam(4, "国际"));
        reqMap.put(BondBrokerFragment.cnexDealChannel, new BondChannelReqParam(5, "国际"));
        reqMap.put(BondBrokerFragment.patrQuoteChannel, new BondChannelReqParam(4, "平安"));
        reqMap.put(BondBrokerFragment.patrDealChannel, new BondChannelReqParam(5, "平安"));
        reqMap.put(BondBrokerFragment.cbbjQuoteChannel, new BondChannelReqParam(4, "中诚"));
        reqMap.put(BondBrokerFragment.cbbjDealChannel, new BondChannelReqParam(5, "中诚"));
        reqMap.put(BondBrokerFragment.tpscQuoteChannel, new BondChannelReqParam(4, "国利"));
        reqMap.put(BondBrokerFragment.tpscDealChannel, new BondChannelReqParam(5, "国利"));
        reqMap.put(BondBrokerFragment.tjxtQuoteChannel, new BondChannelReqParam(4, "信唐"));
        reqMap.put(BondBrokerFragment.tjxtDealChannel, new BondChannelReqParam(5, "信唐"));
        reqMap.put(BondBrokerFragment.uymbQuoteChannel, new BondChannelReqParam(4, "上田"));
        reqMap.put(BondBrokerFragment.uymbDealChannel, new BondChannelReqParam(5, "上田"));
    }
}

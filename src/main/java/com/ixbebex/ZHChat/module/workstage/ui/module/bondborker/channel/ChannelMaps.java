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

/**
 * Static tables that fill caller-owned maps with channel handlers and request parameters. Each put
 * replaces any entry already stored under the same channel key.
 */
public class ChannelMaps {

    /**
     * 注册机构通道数据处理器
     */
    public static void registerBrokerHandlers(HashMap<String, ChannelDataHandler> handlerMap,
                                              BondBrokerCallback callback) {
        // Each broker gets a quote handler and a deal handler, both tagged with the broker name
        // and sharing one callback. The names should match the extra values in putBrokerReqParams.
        handlerMap.put(BondBrokerFragment.CHANNEL_GUOJI_QUOTE, new BondQuoteLoader("国际", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_GUOJI_DEAL, new DealChannelParser("国际", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_PINGAN_QUOTE, new BondQuoteLoader("平安", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_PINGAN_DEAL, new DealChannelParser("平安", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_ZHONGCHENG_QUOTE, new BondQuoteLoader("中诚", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_ZHONGCHENG_DEAL, new DealChannelParser("中诚", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_GUOLI_QUOTE, new BondQuoteLoader("国利", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_GUOLI_DEAL, new DealChannelParser("国利", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_XINTANG_QUOTE, new BondQuoteLoader("信唐", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_XINTANG_DEAL, new DealChannelParser("信唐", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_SHANGTIAN_QUOTE, new BondQuoteLoader("上田", callback));
        handlerMap.put(BondBrokerFragment.CHANNEL_SHANGTIAN_DEAL, new DealChannelParser("上田", callback));
    }

    /**
     * 注册市场通道数据处理器
     */
    public static void registerMarketHandlers(HashMap<String, ChannelDataHandler> handlerMap,
                                              BondMarketQuoteView quoteView) {
        // The snapshot channel uses BondMarketQuoteStrategy2, not the quote strategy shared by the
        // numbered channels below.
        handlerMap.put(BondMarketFragment.CHANNEL_SNAPSHOT, new BondMarketQuoteStrategy2(quoteView));

        handlerMap.put(BondMarketFragment.CHANNEL_DEAL, new BondMarketDealStrategy(quoteView));
        handlerMap.put(BondMarketFragment.CHANNEL_LEND_BOND, new BondMarketLendingStrategy(quoteView));

        // 以下通道共用同一策略实例
        BondMarketQuoteStrategy sharedQuoteStrategy = new BondMarketQuoteStrategy(quoteView);
        // All eight quote channels map to one instance, so any state it keeps is shared across
        // them.
        String[] quoteChannels = {
                BondMarketFragment.CHANNEL_QUOTE_1, BondMarketFragment.CHANNEL_QUOTE_2, BondMarketFragment.CHANNEL_QUOTE_3,
                BondMarketFragment.CHANNEL_QUOTE_4, BondMarketFragment.CHANNEL_QUOTE_5, BondMarketFragment.CHANNEL_QUOTE_6,
                BondMarketFragment.CHANNEL_QUOTE_7, BondMarketFragment.CHANNEL_QUOTE_8
        };
        for (String channel : quoteChannels) {
            handlerMap.put(channel, sharedQuoteStrategy);
        }

        handlerMap.put(BondMarketFragment.CHANNEL_OPTIMIZER, new BondMarketQuoteOptimizer(quoteView));
    }

    /**
     * 注册市场通道请求参数
     */
    public static void putMarketReqParams(HashMap<String, BondChannelReqParam> reqMap) {
        // Request types used here: 4 snapshot, 5 deal, 6 lending, 12 quote, 18 optimizer. All
        // start with seq, ets and sts at 0 and sid "0". Only quote and optimizer channels carry
        // their channel id as extra.
        reqMap.put(BondMarketFragment.CHANNEL_SNAPSHOT, new BondChannelReqParam(4, 0, 0, 0L, "0"));
        reqMap.put(BondMarketFragment.CHANNEL_DEAL, new BondChannelReqParam(5, 0, 0, 0L, "0"));
        reqMap.put(BondMarketFragment.CHANNEL_LEND_BOND, new BondChannelReqParam(6, 0, 0, 0L, "0"));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_1, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_1));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_2, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_2));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_3, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_3));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_4, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_4));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_5, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_5));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_6, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_6));
        reqMap.put(BondMarketFragment.CHANNEL_OPTIMIZER, new BondChannelReqParam(18, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_OPTIMIZER));
        // HashMap keeps no insertion order, so placing quotes 7 and 8 after the optimizer has no
        // effect.
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_7, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_7));
        reqMap.put(BondMarketFragment.CHANNEL_QUOTE_8, new BondChannelReqParam(12, 0, 0, 0L, "0", BondMarketFragment.CHANNEL_QUOTE_8));
    }

    /**
     * 为列表中尚未登记的 sid 补充请求参数和处理器
     */
    public static void ensureChannelEntries(List<String> sidList,
                                            HashMap<String, BondChannelReqParam> reqMap,
                                            HashMap<String, ChannelDataHandler> handlerMap,
                                            BondMarketQuoteView quoteView) {
        // A null or empty list leaves both maps untouched.
        if (sidList == null || sidList.isEmpty()) {
            return;
        }

        BondMarketQuoteStrategy quoteStrategy = null;
        // Reuses the first mode-1 quote strategy found so new sids share an existing instance.
        // With several matches, which one is picked follows HashMap iteration order.
        for (ChannelDataHandler h : handlerMap.values()) {
            if (h instanceof BondMarketQuoteStrategy && ((BondMarketQuoteStrategy) h).mode == 1) {
                quoteStrategy = (BondMarketQuoteStrategy) h;
                break;
            }
        }
        if (quoteStrategy == null) {
            // The new strategy is not stored under a key of its own. It is reachable only through
            // the sids added below, and is dropped if every sid already has a handler.
            quoteStrategy = new BondMarketQuoteStrategy(1, quoteView);
        }

        for (String sid : sidList) {
            // Existing entries are never replaced, so an already registered sid keeps its
            // parameter state and handler. New parameters use type 12 with the sid as extra, while
            // their sid field stays "0".
            if (!reqMap.containsKey(sid)) {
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
        // Broker quotes use type 4 and deals type 5, the same types as the market snapshot and
        // deal channels. The broker name goes in extra.
        reqMap.put(BondBrokerFragment.CHANNEL_GUOJI_QUOTE, new BondChannelReqParam(4, "国际"));
        reqMap.put(BondBrokerFragment.CHANNEL_GUOJI_DEAL, new BondChannelReqParam(5, "国际"));
        reqMap.put(BondBrokerFragment.CHANNEL_PINGAN_QUOTE, new BondChannelReqParam(4, "平安"));
        reqMap.put(BondBrokerFragment.CHANNEL_PINGAN_DEAL, new BondChannelReqParam(5, "平安"));
        reqMap.put(BondBrokerFragment.CHANNEL_ZHONGCHENG_QUOTE, new BondChannelReqParam(4, "中诚"));
        reqMap.put(BondBrokerFragment.CHANNEL_ZHONGCHENG_DEAL, new BondChannelReqParam(5, "中诚"));
        reqMap.put(BondBrokerFragment.CHANNEL_GUOLI_QUOTE, new BondChannelReqParam(4, "国利"));
        reqMap.put(BondBrokerFragment.CHANNEL_GUOLI_DEAL, new BondChannelReqParam(5, "国利"));
        reqMap.put(BondBrokerFragment.CHANNEL_XINTANG_QUOTE, new BondChannelReqParam(4, "信唐"));
        reqMap.put(BondBrokerFragment.CHANNEL_XINTANG_DEAL, new BondChannelReqParam(5, "信唐"));
        reqMap.put(BondBrokerFragment.CHANNEL_SHANGTIAN_QUOTE, new BondChannelReqParam(4, "上田"));
        reqMap.put(BondBrokerFragment.CHANNEL_SHANGTIAN_DEAL, new BondChannelReqParam(5, "上田"));
    }
}

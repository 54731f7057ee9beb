/*
 * Fills two maps with the same five channel keys taken from BondMarketFragment. One map links each
 * channel to the strategy that handles its data, and the other links it to the request parameters
 * for that channel. Every strategy receives the single listener passed in.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondMarketFragment;

import java.util.HashMap;

/**
 * 配置集中点
 */
public class BondMarketTabRegistry {

    public static void registerHandlers(HashMap<String, ChannelDataHandler> map,
                                         BondMarketListener bondMarketListener) {
        // Keys must match those in registerRequestParams. HashMap.put replaces an earlier entry,
        // so two equal channel constants would leave only the last strategy.
        map.put(BondMarketFragment.quoteChannel, new QuoteStrategy(bondMarketListener));
        map.put(BondMarketFragment.dealChannel, new DealListStrategy(bondMarketListener));
        map.put(BondMarketFragment.lendingChannel, new LendingListStrategy(bondMarketListener));

        // 两个优化报价页签共用同一个处理器
        OptimizedQuoteStrategy optimizedQuoteStrategy = new OptimizedQuoteStrategy(bondMarketListener);
        map.put(BondMarketFragment.ccbQuoteChannel, optimizedQuoteStrategy);
        map.put(BondMarketFragment.eastQuoteChannel, optimizedQuoteStrategy);
    }

    public static void registerRequestParams(HashMap<String, BondChannelReqParam> map) {
        map.put(BondMarketFragment.quoteChannel, new BondChannelReqParam(4, 0, 0L, 0L, "0"));
        map.put(BondMarketFragment.dealChannel, new BondChannelReqParam(5, 0, 0L, 0L, "0"));
        map.put(BondMarketFragment.lendingChannel, new BondChannelReqParam(6, 0, 0L, 0L, "0"));
        // The two optimized-quote entries share first argument 12 and differ only in passing their
        // own channel name as the extra last argument.
        map.put(BondMarketFragment.ccbQuoteChannel, new BondChannelReqParam(12, 0, 0L, 0L, "0", BondMarketFragment.ccbQuoteChannel));
        map.put(BondMarketFragment.eastQuoteChannel, new BondChannelReqParam(12, 0, 0L, 0L, "0", BondMarketFragment.eastQuoteChannel));
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondMarketFragment;

import java.util.HashMap;

/**
 * 配置集中点
 */
public class BondMarketTabRegistry {

    /**
     * Fills the caller's map with one handler per tab key, so a key already present is replaced.
     * Every handler gets the same listener.
     */
    public static void registerHandlers(HashMap<String, ChannelDataHandler> map,
                                         BondMarketListener bondMarketListener) {
        map.put(BondMarketFragment.TAB_QUOTE, new QuoteStrategy(bondMarketListener));
        map.put(BondMarketFragment.TAB_DEAL, new DealListStrategy(bondMarketListener));
        map.put(BondMarketFragment.TAB_LENDING, new LendingListStrategy(bondMarketListener));

        // 两个优化报价页签共用同一个处理器
        OptimizedQuoteStrategy optimizedQuoteStrategy = new OptimizedQuoteStrategy(bondMarketListener);
        // Both keys point to one instance, so any state it holds is shared by the two tabs.
        map.put(BondMarketFragment.TAB_OPTIMIZED_QUOTE, optimizedQuoteStrategy);
        map.put(BondMarketFragment.TAB_OPTIMIZED_QUOTE_SECOND, optimizedQuoteStrategy);
    }

    /**
     * Each tab gets its own parameter object, so changing one tab's request state does not touch
     * another's.
     */
    public static void registerRequestParams(HashMap<String, BondChannelReqParam> map) {
        map.put(BondMarketFragment.TAB_QUOTE, new BondChannelReqParam(4, 0, 0L, 0L, "0"));
        map.put(BondMarketFragment.TAB_DEAL, new BondChannelReqParam(5, 0, 0L, 0L, "0"));
        map.put(BondMarketFragment.TAB_LENDING, new BondChannelReqParam(6, 0, 0L, 0L, "0"));
        // Both optimized tabs send the same first argument, 12. Only the trailing tab key tells
        // their requests apart.
        map.put(BondMarketFragment.TAB_OPTIMIZED_QUOTE, new BondChannelReqParam(12, 0, 0L, 0L, "0", BondMarketFragment.TAB_OPTIMIZED_QUOTE));
        map.put(BondMarketFragment.TAB_OPTIMIZED_QUOTE_SECOND, new BondChannelReqParam(12, 0, 0L, 0L, "0", BondMarketFragment.TAB_OPTIMIZED_QUOTE_SECOND));
    }
}

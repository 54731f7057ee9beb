package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelResultCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;

import java.util.List;

/**
 * 债券市场 Fragment 的回调接口
 */
public interface BondMarketListener extends ChannelResultCallback {

    /**
     * 报价数据加载完成
     */
    void onQuotesLoaded(int absTabPosition, List<BondMarketQuoteInfo> quotes);

    /**
     * 拆借数据加载完成
     */
    void onLendingLoaded(List<BondMarketLending> lendings, boolean hasScrollBar);
}

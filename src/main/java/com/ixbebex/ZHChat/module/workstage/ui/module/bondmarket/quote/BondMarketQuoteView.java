/*
 * Callback through which the bond quote strategy reports to its screen: the changed quote records,
 * list status changes and lending list updates (with an append flag), on top of
 * ChannelResultCallback's pull notifications.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelResultCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;

import java.util.List;

public interface BondMarketQuoteView extends ChannelResultCallback{
    /**
    *   列表状态发生改变
    */
    void onStatusChanged(int funId);
    /**
     * 行情数据改变
     */
    void onQuoteListChanged(int requestParam, List<BaseBondMarketQuoteInfo> quotes);

    /**
     * 存解列表数据变化
     */
    void onLendingChanged(List<BondMarketLending> lendings, boolean append);
}

/*
 * Callback that receives each batch of parsed quotes with the request params, a flag for whether
 * it came from the item path and a flag for trend mode. It extends ChannelResultCallback so that
 * base strategies can hold it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelResultCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;

import java.util.List;

public interface QuoteListener extends ChannelResultCallback {
    void onQuotesReceived(List<MoneyMarketQuoteInfo> infos, BondChannelReqParam params, boolean isPullItem, boolean isTrendChart);
}

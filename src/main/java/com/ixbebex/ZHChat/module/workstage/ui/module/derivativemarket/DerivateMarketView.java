/*
 * Callbacks the derivative market presenter uses to push results into its screen: subscription
 * changes, the quote list and instrument codes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;

import java.util.List;

public interface DerivateMarketView extends BaseView2 {
    void onSubscriptionChanged(DerivateMarketInfo info, boolean b);

    /** 显示数据*/
    void showQuoteList(List<DerivateMarketInfo> body);

    /** 显示合约代码列表*/
    void showInstrumentCodes(List<String> list);
}

/*
 * Callback from the broker market view for tenor taps and long presses on price cells. It receives
 * both the tapped row and the shared market data.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.view.View;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPublicMarket;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;

public interface BrokerInfoClickListener {

    /**
     * Fired only for chart-enabled rows in market types 7, 8 or 9, when the tenor text or its icon
     * is tapped.
     */
    void onTenorClick(BrokerMarketItem item,
                                    BrokerPublicMarket marketInfo);

    /**
     * For a long-pressed price cell, only the matching one of bid, ask and latest is non-empty;
     * for any other child view all three are empty.
     */
    void onInfoLongClick(View view, String bid, String ask, String latest,
                                    BrokerPublicMarket marketInfo, BrokerMarketItem infosBean);

}

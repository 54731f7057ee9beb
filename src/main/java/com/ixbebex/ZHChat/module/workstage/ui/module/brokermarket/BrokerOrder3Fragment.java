/*
 * Supplies tab type 8, which getOrderPathSegment maps to fxo, and a cache key prefix of its own to
 * WHFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public class BrokerOrder3Fragment extends WHFragment {
    @Override
    int getTabType() {
        return 8;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER3_2";
    }
}

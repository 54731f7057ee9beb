/*
 * Supplies tab type 9, which getOrderPathSegment maps to fxf, and a cache key prefix of its own to
 * WHFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public class BrokerOrder2Fragment extends WHFragment {
    @Override
    int getTabType() {
        return 9;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER2_2";
    }
}

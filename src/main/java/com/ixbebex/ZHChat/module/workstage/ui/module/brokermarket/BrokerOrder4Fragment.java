/*
 * Supplies tab type 10, which getOrderPathSegment maps to fxccs, and a cache key prefix of its own
 * to WHFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public class BrokerOrder4Fragment extends WHFragment {
    @Override
    int getTabType() {
        return 10;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER4_2";
    }
}

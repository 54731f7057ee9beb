/*
 * Supplies tab type 7, which getOrderPathSegment maps to fxswp, and a cache key prefix of its own
 * to WHFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

public class BrokerOrder1Fragment extends WHFragment {
    @Override
    int getTabType() {
        return 7;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER1_2";
    }
}

/*
 * Fragment variant that hands its parent fragment a fixed tab type and cache key prefix, and
 * passes getWorkStageApp straight to the parent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

public class WHSwap_Fragment extends WHFragment {
    @Override
    public WorkStageApp getWorkStageApp() {
        return super.getWorkStageApp();
    }

    @Override
    int getTabType() {
        return 7;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER1";
    }
}

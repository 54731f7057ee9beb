/*
 * Tab built on WHFragment with tab type 9 and cache key prefix "MARKET_BROKER_ORDER2", the same
 * prefix used by WHCCS_Fragment and WHOptions_Fragment. getWorkStageApp only returns the base
 * result.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

public class WHForward_Fragment extends WHFragment{
    @Override
    public WorkStageApp getWorkStageApp() {
        return super.getWorkStageApp();
    }

    @Override
    int getTabType() {
        return 9;
    }

    @Override
    String getCacheKeyPrefix() {
        return "MARKET_BROKER_ORDER2";
    }
}

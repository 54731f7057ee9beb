package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

/**
 * Fixed hooks for WHFragment: order type 7 under module tag MARKET_BROKER_ORDER1.
 */
public class WHSwap_Fragment extends WHFragment {
    @Override
    WorkStageApp getWorkStageApp() {
        return getCurrentWorkStageApp();
    }

    @Override
    int getOrderType() {
        return 7;
    }

    @Override
    String getModuleTag() {
        return "MARKET_BROKER_ORDER1";
    }
}

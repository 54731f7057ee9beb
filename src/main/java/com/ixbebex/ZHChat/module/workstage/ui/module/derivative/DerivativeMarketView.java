package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

/**
 * The derivative detail screen as its presenter sees it: told when its data has loaded or failed.
 */
public interface DerivativeMarketView {
    void onDataLoaded();

    void onDataFailed();
}

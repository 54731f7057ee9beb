package com.ixbebex.ZHChat.module.workstage.ui.module.derivative;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * The derivative detail screen as its presenter sees it: told when its data has loaded or failed.
 */
public interface DerivativeMarketView extends BaseView2 {
    void onDataLoaded();

    void onDataFailed();
}

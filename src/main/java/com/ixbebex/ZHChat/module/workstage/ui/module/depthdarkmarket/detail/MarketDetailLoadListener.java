package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import com.ixbebex.ZHChat.common.CustomListener;

/**
 * Answer of the notify availability check of the detail page: with strategies already set the
 * options page opens, otherwise the page that adds one.
 */
class MarketDetailLoadListener implements CustomListener<Boolean> {
    private final MarketDetailFragment fragment;
    private final String title;

    MarketDetailLoadListener(MarketDetailFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onBack(Boolean hasStrategies) {
        if (hasStrategies != null && hasStrategies) {
            fragment.showNotifyOptions(title);
        } else {
            fragment.showNotifySetting(title, true);
        }
    }
}

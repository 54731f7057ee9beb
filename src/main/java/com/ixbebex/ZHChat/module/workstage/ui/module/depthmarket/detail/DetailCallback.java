/*
 * Chooses which alert screen the detail fragment opens for a code, based on the Boolean passed
 * back.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import com.ixbebex.ZHChat.common.CustomListener;

/**
 * 详情页面的回调
 */

class DetailCallback implements CustomListener<Boolean> {
    final MarketDetailFragment fragment;
    final String code;

    DetailCallback(MarketDetailFragment fragment, String code) {
        this.fragment = fragment;

        this.code = code;

    }

    @Override
    public void onBack(Boolean o) {
        // Only Boolean.TRUE opens the existing alert list. Both false and null open the add-alert
        // screen, always with the flag true.
        if (o != null && o) {
            fragment.openNotifyList(code);
        } else {
            fragment.openAddNotify(code, true);
        }
    }
}

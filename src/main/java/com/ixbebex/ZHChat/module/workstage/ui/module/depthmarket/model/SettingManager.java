package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * Gives the chart settings of a market page and the store that edits them.
 */
public interface SettingManager {
    SettingPageData get();

    SettingStore storage();
}

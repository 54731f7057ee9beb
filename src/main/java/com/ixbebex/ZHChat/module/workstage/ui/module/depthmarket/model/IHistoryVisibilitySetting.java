package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * A history chart that shows or hides its candle and line series from the settings.
 */
public interface IHistoryVisibilitySetting {
    void onHistoryCandleChange(ComposeData composeData);

    void onHistoryLineChange(ComposeData composeData);
}

package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * Told when the chart settings of a market detail page change, so the page redraws its charts.
 */
public interface OnSettingChangeListener {
    void onRealTimeChange(ComposeData composeData);

    void onHistoryCandleChange(ComposeData composeData);

    void onHistoryLineChange(ComposeData composeData);

    void historySelected(int historyType);

    void updateApply();
}

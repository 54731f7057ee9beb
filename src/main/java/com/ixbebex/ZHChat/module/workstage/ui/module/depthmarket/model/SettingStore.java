package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * Holds the chart options being edited on the settings page until they are submitted.
 */
public interface SettingStore {
    void historyCandleSelected();

    void historyLineSelected();

    void operateHistoryCandle(OptionalEntry entry);

    void operateHistoryLine(OptionalEntry entry);

    void operateRealTime(OptionalEntry entry);

    void submit();
}

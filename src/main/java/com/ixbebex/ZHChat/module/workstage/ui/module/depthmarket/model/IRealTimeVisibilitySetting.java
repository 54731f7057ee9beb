package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * A real-time chart that shows or hides its series from the settings.
 */
public interface IRealTimeVisibilitySetting {
    void onRealTimeChange(ComposeData composeData);
}

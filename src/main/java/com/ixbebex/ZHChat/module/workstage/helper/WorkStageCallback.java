/*
 * Result callback for MarketPushMessage whose onFailure does nothing unless overridden.
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;

public abstract class WorkStageCallback implements WorkStageParser.ResultCallback<MarketPushMessage> {
    public void onFailure() {}
}

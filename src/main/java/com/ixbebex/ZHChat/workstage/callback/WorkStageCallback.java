/*
 * Delivers a typed result together with the WorkStageApp it concerns.
 */
package com.ixbebex.ZHChat.workstage.callback;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

public interface WorkStageCallback<T> {

    void onResult(WorkStageApp workStageApp, T result);

}

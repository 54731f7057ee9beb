package com.ixbebex.ZHChat.module.workstage.ui.work;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;

/**
 * Something a page asks the workbench to do in another app, named by its alias.
 */
public interface WorkAction {
    void perform(WorkStageApp fromApp, String appAlias);
}

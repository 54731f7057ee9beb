/*
 * A fallback action whose canOpen reports every app as handled, without checking anything or
 * opening anything.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;

public class AlwaysOpenAction extends WorkStageAction {

    @Override
    public boolean canOpen(WorkStageApp app, WorkStageView view) {
        return true;
    }
}

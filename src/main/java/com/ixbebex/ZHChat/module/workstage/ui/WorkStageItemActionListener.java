/*
 * A callback that receives a workbench page together with an integer action code.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

public interface WorkStageItemActionListener {
    void onItemAction(WorkStageFragment2 workStageFragment, int action);
}

package com.ixbebex.ZHChat.module.workstage.ui;

import android.view.View;

/**
 * Switches the fragment to page 1, setting isReturning to true before the switch.
 */
class WorkStageClickListener implements View.OnClickListener {
    final WorkStageFragment fragment;

    WorkStageClickListener(WorkStageFragment workStageFragment) {
        this.fragment = workStageFragment;
    }

    public void onClick(View view) {
        this.fragment.isReturning = true;
        this.fragment.showPage(1);
    }
}

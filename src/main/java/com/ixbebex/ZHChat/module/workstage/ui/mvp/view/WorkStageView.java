/*
 * Callbacks for the work stage screen: an item selected from paged issue feedback, and the start
 * of a refresh.
 */
package com.ixbebex.ZHChat.module.workstage.ui.mvp.view;

import com.ixbebex.ZHChat.module.workstage.model.PagedIssueFeedback;

/**
 * 工作台
 */
public interface WorkStageView {
    void onItemSelected(PagedIssueFeedback model);

    void onRefreshStarted();
}

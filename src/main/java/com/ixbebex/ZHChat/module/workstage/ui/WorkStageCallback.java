package com.ixbebex.ZHChat.module.workstage.ui;

import android.view.View;

import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.titlebar.callback.TitleBarCallBack;
import com.ixbebex.ZHChat.module.workstage.ui.work.WorkAction;

/**
 * What a workbench page asks of its host: go back a page, show other content, and the status bar
 * and title bar views. The default methods are the other names the pages use for these calls.
 */
public interface WorkStageCallback extends TitleBarCallBack {

    boolean showPage(int page);

    void onDataReady(Object content);

    ImmersiveStatusBarView getStatusBarView();

    View getContentView();

    default boolean onBackPressed(int page) {
        return showPage(page);
    }

    default boolean goBack(int page) {
        return showPage(page);
    }

    default boolean changePage(int page) {
        return showPage(page);
    }

    default boolean handleBack(int page) {
        return showPage(page);
    }

    default void showInDefaultContainer(Object content) {
        onDataReady(content);
    }

    default ImmersiveStatusBarView getImmersiveStatusBarView() {
        return getStatusBarView();
    }

    default ImmersiveStatusBarView getImmersiveStatusBar() {
        return getStatusBarView();
    }

    default View getTitleBarView() {
        return getContentView();
    }

    /** Runs a page's action aimed at the app named appAlias. */
    default void performWorkAction(WorkStageApp fromApp, String appAlias, WorkAction action) {
        if (action != null) {
            action.perform(fromApp, appAlias);
        }
    }
}

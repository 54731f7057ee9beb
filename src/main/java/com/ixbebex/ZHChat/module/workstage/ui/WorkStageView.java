package com.ixbebex.ZHChat.module.workstage.ui;

import android.app.Activity;
import android.view.View;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.presenter.WorkStagePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;

/**
 * The workbench host as its pages see it. Note the types: getDataLoader returns the presenter,
 * while getPresenter returns the tip dialog. showPage reports its result as a boolean. The
 * default methods are the other names the pages use for the same calls.
 */
public interface WorkStageView extends BaseView2, WorkStageCallback {
    void addCustomView(WorkStagePage customView);

    Activity getHostActivity();

    Activity getActivity();

    WorkStageFragment getFragment();

    WorkStagePresenter getDataLoader();

    TipDialog getTipDialog();

    ImmersiveStatusBarView getStatusBarView();

    View getContentView();

    void setTitleBar(TitleBarConfig config);

    boolean isAppVisible(WorkStageApp workStageApp);

    void onDataReady(Object data);

    void openApp(WorkStageApp workStageApp, String extra, WorkStageAction workStageAction);

    boolean showPage(int page);

    void setCustomViewVisibility(int visibility);

    /** Shows the title of the action that opened the page now shown. */
    void refreshTitle();

    default android.content.Context getHostContext() {
        return getHostActivity();
    }

    /** Shows page (a fragment or a view) as the workbench content. */
    default void openPage(Object page) {
        onDataReady(page);
    }

    /** True when app is the one already shown, so it is not opened again. */
    default boolean checkCanPreview(WorkStageApp app) {
        return isAppVisible(app);
    }

    /** Makes page the nested content of the page now shown. */
    default void setCurrentPage(WorkStagePage page) {
        addCustomView(page);
    }

    default TipDialog getPresenter() {
        return getTipDialog();
    }

    default View getTitleView() {
        return getContentView();
    }

    default void hideLoading4() {
        hideLoading();
    }

    default void showContentAtContainer(Object content) {
        onDataReady(content);
    }

    default boolean isSectionVisible(int page) {
        return showPage(page);
    }

    default boolean onCallBack(int page) {
        return showPage(page);
    }

    default boolean onAction(int page) {
        return showPage(page);
    }

    default boolean navigate(int page) {
        return showPage(page);
    }

    default boolean navigateBack(int page) {
        return showPage(page);
    }
}

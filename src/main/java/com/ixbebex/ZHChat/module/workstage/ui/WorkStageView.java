package com.ixbebex.ZHChat.module.workstage.ui;

import android.app.Activity;

import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.presenter.WorkStagePresenter;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.commonview.CustomView;

/**
 * Note the types: getDataLoader returns the presenter, while getPresenter returns the tip dialog.
 * showPage reports its result as a boolean.
 */
public interface WorkStageView extends BaseView {
    void addCustomView(CustomView customView);

    Activity getActivity();

    WorkStageFragment getFragment();

    WorkStagePresenter getDataLoader();

    TipDialog getPresenter();

    ImmersiveStatusBarView getStatusBarView();

    void hideLoading4();

    boolean isAppVisible(WorkStageApp workStageApp);

    void onDataReady(Object data);

    void openApp(WorkStageApp workStageApp, String extra, WorkStageAction workStageAction);

    boolean showPage(int page);

    void setCustomViewVisibility(int visibility);
}

/*
 * Base type for the actions tried when a work-stage app is tapped. Each subclass decides in
 * canOpen whether it handles the app. The public fields carry the app, its index, its parent
 * listener and extras, all set through the setters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import android.os.Bundle;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageItemActionListener;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;

public abstract class WorkStageAction {

    /**
     * These fields are public as well as settable through setters. Nothing here reads them except
     * their getters.
     */
    public WorkStageItemActionListener parent;

    public WorkStageApp app;

    public int index;

    public Bundle extras;

    public WorkStageAction() {
        String simpleName = this.getClass().getSimpleName();
    }

    public WorkStageApp getApp() {
        return app;
    }

    public WorkStageItemActionListener getParent() {
        return parent;
    }

    public int getIndex() {
        return index;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setApp(WorkStageApp app) {
        this.app = app;
    }

    public void setParent(WorkStageItemActionListener parent) {
        this.parent = parent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 根据条件判断是否能打开。
     * 满足条件则执行打开操作
     *
     * @return true    表示已处理
     * false         表示不处理
     */
    public abstract boolean canOpen(WorkStageApp app, WorkStageView view);
}

package com.ixbebex.ZHChat.module.workstage.ui.view.base;

import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;

/**
 * Content shown inside the workbench (a page fragment or a view). The workbench asks it first on
 * back (isSectionVisible: true when it handled the step) and on keyboard changes, and reloads it on
 * refresh.
 */
public interface WorkStagePage {

    boolean isSectionVisible(int section);

    boolean isLoading();

    void reloadData();

    void setCallBack(WorkStageView callBack);

    /** True when the keyboard change is handled here and the workbench mask stays as it is. */
    default boolean shouldIntercept(boolean keyboardHidden, int keyboardHeight) {
        return false;
    }

    default boolean isBackHandledByChild() {
        return true;
    }

    default void refreshView() {
    }

    /** The nested content inside this one, or null. */
    default WorkStagePage asView() {
        return null;
    }
}

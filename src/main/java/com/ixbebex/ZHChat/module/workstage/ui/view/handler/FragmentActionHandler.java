package com.ixbebex.ZHChat.module.workstage.ui.view.handler;

import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;

/**
 * A page nested in a {@link BaseWorkFragment}: it is given the host callback, asked first on back,
 * and can start child pages for a result.
 */
public interface FragmentActionHandler {

    FragmentActionHandler getParentCallBack();

    void setCallBack(WorkStageCallback callBack);

    void startFragmentForResult(BaseWorkFragment childFragment, int requestCode);

    void addChildFragment(BaseWorkFragment childFragment);

    /** True when the back step was handled here. */
    boolean handleBack(int event);

    boolean onBackPressed();

    boolean shouldShowBackButton();

    boolean onInterceptEvent(boolean keyboardHidden, int keyboardHeight);

    void showFloatingIfAdded();

    String getPageTag();

    /** Drops the host callback when the page leaves. */
    void dispose();

    /** Styles the host's title and status bar for this page; true when it did. */
    default boolean applyTitleBarStyle() {
        return false;
    }

    default boolean onBackPressed(int event) {
        return handleBack(event);
    }
}

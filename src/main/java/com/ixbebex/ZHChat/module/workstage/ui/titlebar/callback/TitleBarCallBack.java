package com.ixbebex.ZHChat.module.workstage.ui.titlebar.callback;

import android.view.View;

import com.ixbebex.ZHChat.common.TitleBarConfig;

/**
 * The host's title bar, which pages without their own title bar configure.
 */
public interface TitleBarCallBack {

    void setTitleBar(TitleBarConfig config);

    View getTitleBarView();
}

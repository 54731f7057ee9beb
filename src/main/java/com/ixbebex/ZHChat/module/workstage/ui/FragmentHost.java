package com.ixbebex.ZHChat.module.workstage.ui;

import android.view.ViewGroup;

/**
 * A page that shows other pages or views inside its own content container.
 */
public interface FragmentHost {

    ViewGroup getContentContainer();

    void showInContainer(ViewGroup container, Object content);

    void removeChildContent(Object content);
}

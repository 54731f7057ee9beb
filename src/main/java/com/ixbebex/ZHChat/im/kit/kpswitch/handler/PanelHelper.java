package com.ixbebex.ZHChat.im.kit.kpswitch.handler;

import android.view.View;

/**
 * For a panel in a full-screen window: while the keyboard shows, the panel steps aside.
 */
public class PanelHelper {
    private final View panel;
    private boolean keyboardShowing;

    public PanelHelper(View panel) {
        this.panel = panel;
    }

    public void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
        if (showing && panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }
}

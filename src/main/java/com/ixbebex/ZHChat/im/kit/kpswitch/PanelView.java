package com.ixbebex.ZHChat.im.kit.kpswitch;

/**
 * A panel that takes the place of the soft keyboard below the chat's input bar: it hears when the
 * keyboard shows and how high it was, so that it can open at the same height.
 */
public interface PanelView {
    void setKeyboardShowing(boolean showing);

    void setPanelHeight(int panelHeight);
}

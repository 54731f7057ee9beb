package com.ixbebex.ZHChat.im.chat.panel;

/**
 * The state of the chat's attach/emoji panel as the message list sees it: a tap on the list
 * closes the panel (hidePanel); opening the panel or the keyboard scrolls to the last message.
 */
public interface PanelListener {
    boolean isShowing();

    void reset();

    void show();

    void hide();

    boolean isVisible();

    boolean isKeyboardVisible();

    void hidePanel();
}

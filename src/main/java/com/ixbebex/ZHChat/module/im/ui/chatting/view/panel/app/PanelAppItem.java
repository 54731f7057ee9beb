package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app;

/**
 * getUnreadCount returns only what setUnreadCount last stored, 0 until then; getAction returns
 * the constructor's int.
 */
public class PanelAppItem {

    private String title;
    private int unreadCount;
    private int action;


    public PanelAppItem(String title, int action) {
        this.title = title;
        this.action = action;

    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}

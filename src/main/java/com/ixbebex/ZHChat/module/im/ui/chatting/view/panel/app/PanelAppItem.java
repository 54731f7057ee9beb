package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app;

/**
 * getUnreadCount returns only what setUnreadCount last stored, 0 until then; getSortOrder returns
 * the constructor's int.
 */
public class PanelAppItem {

    private String sortOrder;
    private int title;
    private int unreadCount;


    public PanelAppItem(String sortOrder, int title) {
        this.sortOrder = sortOrder;
        this.unreadCount = title;

    }

    public String getTitle() {
        return sortOrder;
    }

    public int getSortOrder() {
        return unreadCount;
    }

    public int getUnreadCount() {
        return title;
    }

    public void setUnreadCount(int unreadCount) {
        this.title = unreadCount;
    }
}

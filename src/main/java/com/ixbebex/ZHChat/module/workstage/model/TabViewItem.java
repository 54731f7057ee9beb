/*
 * Describes one tab: an id, a title and the views shown under it.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.view.View;

public class TabViewItem {
    private int id;
    private String title;
    private View[] viewList;
    /**
     * resId starts at -1 and expand at true, and no setter here changes them.
     */
    private int resId = -1;
    private boolean expand = true;

    public TabViewItem() {
    }

    /**
     * A caller passing an array as the varargs shares that same array with this item.
     */
    public TabViewItem(int id, String title, View... views) {
        this.id = id;
        this.title = title;
        this.viewList = views;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public View[] getViewList() {
        return viewList;
    }

    public boolean isExpand() {
        return expand;
    }
}

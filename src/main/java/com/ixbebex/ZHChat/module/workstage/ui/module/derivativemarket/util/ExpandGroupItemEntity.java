package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import java.util.List;

/**
 * One group of an expandable list: its header item, its child items and whether it is open.
 */
public class ExpandGroupItemEntity<P, C> {
    private P parent;
    private List<C> childList;
    private boolean expand;

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

/**
 * The page currently shown.
 */
public class CurrentIndexBean {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

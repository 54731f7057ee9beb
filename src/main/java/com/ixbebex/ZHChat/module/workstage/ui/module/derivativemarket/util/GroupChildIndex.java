package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

/**
 * Where a flat adapter position lies in an expandable list: its group, and its child within the
 * group (-1 for the group's header row).
 */
public class GroupChildIndex {
    private final int groupIndex;
    private final int childIndex;

    public GroupChildIndex(int groupIndex, int childIndex) {
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }
}

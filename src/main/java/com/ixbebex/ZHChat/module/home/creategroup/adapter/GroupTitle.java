package com.ixbebex.ZHChat.module.home.creategroup.adapter;

/**
 * The header of a group in an expandable list: its name and how many it holds.
 */
public class GroupTitle {
    private String groupName;
    private int count;

    public GroupTitle(String groupName, int count) {
        this.groupName = groupName;
        this.count = count;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

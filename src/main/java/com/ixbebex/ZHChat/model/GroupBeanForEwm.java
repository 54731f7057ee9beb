/*
 * Serializable pair of a group id and a userFrom string, with plain getters and setters and no
 * other logic.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class GroupBeanForEwm implements Serializable {

    private String groupId;
    private String userFrom;

    public String getGroupId() {
        return groupId;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }
}

/*
 * Serializable holder for the group id and group order returned after adding a contact group.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups.model;

import java.io.Serializable;

/*
 *@描述：	添加好友分组返回
 */
public final class AddContactGroupsResponse implements Serializable {

    /**
     * 分组ID
     */
    private String groupId;

    /**
     * 好友分组序号
     */
    private String groupOrder;

    public final String getGroupId() {
        return groupId;
    }

    /**
     * The order is kept as a string, not a number.
     */
    public final String getGroupOrder() {
        return groupOrder;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final void setGroupOrder(String groupOrder) {
        this.groupOrder = groupOrder;
    }
}

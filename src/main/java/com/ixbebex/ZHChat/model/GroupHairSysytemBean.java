/*
 * Serializable bean for a group send: its id and name, an account and a userFrom string, and two
 * target lists, friendAccount holding friend accounts and groupId holding group ids, each List
 * handed out and stored by reference through plain getters and setters.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class GroupHairSysytemBean implements Serializable {
    private String groupSendId ;//群发ID
    private String groupSendName ; //群发名字
    private String account ;
    private String userFrom ;
    private List<String> friendAccount ; //好友列表
    /**
     * Despite the singular name, this is a List of group ids.
     */
    private List<String> groupId ; //群列表

    public String getAccount() {
        return account;
    }

    public List<String> getFriendAccount() {
        return friendAccount;
    }

    public List<String> getGroupId() {
        return groupId;
    }

    public String getGroupSendId() {
        return groupSendId;
    }

    public String getGroupSendName() {
        return groupSendName;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFriendAccount(List<String> friendAccount) {
        this.friendAccount = friendAccount;
    }

    public void setGroupId(List<String> groupId) {
        this.groupId = groupId;
    }

    public void setGroupSendId(String groupSendId) {
        this.groupSendId = groupSendId;
    }

    public void setGroupSendName(String groupSendName) {
        this.groupSendName = groupSendName;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }
}

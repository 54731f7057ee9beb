/*
 * Carries a group id, group name, user id and member account list, plus the inherited token and
 * user-agent; the list is stored by reference.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import java.util.List;

public class UpdateGroupingRequest extends ERSRequestHead {
    private String groupId;
    private List<String> groupUserAccounts;
    private String groupName;
    private String userid;

    public UpdateGroupingRequest(String groupId, String groupName, String userid, List<String> groupUserAccounts) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.userid = userid;
        this.groupUserAccounts = groupUserAccounts;
    }
}

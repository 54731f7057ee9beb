package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel;

import java.util.List;

/**
 * One page of the group verification notices (join requests and invitations).
 */
public class GroupNotificationResponse {
    private List<GroupNotificationModel> groupVerifyInfos;

    public List<GroupNotificationModel> getGroupVerifyInfos() {
        return groupVerifyInfos;
    }
}

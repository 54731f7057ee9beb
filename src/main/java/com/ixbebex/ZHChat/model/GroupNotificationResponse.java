package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel;

import java.util.List;

/**
 * One page of group join requests and group notices.
 */
public class GroupNotificationResponse {
    private List<GroupNotificationModel> groupVerifyInfos;

    public List<GroupNotificationModel> getGroupVerifyInfos() {
        return groupVerifyInfos;
    }
}

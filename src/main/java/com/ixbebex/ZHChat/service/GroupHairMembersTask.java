/*
 * Applies one member-list response, and only when its code is 0: it syncs the group hair's member
 * relationships and users through the callback's service, then stores the friends' organizations
 * in the database and in the shared map.
 */
package com.ixbebex.ZHChat.service;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;

class GroupHairMembersTask implements Runnable {
    final GroupHairMembersCallback callback;
    final GroupHariMemberList groupHariMemberList;

    GroupHairMembersTask(GroupHairMembersCallback callback, GroupHariMemberList groupHariMemberList) {
        this.callback = callback;
        this.groupHariMemberList = groupHariMemberList;
    }

    @Override
    public void run() {
        if (groupHariMemberList.getCode() == 0) {
            GroupHariMemberList.GroupHairObject groupHairObject = groupHariMemberList.getData();
            // Member sync uses the application context, while the organization save below uses the
            // context kept in the callback.
            callback.service.syncGroupHairMembers(MyApplication.appContext, callback.bean, groupHairObject);
            // 更新 组织到数据库
            if (groupHairObject.getFriend() != null) {
                SyncDataService.saveGroupHairOrgs(callback.context, groupHairObject.getFriend(), callback.map);
            }
        }
    }
}

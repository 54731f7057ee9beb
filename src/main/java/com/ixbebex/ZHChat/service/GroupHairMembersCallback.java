/*
 * Receives one group hair's member list from the API and passes it to a GroupHairMembersTask
 * through AppExecutor.runOnThread, together with the service, GroupHairBean, context and
 * organization map given at construction; errors are only logged.
 */
package com.ixbebex.ZHChat.service;

import android.content.Context;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.Map;

class GroupHairMembersCallback extends ApiSubscriber<GroupHariMemberList> {
    final SyncDataService service;
    final GroupHairBean bean;
    final Context context;
    /**
     * One map instance is shared by every callback made in a single syncGroupHairs pass, and
     * saveGroupHairOrgs puts new organizations into it.
     */
    final Map map;

    GroupHairMembersCallback(SyncDataService service, String token, GroupHairBean bean, Context context, Map organization_map) {
        super(token);
        this.service = service;
        this.bean = bean;
        this.context = context;
        this.map = organization_map;
    }

    @Override
    public void onSuccess(GroupHariMemberList groupHariMemberList) {
        AppExecutor.runOnThread(new GroupHairMembersTask(this, groupHariMemberList));
    }

    @Override
    public void onError(String errorMsg) {
        Logger.error(errorMsg);
    }
}

/*
 * Callbacks a group information screen implements to receive the member list, the latest
 * announcement or null, a completed quit, and error messages from the presenter.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.QuiteGroupBean;

public
interface GroupInfoView extends BaseView2 {
    void showGroupMembers(NewGroupMemberResponse newGroupMemberResponse);
    void showGroupAnnounce(GroupAnnounceResponse groupAnnounceResponse);
    void onQuitGroupSuccess(QuiteGroupBean quiteGroupBean);
    void showErrorMessage(String msg);
}

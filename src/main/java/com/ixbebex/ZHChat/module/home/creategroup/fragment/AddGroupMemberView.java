/*
 * Callback through which the presenter hands the loaded user list to the member picker.
 */
package com.ixbebex.ZHChat.module.home.creategroup.fragment;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.UserInfo;

import java.util.List;

public interface AddGroupMemberView extends BaseView2 {
    void showMembers(List<UserInfo> contactList);
}

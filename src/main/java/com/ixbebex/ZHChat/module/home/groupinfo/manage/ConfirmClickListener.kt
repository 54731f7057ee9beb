/*
 * Handles the confirm button of the delete-member dialog by showing a loading dialog and asking
 * the group helper to remove the chosen member.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.view.View

import com.ixbebex.ZHChat.module.home.creategroup.GroupMemberHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

internal class ConfirmClickListener(val menu: MenuSelectListener) :
    View.OnClickListener {
    override fun onClick(v: View) {
        LoadingDialogUtil.showLoading(menu.ui)
        // The member is sent as a one-item list, and DeleteCallback dismisses the loading dialog
        // whatever the outcome.
        GroupMemberHelper.getInstance().removeMembers( menu.ui.group?.multiChatID,
            listOf(menu.bean.getUserInfo().identifier), DeleteCallback(this))
    }
}

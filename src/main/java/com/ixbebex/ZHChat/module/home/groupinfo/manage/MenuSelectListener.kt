/*
 * Turns the selection of an action-menu item into a confirmation dialog whose confirm button
 * starts the member deletion.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.view.MenuItem
import android.view.View

import com.ixbebex.ZHChat.common.menu.ActionMenu
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DialogUtils

/**
 * Holds the screen, the tapped member, its adapter and its position so that the confirm and delete
 * callbacks can reach them later. The view argument is accepted but not stored.
 */
internal class MenuSelectListener(
    val ui: SeeGroupMemberUI,
    view: View?,
    val bean: SearchGroupBean,
    val adapter: BaseQuickAdapter<*, *>,
    val position: Int
) : ActionMenu.OnActionMenuItemSelectedListener {
    override fun OnActionMenuSelected(item: MenuItem?, index: Int) {
        DialogUtils.showCustomConfirmDialog(
            ui,
            null,
            "是否确认删除该成员？",
            ConfirmClickListener(this)
        )
    }
}

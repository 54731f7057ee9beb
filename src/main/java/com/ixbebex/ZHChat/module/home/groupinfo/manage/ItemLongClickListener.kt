/*
 * Shows a context menu when a group member row is long-pressed, but only if the pressed member is
 * not the signed-in user and the viewer has rights over them. The menu is built by
 * ZHContentMenuPopHelper on the SeeGroupMemberUI screen. The pressed bean, adapter and position go
 * to MenuSelectListener so the chosen action can act on that row.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.view.View
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

internal class ItemLongClickListener(private val ui: SeeGroupMemberUI) : BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ): Boolean {
        val bean = adapter.getItem(position) as SearchGroupBean
        // Rows without user info get no menu, and returning false leaves the press unconsumed.
        val user = bean.userInfo ?: return false
        val isNotMe = user.identifier != MyApplication.getInstance().getIdentifier2()
        val isOwner = ui.isOwner
        // An owner may act on any other member. An admin may act only on members whose param2 is
        // "101". Anyone else gets no menu.
        val hasRole = if (isOwner) {
            true
        } else if (ui.isAdmin) {
            user.getParam2() == Integer.toString(101)
        } else {
            false
        }
        if (!isNotMe || !hasRole) {
            return false
        }
        val creator = ZHContentMenuPopHelper(ui)
        val pop = creator.getListPop()
        // The mask is turned on before registering and showing, so it applies to this popup.
        pop.setShowMask(true)
        creator.registerListenerForView(
            view,
            ContextMenuCreator,
            MenuSelectListener(ui, view, bean, adapter, position)
        )
        creator.show()
        return true
    }
}

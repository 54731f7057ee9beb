/*
 * Builds a context menu that holds one fixed delete entry and attaches no click handler to it.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.view.ContextMenu
import android.view.View

internal object ContextMenuCreator : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        menu.add(
            "删除"
        )
    }
}

/*
 * Fills a save-before-continuing dialog in which both buttons end by reporting true, so the caller
 * always proceeds.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

internal class CheckForChangeDialogContent(private val fragment: ManagerFragment, private val customListener: CustomListener<Boolean>) : (DialogContent) -> Unit {


    override fun invoke(dialog: DialogContent) {
        dialog.content = "是否保存当前操作？"

        dialog.cancelAction = {
            customListener.onBack(true)
        }

        dialog.okAction = {
            fragment.saveChanges()
            customListener.onBack(true)
        }
    }
}

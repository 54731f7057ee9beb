/*
 * Fills the leave-after-editing confirmation dialog; cancel does nothing, while confirming reports
 * true to the listener so the caller can exit.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

internal class CheckForBackDialogContent(private val customListener: CustomListener<Boolean>) : (DialogContent) -> Unit {


	override fun invoke(dialog: DialogContent) {
		dialog.content = "您已编辑了分组，是否确认退出？"

		dialog.cancelAction = {
		}

		dialog.okAction = {
			customListener.onBack(true)
		}
	}
}

/*
 * Fills the dialog that asks whether to refuse the investor's withdrawal request. OK calls the
 * presenter's submitCancel through the listener's fragment, and no cancel action is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

class RefuseWithdrawDialogContent(private val listener: BtnStateClickListener) : (DialogContent) -> Unit {
  override fun invoke(dialog: DialogContent) {
    dialog.content = "是否拒绝投资人的撤销申请？"
    dialog.okText = "确定"
    dialog.cancelText = "取消"
    dialog.okAction = {
      listener.fragment.presenter.submitCancel()
    }
  }
}

/*
 * Fills the dialog for refusing a roadshow subscription quote. OK reaches the presenter through
 * the listener's fragment and calls confirmDelete, the same call that cancellation makes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

class RefusePurchaseDialogContent(private val listener: BtnStateClickListener) : (DialogContent) -> Unit {
  override fun invoke(dialog: DialogContent) {
    dialog.content = "是否确认拒绝该笔存单路演申购报价单？"
    dialog.okText = "确定"
    dialog.cancelText = "取消"
    dialog.okAction = {
      listener.fragment.presenter.confirmDelete()
    }
  }
}

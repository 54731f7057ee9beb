/*
 * Fills a confirmation dialog asking whether to revoke this bond entry. OK submits operation "3"
 * with the fragment's prchsCd, and cancel does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

class CancelBondDialogContent(internal val fragment: BidBookKeepFragment) : (DialogContent) -> Unit {
  override fun invoke(dialog: DialogContent) {
    dialog.content = "是否确认撤销该条债券信息？"
    dialog.okAction = { fragment.presenter.submitOperation("3", fragment.prchsCd) }
    dialog.cancelAction = {}
  }
}

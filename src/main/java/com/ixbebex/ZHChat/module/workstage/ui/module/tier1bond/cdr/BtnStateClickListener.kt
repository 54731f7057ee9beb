package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.view.View

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BtnState
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class BtnStateClickListener(internal val fragment: CdrPurchaseFragment, private val btnState: BtnState) : View.OnClickListener {

  override fun onClick(view: View) {
    when (btnState) {
      BtnState.CANCEL_MODIFY -> when (view) {
        fragment.leftButton -> {
          fragment.callCancelSubscription()
        }
        fragment.rightButton -> {
          fragment.presenter.o()
        }
      }
      BtnState.ALLOT -> {
        fragment.presenter.g()
      }
      BtnState.COMMIT -> when (view) {
        fragment.rightButton ->
          fragment.presenter.p()
      }
      BtnState.CANCEL_MODIFY -> when (view) {
        fragment.leftButton -> fragment.callCancelSubscription()
        fragment.rightButton ->
          if (fragment.subscriber!!) {
            // 用户撤单修改
            fragment.presenter.o()
          }
      }
      BtnState.REFUSE_SURE -> when (view) {
        fragment.leftButton ->
          if (fragment.subscriber!!) {
            AlertDialogs.showAlertFragment(fragment, RefusePurchaseDialogContent(this))
          } else {
            AlertDialogs.showAlertFragment(fragment, RefuseWithdrawDialogContent(this))
          }
        fragment.rightButton ->
          if (fragment.subscriber!!) {
            fragment.presenter.n()
          } else {
            fragment.presenter.h()
          }
      }
      BtnState.CANCEL -> {
        fragment.callCancelSubscription()
      }
    }
  }
}

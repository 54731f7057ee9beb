/*
 * Routes clicks on the fragment's left and right buttons to fragment or presenter actions. The
 * action is chosen first by the button state given at construction, then by which button was
 * clicked. The refusal dialogs receive this listener so that their OK actions can reach the
 * fragment's presenter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.view.View

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BtnState
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class BtnStateClickListener(internal val fragment: CdrPurchaseFragment, private val btnState: BtnState) : View.OnClickListener {

  override fun onClick(view: View) {
    when (btnState) {
      BtnState.CANCEL_MODIFY -> when (view) {
        fragment.leftButton -> {
          fragment.cancelSubscription()
        }
        fragment.rightButton -> {
          // The `!!` throws if subscriber is null, and when it is false the click does nothing.
          if (fragment.subscriber!!) {
            fragment.presenter.checkAndSubmit()
          }
        }
      }
      BtnState.ALLOT -> {
        fragment.presenter.submitApplication()
      }
      // Only the right button acts here, and other views do nothing.
      BtnState.COMMIT -> when (view) {
        fragment.rightButton ->
          fragment.presenter.fetchCdrContent()
      }
      BtnState.CANCEL_MODIFY -> when (view) {
        fragment.leftButton -> fragment.cancelSubscription()
        fragment.rightButton ->
          if (fragment.subscriber!!) {
            // 用户撤单修改
            fragment.presenter.checkAndSubmit()
          }
      }
      // Left opens a confirmation dialog chosen by subscriber, while right acts at once without
      // one.
      BtnState.REFUSE_SURE -> when (view) {
        fragment.leftButton ->
          if (fragment.subscriber!!) {
            AlertDialogs.showAlertFragment(fragment, RefusePurchaseDialogContent(this))
          } else {
            AlertDialogs.showAlertFragment(fragment, RefuseWithdrawDialogContent(this))
          }
        fragment.rightButton ->
          if (fragment.subscriber!!) {
            fragment.presenter.revokeCdr()
          } else {
            fragment.presenter.submitReview()
          }
      }
      BtnState.CANCEL -> {
        fragment.cancelSubscription()
      }
      else -> {}
    }
  }
}

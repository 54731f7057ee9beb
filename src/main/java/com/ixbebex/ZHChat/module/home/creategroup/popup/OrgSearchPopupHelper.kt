/*
 * Creates one OrgSearchPopup per helper when it is first needed and shows it at the bottom centre
 * of a given parent view. The stored listener is passed to the popup both in setListener and
 * before every show, so the two calls can come in either order.
 */
package com.ixbebex.ZHChat.module.home.creategroup.popup

import android.content.Context
import android.view.Gravity
import android.view.View

import com.ixbebex.ZHChat.common.CustomListener2
import com.ixbebex.ZHChat.model.OrgBean

class OrgSearchPopupHelper(private val context: Context) {

    private var orgPopup: OrgSearchPopup? = null

    private var selectListener: CustomListener2<OrgBean>? = null

    fun setListener(listener: CustomListener2<OrgBean>?){
        this.selectListener = listener
        orgPopup?.setListener(selectListener)
    }

    fun show(parentView: View){
        // A popup that is already showing is dismissed first, so showAtLocation is not called on a
        // visible window.
        orgPopup?.let { if (it.isShowing) it.dismiss() }
        if (orgPopup == null) {
            orgPopup = OrgSearchPopup(context)
        } else {
            // A reused popup is reset so the previous keyword, page and results do not carry over.
            orgPopup?.reset()
        }

        orgPopup?.setListener(selectListener)
        orgPopup?.showAtLocation(parentView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}

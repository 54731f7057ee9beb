/*
 * Passes every click unchanged to the wrapped listener, the same pass-through as
 * ForwardingClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.view.View

class ForwardingClickListenerSecond(private val listener: View.OnClickListener) : View.OnClickListener {
  override fun onClick(view: View) {
    listener.onClick(view)
  }
}

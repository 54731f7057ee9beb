/*
 * Shows a full-screen confirmation that the back key cannot dismiss. The close icon and cancel
 * button only dismiss it. OK dismisses it and opens a TradePasswordDialog for the same user, and
 * the map that dialog returns is passed on to this dialog's listener, so the caller gets a result
 * only after the password step.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser

class BulkConfirmDialog(context: Context, user: PostTradeUser?) : Dialog(context, R.style.dialog_fullscreen) {
    var listener: CommonListener<Map<String, Any?>>? = null

    init {
        setContentView(R.layout.work_post_trader_bulk_confirm_dialog)
        setCancelable(false)
        val dialogWindow = window
        val lp = dialogWindow?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        dialogWindow?.attributes =lp
        dialogWindow?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)


        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }

        findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismiss()
            val dialog = TradePasswordDialog(context, user)
            // The listener property is read when the password dialog calls back, not when OK is
            // tapped, so it only has to be set before that callback.
            dialog.setListener(object : CommonListener<Map<String, Any?>> {
                override fun onBack(model: Map<String, Any?>?) {
                    listener?.onBack(model)
                }
            })
            dialog.show()
        }

    }
}

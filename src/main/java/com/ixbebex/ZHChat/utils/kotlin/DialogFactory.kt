/*
 * Inflates dialog_single_button into a dialog with the dialog_fullscreen style, fills its text and
 * button, shows it and returns it. The button runs the optional listener and then dismisses the
 * dialog. Back or an outside tap also dismisses it but never calls the listener. Empty content or
 * sure text leaves the layout's own text in place.
 */
package com.ixbebex.ZHChat.utils.kotlin

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.utils.StringUtils

open class DialogFactory {
    companion object {
        fun showSingleButtonDialog(
            context: Context,
            content: String,
            sure: String,
            listener: View.OnClickListener?
        ): Dialog {
            val dialog = Dialog(context, R.style.dialog_fullscreen)
            val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null)
            // Views are looked up with safe calls, so a missing id skips that setup instead of
            // throwing.
            val tvContent = dialogLayout.findViewById<TextView>(cn.bertsir.zbar.R.id.content)
            val tvSure = dialogLayout.findViewById<TextView>(R.id.iWant)
            if (!StringUtils.isEmptyText(content)) {
                tvContent?.text  = content
            }
            if (!StringUtils.isEmptyText(sure)) {
                tvSure?.text = sure
            }
            tvSure?.setOnClickListener {
                // The listener runs before dismiss, while the dialog is still showing.
                listener?.onClick(it)
                dialog.dismiss()
            }
            dialog.setContentView(dialogLayout)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            return dialog
        }
    }
}

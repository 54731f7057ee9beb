/*
 * Builds a DialogContent, sets its context, runs the caller's block on it, and then shows either a
 * two-button dialog or a single-button dialog. The block runs after context is set, so it can
 * already read context. The two-button dialog is used only when cancelText is non-empty and
 * okAction or cancelAction differs from DialogContent's defaults. Otherwise DialogFactory shows
 * one button and cancelAction is never wired. The shown dialog is returned so the caller can
 * dismiss it later.
 */
package com.ixbebex.ZHChat.utils.kotlin

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

open class AlertDialogs {
    companion object {
        @JvmStatic
        fun showAlert(context: Context, block: DialogContent.() -> Unit): Dialog {
            val content = DialogContent()
            content.context = context
            content.block()
            val dialog: Dialog
            // For example, cancelText "Cancel" with both actions left at their defaults still
            // gives the single-button dialog.
            if (!TextUtils.isEmpty(content.cancelText) && (content.okAction != DialogContent.defaultOk || content.cancelAction != DialogContent.defaultCancel)) {
                // Actions are called through ?.invoke(), so a null action is skipped instead of
                // throwing.
                dialog = DialogUtils.showNormalDialog(
                    context, content.content, content.okText, content.cancelText, { content.okAction?.invoke() },
                    { content.cancelAction?.invoke() })
            } else {
                dialog = DialogFactory.showSingleButtonDialog(
                    context, content.content, content.okText
                ) { content.okAction?.invoke() }
            }
            return dialog
        }

        @JvmStatic
        fun showAlertFragment(fragment: Fragment, block: DialogContent.() -> Unit): Dialog {
            val content = DialogContent()
            // fragment.context!! throws before the block runs if the fragment has no context.
            content.context = fragment.context!!
            content.block()
            val dialog: Dialog
            if (!TextUtils.isEmpty(content.cancelText) && (content.okAction != DialogContent.defaultOk || content.cancelAction != DialogContent.defaultCancel)) {
                dialog = DialogUtils.showNormalDialog(
                    fragment.context!!,
                    content.content,
                    content.okText,
                    content.cancelText,
                    { content.okAction?.invoke() },
                    { content.cancelAction?.invoke() })
            } else {
                dialog = DialogFactory.showSingleButtonDialog(
                    fragment.context!!,
                    content.content,
                    content.okText
                ) { content.okAction?.invoke() }
            }
            return dialog
        }

        @JvmStatic
        fun showToast(text: String?) {
            // Forwards text, which may be null, to the app's toast helper.
            CustomToast.showAppToast(text)
        }
    }
}

/*
 * Shows a full-screen dialog that summarizes the result of a write-off registration or a
 * registration cancellation. Construction inflates the layout, stretches the window, points both
 * close controls at dismiss and renders the text at once, so the response must be complete before
 * the dialog is built. With showFailure set, it shows a single failed entry. Otherwise it compares
 * the successData size with expectedSuccessCount and either prints a one-line all-success summary
 * or lists every failData and otherData entry with its date highlighted. isRegistering only
 * switches the wording between registering and cancelling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationResponse

/**
 * description：核销报名结果弹窗
 *
 */
class RegistrationResultDialog(context: Context, private val showFailure: Boolean, private val expectedSuccessCount: Int, private val response: RegistrationResponse, private val isRegistering: Boolean) : Dialog(context, R.style.dialog_fullscreen) {

    private var resultInfo: TextView? = null

    init {
        setContentView(R.layout.work_post_trade_writeoff_registration_result_dialog)
        // Back press does not close the dialog; only iv_close or btn_ok dismiss it.
        setCancelable(false)
        val lp = window?.attributes
        lp?.width = ActionBar.LayoutParams.MATCH_PARENT
        lp?.height = ActionBar.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        resultInfo = findViewById(R.id.result_info)
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }
        // Rendering runs after resultInfo is looked up; if it ran earlier, the safe calls on a
        // null resultInfo would silently set no text.
        renderResult()
    }

    private fun renderResult() {
        if (showFailure) {
            resultInfo?.gravity = Gravity.START
            // Takes the only failData entry if failData has exactly one item, otherwise the only
            // otherData entry; lists of any other size give null, and the text view then keeps its
            // layout default.
            var pendingMessage = response.failData?.takeIf { it.size == 1 }?.get(0)
                    ?: response.otherData?.takeIf { it.size == 1 }?.get(0)
            if (pendingMessage != null) {
                val spannableStringBuilder = SpannableStringBuilder(pendingMessage.date)
                // The span covers only the date, because SPAN_EXCLUSIVE_EXCLUSIVE does not grow
                // over the reason text appended after it.
                spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ytx_color_normal)), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (isRegistering) {
                    spannableStringBuilder.append("报名失败\n报名失败原因：${pendingMessage.failReason}")
                } else {
                    spannableStringBuilder.append("取消报名失败\n取消失败原因：${pendingMessage.failReason}")
                }
                resultInfo?.text = spannableStringBuilder
            }
        } else {
            // A null successData makes this false and falls into the detailed branch, which
            // reports 0 successes; for example, expected 3 with size 3 prints 3 successes and 0
            // failures.
            if (response.successData?.size?.takeIf { it == expectedSuccessCount } != null) {
                resultInfo?.text = "${expectedSuccessCount}场${if (isRegistering) "报名" else "取消报名"}成功，0场${if (isRegistering) "报名" else "取消报名"}失败"
            } else {
                val spannableStringBuilder = SpannableStringBuilder("${response.successData?.size ?: 0}场${if (isRegistering) "报名" else "取消报名"}成功，")
                // failData entries come first, then otherData, and the numbering runs across both
                // lists.
                val registrationInfos = mutableListOf<RegistrationInfo>().apply {
                    response.failData?.let {
                        addAll(it)
                    }
                    response.otherData?.let {
                        addAll(it)
                    }
                }
                spannableStringBuilder.append("${registrationInfos.size}场${if (isRegistering) "报名" else "取消报名"}失败，${if (isRegistering) "报名" else "取消报名"}失败如下：")
                // Example: 2 successes, failData holding one entry with date D and reason R, and
                // otherData null give "2场…成功，1场…失败，…失败如下：" followed by "\n1、D：R", with only D
                // colored.
                registrationInfos.forEachIndexed { index, registrationInfo ->
                    spannableStringBuilder.append("\n${index + 1}、")
                    // start is taken after the index prefix, so the color span covers only the
                    // date.
                    val start = spannableStringBuilder.length
                    spannableStringBuilder.append(registrationInfo.date)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ytx_color_normal)), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append("：${registrationInfo.failReason}")
                }
                resultInfo?.text = spannableStringBuilder
            }
        }

    }
}

/*
 * Shows a full-screen, non-cancelable prompt for a course with its sign-up end time and two ways
 * forward. The sign-up button closes the dialog and calls confirmListener. A tappable phrase
 * inside the text line closes it and calls verifyListener instead. The caller sets these listeners
 * after construction.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse

class SignUpTipDialog(context: Context, academyCourse: AcademyCourse) :
    Dialog(context, R.style.dialog_fullscreen) {

    private lateinit var endTimeView: TextView
    private lateinit var verifyCodeEntrance: TextView
    private lateinit var infoParent: View
    private lateinit var signUpButton: View

    /**
     * Both callbacks are optional; if one is unset, its tap still dismisses the dialog and nothing
     * else happens.
     */
    var confirmListener: CommonListener<Boolean>? = null
    var verifyListener: CommonListener<Boolean>? = null


    init {
        setContentView(R.layout.work_academy_class_sign_up_tip_dialog)
        // With cancelling disabled, the two taps set up below are the only ways to close the
        // dialog.
        this.setCancelable(false)
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.width = LayoutParams.MATCH_PARENT
        lp?.height = LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        endTimeView = findViewById(R.id.sign_up_end_time)
        verifyCodeEntrance = findViewById(R.id.verify_code_entrance)
        infoParent = findViewById(R.id.sign_up_info_parent)
        signUpButton = findViewById(R.id.sign_up_btn)
        val signUpSuccessParent = findViewById<View>(R.id.sign_up_success_parent)
        endTimeView.text = "报名结束时间：" + academyCourse.enlistsEndTime
        infoParent.measure(0, 0)
        signUpButton.setOnClickListener {
            dismiss()
            confirmListener?.onBack(true)
        }
        // the last two characters act as a link to the verify code input
        var builder = SpannableString("已有验证码，点击输入").apply {
            // Start 8 and end 10 are character offsets into this exact literal. If the text
            // changes they must move too, or the link covers the wrong characters, or setSpan
            // throws when they fall past the end.
            setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {

                    dismiss()
                    verifyListener?.onBack(true)
                }

                // Draws the linked characters in the app's normal color without the default
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.resources.getColor(R.color.ytx_color_normal)
                    ds.isUnderlineText = false
                }
            }, 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan; the
        // transparent highlight removes the tint shown on press.
        verifyCodeEntrance.movementMethod = LinkMovementMethod.getInstance()
        verifyCodeEntrance.highlightColor =Color.TRANSPARENT
        verifyCodeEntrance.setText(builder)
    }
}

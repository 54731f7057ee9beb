/*
 * Shows a full-screen, non-cancelable dialog where the user types a verification code for a course
 * and submits it. The save button reads the input and sends it, with session fields and the course
 * id, to the captcha-check API. A zero response code closes the dialog and reports true through
 * listener. Any other code shows the server's message and leaves the dialog open for another try.
 * Cancel only closes the dialog.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.EditText
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class VerifyCodeDialog(context: Context, academyCourse: AcademyCourse) :
    Dialog(context, R.style.dialog_fullscreen) {


    /**
     * The code is sent as typed, with no client-side check, so an empty field is still submitted.
     */
    private fun submitVerifyCode(academyCourse: AcademyCourse, capcha: String?) {

        val listener = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onSuccess(t: BaseResponse3) {
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }

            override fun onNext(response: BaseResponse3?) {
                super.onNext(response)
                // A null response counts as non-zero but carries no message, so nothing is shown
                // and the dialog stays open.
                if (response?.code != 0) response?.message?.let { AlertDialogs.showToast(it) }
                else {
                    dismiss()
                    // Qualified so it names the dialog's callback rather than anything inside the
                    // subscriber object.
                    this@VerifyCodeDialog.listener?.onBack(true)
                }
            }
        }
        var params = HashMap<String, Any?>().apply {
            put("token", MyApplication.getInstance().token)
            put("deviceNo", "android")
            put("userFrom", Constant.USER_FROM)
            put("userlogin", MyApplication.getInstance().loginName)
            put("captcha", capcha)
            put("courseId", academyCourse.courseId)
        }
        ApiClient.getInstance().verifyCourseCaptcha(params, listener)
    }

    /**
     * Called only on a zero code; cancelling here does not call it, unlike the sign-up dialog's
     * cancel.
     */
    var listener: CommonListener<Boolean>? = null

    init {
        setContentView(R.layout.work_academy_class_verify_code_dialog)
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
        // The safe call skips the handler if the layout has no such button; the field is read at
        // tap time, so the latest input is sent.
        findViewById<View>(R.id.btn_save)?.setOnClickListener {
            submitVerifyCode(
                academyCourse,
                findViewById<EditText>(R.id.verify_code).text.toString()
            )
        }
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
    }
}

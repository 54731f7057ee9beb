/*
 * Shows a full-screen dialog that lets the logged-in user sign up for one academy course, using
 * the name and phone read from the app's stored user info. Tapping save validates that phone and
 * sends it, with session fields and the course id, to the sign-up API. The response code decides
 * what happens next. On success the form is swapped for a success panel, and the dialog closes
 * itself three seconds later and reports back through listener. On success or an
 * already-registered code, the course object is marked registered and posted on the EventBus.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse
import com.ixbebex.ZHChat.utils.MiscUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus

/**
 * academyCourse is only a constructor parameter, not a property; the click handler passes it on,
 * and sign-up changes that same instance.
 */
class CourseSignUpDialog(context: Context, academyCourse: AcademyCourse) :
    Dialog(context, R.style.dialog_fullscreen) {

    private lateinit var nameView: TextView
    private lateinit var phoneView: TextView
    lateinit var signUpInfoParent: View
    lateinit var saveButton: View
    lateinit var cancelButton: View
    lateinit var signUpSuccessParent: View


    /**
     * An empty or null phone gets the profile hint, and only a non-empty phone reaches the format
     * check, so each failure shows one toast and sends no request.
     */
    private fun submitSignUp(academyCourse: AcademyCourse, phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            AlertDialogs.showToast("请至iDeal用户管理-个人资料中补充手机号信息")
            return
        }
        if (!MiscUtils.isPhoneNumber(phone)) {
            AlertDialogs.showToast("手机号错误，请重新核对")
            return
        }
        var listener = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onSuccess(t: BaseResponse3) {
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }

            // Results are handled here by response code. onSuccess is empty, and onError only
            // shows the message.
            override fun onNext(response: BaseResponse3?) {
                super.onNext(response)
                // A null response has a null code and a null message, so it falls to the else
                // branch and shows nothing.
                when (response?.code) {
                    // already registered for this course
                    70010 -> {
                        // Marks the caller's course object in place and posts that same instance,
                        // so AcademyCourse subscribers see the new state; the dialog stays open in
                        // this case.
                        academyCourse.registration = "1"
                        EventBus.getDefault().post(academyCourse)
                        response?.message?.let { AlertDialogs.showToast(it) }
                    }
                    0 -> {

                        // Hiding both buttons stops a second submit from this dialog; INVISIBLE
                        // keeps the form's layout space while the success panel shows.
                        saveButton.visibility = View.GONE
                        cancelButton.visibility = View.GONE
                        signUpInfoParent.visibility = View.INVISIBLE
                        signUpSuccessParent.visibility = View.VISIBLE
                        // After 3000 ms the dialog closes and the callback fires; the qualified
                        // this names the dialog's listener rather than anything in the subscriber.
                        signUpSuccessParent.postDelayed({
                            dismiss()
                            this@CourseSignUpDialog.listener?.onBack(true)
                        }, 3000)
                        academyCourse.registration = "1"
                        EventBus.getDefault().post(academyCourse)
                    }
                    else -> response?.message?.let { AlertDialogs.showToast(it) }
                }
            }
        }
        // phone is the value validated above, not the text shown in phoneView.
        var params = HashMap<String, Any?>().apply {
            put("token", MyApplication.getInstance().token)
            put("deviceNo", "android")
            put("userFrom", Constant.USER_FROM)
            put("userlogin", MyApplication.getInstance().loginName)
            put("phone", phone)
            put("courseId", academyCourse.courseId)

        }
        ApiClient.getInstance().signUpCourse(params, listener)
    }

    /**
     * Gets true on cancel or after the delayed close that follows a successful sign-up; error
     * codes never call it.
     */
    var listener: CommonListener<Boolean>? = null

    init {
        setContentView(R.layout.work_academy_class_sign_up_dialog)
        // Back presses and outside touches cannot close the dialog, so the only exits are cancel
        // and the delayed close after success.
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
        nameView = findViewById(R.id.sign_up_name)
        phoneView = findViewById(R.id.sign_up_phone)
        signUpInfoParent = findViewById(R.id.sign_up_info_parent)
        saveButton = findViewById(R.id.btn_save)
        cancelButton = findViewById(R.id.btn_cancel)
        signUpSuccessParent = findViewById(R.id.sign_up_success_parent)
        var userInfo: UserInfo? = MyApplication.getInstance().userInfo
        nameView.text = userInfo?.loginname
        phoneView.text = userInfo?.phone
        signUpInfoParent.measure(0, 0)
        saveButton.setOnClickListener {
            // userInfo is read once, at construction, so the phone submitted is the one that was
            // shown when the dialog opened.
            this.submitSignUp(academyCourse, userInfo?.phone)
        }
        cancelButton.setOnClickListener {
            dismiss()
            listener?.onBack(true)
        }
    }
}

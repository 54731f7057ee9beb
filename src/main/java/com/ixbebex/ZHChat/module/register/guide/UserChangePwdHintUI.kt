/*
 * Shows a full-screen, non-cancelable dialog suggesting a password change, over an empty activity
 * with a transparent window. initViews inflates the dialog layout and wires its views. The close
 * icon and the positive button both end the activity, and each first passes the checkbox state to
 * reportNoPrompt, which tells the server to stop the hint only when the box is ticked. The
 * positive button also opens ModifyPasswordActivity before finishing.
 */
package com.ixbebex.ZHChat.module.register.guide

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.me.password.ModifyPasswordActivity

class UserChangePwdHintUI : BaseActivity() {

    override fun setContentView(): Int {
        return R.layout.empty_layout
    }

    /**
     * Created on the first showHintDialog call and reused afterwards, so later views replace its
     * content instead of stacking new dialogs.
     */
    private var hintDialog: Dialog? = null

    private var noPromptThisMonth = false

    override fun initViews() {
        if (window != null) {
            window.addFlags(1)
            // A transparent window background means only the dialog shows over the empty
            // layout.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bindDialogViews()
    }

    /**
     * On the first call the dialog is built and shown; on later calls only the content is swapped,
     * and the view scales from 0.98 back to 1 over 300 ms as a short pop effect.
     */
    private fun showHintDialog(view: View) {
        if (hintDialog == null) {
            hintDialog = Dialog(this, R.style.dialog_fullscreen)
            hintDialog!!.setContentView(view)
            hintDialog!!.setCancelable(false)
            hintDialog!!.show()
        } else {
            hintDialog!!.setContentView(view)
            view.scaleX = 0.98f
            view.scaleY = 0.98f
            view.animate().setDuration(300).scaleX(1f).scaleY(1f).start()
        }
    }

    /**
     * Sends the close-hint request only when the checkbox is ticked, so an unticked dismissal
     * makes no network call; the response goes to HintSaveCallback.
     */
    private fun reportNoPrompt(output: Boolean) {
        if (!output) return
        val callback = HintSaveCallback()
        val hashMap = HashMap<String, Any>()
        hashMap["userlogin"] = MyApplication.getInstance().loginName
        hashMap["userFrom"] = Constant.USER_FROM
        hashMap["token"] = MyApplication.getInstance().token
        ApiClient.getInstance().closeChangePwdHint(hashMap, callback)
    }

    private fun bindDialogViews() {
        var dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_user_change_pwd_hint_guide, null)
        showHintDialog(dialogView)

        val positive: View = dialogView.findViewById<View>(android.R.id.icon)!!
        val checkBox: CheckBox = dialogView.findViewById<CheckBox>(android.R.id.checkbox)!!
        val closeIv: ImageView = dialogView.findViewById<ImageView>(R.id.close_iv)!!
        val button: View = dialogView.findViewById<View>(R.id.positive)!!

        closeIv.setOnClickListener(object : View.OnClickListener {
            override
            /**
             * 反馈本月不显示的结果
             */ fun onClick(view: View?) {
                // The checkbox state is read at click time and reported before the dialog is
                // dismissed and the activity finishes.
                reportNoPrompt(checkBox.isChecked)
                hintDialog?.dismiss()
                finish()
            }
        })

        positive.setOnClickListener(NoPromptClickListener)
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                noPromptThisMonth = isChecked
                if (isChecked) {
                    buttonView.setBackgroundResource(R.mipmap.icon_user_identity_guide_on)
                } else {
                    buttonView.setBackgroundResource(R.mipmap.icon_user_identity_guide_off)
                }
            }

        })

        val checkParent = dialogView.findViewById<View>(R.id.checkbox_parent)!!
        // Tapping the surrounding row toggles the checkbox, which fires the checked-change
        // listener above and swaps its background image.
        checkParent.setOnClickListener(CheckBoxToggleListener(checkBox))

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                reportNoPrompt(checkBox.isChecked)
                // The password screen is started before finish, so this activity is closed as that
                // screen opens.
                startActivity(Intent(activity, ModifyPasswordActivity::class.java))
                hintDialog?.dismiss()
                finish()
            }
        })
    }

}

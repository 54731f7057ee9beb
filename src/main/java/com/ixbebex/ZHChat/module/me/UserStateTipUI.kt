/*
 * An empty-layout Activity that, when started with type 0, shows a non-cancelable tip dialog built
 * from a serializable map passed in by start(). start() packs the type and the map as the "type"
 * and "data" intent extras. initViews() reads the type back and, only for 0, calls
 * showUserStateDialog(). That method reads the keys "remindType", "positive", "hit" and "loginOut"
 * from the map to decide which buttons show, whether a reminder is sent, and whether closing the
 * dialog ends the session.
 */
package com.ixbebex.ZHChat.module.me

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.ActivityTracker
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.MutiLoginHelper
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper

import java.util.HashMap

class UserStateTipUI : BaseActivity() {
    /**
     * Stays -1 when no "type" extra arrives; only the value 0 from getTypeNormal() leads to a
     * dialog.
     */
    private var stateType = -1

    companion object {
        private val TYPE_NORMAL = 0
        fun getTypeNormal(): Int {
            return TYPE_NORMAL
        }

        fun start(activity: Activity?, type: Int, data: HashMap<String, *>) {
            val intent = Intent(activity, UserStateTipUI::class.java)
            intent.putExtra("type", type)
            intent.putExtra("data", data)
            activity?.startActivity(intent)
        }
    }

    /**
     * 显示用户状态的提示对话框
     */
    private fun showUserStateDialog() {
        // The map is expected to carry "hit" for the message text, plus optional "remindType",
        // "positive" and "loginOut" keys that steer the buttons and the dismiss behaviour.
        val map = intent?.getSerializableExtra("data") as HashMap<*, *>
        val contentLayout = LayoutInflater.from(this).inflate(R.layout.dialog_trial_end_layout, null)
        val messageTv: TextView = contentLayout.findViewById(cn.bertsir.zbar.R.id.message)

        val remindType = map["remindType"] as String?
        val needRemind = if (remindType != null) remindType.length > 0 else null
        // Only the key's presence matters here; its value is never read.
        val isContinue = map.containsKey("positive")

        val dialog = AlertDialog.Builder(this)
                .setView(contentLayout)
                .setCancelable(false)
                .create()

        val onCloseClickListener = View.OnClickListener {
            finish()
            dialog.dismiss()
        }
        contentLayout.findViewById<View>(R.id.close_iv).setOnClickListener(onCloseClickListener)

        // Unlike the positive button, this one sends the reminder unconditionally. It is visible
        // only when a reminder is wanted and no "positive" key exists.
        contentLayout.findViewById<View>(R.id.negative).setOnClickListener {
            TrialRegisterHelper.sendRemind(map["remindType"] as String?)
            finish()
            dialog.dismiss()
        }

        val onPositiveListener = View.OnClickListener {
            // This only sends when "positive" is present and remindType is non-empty. For example,
            // {remindType:"a", positive:…} sends here, while {remindType:"a"} shows the negative
            // button and this one does not send.
            if (isContinue && needRemind == true) {
                TrialRegisterHelper.sendRemind(map["remindType"] as String?)
            }
            finish()
            dialog.dismiss()
        }
        contentLayout.findViewById<View>(R.id.positive).setOnClickListener(onPositiveListener)

        if (needRemind == true && !isContinue) {
            contentLayout.findViewById<View>(R.id.negative).visibility = View.VISIBLE
            contentLayout.findViewById<View>(R.id.column_line).visibility = View.VISIBLE
        } else {
            contentLayout.findViewById<View>(R.id.negative).visibility = View.GONE
            contentLayout.findViewById<View>(R.id.column_line).visibility = View.GONE
        }

        messageTv.text = map["hit"] as String?

        dialog.show()
        // These are called after show(), because the dialog's own buttons are only available once
        // it has been created; the layout supplies its own buttons instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE

        // A transparent window background lets the inflated layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every button path dismisses, so this runs on every close. Without a "loginOut" key,
        // nothing further happens. With one, all tracked activities are finished and dealLogin
        // takes over.
        dialog.setOnDismissListener {
            if (!map.containsKey("loginOut")) return@setOnDismissListener

            for (activity in ActivityTracker.getActivities()) {
                activity.finish()
            }

            MutiLoginHelper.dealLogin(this)
        }
    }

    override fun setContentView(): Int {
        return R.layout.empty_layout
    }

    override fun initViews() {
        // Lets the screen lock while this screen is kept on.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        // A missing extra yields -1, so no dialog appears and the activity stays on its empty
        // layout.
        stateType = if (intent != null) intent.getIntExtra("type", -1) else -1
        if (stateType == getTypeNormal()) {
            showUserStateDialog()
        }
    }
}

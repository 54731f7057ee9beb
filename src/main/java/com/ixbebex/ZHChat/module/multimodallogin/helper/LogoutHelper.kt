/*
 * Ends the current session in two ways: handleKickOff for an account signed in elsewhere, and
 * logout silently. Both clear login data, log out of ECDevice with a no-op listener, pause the
 * comet connection and clear unread counts. When user info is still present, they fetch the newest
 * cached account of the other user type (2 maps to 1, anything else to 2) and reset it if its
 * status is 0. handleKickOff also shows a non-cancelable notice. Dismissing that notice finishes
 * every tracked activity and routes to a login screen chosen by msgType.
 */
package com.ixbebex.ZHChat.module.multimodallogin.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import cn.bertsir.zbar.R

import com.yuntongxun.ecsdk.ECDevice
import com.ixbebex.ZHChat.ActivityTracker
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.chat.UnreadCounter
import com.ixbebex.ZHChat.comet.ImCometHelper
import com.ixbebex.ZHChat.common.AppPagePresenter
import com.ixbebex.ZHChat.common.MutiLoginHelper
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.PreferenceUtils
import com.ixbebex.ZHChat.utils.cache.LocalAccount
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache

class LogoutHelper {
    companion object {
        @JvmStatic
        fun handleKickOff(context: Activity, intent: Intent?) {
            // User info is read again after this call, so the later null check sees the state left
            // after clearing.
            AppPagePresenter.clearDataAfterLoginOut(MyApplication.getInstance())

            val app = MyApplication.getInstance()

            // The built-in text is used only when intent is null. With any intent, it is replaced
            // by the "kickoffText" extra, which may be null.
            var kickoffText: String? = "你的" + context.getString(R.string.app_name) + "账号已在其他地方登录，请注意账号安全。如果这不是你的操作，你的" + context.getString(R.string.app_name) + "密码可能已泄露，建议你联系管理员修改密码"
            // Read from the "msgType" extra, defaulting to 0. On dismiss, 1 opens
            // MultiLoginActivity and any other value goes through dealLogin.
            var msgTye = 0
            if (intent != null) {
                kickoffText = intent.getStringExtra("kickoffText")
                msgTye = intent.getIntExtra("msgType", 0)
            }
            val builder = AlertDialog.Builder(context).setTitle("下线通知").setMessage(kickoffText).setCancelable(false)
                    .setPositiveButton("确定", DismissClickListener)

            val alertDialog = builder.create()

            ECDevice.logout(KickoffLogoutListener)
            ImCometHelper.getInstance().pause()

            // 清除角标计数信息
            UnreadCounter.clearAll()

            // Returning here skips the account reset and the show() call, so the created dialog
            // never appears and no redirect happens.
            if (app.getUserInfo() == null) {
                Logger.error("异地登录回调，数据异常")
                return
            }


            val localAccountCache = LocalAccountCache.getInstance(context)
            // For example, userType 2 looks up cached type 1 accounts, while userType 1 or any
            // other value looks up type 2.
            val targetUserType: Int = if (MyApplication.getInstance().userInfo.userType === 2) 1 else 2
            val localAccountM: LocalAccount? = localAccountCache.getLatestAccountByType(targetUserType)
            if (localAccountM != null && localAccountM.status === 0) {
                AppPagePresenter.doResetLogoutM(localAccountM)
            }

            // This is attached before show(), so closing via the OK button always reaches
            // KickoffDismissListener.
            alertDialog.setOnDismissListener(KickoffDismissListener(msgTye, context))
            alertDialog.show()
        }

        /**
         * Runs the same cleanup as handleKickOff but shows no dialog and starts no login screen.
         */
        fun logout(context: Context) {
            AppPagePresenter.clearDataAfterLoginOut(MyApplication.getInstance())

            // This uses its own no-op listener, so no completion callback from the SDK logout is
            // acted on.
            ECDevice.logout(TrialEndLogoutListener)
            ImCometHelper.getInstance().pause()

            // 清除角标计数信息
            UnreadCounter.clearAll()

            if (MyApplication.getInstance().getUserInfo() == null) {
                Logger.error("试用期结束，用户信息为空，数据异常")
                return
            }

            val localAccountCache = LocalAccountCache.getInstance(context)
            val targetUserType: Int = if (MyApplication.getInstance().userInfo.userType === 2) 1 else 2
            val localAccountM: LocalAccount? = localAccountCache.getLatestAccountByType(targetUserType)
            if (localAccountM != null && localAccountM.status === 0) {
                AppPagePresenter.doResetLogoutM(localAccountM)
            }
        }

        /** 注销监听 声明一个登出监听来响应登出的状态  */
        object KickoffLogoutListener : ECDevice.OnLogoutListener {
            /**
             * Logout completion is ignored; handleKickOff does not wait for it before showing the
             * dialog.
             */
            override fun onLogout() {
            }
        }

        object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                di.dismiss()
            }
        }

        /**
         * Receives the msgType and activity from handleKickOff. The activity is finished along
         * with all tracked activities, yet it is still used as the Context for the redirect that
         * follows.
         */
        class KickoffDismissListener(val msgType: Int, val activity: Activity) : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                for (activity in ActivityTracker.getActivities()) {
                    activity.finish()
                }
                if (msgType == 1) {
                    // For msgType 1, this copies the stored IM user info back under "userInfo",
                    // sets "local" to 3 and opens MultiLoginActivity with mode 3.
                    val spImUsreinfo: UserInfo = MutiLoginHelper.getSPImUsreinfo(activity)
                    PreferenceUtils.putObject("userInfo", spImUsreinfo)
                    PreferenceUtils.putInt2("local", 3)
                    MultiLoginActivity.start(activity, 3)
                } else {
                    MutiLoginHelper.dealLogin(activity)
                }
            }
        }

        object TrialEndLogoutListener : ECDevice.OnLogoutListener {
            override fun onLogout() {
            }
        }
    }
}

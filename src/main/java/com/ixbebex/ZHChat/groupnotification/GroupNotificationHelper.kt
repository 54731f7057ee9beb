package com.ixbebex.ZHChat.groupnotification

import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.utils.Base64Utils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.database.CacheHelper
import org.json.JSONObject

class GroupNotificationHelper {

    companion object {
        val TAG = "GroupNotificationHelper"

        //处理同意邀请的通知：接收方是当前账号时更新群通知计数
        fun handleAgreeInvite(msgDomain: String){
            // Drops everything up to and including the first comma; with no comma, indexOf gives
            // -1 and the whole string is decoded.
            val encodedData = msgDomain.substring(msgDomain.indexOf(",")+1)
            val msgData: String = String(Base64Utils.decode(encodedData))
            val jsonObject = JSONObject(msgData)
            val device = jsonObject.optString("device")
            Logger.debug(TAG, "receiveAgreeInvite")
            val data = jsonObject.optJSONObject("data")

            val sendAccount = data.optString("sendAccount")
            val receiveAccount = data.optString("receiveAccount")
            // Only invites whose receiver is the logged-in account bump the cached notification
            // count.
            if (!TextUtils.equals(receiveAccount,MyApplication.getInstance().identifier2)){
                return
            }
            CacheHelper.incrementGroupNotificationCount()
        }
    }
}

/*
 * Fetches the current account's list of friend ids from the server and mirrors it into local
 * private-conversation settings. fetchSettings sends the request with account, token and userFrom.
 * SettingsCallback logs failures, and on success it passes the list to SettingSyncTask on
 * AppExecutor's executor. The task sets flag 2 of setting1 for every listed friend and clears it
 * for friends no longer listed. It writes the changes through ConversationSettingDao and posts
 * them in one EventMessage with code 999.
 */
package com.ixbebex.ZHChat.utils.database

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.AppExecutor
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.EventMessage
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class FriendNoticeSettingUtil {

    companion object {
        val tag = "FriendNoticeSettingDataUtil"

        fun fetchSettings() {
            val callback = SettingsCallback()
            val map = HashMap<String, Any?>()
            map["account"] = MyApplication.getInstance().identifier2
            map["token"] = MyApplication.getInstance().token
            map["userFrom"] = Constant.USER_FROM
            ApiClient.getInstance().getFriendNoticeSettings(map, callback)
        }
    }

    class SettingsCallback() : ApiSubscriber<ERSResponseList<String>>() {
        override fun onSuccess(response: ERSResponseList<String>) {
            if (response.isSucceed()) {
                val task = SettingSyncTask(response)
                // The database sync runs on the executor instead of inside the response callback.
                AppExecutor.getExecutor().execute(task)
            } else {
                AppLogger.warn(tag, response.msg())
            }
        }

        override fun onError(errorMsg: String) {
            AppLogger.warn(tag, errorMsg)
        }

        /**
         * 与本地会话标志进行数据同步；
         * 本地尚无对应会话设置的好友，新增其设置
         */
        class SettingSyncTask(val response: ERSResponseList<String>) : Runnable {
            override fun run() {
                val notifyFriends = response.data
                // A null list changes nothing, while an empty list clears flag 2 on every local
                // type-0 setting that has it.
                if (notifyFriends != null) {
                    val currentUserId = MyApplication.getInstance().identifier2
                    val oldSettings = ConversationSettingDao.findSettingsByMainId(currentUserId)
                    val newSettings = ArrayList<Setting>()
                    // Only settings whose key gives conversation type 0 are candidates; all other
                    // settings are left untouched.
                    if (oldSettings != null) {
                        oldSettings.forEach { setting ->
                            val conversationType = AesUtil.getConversationType(setting.settingkey)
                            if (conversationType == 0) {
                                newSettings.add(setting)
                            }
                        }
                    }
                    val notNoticeSet = ArrayList<Setting>()
                    val noticeSet = ArrayList<Setting>()
                    // One probe is reused for every lookup. indexOf relies on Setting's equals, so
                    // a match needs that equals to compare settingkey.
                    val tmpSetting = Setting()
                    notifyFriends.forEach { friendId ->
                        val key = AesUtil.buildPrivateConversationKeyForUser(currentUserId, friendId)
                        tmpSetting.settingkey = key
                        val idx = newSettings.indexOf(tmpSetting)
                        if (idx != -1) {
                            val setting = newSettings[idx]
                            // Removing the match leaves in newSettings only the settings of
                            // friends that the server did not list.
                            newSettings.removeAt(idx)
                            if (!SettingFlagUtils.isFlag2Set(setting.setting1)) {
                                setting.setting1 = SettingFlagUtils.computeFlag2(true, setting)
                                noticeSet.add(setting)
                            }
                        } else {
                            val setting = SettingFlagUtils.ensureSetting(key, null)
                            if (setting != null)
                                setting.setting1 = SettingFlagUtils.computeFlag2(true, setting)
                            notNoticeSet.add(setting)
                        }
                    }
                    // Leftovers that still have flag 2 set are cleared and join noticeSet, so
                    // noticeSet holds updates in both directions and notNoticeSet holds only new
                    // rows. E.g. the server lists A and B, and locally A has the flag off while C
                    // has it on. A is turned on and C off, both as updates. B is inserted with the
                    // flag on, and the event carries A, C, B.
                    newSettings.retainAll { SettingFlagUtils.isFlag2Set(it.setting1) }
                    newSettings.forEach { setting ->
                        setting.setting1 = SettingFlagUtils.computeFlag2(false, setting)
                    }
                    noticeSet.addAll(newSettings)
                    ConversationSettingDao.updateSettingFlags(MyApplication.getInstance(), noticeSet)
                    ConversationSettingDao.insertSettings(MyApplication.getInstance(), notNoticeSet)

                    val changeSet = ArrayList<Setting>()
                    changeSet.addAll(noticeSet)
                    changeSet.addAll(notNoticeSet)
                    if (changeSet.isNotEmpty()) {
                        EventBus.getDefault().post(EventMessage(999, changeSet))
                    }
                }

            }
        }
    }
}

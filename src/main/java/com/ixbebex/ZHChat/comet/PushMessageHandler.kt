/*
 * Decodes a server push and applies group avatar changes from it. The message is text whose part
 * after the first comma is Base64-encoded UTF-8 JSON. Messages tagged with device "android" are
 * ignored. For subType "PT" or "ADO", the handler asks GroupCache for the group and hands it a
 * callback. Both callbacks save the value to the database, and the PT callback also updates the
 * loaded group and posts a refresh event.
 */
package com.ixbebex.ZHChat.comet

import android.content.Context
import android.text.TextUtils
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.utils.Base64Utils
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.database.GroupDataUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PushMessageHandler private constructor() {
    fun handleMessage(context: Context, msgDomain: String) {
        // Takes everything after the first comma, so "x,abc" yields "abc". With no comma, indexOf
        // gives -1 and the whole string is decoded.
        val base64Part = msgDomain.substring(msgDomain.indexOf(",") + 1)
        val decoded = Base64Utils.decode(base64Part)
        val json = JSONObject(String(decoded, Charsets.UTF_8))

        if (TextUtils.equals(json.optString("device"), "android")) {
            return
        }

        val accountId = json.optString("sendAccount")
        val subType = json.optString("subType")
        // With no "data" object nothing happens, and a missing value or groupId is read as "".
        val data = json.optJSONObject("data") ?: return
        val value = data.optString("value")
        val groupId = data.optString("groupId")

        // PT may use a cached group, while ADO always fetches from the server. Any other subType
        // is ignored.
        if (TextUtils.equals(subType, "PT")) {
            // 群头像加载
            GroupCache.getInstance(context).loadGroupOrFetch(groupId, GroupPtCallback<Groupbean>(value, context, groupId))
        } else if (TextUtils.equals(subType, "ADO")) {
            GroupCache.getInstance(context).fetchGroupFromServer(groupId, GroupAdoCallback(context, groupId, value))
        }
    }

    private class GroupPtCallback<T> internal constructor(
        private val value: String,
        private val context: Context,
        private val groupId: String
    ) :
        CacheLoadListener<Groupbean?> {
        /**
         * Sets the new avatar on the loaded group, persists it, then posts RefreshGroup with code
         * 37 so subscribers can redraw.
         */
        override fun onCacheLoader(groupbean: Groupbean?) {
            groupbean!!.setMultiChatAvatar(value)
            GroupDataUtil.updateGroupAvatar(context, groupId, value)
            EventBus.getDefault().post(RefreshGroup(37, groupbean))
        }
    }

    private class GroupAdoCallback(
        private val context: Context,
        private val groupId: String,
        private val value: String
    ) : CacheLoadListener<Groupbean?> {
        /**
         * Only persists the value; the loaded group is not changed and no event is posted.
         */
        override fun onCacheLoader(groupbean: Groupbean?) {
            GroupDataUtil.updateGroupAvatar(context, groupId, value)
        }
    }

    companion object {
        private var instance: PushMessageHandler? = null
        /**
         * Creates the single instance on the first call, and every later call returns that same
         * object.
         */
        fun getInstance(): PushMessageHandler? {
            if (instance == null) {
                instance = PushMessageHandler()
            }
            return instance
        }
    }
}

package com.ixbebex.ZHChat.common

import java.util.concurrent.ConcurrentHashMap

/**
 * Flags of the logged-in user kept in memory for this run (a permission from the login answer,
 * which group lists are unfolded); a logout forgets them all.
 */
class UserStatusCache {
    companion object {
        val FX_VERIFY_SENSITIVE_WORD_PERMISSION = "fx_verify_sensitive_word_permission"
        val FRIEND_GROUP_EXPAND_KEY = "friend_group_expand"
        val GROUP_VIEW_EXPAND_KEY = "group_view_expand"

        private val cache = ConcurrentHashMap<String, Any>()

        /** A null value removes the key. */
        fun putCache(key: String, value: Any?) {
            if (value == null) cache.remove(key) else cache[key] = value
        }

        fun takeCache(key: String): Any? = cache[key]

        fun clearUserCache() {
            cache.clear()
        }
    }
}

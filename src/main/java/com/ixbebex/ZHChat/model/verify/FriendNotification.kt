/*
 * Holds one serializable friend-add request record whose identity, for equality and hashing, rests
 * only on friendAddId.
 */
package com.ixbebex.ZHChat.model.verify

import java.io.Serializable

class FriendNotification : Serializable {
    var accountRoleType: Int? = null
    var friendRoleType: Int? = null
    var agreeStatus: String? = null
    var accountName: String? = null
    var refusedMsg: String? = null
    var validMsg: String? = null
    var createTime: Long? = null
    var friendAddId: String? = null
    var updateTime: Long? = null
    var accountOrgCode: String? = null
    var accountOrgName: String? = null
    var friendAccount: String? = null
    var friendPhoto: String? = null
    var accountPhoto: String? = null
    var account: String? = null
    var friendName: String? = null
    var friendOrgName: String? = null
    var friendOrgCode: String? = null

    /**
     * Two notifications are equal when they share a runtime class and friendAddId, even if status,
     * messages or times differ; two records with null ids count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val o = obj as FriendNotification?
        return friendAddId == o!!.friendAddId
    }

    /**
     * A null friendAddId hashes to 0, consistent with equals treating null ids as equal.
     */
    override fun hashCode(): Int {
        return friendAddId?.hashCode() ?: 0
    }
}

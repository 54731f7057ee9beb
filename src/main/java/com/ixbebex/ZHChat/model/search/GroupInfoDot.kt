/*
 * Group search result where only groupId and groupType are non-null and every other field may be
 * missing.
 */
package com.ixbebex.ZHChat.model.search

data class GroupInfoDot(
        var groupId: String,
        var groupName: String?,
        var groupPhoto: String?,
        var memberPhotos: List<String>?,
        var groupType: Int,
        var isExistGroup: Int?,
        var groupOrg: List<Org>?,
        var groupLeaderName: String?,
        var orgName: String?,
        var roleType: String?,
)

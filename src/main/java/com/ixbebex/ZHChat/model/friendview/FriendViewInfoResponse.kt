/*
 * Receives one friend grouping from the server, together with its contacts, and turns it into a
 * FriendGroupViewInfo. The setters are private, so other Kotlin code can only read these fields.
 */
package com.ixbebex.ZHChat.model.friendview

import com.ixbebex.ZHChat.MyApplication

class FriendViewInfoResponse {
    //分组ID
    var friendViewId: String? = null
        private set
    //分组名称
    var friendViewName: String? = null
        private set
    //排列顺序,0默认分组
    var friendViewSort: String? = null
        private set
    //分组类型
    //1 固定分组，禁止创建修改删除
    //2 我创建的分组，可修改删除
    var friendViewType: String? = null
        private set
    //创建时间
    var friendViewCreateTime: String? = null
        private set
    //分组好友信息
    var friendInfoDtos: MutableList<FriendViewContactResponse>? = null
        private set

    override fun toString(): String {
        return "FriendViewInfoResponse(friendViewId=$friendViewId, friendViewName=$friendViewName, friendViewSort=$friendViewSort, friendViewType=$friendViewType, friendViewCreateTime=$friendViewCreateTime, friendInfoDtos=$friendInfoDtos)"
    }

    /**
     * 转换成 FriendGroupViewInfo
     */
    fun toTransFriendViewInfo(): FriendGroupViewInfo {
        // Only the grouping fields are copied. friendInfoDtos is not carried over, so groupCount
        // keeps its default of 0, and the contacts are converted separately through
        // FriendViewContactResponse.
        val friendGroupViewInfo = FriendGroupViewInfo()
        friendGroupViewInfo.friendViewName = friendViewName
        friendGroupViewInfo.friendViewId = friendViewId
        friendGroupViewInfo.sort = friendViewSort
        friendGroupViewInfo.type = friendViewType
        friendGroupViewInfo.createTime = friendViewCreateTime
        // The owner comes from the application singleton, as in
        // FriendViewContactResponse.transToOrg.
        friendGroupViewInfo.owner = MyApplication.getInstance().identifier2
        return friendGroupViewInfo
    }
}

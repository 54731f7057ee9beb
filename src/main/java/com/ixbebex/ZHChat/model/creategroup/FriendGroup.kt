package com.ixbebex.ZHChat.model.creategroup

/**
 * 好友分组
 */
data class FriendGroup (
    var viewId: String?,//分组id,默认分组为‘+’
    var viewName: String?,//分组名称
    var viewSort: String?//分组排序
)

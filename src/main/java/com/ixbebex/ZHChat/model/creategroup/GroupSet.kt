/*
 * Group view entry whose id, name and sort order are all nullable strings.
 */
package com.ixbebex.ZHChat.model.creategroup

data class GroupSet (
    var groupViewId: String?,//群分组id
    var groupViewName: String?,//群分组名称
    var groupViewSort: String?//群分组顺序
)

/*
 * Group creation result: groupId is never null, but the Stranger list may be.
 */
package com.ixbebex.ZHChat.model.creategroup

data class CreateGroupResult(
    var groupId: String,//群组id
    var stranger: List<Stranger>?//无法添加为群成员的用户
)

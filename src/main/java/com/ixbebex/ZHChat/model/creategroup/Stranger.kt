package com.ixbebex.ZHChat.model.creategroup

/**
 * 无法添加为群成员
 */
data class Stranger (
    var account: String,//人员账号account或者userGuid
    var userName: String,//人员姓名
    var orgName: String,
    var photoUrl: String?,//头像
    var role: Int//角色：2-创建者，1-管理员，0-普通群成员
)

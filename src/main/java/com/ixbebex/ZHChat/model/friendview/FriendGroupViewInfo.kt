/*
 * Holds one friend grouping on the client and converts it into a GroupViewInfo. Equality is keyed
 * on the grouping id alone. FriendViewInfoResponse builds these from server data, and the
 * companion holds the fixed ids of the built-in groupings.
 */
package com.ixbebex.ZHChat.model.friendview

import com.ixbebex.ZHChat.model.GroupViewInfo

class FriendGroupViewInfo {
    var friendViewId: String? = null
    //分组名称
    var friendViewName: String? = null
    //分组的 Sort
    var sort: String? = null
    //分组的类型，固定分组还是自定义分组
    var type: String? = null
    //创建时间
    var createTime: String? = null
    //更新时间
    var updateTime: String? = null
    //描述信息
    var universalinfo: String? = null
    //备用字段1
    var param1: String? = null
    //备用字段2
    var param2: String? = null
    //备用字段3
    var param3: String? = null
    //备用字段4
    var param4 = 0
    //分组里面的联系人个数
    var groupCount = 0
    //所属用户
    var owner: String? = null

    /**
     * Two instances are equal when their friendViewId matches, even if name, sort or count differ,
     * and two with null ids are equal as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FriendGroupViewInfo

        if (friendViewId != other.friendViewId) return false

        return true
    }

    /**
     * Uses only friendViewId so it stays consistent with equals; a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return friendViewId?.hashCode() ?: 0
    }

    /**
     * Lists every field except owner.
     */
    override fun toString(): String {
        return "FriendGroupViewInfo(friendViewId=$friendViewId, friendViewName=$friendViewName, sort=$sort, type=$type, createTime=$createTime, updateTime=$updateTime, universalinfo=$universalinfo, param1=$param1, param2=$param2, param3=$param3, param4=$param4, groupCount=$groupCount)"
    }

    /**
     * 转换成 GroupViewInfo
     */
    fun transToGroupViewInfo(): GroupViewInfo {
        val groupViewInfo = GroupViewInfo()
        groupViewInfo.groupViewId = friendViewId
        groupViewInfo.groupViewName = friendViewName
        groupViewInfo.groupCount = groupCount
        // sort is a string but GroupViewInfo takes an int, so "3" becomes 3. A null sort leaves
        // GroupViewInfo's own value, and a non-numeric sort throws NumberFormatException.
        sort?.let { groupViewInfo.sort = it.toInt() }
        groupViewInfo.groupType = type
        return groupViewInfo
    }

    /**
     * Fixed ids of the built-in groupings; only TOP_ID is declared const.
     */
    companion object{
        //顶置分类
        const val TOP_ID = "T999999"
        //默认分类
        val DEFAULT_ID: String = "F999999"
        //黑名单分类
        val BLACK_LIST__ID: String = "B999999"
        //未设置分类
        val NOT_SET_ID: String = "N999999"
    }
}

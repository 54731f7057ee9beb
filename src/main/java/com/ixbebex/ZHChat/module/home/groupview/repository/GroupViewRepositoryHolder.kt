package com.ixbebex.ZHChat.module.home.groupview.repository

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.creategroup.GroupSet
import com.ixbebex.ZHChat.utils.ResourceUtils
import com.ixbebex.ZHChat.utils.database.GroupViewDao

/**
 * Changes to the user's group chat folders. The server takes the whole folder list
 * (groupView/updateGroupViewList), so each change sends the stored folders, fixed ones left out,
 * with that change applied.
 */
object GroupViewRepositoryHolder {

    private fun isFixed(info: GroupViewInfo) = info.type() == "0" || info.type() == "1"

    private fun save(change: (MutableList<GroupSet>) -> Unit, listener: CustomListener<BaseResponse3>?) {
        val sets = GroupViewDao.getGroupViewInfos(ResourceUtils.context)
            .filter { !isFixed(it) }
            .sortedBy { it.sort }
            .map { GroupSet(it.groupViewId, it.groupViewName, it.sort.toString()) }
            .toMutableList()
        change(sets)
        GroupViewRepository.saveViewList(sets, listener)
    }

    private fun asBoolean(listener: CustomListener<Boolean>?) = object : CustomListener<BaseResponse3> {
        override fun onBack(response: BaseResponse3?) {
            listener?.onBack(response != null && response.isSucceed)
        }
    }

    fun modifyGroupViewName(groupViewId: String, name: String, listener: CustomListener<BaseResponse3>?) {
        save({ sets -> sets.filter { it.groupViewId == groupViewId }.forEach { it.groupViewName = name } }, listener)
    }

    /** The folder takes the given sort value; the one that held it takes the folder's old one. */
    fun updateSort(groupViewId: String, sort: String, listener: CustomListener<Boolean>?) {
        save({ sets ->
            val moved = sets.firstOrNull { it.groupViewId == groupViewId }
            val other = sets.firstOrNull { it.groupViewSort == sort }
            if (moved != null) {
                other?.groupViewSort = moved.groupViewSort
                moved.groupViewSort = sort
            }
        }, asBoolean(listener))
    }

    fun removeGroupView(groupViewId: String, listener: CustomListener<Boolean>?) {
        save({ sets -> sets.removeAll { it.groupViewId == groupViewId } }, asBoolean(listener))
    }
}

/*
 * Reads the friend groups from FriendGroupViewRepo and converts each kept entry with
 * transToGroupViewInfo, returning either the full list or one of two filters on the type field.
 * Each method returns null when the repository gives null or no groups. It may still return an
 * empty list when no group passes its filter.
 */
package com.ixbebex.ZHChat.utils.database

import android.content.Context
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo

class FriendGroupViewHelper {
    companion object {
        fun getAllGroupViews(context: Context?): List<GroupViewInfo>? {
            var results: MutableList<GroupViewInfo>? = null
            val groupViews = FriendGroupViewRepo.loadFriendGroups(context)
            if (groupViews != null && groupViews.size > 0) {
                results = ArrayList()
                groupViews.forEach {
                    results.add(it.transToGroupViewInfo())
                }
            }
            return results
        }

        fun getVisibleGroupViews(context: Context?) : List<GroupViewInfo>? {
            var results: MutableList<GroupViewInfo>? = null
            val groupViews = FriendGroupViewRepo.loadFriendGroups(context)
            if (groupViews.isNullOrEmpty().not()) {
                results = ArrayList()
                groupViews!!.forEach {
                    // Keeps groups of type "0" plus any whose friendViewId starts with NOT_SET_ID.
                    // E.g. with a group of type "0", a type "1" group with that prefix and a plain
                    // type "1" group, the first two are returned here, while
                    // getNonDefaultGroupViews returns the last two.
                    if (it.type == "0"
                        || (it.friendViewId?.startsWith(FriendGroupViewInfo.NOT_SET_ID) ?: false)
                    )
                        results.add(it.transToGroupViewInfo())
                }
            }
            return results
        }

        fun getNonDefaultGroupViews(context: Context?) : List<GroupViewInfo>? {
            var results: MutableList<GroupViewInfo>? = null
            val groupViews = FriendGroupViewRepo.loadFriendGroups(context)
            if (groupViews.isNullOrEmpty().not()) {
                results = ArrayList()
                groupViews!!.forEach {
                    if (it.type != "0")
                        results.add(it.transToGroupViewInfo())
                }
            }
            return results
        }
    }
}

/*
 * Returns a new list that keeps the input order and only the apps the permission set of app ids
 * allows. A null set keeps every app, and an empty set keeps none. Otherwise only apps whose appId
 * is in the set remain.
 */
package com.ixbebex.ZHChat.utils.kotlin

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp
import java.util.HashSet

class WorkStageAppFilter {
    companion object {
        fun filterApps(
            list: List<WorkStageApp>,
            permission: HashSet<String>?
        ): List<WorkStageApp> {
            val filteredApps = ArrayList<WorkStageApp>()
            list.forEach {
                // && binds tighter than ||, so the test reads as null, or non-empty and containing
                // the id.
                if (permission == null || permission.isNotEmpty() && permission.contains(it.appId)) {
                    filteredApps.add(it)
                }
            }
            return filteredApps
        }
    }
}

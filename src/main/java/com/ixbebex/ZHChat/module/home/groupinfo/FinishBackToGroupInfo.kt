/*
 * Click handler that walks ActivityTracker's list from the last entry down, finishing each
 * activity, and stops right after finishing the first one whose class is exactly GroupInfoUI.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.view.View

import com.ixbebex.ZHChat.ActivityTracker

/**
 * 从Act堆栈顶部开始关闭界面，直到关闭GroupInfoUI为止
 * Finish all activities above GroupInfoUI and GroupInfoUI itself.
 */
internal object FinishBackToGroupInfo : View.OnClickListener {
    override fun onClick(view: View?) {
        val activities = ActivityTracker.getActivities()
        var i = activities.size - 1
        while (i >= 0) {
            val act = activities[i]
            if (act::class.java != GroupInfoUI::class.java)
                act.finish()
            // If no GroupInfoUI is in the list, the loop finishes every tracked activity.
            if (act::class.java === GroupInfoUI::class.java) {
                act.finish()
                break
            }
            i--
        }
    }
}

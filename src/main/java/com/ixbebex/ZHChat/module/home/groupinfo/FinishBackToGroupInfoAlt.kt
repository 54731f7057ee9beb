/*
 * Same top-down close as FinishBackToGroupInfo: each activity from the end of ActivityTracker's
 * list is finished until one whose class is exactly GroupInfoUI has been finished too.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.view.View

import com.ixbebex.ZHChat.ActivityTracker

/**
 * 从Act堆栈顶部开始关闭界面，直到关闭GroupInfoUI为止
 */
internal object FinishBackToGroupInfoAlt : View.OnClickListener {
    override fun onClick(view: View?) {
        val activities = ActivityTracker.getActivities()
        var i = activities.size - 1
        while (i >= 0) {
            val act = activities[i]
            if (act::class.java != GroupInfoUI::class.java)
                act.finish()
            // The match is on the exact class, so a subclass of GroupInfoUI is finished and the
            // loop moves past it.
            if (act::class.java === GroupInfoUI::class.java) {
                act.finish()
                break
            }
            i--
        }
    }
}

/*
 * Handles the title bar's back button for the field editor. When the activity reports unsaved
 * changes, it shows a save-or-discard dialog whose two buttons get listeners that hold this
 * object. Otherwise it simply goes back.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.view.View;

import com.ixbebex.ZHChat.utils.DialogUtils;

class BackClickListener implements View.OnClickListener {
    final InformationChangeActivity activity;
    final String title;

    BackClickListener(InformationChangeActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (activity.isModified) {
            DialogUtils.showTwoChoiceAlert(activity, "您已修改了信息是否保存？", new SaveDialogClickListener(this), new DiscardDialogClickListener(this));
        } else {
            activity.onBackPressed();
        }
    }
}

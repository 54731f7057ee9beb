/*
 * Two independent checks an Activity can call to decide whether to open a follow-up screen.
 * checkUserStateTip skips work-stage intents; for USER_FROM values 2 or 3 it asks
 * TrialRegisterHelper for a status asynchronously and opens UserStateTipUI with that status.
 * checkChangePwdHint runs only for foreign users and opens UserChangePwdHintUI when the latest
 * cached type-1 account is flagged.
 */
package com.ixbebex.ZHChat.module.main;

import android.app.Activity;
import android.content.Intent;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.me.UserStateTipUI;
import com.ixbebex.ZHChat.module.register.guide.UserChangePwdHintUI;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

public class UserStateChecker extends BasePresenter<Object> {

    public void checkUserStateTip(Activity activity) {
        if (WorkStageManager.getInstance().isWorkStageIntent(activity)) {
            return;
        }

        // parseInt throws NumberFormatException if USER_FROM is not numeric.
        int userFrom = Integer.parseInt(Constant.USER_FROM);
        if (userFrom == 3 || userFrom == 2) {
            TrialRegisterHelper.queryHitStatus(status -> {
                // The callback may arrive after the activity has started finishing, in which case
                // no screen is opened.
                if (activity.isFinishing()) {
                    return;
                }
                UserStateTipUI.Companion.start(activity, UserStateTipUI.Companion.getTypeNormal(), status);
            });
        }
    }

    public void checkChangePwdHint(Activity activity) {
        if (!Constant.isFromForeign()) {
            return;
        }
        LocalAccount account = LocalAccountCache.getInstance(activity).getLatestAccountByType(1);
        if (account != null && account.isChangePwdHint()) {
            activity.startActivity(new Intent(activity, UserChangePwdHintUI.class));
        }
    }
}

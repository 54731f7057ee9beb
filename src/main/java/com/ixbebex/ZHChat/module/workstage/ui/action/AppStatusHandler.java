/*
 * Shows a toast for apps of type 3 (the app's tips, or a language-dependent coming-soon text when
 * the tips are empty) and type 4 (a fixed network-access message). It returns true for every app
 * type, including types that get no toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.action;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class AppStatusHandler extends WorkStageAction{
    @Override
    public boolean canOpen(WorkStageApp app, WorkStageView view) {
        if (app.getAppType() == 3) {
            if (!TextUtils.isEmpty(app.getTips())) {
                CustomToast.show(view.getHostContext(), app.getTips());
            } else {
                CustomToast.show(view.getHostContext(), LanguageHelper.isChinese() ? "敬请期待" : "Coming soon");
            }
        } else if (app.getAppType() == 4) {
            CustomToast.show(view.getHostContext(), "该功能仅支持专线网访问");
        }
        return true;
    }
}

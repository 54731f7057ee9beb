package com.ixbebex.ZHChat.module.workstage.ui.launcher;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.HealthApiRequests;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

/**
 * Starts the walking campaign from the workbench: asks the server for the campaign permission and
 * hands the resulting page state to the callback, which opens the campaign page.
 */
public class CampaignLauncher {

    private static final CampaignLauncher INSTANCE = new CampaignLauncher();

    private CustomListener<Integer> callback;

    public static CampaignLauncher getInstance() {
        return INSTANCE;
    }

    public void setCallback(CustomListener<Integer> callback) {
        this.callback = callback;
    }

    public void launch(WorkStageApp app, WorkStageView view) {
        LoadingDialogUtil.showLoading(view.getHostActivity());
        HealthApiRequests.queryActivityPermission(new CustomListener<Integer>() {
            @Override
            public void onBack(Integer state) {
                if (callback != null) {
                    callback.onBack(state);
                }
            }
        });
    }
}

/*
 * Holds the per-page state shared by OpenJsAPIProxy and each bridge object it creates: the app id
 * set by initApp, the workbench app record, and a weak reference to the activity so the bridge
 * does not keep it alive.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 小程序辅助类,hold传递参数的holder
 */
public class MiniAppJsHelper {
    private final String TAG = AppLogger.getSimpleClassName(MiniAppJsHelper.class);
    public WeakReference<Activity> activityRef;

    private JsAppInfoConfig appInfo;

    public MiniAppJsHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        appInfo = new JsAppInfoConfig();
    }

    public boolean hasMiniAppId() {
        // A null or empty id counts as absent, which makes APP_ID-guarded calls fail.
        if (appInfo != null && !StringUtils.isEmptyText(appInfo.miniAppId)) {
            return true;
        }
        return false;
    }

    public class JsAppInfoConfig implements Serializable {
        public String miniAppId;

        public WorkStageApp stageApp;
    }

    public JsAppInfoConfig getAppInfo() {
        return appInfo;
    }

}

package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;

import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers.BaseOpenApiHandler;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.d.a;

import org.json.JSONObject;

/**
 * JSInterface基类
 */
public abstract class BaseJsInterface<P extends BaseOpenApiHandler> extends a {
    private MiniAppJsHelper appHelper;

    public boolean rejectNonJsonArgument(Object object, com.ixbebex.agentweb.c.a<String> callback) {
        if (!(object instanceof JSONObject)) {
            callback.b(201002, "");
            return true;
        }

        return false;
    }

    public MiniAppJsHelper getHelper() {
        return appHelper;
    }

    protected P presenter;

    public BaseJsInterface(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super.a(agentWeb, activity);
        this.appHelper = appHelper;

        if (presenter == null) {
            presenter = createPresenter(agentWeb, activity, appHelper);
        }

    }

    protected abstract P createPresenter(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper);

    public boolean isActivityFinishing() {
        if (b_3 == null || b_3.get() == null) {
            return false;
        } else {
            return b_3.get().isFinishing();
        }
    }

    public void showToast(String msg) {
        if (b_3 != null && b_3.get() != null && !isActivityFinishing()) {
            b_3.get().runOnUiThread(() -> CustomToast.showAppToast(msg));
        }
    }
}

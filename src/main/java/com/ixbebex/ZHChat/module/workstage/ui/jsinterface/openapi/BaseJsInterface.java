/*
 * Base for the bridge objects that OpenJsAPIProxy registers per namespace. It keeps the shared
 * MiniAppJsHelper, builds the subclass's handler once in the constructor, and offers a
 * JSON-argument guard plus toast helpers that check the activity first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;

import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers.BaseOpenApiHandler;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.JsBaseInterface;
import com.ixbebex.agentweb.jsinterface.JsCallback;

import org.json.JSONObject;

/**
 * JSInterface基类
 */
public abstract class BaseJsInterface<P extends BaseOpenApiHandler> extends JsBaseInterface {
    private MiniAppJsHelper appHelper;

    /**
     * Returns true after failing the callback with 201002 when the argument is not a JSONObject,
     * so callers simply return; false means the caller may cast it.
     */
    public boolean rejectNonJsonArgument(Object object, JsCallback<String> callback) {
        if (!(object instanceof JSONObject)) {
            callback.fail(201002, "");
            return true;
        }

        return false;
    }

    public MiniAppJsHelper getHelper() {
        return appHelper;
    }

    protected P presenter;

    public BaseJsInterface(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        init(agentWeb, activity);
        this.appHelper = appHelper;

        if (presenter == null) {
            // createPresenter runs inside this constructor, before the subclass's own fields are
            // assigned, so implementations must use only the parameters passed in.
            presenter = createPresenter(agentWeb, activity, appHelper);
        }

    }

    protected abstract P createPresenter(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper);

    public boolean isActivityFinishing() {
        // A cleared or missing activity reference counts as not finishing, which is why showToast
        // also checks the reference itself.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        } else {
            return activityRef.get().isFinishing();
        }
    }

    public void showToast(String msg) {
        if (activityRef != null && activityRef.get() != null && !isActivityFinishing()) {
            // Bridge calls may arrive off the main thread, so the toast is posted to the
            // activity's UI thread.
            activityRef.get().runOnUiThread(() -> CustomToast.showAppToast(msg));
        }
    }
}

/*
 * Exposes three user-data bridge calls that read an optional loginName from the page's JSON
 * argument, defaulting to the logged-in user's name, and hand it to a UserInfoHandler, which
 * answers through the page's callback. getUserExpandInfo first asks WorkAppAuthHelper to authorize
 * the workbench app on the UI thread; the other two call the handler directly and differ only in
 * the flag passed to sendUserInfo.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers.UserInfoHandler;
import com.ixbebex.ZHChat.module.workstage.ui.auth.WorkAppAuthHelper;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.model.ElementType;
import com.ixbebex.agentweb.jsinterface.JsCallback;
import com.ixbebex.agentweb.jsinterface.model.JsPermission;

import org.json.JSONObject;

/**
 * 用户相关获取
 */
public class UserJsInterface extends BaseJsInterface<UserInfoHandler> {
    private final WorkAppAuthHelper stageUserHelper;

    public UserJsInterface(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
        // Assigned after the super constructor returns, so it is not yet set while createPresenter
        // runs.
        stageUserHelper = new WorkAppAuthHelper();
    }

    @Override
    protected UserInfoHandler createPresenter(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        return new UserInfoHandler(agentWeb, activity, appHelper);
    }

    /**
     * 获取用户Extend信息
     */
    @JavascriptInterface
    @JsPermission(ElementType.APP_ID)
    public void getUserExpandInfo(Object args, JsCallback<String> callback) {
        if (rejectNonJsonArgument(args, callback)) {
            return;
        }
        String appid = getHelper().getAppInfo().miniAppId;

        // If the activity is gone or finishing, the call ends without answering the callback.
        Activity activity = getHelper().activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> {
            WorkStageApp stageApp = getHelper().getAppInfo().stageApp;
            // The callback is answered only when authorization succeeds; a refused authorization
            // leaves the page without a reply.
            stageUserHelper.requestAuthorization(activity, stageApp, (app, isAuthApp) -> {
                if (isAuthApp) {
                    JSONObject object = (JSONObject) args;
                    if (getHelper() != null) {
                        // For example {} uses the current login name, while {"loginName":"u1"}
                        // asks for u1.
                        String loginName = object.optString("loginName", MyApplication.getInstance().getLoginName());
                        if (presenter != null) {
                            presenter.getUserInfo(loginName, callback);
                        }
                    }
                }
            });
        });
    }

    /**
     * 用户信息获取接口
     */
    @JavascriptInterface
    @JsPermission(ElementType.APP_ID)
    public void getUserInfo(Object args, JsCallback<String> callback) {
        if (rejectNonJsonArgument(args, callback)) {
            return;
        }

        JSONObject object = (JSONObject) args;
        if (getHelper() != null) {
            String loginName = object.optString("loginName", MyApplication.getInstance().getLoginName());
            if (presenter != null) {
                // Passes false here, whereas getUserInfoCompat passes true; that flag is the only
                // difference between the two calls.
                presenter.sendUserInfo(loginName, callback, false);
            }
        }
    }

    /**
     * 兼容以前的用户信息获取接口
     */
    @JavascriptInterface
    public void getUserInfoCompat(Object args, JsCallback<String> callback) {
        // Lacks @JsPermission, so unlike getUserInfo it runs before any app id is stored.
        if (rejectNonJsonArgument(args, callback)) {
            return;
        }

        JSONObject object = (JSONObject) args;
        if (getHelper() != null) {
            String loginName = object.optString("loginName", MyApplication.getInstance().getLoginName());
            if (presenter != null) {
                presenter.sendUserInfo(loginName, callback, true);
            }
        }

    }
}

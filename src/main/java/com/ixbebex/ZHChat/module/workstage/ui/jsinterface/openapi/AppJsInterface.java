/*
 * Exposes initApp, which stores the page's appid in the shared MiniAppJsHelper; OpenJsAPIProxy
 * refuses methods marked with the APP_ID permission until that id is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers.DefaultOpenApiHandler;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.JsCallback;

import org.json.JSONObject;

/**
 * App相关调用
 */
public class AppJsInterface extends BaseJsInterface<DefaultOpenApiHandler> {

    public AppJsInterface(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
    }

    @Override
    protected DefaultOpenApiHandler createPresenter(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        // The base constructor builds this once and keeps it as presenter.
        return new DefaultOpenApiHandler(agentWeb, activity, appHelper);
    }

    /**
     * 初始化应用,为了设置appId
     */
    @JavascriptInterface
    public void initApp(Object object, JsCallback<String> callback) {
        // A non-JSON argument fails with 201002; a JSON object without an appid key, or a missing
        // helper, fails with 201004.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            if (jsonObject.has("appid")) {
                if (getHelper() != null) {
                    getHelper().getAppInfo().miniAppId = jsonObject.optString("appid");
                    // Success echoes the argument back: for example {"appid":"a1"} stores a1 and
                    // returns that same text.
                    callback.success(jsonObject.toString());
                } else {
                    callback.fail(201004, "");
                }
            } else {
                callback.fail(201004, "");
            }
        } else {
            callback.fail(201002, "");
        }
    }
}

/*
 * Exposes openSingleChat, which checks the page's JSON argument and hands it, with the page's
 * callback, to a UserLookupHandler that replies through that callback. OpenJsAPIProxy has already
 * checked the APP_ID permission before this method runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers.UserLookupHandler;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.JsCallback;
import com.ixbebex.agentweb.jsinterface.model.ElementType;
import com.ixbebex.agentweb.jsinterface.model.JsPermission;

import org.json.JSONObject;

/**
 * 对话相关调用
 */
public class ChatJsInterface extends BaseJsInterface<UserLookupHandler> {

    public ChatJsInterface(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
    }

    @Override
    protected UserLookupHandler createPresenter(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        return new UserLookupHandler(agentWeb, activity, appHelper);
    }


    /**
     * 发起单聊
     */
    @JavascriptInterface
    @JsPermission(ElementType.APP_ID)
    public void openSingleChat(Object args, JsCallback<String> callback) {
        // Failures come in order: a non-JSON argument gives 201002, then a missing helper gives
        // 201005; if the presenter is null the callback is never called.
        if (rejectNonJsonArgument(args, callback)) {
            return;
        }

        if (getHelper() == null) {
            callback.fail(201005, "Field parsing failed,please check the user login name.");
            return;
        }

        JSONObject object = (JSONObject) args;
        if (presenter != null) {
            presenter.lookupUser(object, callback);
        }
    }


}

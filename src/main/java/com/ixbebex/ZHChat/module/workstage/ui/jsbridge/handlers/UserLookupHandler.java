package com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.MiniAppJsHelper;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.JsCallback;

import org.json.JSONObject;

/**
 * Opens a one-to-one chat with the user whose "loginName" the page gives, looked up among the
 * users the app has stored.
 */
public class UserLookupHandler extends BaseOpenApiHandler {

    public UserLookupHandler(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
    }

    public void lookupUser(JSONObject args, JsCallback<String> callback) {
        String loginName = args.optString("loginName");
        Activity activity = getActivity();
        if (TextUtils.isEmpty(loginName) || activity == null) {
            callback.fail(201005, "Field parsing failed,please check the user login name.");
            return;
        }
        UserInfo user = UserInfoDao.getUserByIdentifierOrLoginname(activity, loginName);
        if (user == null) {
            callback.fail(201005, "Field parsing failed,please check the user login name.");
            return;
        }
        activity.runOnUiThread(() -> ChatMessageActivity.startChatWithContact(activity, user));
        callback.complete();
    }
}

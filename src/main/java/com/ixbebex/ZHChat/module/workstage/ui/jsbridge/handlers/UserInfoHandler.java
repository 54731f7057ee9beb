package com.ixbebex.ZHChat.module.workstage.ui.jsbridge.handlers;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.MiniAppJsHelper;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a page's questions about a user: the signed-in user for their own login name, else the
 * stored user with that login name.
 */
public class UserInfoHandler extends BaseOpenApiHandler {

    public UserInfoHandler(AgentWeb agentWeb, Activity activity, MiniAppJsHelper appHelper) {
        super(agentWeb, activity, appHelper);
    }

    private UserInfo findUser(String loginName) {
        UserInfo own = MyApplication.getInstance().getUserInfo();
        if (own != null && loginName.equals(MyApplication.getInstance().getLoginName())) {
            return own;
        }
        return UserInfoDao.getUserByIdentifierOrLoginname(MyApplication.getInstance(), loginName);
    }

    /** Every stored field of the user, for an authorised app. */
    public void getUserInfo(String loginName, JsCallback<String> callback) {
        UserInfo user = findUser(loginName);
        if (user == null) {
            callback.fail(201005, "User not found: " + loginName);
            return;
        }
        callback.success(new Gson().toJson(user));
    }

    /**
     * The user's login name, name, avatar and organisation; compat gives the older answer, the
     * whole stored user.
     */
    public void sendUserInfo(String loginName, JsCallback<String> callback, boolean compat) {
        UserInfo user = findUser(loginName);
        if (user == null) {
            callback.fail(201005, "User not found: " + loginName);
            return;
        }
        if (compat) {
            callback.success(new Gson().toJson(user));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("loginName", user.getLoginname());
            info.put("nickName", user.getNickName());
            info.put("avatar", user.getAvatar());
            info.put("organizationId", user.getOrganizationId());
            callback.success(info.toString());
        } catch (JSONException e) {
            callback.fail(201005, e.getMessage());
        }
    }
}

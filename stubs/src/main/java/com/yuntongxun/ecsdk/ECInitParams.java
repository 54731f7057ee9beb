/*
 * Stand-in for the Yuntongxun IM SDK's ECInitParams: the login parameters handed to
 * ECDevice.login. They are kept in one map, which the stand-in posts to the backend.
 */
package com.yuntongxun.ecsdk;

import java.util.HashMap;

public class ECInitParams {
    public enum LoginMode {
        AUTO, FORCE_LOGIN;

        public int getModeValue() {
            return ordinal() + 1;
        }
    }

    public enum LoginAuthType {
        NORMAL_AUTH
    }

    private final HashMap<String, String> params = new HashMap<>();

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public HashMap<String, String> getInitParams() {
        return params;
    }

    public void reset() {
        params.clear();
    }

    public void setUserid(String userid) {
        params.put("userid", userid);
    }

    public void setAppKey(String appKey) {
        params.put("appKey", appKey);
    }

    public void setToken(String token) {
        params.put("token", token);
    }

    public void setAppAuthToken(String authToken) {
        params.put("appAuthToken", authToken);
    }

    public void setPwd(String pwd) {
        params.put("pwd", pwd);
    }

    public void setMode(LoginMode mode) {
        params.put("mode", mode.name());
    }

    public void setAuthType(LoginAuthType authType) {
        params.put("authType", authType.name());
    }

    /** Valid when a user id and a login mode are set. */
    public boolean validate() {
        String userid = params.get("userid");
        return userid != null && !userid.isEmpty() && params.containsKey("mode");
    }
}

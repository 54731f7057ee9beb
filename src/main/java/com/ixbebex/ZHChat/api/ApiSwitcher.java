package com.ixbebex.ZHChat.api;

import com.ixbebex.ZHChat.model.Constant;

/**
 * Points the server config and the Retrofit services at an account type, as a login does.
 */
public class ApiSwitcher {

    public static void switchApi(int userType) {
        Constant.switchIPConfig(userType);
        ApiClient2.initRetrofit(userType);
    }
}

package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;

/**
 * Server addresses and the account type of the session. IP_PATH is the base address of every
 * request; it comes from the current environment, unless the system property "ideal.server"
 * names a server (a run or test on this machine sets it).
 */
public class Constant {
    /** Account types: 1 foreign exchange, 2 local currency, 3 IM only. */
    public static final int USER_TYPE_FOREIGN = 1;
    public static final int USER_TYPE_LOCAL = 2;
    public static final int USER_TYPE_IM = 3;

    public static final String SERVER_PROPERTY = "ideal.server";

    public static String IP_PATH = "";
    /** The {ers} segment of the server paths, chosen by the account type. */
    public static String URL_PATH = "ers";
    /** The account type of the session, as text. */
    public static String USER_FROM = String.valueOf(USER_TYPE_LOCAL);
    public static String useragent = "android";
    /** Marks local paths of composed group avatars, so they are not loaded from the network. */
    public static final String GROUP_AVA_STRING_FILTER = "group_avatar";

    public static void initCofig() {
        initIp();
    }

    public static void initIp() {
        String server = System.getProperty(SERVER_PROPERTY);
        IP_PATH = TextUtils.isEmpty(server) ? EnvironmentHelper.getNetIp() : server;
    }

    public static void switchIPConfig(int userType) {
        USER_FROM = String.valueOf(userType);
        URL_PATH = urlPathFor(userType);
        initIp();
    }

    /** The {ers} segment of an account type: fxers, imers or ers. */
    public static String urlPathFor(int userType) {
        switch (userType) {
            case USER_TYPE_FOREIGN:
                return "fxers";
            case USER_TYPE_IM:
                return "imers";
            default:
                return "ers";
        }
    }

    public static boolean isFromForeign() {
        return String.valueOf(USER_TYPE_FOREIGN).equals(USER_FROM);
    }

    public static boolean isFromLocal() {
        return String.valueOf(USER_TYPE_LOCAL).equals(USER_FROM);
    }

    public static boolean isFromIM() {
        return String.valueOf(USER_TYPE_IM).equals(USER_FROM);
    }
}

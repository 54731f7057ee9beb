/*
 * Builds a signature as the lowercase MD5 of the time formatted with DateUtils.DATE_PATTERN, then
 * the current user's identifier, then getAsePWd; returns an empty string when getUserInfo is null.
 */
package com.ixbebex.ZHChat.ronglian;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.DateUtils;

public class SignHelper {

    public static String buildSign(long time) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            return "";
        }
        String data = DateUtils.formatDate(time, DateUtils.DATE_PATTERN);
        return Md5Util.md5(data + userInfo.getIdentifier() + userInfo.getAsePWd()).toLowerCase();
    }
}

package com.ixbebex.ZHChat.utils;

import android.content.Context;

import java.util.List;

/**
 * The checks and small helpers of MiscUtils under the names these callers use.
 */
public class ValidateUtils extends MiscUtils {

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    public static int getAppIcon(Context context) {
        return getAppIconRes(context);
    }

    public static String join(List<String> list, String separator) {
        return joinList(list, separator);
    }
}

/*
 * Checks permissions for the current user by splitting that user's entry in the shared static
 * authTagMap, keyed by identifier, into comma-separated tags and looking for one fixed tag. The
 * map must be filled before checks run; until then each tag check returns false.
 */
package com.ixbebex.ZHChat.common;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.HashMap;

/**
 * 用户权限类
 */
public class UserPermission {
    //用户授权标识，使用逗号分隔标识
    public static HashMap<String, String> authTagMap = new HashMap<>();
    public static boolean fileSendPermission = true;

    public static boolean checkCdrOperation() {
        return checkPermission("269001");
    }

    public static boolean checkIsProvinceAssociatedPress() {
        return checkPermission("2671");
    }

    //判断是否拥有人员禁言权限
    public static boolean checkManagerMutePermission() {
        return checkPermission("252612");
    }

    /**
     * Returns false when there is no current user, no map entry, or empty text; otherwise splits
     * on commas and needs an exact match, so with "8,2671" the tag "8" passes but "267" fails, and
     * " 8" with a leading space would not match.
     */
    private static boolean checkPermission(String tag) {
        if (MyApplication.getInstance().getUserInfo() != null) {
            String s = authTagMap.get(MyApplication.getInstance().getUserInfo().getIdentifier());
            if (!LinkTextUtils.isEmptyText(s)) {
                String[] split = s.split(",");
                for (String s1 : split) {
                    if (s1.equals(tag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //发送表情权限
    public static boolean checkSendEmojiPermission() {
        // True also when Constant.isFromForeign() holds, even without the tag.
        return checkPermission("252611") || Constant.isFromForeign();
    }

    //广告信息权限
    public static boolean getShowAdvertAppPermission() {
        return checkPermission("17");
    }

    //广播权限
    public static boolean getShowBroadcastAppPermission() {
        return checkPermission("8");
    }

    //报名管理权限
    public static boolean getShowEnrollManagerAppPermission() {
        // Same lookup as checkPermission, written out with tag "30".
        if (MyApplication.getInstance().getUserInfo() != null) {
            String s = authTagMap.get(MyApplication.getInstance().getUserInfo().getIdentifier());
            if (!LinkTextUtils.isEmptyText(s)) {
                String[] split = s.split(",");
                for (String s1 : split) {
                    if (s1.equals("30")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isNeedVerifySensitiveWordInFx() {
        // Both "1" and "1.0" count as on; a null value gives false, and a non-String cached value
        // makes the cast throw.
        String value = (String) UserStatusCache.Companion.takeCache(UserStatusCache.Companion.getFX_VERIFY_SENSITIVE_WORD_PERMISSION());
        return TextUtils.equals("1.0", value) || TextUtils.equals("1", value);
    }
}

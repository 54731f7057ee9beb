package com.ixbebex.ZHChat.utils.v1;

import android.content.Context;
import android.database.Cursor;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact's friend group and a friend group's members and count, read from the local database
 * (group_info, and group_relationship rows of kind 1001).
 */
public class IdentifierUtils {

    /** The id of the friend group the contact is in, "0" when none. */
    public static String getGroupId(String identifier) {
        return FriendRequestDao.getGroupType(identifier);
    }

    public static String getParentId(String identifier) {
        return getGroupId(identifier);
    }

    /** The user's friend group with that id, or null. */
    public static FriendGroupInfo getGroup(Context context, String groupId) {
        try (Cursor cursor = DatabaseManager.getInstance(context).query("group_info", null, "groupOwner = ? and groupId = ?",
                new String[]{MyApplication.getInstance().getUserLogin(), groupId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            FriendGroupInfo group = new FriendGroupInfo();
            group.setS1(cursor.getString(cursor.getColumnIndexOrThrow("groupId")));
            group.setS2(cursor.getString(cursor.getColumnIndexOrThrow("groupName")));
            group.setS3(cursor.getString(cursor.getColumnIndexOrThrow("groupCreateDate")));
            group.setS4(cursor.getString(cursor.getColumnIndexOrThrow("groupType")));
            return group;
        }
    }

    /** The stored users in the friend group. */
    public static List<UserInfo> getGroupMembers(String groupId) {
        List<UserInfo> members = new ArrayList<>();
        try (Cursor cursor = DatabaseManager.getInstance(MyApplication.appContext).query("group_relationship", new String[]{"subID"},
                "mainID = ? and relationShip = ?", new String[]{groupId, "1001"}, null, null, null)) {
            while (cursor.moveToNext()) {
                UserInfo user = UserInfoDao.getUserByIdentifierOrLoginname(MyApplication.appContext, cursor.getString(0));
                if (user != null) {
                    members.add(user);
                }
            }
        }
        return members;
    }

    /**
     * How many friend groups the user has. Groups are stored under the login name; callers may pass
     * the user's identifier, which counts the same groups.
     */
    public static int getGroupCount(String owner) {
        return (int) DatabaseManager.getInstance(MyApplication.appContext).count("group_info", "groupOwner = ? or groupOwner = ?",
                new String[]{owner, MyApplication.getInstance().getUserLogin()});
    }

    public static int getFriendGroupCount(String owner) {
        return getGroupCount(owner);
    }
}

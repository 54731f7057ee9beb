package com.ixbebex.ZHChat.utils.v1;

import android.content.Context;
import android.database.Cursor;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.database.DatabaseHelper;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend-group lookups by identifier: a member belongs to a group through a group_relationship row
 * of type 1001 (subID the member, mainID the group), and the groups are the owner's rows of
 * contact_view_info, as FriendRequestDao stores them.
 */
public class IdentifierUtils {
    private static final int MEMBER_RELATIONSHIP = 1001;

    /** The friend group of the user identifier, or "0" when it is in none. */
    public static String getGroupId(String identifier) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(MyApplication.getInstance()).rawQuery(
                    "select mainID from group_relationship where subID =? and relationShip =? ",
                    new String[]{identifier, String.valueOf(MEMBER_RELATIONSHIP)});
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "0";
    }

    public static String getParentId(String identifier) {
        return getGroupId(identifier);
    }

    /** The owner's friend group groupId, or null. */
    public static FriendGroupInfo getGroup(Context context, String groupId) {
        return FriendRequestDao.getFriendGroup(groupId);
    }

    /** The stored users of the friend group groupId. */
    public static List<UserInfo> getGroupMembers(String groupId) {
        List<UserInfo> members = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(MyApplication.getInstance()).rawQuery(
                    "select subID from group_relationship where mainID =? and relationShip =? ",
                    new String[]{groupId, String.valueOf(MEMBER_RELATIONSHIP)});
            while (cursor != null && cursor.moveToNext()) {
                UserInfo user = UserInfoDao.getUserByIdentifier(MyApplication.getInstance(), cursor.getString(0));
                if (user != null) {
                    members.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }

    /** How many friend groups of their own (type "0") owner has. */
    public static int getGroupCount(String owner) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(MyApplication.getInstance()).rawQuery(
                    "select count(*) from contact_view_info where owner =? and type =? ", new String[]{owner, "0"});
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static int getFriendGroupCount(String owner) {
        return getGroupCount(owner);
    }
}

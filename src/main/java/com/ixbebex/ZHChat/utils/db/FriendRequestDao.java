package com.ixbebex.ZHChat.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseHelper;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the contact pages: friend requests (table add_friend_request, one row per owner
 * and inviter), the owner's friend groups (table contact_view_info: s1 id, s2 name, s3 creation
 * time, s4 type, where type "3" is the blacklist) and the members' relationships to them; the
 * rest hands on to the database helpers that hold those tables.
 */
public class FriendRequestDao {
    private static final String REQUEST_TABLE = "add_friend_request";
    private static final String FRIEND_GROUP_TABLE = "contact_view_info";
    private static final String BLACKLIST_TYPE = "3";

    // ---- friend requests

    private static ContentValues toValues(FriendRequests request) {
        ContentValues values = new ContentValues();
        values.put("inviteLogin", request.getInvitelogin());
        values.put("owner", request.getOwner());
        values.put("senderComment", request.getSenderComment());
        values.put("receiverComment", request.getReceiverComment());
        values.put("token", request.getToken());
        values.put("isAgree", request.getIsAgree());
        values.put("timeStamp", request.getTimeStamp());
        values.put("createTime", request.getCreateTime());
        values.put("msgId", request.getMsg_id());
        values.put("userLogin", request.getUserlogin());
        values.put("iarParentId", request.getIarparentid());
        values.put("parentId", request.getParentid());
        values.put("name", request.getName());
        values.put("opType", request.getOptype());
        values.put("msgDesc", request.getDesc());
        values.put("userImg", request.getUserimg());
        values.put("orgName", request.getOrg_name());
        values.put("role", request.getRole());
        values.put("msgType", request.getMsg_type());
        values.put("noticeType", request.getNotice_type());
        values.put("lastOperationTime", request.getLastOperationTime());
        values.put("universalInfo", request.getUniversalInfo());
        values.put("param1", request.getParam1());
        values.put("param2", request.getParam2());
        values.put("param3", request.getParam3());
        return values;
    }

    private static FriendRequests fromCursor(Cursor cursor) {
        FriendRequests request = new FriendRequests();
        request.setInvitelogin(cursor.getString(cursor.getColumnIndex("inviteLogin")));
        request.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
        request.setSenderComment(cursor.getString(cursor.getColumnIndex("senderComment")));
        request.setReceiverComment(cursor.getString(cursor.getColumnIndex("receiverComment")));
        request.setToken(cursor.getString(cursor.getColumnIndex("token")));
        request.setIsAgree(cursor.getString(cursor.getColumnIndex("isAgree")));
        request.setTimeStamp(cursor.getLong(cursor.getColumnIndex("timeStamp")));
        request.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        request.setMsg_id(cursor.getString(cursor.getColumnIndex("msgId")));
        request.setUserlogin(cursor.getString(cursor.getColumnIndex("userLogin")));
        request.setIarparentid(cursor.getString(cursor.getColumnIndex("iarParentId")));
        request.setParentid(cursor.getString(cursor.getColumnIndex("parentId")));
        request.setName(cursor.getString(cursor.getColumnIndex("name")));
        request.setOptype(cursor.getString(cursor.getColumnIndex("opType")));
        request.setDesc(cursor.getString(cursor.getColumnIndex("msgDesc")));
        request.setUserimg(cursor.getString(cursor.getColumnIndex("userImg")));
        request.setOrg_name(cursor.getString(cursor.getColumnIndex("orgName")));
        request.setRole(cursor.getInt(cursor.getColumnIndex("role")));
        request.setMsg_type(cursor.getString(cursor.getColumnIndex("msgType")));
        request.setNotice_type(cursor.getString(cursor.getColumnIndex("noticeType")));
        request.setLastOperationTime(cursor.getLong(cursor.getColumnIndex("lastOperationTime")));
        request.setUniversalInfo(cursor.getString(cursor.getColumnIndex("universalInfo")));
        request.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
        request.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
        request.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
        return request;
    }

    private static List<FriendRequests> queryRequestRows(Context context, String selection, String[] args) {
        List<FriendRequests> requests = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).query(REQUEST_TABLE, null, selection, args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                requests.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return requests;
    }

    /** The request of inviteLogin to owner, or null. */
    public static FriendRequests queryRequest(Context context, String owner, String inviteLogin) {
        List<FriendRequests> requests = queryRequestRows(context, "owner =? and inviteLogin =? ", new String[]{owner, inviteLogin});
        return requests.isEmpty() ? null : requests.get(0);
    }

    public static FriendRequests getFriendRequest(Context context, String owner, String inviteLogin) {
        return queryRequest(context, owner, inviteLogin);
    }

    /** Every request stored for owner. */
    public static List<FriendRequests> queryRequests(Context context, String owner) {
        return queryRequestRows(context, "owner =? ", new String[]{owner});
    }

    public static boolean insertRequest(Context context, FriendRequests request) {
        return DatabaseHelper.getInstance(context).insert(REQUEST_TABLE, toValues(request)) != -1;
    }

    /** Rewrites the stored request of the same owner and inviter; false when there is none. */
    public static boolean updateRequest(Context context, FriendRequests request) {
        if (request == null) {
            return false;
        }
        return DatabaseHelper.getInstance(context).update(REQUEST_TABLE, toValues(request), "owner =? and inviteLogin =? ",
                new String[]{request.getOwner(), request.getInvitelogin()}) > 0;
    }

    public static boolean updateFriendRequest(Context context, FriendRequests request) {
        return updateRequest(context, request);
    }

    public static boolean deleteFriendRequest(Context context, String inviteLogin, String owner) {
        return DatabaseHelper.getInstance(context).delete(REQUEST_TABLE, "owner =? and inviteLogin =? ", new String[]{owner, inviteLogin}) > 0;
    }

    /** What inviteLogin wrote with the request to owner, or null. */
    public static String getRequestNote(Context context, String owner, String inviteLogin) {
        FriendRequests request = queryRequest(context, owner, inviteLogin);
        return request == null ? null : request.getSenderComment();
    }

    // ---- friend groups

    private static String groupOwner() {
        return MyApplication.getInstance().getUserId2();
    }

    /** The owner's friend groups of the given type, each with its stored members. */
    public static List<FriendGroupInfo> getGroupsByType(String type) {
        List<FriendGroupInfo> groups = queryFriendGroupRows("owner =? and type =? ", new String[]{groupOwner(), type});
        for (FriendGroupInfo group : groups) {
            List<UserInfo> members = IdentifierUtils.getGroupMembers(group.getS1());
            for (UserInfo member : members) {
                member.setGroupId(group.getS1());
                member.setGroupName(group.getS2());
            }
            group.setUserInfos(members);
        }
        return groups;
    }

    /** The owner's friend group groupId, with no members filled in, or null. */
    public static FriendGroupInfo getFriendGroup(String groupId) {
        List<FriendGroupInfo> groups = queryFriendGroupRows("owner =? and friendViewId =? ", new String[]{groupOwner(), groupId});
        return groups.isEmpty() ? null : groups.get(0);
    }

    private static List<FriendGroupInfo> queryFriendGroupRows(String selection, String[] args) {
        List<FriendGroupInfo> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(MyApplication.getInstance()).query(FRIEND_GROUP_TABLE, null, selection,
                    args, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                FriendGroupInfo group = new FriendGroupInfo();
                group.setS1(cursor.getString(cursor.getColumnIndex("friendViewId")));
                group.setS2(cursor.getString(cursor.getColumnIndex("friendViewName")));
                group.setS3(cursor.getString(cursor.getColumnIndex("createTime")));
                group.setS4(cursor.getString(cursor.getColumnIndex("type")));
                group.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
                groups.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    public static List<FriendGroupInfo> getFriendGroups(String type) {
        return getGroupsByType(type);
    }

    public static List<FriendGroupInfo> queryFriendGroups(String type) {
        return getGroupsByType(type);
    }

    private static ContentValues toValues(FriendGroupInfo group) {
        ContentValues values = new ContentValues();
        values.put("friendViewId", group.getS1());
        values.put("friendViewName", group.getS2());
        values.put("owner", group.getOwner() != null ? group.getOwner() : groupOwner());
        values.put("createTime", group.getS3());
        values.put("type", group.getS4());
        return values;
    }

    public static boolean insertGroup(Context context, FriendGroupInfo group) {
        return DatabaseHelper.getInstance(context).replace(FRIEND_GROUP_TABLE, toValues(group)) != -1;
    }

    public static boolean saveFriendGroup(Context context, FriendGroupInfo group) {
        return insertGroup(context, group);
    }

    public static boolean updateGroup(Context context, FriendGroupInfo group) {
        ContentValues values = toValues(group);
        return DatabaseHelper.getInstance(context).update(FRIEND_GROUP_TABLE, values, "friendViewId =? and owner =? ",
                new String[]{group.getS1(), values.getAsString("owner")}) > 0;
    }

    public static boolean deleteFriendGroup(Context context, String groupId) {
        return DatabaseHelper.getInstance(context).delete(FRIEND_GROUP_TABLE, "friendViewId =? and owner =? ", new String[]{groupId, groupOwner()}) > 0;
    }

    /** True when the owner no longer has the friend group groupId. */
    public static boolean isFriendGroupDeleted(Context context, String groupId) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).query(FRIEND_GROUP_TABLE, null, "friendViewId =? and owner =? ",
                    new String[]{groupId, groupOwner()}, null, null, null);
            return cursor == null || cursor.getCount() == 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The friend-group type of the user identifier, as the user table holds it. */
    public static String getGroupType(String identifier) {
        UserInfo user = UserInfoDao.getUserByIdentifier(MyApplication.getInstance(), identifier);
        return user == null ? null : user.getGrouptype();
    }

    public static boolean updateUserGroup(Context context, UserInfo userInfo) {
        return UserInfoDao.updateUser(context, userInfo);
    }

    public static UserInfo queryUserInfo(Context context, String identifier) {
        return UserInfoDao.getUserByIdentifier(context, identifier);
    }

    public static UserInfo getUserInfo(Context context, String identifier) {
        return queryUserInfo(context, identifier);
    }

    // ---- relationships

    public static boolean insertRelationship(Context context, RelationshipBean bean) {
        return RelationshipDbUtil.insertRelationship(context, bean);
    }

    /** Stores the relationship unless one of the same member and group is stored already. */
    public static boolean saveRelationship(Context context, RelationshipBean bean) {
        return RelationshipDbUtil.insertIfAbsent(context, bean);
    }

    /** Takes the user identifier out of the group groupId. */
    public static boolean deleteRelationship(Context context, String identifier, String groupId) {
        return RelationshipDbUtil.deleteBySubMain(context, identifier, groupId);
    }

    /** Sets the relationship type of the user userId in the group groupId. */
    public static boolean updateRelationship(Context context, String userId, String groupId, int relationShip) {
        ContentValues values = new ContentValues();
        values.put("relationShip", relationShip);
        return DatabaseHelper.getInstance(context).update("group_relationship", values, "subID =? and mainID =? ",
                new String[]{userId, groupId}) > 0;
    }

    /** Takes the user identifier out of every blacklist group of the owner. */
    public static boolean removeFromBlacklist(Context context, String identifier) {
        boolean removed = false;
        for (FriendGroupInfo group : getGroupsByType(BLACKLIST_TYPE)) {
            removed |= deleteRelationship(context, identifier, group.getS1());
        }
        return removed;
    }

    /** The stored members of the owner's blacklist groups. */
    public static List<UserInfo> getBlacklist() {
        List<UserInfo> users = new ArrayList<>();
        for (FriendGroupInfo group : getGroupsByType(BLACKLIST_TYPE)) {
            users.addAll(group.getUserInfos());
        }
        return users;
    }

    public static boolean deleteBlacklistRelationship(Context context, String identifier) {
        return removeFromBlacklist(context, identifier);
    }

    // ---- group chats and sessions

    public static boolean updateGroup(Context context, Groupbean group) {
        return DataBaseUtil.updateGroup(context, group);
    }

    public static int getGroupMemberCount(Context context, String groupId) {
        return DataBaseUtil.getGroupMemberCount(context, groupId);
    }

    public static List<Groupbean> queryGroups(Context context) {
        return DataBaseUtil.getGroups(context);
    }

    public static List<Object> querySessions(Context context) {
        return DataBaseUtil.getConversationObjects(context);
    }

    public static List<Object> getRecentContacts(Context context) {
        return querySessions(context);
    }

    /** The name of the table holding the messages of conversationId. */
    public static String getMessageTableName(String conversationId) {
        return DataBaseUtil.getChatMessageTable(conversationId);
    }

    public static String getChatId(String sessionId) {
        return getMessageTableName(sessionId);
    }
}

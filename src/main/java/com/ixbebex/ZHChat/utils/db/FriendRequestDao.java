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
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupViewDao;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts side of the local database: friend requests (table add_friend_request), the
 * user's friend groups (group_info: s1 id, s2 name, s3 creation time, s4 type; type "3" is the
 * blacklist), a contact's place in a friend group (group_relationship rows of kind 1001), and
 * the user, group and conversation lookups the contact screens make.
 */
public class FriendRequestDao {

    private static final String REQUESTS = "add_friend_request";
    private static final String GROUPS = "group_info";
    private static final String RELATIONS = "group_relationship";
    /** A contact's membership of a friend group. */
    private static final int IN_FRIEND_GROUP = 1001;
    private static final String BLACKLIST_TYPE = "3";

    private static DatabaseManager db(Context context) {
        return DatabaseManager.getInstance(context != null ? context : MyApplication.appContext);
    }

    private static String me() {
        return MyApplication.getInstance().getUserLogin();
    }

    // ---- friend requests ----

    private static ContentValues requestValues(FriendRequests request) {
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

    private static FriendRequests requestFromCursor(Cursor cursor) {
        FriendRequests request = new FriendRequests();
        request.setInvitelogin(cursor.getString(cursor.getColumnIndexOrThrow("inviteLogin")));
        request.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
        request.setSenderComment(cursor.getString(cursor.getColumnIndexOrThrow("senderComment")));
        request.setReceiverComment(cursor.getString(cursor.getColumnIndexOrThrow("receiverComment")));
        request.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
        request.setIsAgree(cursor.getString(cursor.getColumnIndexOrThrow("isAgree")));
        request.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp")));
        request.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
        request.setMsg_id(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
        request.setUserlogin(cursor.getString(cursor.getColumnIndexOrThrow("userLogin")));
        request.setIarparentid(cursor.getString(cursor.getColumnIndexOrThrow("iarParentId")));
        request.setParentid(cursor.getString(cursor.getColumnIndexOrThrow("parentId")));
        request.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        request.setOptype(cursor.getString(cursor.getColumnIndexOrThrow("opType")));
        request.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("msgDesc")));
        request.setUserimg(cursor.getString(cursor.getColumnIndexOrThrow("userImg")));
        request.setOrg_name(cursor.getString(cursor.getColumnIndexOrThrow("orgName")));
        request.setRole(cursor.getInt(cursor.getColumnIndexOrThrow("role")));
        request.setMsg_type(cursor.getString(cursor.getColumnIndexOrThrow("msgType")));
        request.setNotice_type(cursor.getString(cursor.getColumnIndexOrThrow("noticeType")));
        request.setLastOperationTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastOperationTime")));
        request.setUniversalInfo(cursor.getString(cursor.getColumnIndexOrThrow("universalInfo")));
        request.setParam1(cursor.getString(cursor.getColumnIndexOrThrow("param1")));
        request.setParam2(cursor.getString(cursor.getColumnIndexOrThrow("param2")));
        request.setParam3(cursor.getString(cursor.getColumnIndexOrThrow("param3")));
        return request;
    }

    /** The requests kept for the user, newest first. */
    public static List<FriendRequests> queryRequests(Context context, String owner) {
        List<FriendRequests> list = new ArrayList<>();
        try (Cursor cursor = db(context).query(REQUESTS, null, "owner = ?", new String[]{owner}, null, null, "createTime DESC")) {
            while (cursor.moveToNext()) {
                list.add(requestFromCursor(cursor));
            }
        }
        return list;
    }

    /** The user's request with that inviter, or null. */
    public static FriendRequests queryRequest(Context context, String owner, String inviteLogin) {
        try (Cursor cursor = db(context).query(REQUESTS, null, "owner = ? and inviteLogin = ?", new String[]{owner, inviteLogin}, null, null, null)) {
            return cursor.moveToFirst() ? requestFromCursor(cursor) : null;
        }
    }

    public static FriendRequests getFriendRequest(Context context, String owner, String inviteLogin) {
        return queryRequest(context, owner, inviteLogin);
    }

    public static boolean insertRequest(Context context, FriendRequests request) {
        return db(context).insert(REQUESTS, requestValues(request)) != -1;
    }

    public static boolean updateRequest(Context context, FriendRequests request) {
        return db(context).update(REQUESTS, requestValues(request), "owner = ? and inviteLogin = ?",
                new String[]{request.getOwner(), request.getInvitelogin()}) > 0;
    }

    /** False for a null request or when no stored request matches it. */
    public static boolean updateFriendRequest(Context context, FriendRequests request) {
        return request != null && updateRequest(context, request);
    }

    public static boolean deleteFriendRequest(Context context, String inviteLogin, String owner) {
        return db(context).delete(REQUESTS, "owner = ? and inviteLogin = ?", new String[]{owner, inviteLogin}) > 0;
    }

    /** The note the inviter wrote with the request, or null. */
    public static String getRequestNote(Context context, String owner, String inviteLogin) {
        FriendRequests request = queryRequest(context, owner, inviteLogin);
        return request != null ? request.getSenderComment() : null;
    }

    // ---- friend groups ----

    private static ContentValues groupValues(FriendGroupInfo group) {
        ContentValues values = new ContentValues();
        values.put("groupId", group.getS1());
        values.put("groupName", group.getS2());
        values.put("groupOwner", me());
        values.put("groupCreateDate", group.getS3());
        values.put("groupType", group.getS4());
        return values;
    }

    /** The user's friend groups of that type, oldest first. */
    public static List<FriendGroupInfo> getGroupsByType(String type) {
        List<FriendGroupInfo> list = new ArrayList<>();
        try (Cursor cursor = db(null).query(GROUPS, null, "groupOwner = ? and groupType = ?", new String[]{me(), type}, null, null, "groupCreateDate")) {
            while (cursor.moveToNext()) {
                FriendGroupInfo group = new FriendGroupInfo();
                group.setS1(cursor.getString(cursor.getColumnIndexOrThrow("groupId")));
                group.setS2(cursor.getString(cursor.getColumnIndexOrThrow("groupName")));
                group.setS3(cursor.getString(cursor.getColumnIndexOrThrow("groupCreateDate")));
                group.setS4(cursor.getString(cursor.getColumnIndexOrThrow("groupType")));
                list.add(group);
            }
        }
        return list;
    }

    public static List<FriendGroupInfo> getFriendGroups(String type) {
        return getGroupsByType(type);
    }

    public static List<FriendGroupInfo> queryFriendGroups(String type) {
        return getGroupsByType(type);
    }

    /** Inserts the group, or replaces the user's group with the same id. */
    public static boolean saveFriendGroup(Context context, FriendGroupInfo group) {
        return db(context).replace(GROUPS, groupValues(group)) != -1;
    }

    public static boolean insertGroup(Context context, FriendGroupInfo group) {
        return db(context).insert(GROUPS, groupValues(group)) != -1;
    }

    public static boolean updateGroup(Context context, FriendGroupInfo group) {
        return db(context).update(GROUPS, groupValues(group), "groupOwner = ? and groupId = ?", new String[]{me(), group.getS1()}) > 0;
    }

    /** A chat group (not a friend group): its stored row is replaced. */
    public static boolean updateGroup(Context context, Groupbean group) {
        return DataBaseUtil.saveGroup(context, group);
    }

    /** Removes the user's friend group and the memberships in it. */
    public static boolean deleteFriendGroup(Context context, String groupId) {
        db(context).delete(RELATIONS, "mainID = ? and relationShip = ?", new String[]{groupId, String.valueOf(IN_FRIEND_GROUP)});
        return db(context).delete(GROUPS, "groupOwner = ? and groupId = ?", new String[]{me(), groupId}) > 0;
    }

    public static boolean isFriendGroupDeleted(Context context, String groupId) {
        return db(context).count(GROUPS, "groupOwner = ? and groupId = ?", new String[]{me(), groupId}) == 0;
    }

    // ---- contacts in friend groups ----

    /** The id of the friend group the contact is in, "0" when none. */
    public static String getGroupType(String identifier) {
        try (Cursor cursor = db(null).query(RELATIONS, new String[]{"mainID"}, "subID = ? and relationShip = ? and owner = ?",
                new String[]{identifier, String.valueOf(IN_FRIEND_GROUP), me()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "0";
        }
    }

    public static boolean insertRelationship(Context context, RelationshipBean relationship) {
        return RelationshipDbUtil.insertRelationship(context, relationship);
    }

    public static boolean saveRelationship(Context context, RelationshipBean relationship) {
        return RelationshipDbUtil.insertRelationship(context, relationship);
    }

    public static boolean deleteRelationship(Context context, String subId, String mainId) {
        return db(context).delete(RELATIONS, "subID = ? and mainID = ?", new String[]{subId, mainId}) > 0;
    }

    /** Sets the kind of the relation between the two ids. */
    public static boolean updateRelationship(Context context, String subId, String mainId, int relationShip) {
        ContentValues values = new ContentValues();
        values.put("relationShip", relationShip);
        values.put("lastOperationTime", System.currentTimeMillis());
        return db(context).update(RELATIONS, values, "subID = ? and mainID = ?", new String[]{subId, mainId}) > 0;
    }

    /** Stores the member with its changed friend group. */
    public static boolean updateUserGroup(Context context, UserInfo userInfo) {
        return UserInfoDao.updateUser(context, userInfo);
    }

    /** Takes the contact out of the user's blacklist groups. */
    public static boolean deleteBlacklistRelationship(Context context, String identifier) {
        boolean removed = false;
        for (FriendGroupInfo group : getGroupsByType(BLACKLIST_TYPE)) {
            String groupId = me() + group.getS1().replace(me(), "");
            removed |= deleteRelationship(context, identifier, groupId);
        }
        return removed;
    }

    public static boolean removeFromBlacklist(Context context, String identifier) {
        return deleteBlacklistRelationship(context, identifier);
    }

    // ---- users, groups, conversations ----

    public static UserInfo getUserInfo(Context context, String userId) {
        return UserInfoDao.getUserByIdentifierOrLoginname(context, userId);
    }

    public static UserInfo queryUserInfo(Context context, String userId) {
        return getUserInfo(context, userId);
    }

    public static int getGroupMemberCount(Context context, String groupId) {
        return DataBaseUtil.getGroupMemberCount(context, groupId);
    }

    /** The chat groups the user has joined. */
    public static List<Groupbean> queryGroups(Context context) {
        return GroupViewDao.getJoinedGroups(context);
    }

    /** The people and groups of the user's conversations, most recent first. */
    public static List<Object> querySessions(Context context) {
        return ConversationDao.getConversationTargets(context);
    }

    public static List<Object> getRecentContacts(Context context) {
        return querySessions(context);
    }

    public static String getMessageTableName(String conversationId) {
        return DataBaseUtil.getChatMessageTable(conversationId);
    }
}

/*
 * Maps rows of the userInformation table to UserInfo objects and back, and offers single and batch
 * inserts, updates and lookups over that table. Each lookup runs a query through DatabaseHelper,
 * positions the cursor and hands it to fromCursor, which reads all 25 user columns by name and
 * then pulls an ename out of the JSON in param3. Writes build a ContentValues with the same
 * columns and store a state of 0 as 1. The checked paths (insertUser, updateUser, saveUser) look
 * the identifier up first and return false on failure. The Direct variants skip that check and
 * throw, so the batch methods can wrap them in one transaction and abort on the first failure.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import g.a.a.d;

public class UserInfoDao {
    private static final String TAG = "y";

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor onto a
     * row first. The cursor must expose every column named below, as a SELECT * on userInformation
     * or a select built from getUserColumns does; lookups are by column name, so column order in
     * the query does not matter.
     */
    public static UserInfo fromCursor(Cursor cursor) {
        UserInfo userInfo;
        int userIdIndex = cursor.getColumnIndex("userId");
        int avatarIndex = cursor.getColumnIndex("avatar");
        int nickNameIndex = cursor.getColumnIndex("nickName");
        int universalInfoIndex = cursor.getColumnIndex("universalInfo");
        int signIndex = cursor.getColumnIndex("sign");
        int ownerIndex = cursor.getColumnIndex("owner");
        int lastOperationTimeIndex = cursor.getColumnIndex("lastOperationTime");
        int param1Index = cursor.getColumnIndex("param1");
        int param2Index = cursor.getColumnIndex("param2");
        int param3Index = cursor.getColumnIndex("param3");
        int loginname1 = cursor.getColumnIndex("loginname");
        int role = cursor.getColumnIndex("role");
        int sexindex = cursor.getColumnIndex("sex");
        int phoneIndex = cursor.getColumnIndex("phone");
        int fixedPhoneIndex = cursor.getColumnIndex("fixedPhone");
        int emailIndex = cursor.getColumnIndex("email");
        int addressIndex = cursor.getColumnIndex("address");
        int groupTypeIndex = cursor.getColumnIndex("groupType");
        int userTypeIndex = cursor.getColumnIndex("usertype");
        int identifierIndex = cursor.getColumnIndex("identifier");
        int pinyinIndex = cursor.getColumnIndex("pinyin");
        int chinesePinyinIndex = cursor.getColumnIndex("pinyinWithSpace");
        int initialsIndex = cursor.getColumnIndex("initials");
        int organizationIndex = cursor.getColumnIndex("organizationId");
        int userStateIndex = cursor.getColumnIndex("state");

        String userId = cursor.getString(userIdIndex);
        String avatarUrl = cursor.getString(avatarIndex);
        String nickName = cursor.getString(nickNameIndex);
        String universalInfo = cursor.getString(universalInfoIndex);
        String sign = cursor.getString(signIndex);
        String owner = cursor.getString(ownerIndex);
        // lastOperationTime is read as a long and role, usertype and state as ints; every other
        // column is read as a string.
        long lastOperationTime = cursor.getLong(lastOperationTimeIndex);
        String param1 = cursor.getString(param1Index);
        String param2 = cursor.getString(param2Index);
        String param3 = cursor.getString(param3Index);

        String loginname = cursor.getString(loginname1);
        int roleInt = cursor.getInt(role);
        String sex = cursor.getString(sexindex);
        String phone = cursor.getString(phoneIndex);
        String fixedPhone = cursor.getString(fixedPhoneIndex);
        String email = cursor.getString(emailIndex);
        String address = cursor.getString(addressIndex);
        String groupType = cursor.getString(groupTypeIndex);
        String identifier = cursor.getString(identifierIndex);


        // The constructor takes the seven core fields; everything else is applied through setters
        // afterwards.
        userInfo = new UserInfo(userId, avatarUrl, nickName, universalInfo, sign, owner, lastOperationTime);
        userInfo.setParam1(param1);
        userInfo.setParam2(param2);
        userInfo.setParam3(param3);

        userInfo.setLoginname(loginname);
        userInfo.setRole(roleInt);
        userInfo.setSex(sex);
        userInfo.setPhone(phone);
        userInfo.setFixedPhone(fixedPhone);
        userInfo.setEmail(email);
        userInfo.setAddress(address);
        userInfo.setGrouptype(groupType);
        userInfo.setUserType(cursor.getInt(userTypeIndex));
        userInfo.setIdentifier(identifier);

        userInfo.setPinyin(cursor.getString(pinyinIndex));
        userInfo.setPinyinWithSpace(cursor.getString(chinesePinyinIndex));
        userInfo.setInitials(cursor.getString(initialsIndex));
        userInfo.setOrganizationId(cursor.getString(organizationIndex));
        userInfo.setState(cursor.getInt(userStateIndex));

        String param3Db = param3;
        // ename has no column of its own; it is derived from the stored param3 JSON last. For
        // example param3 {"ename":"abc"} sets ename to abc, while an empty or null param3 leaves
        // ename untouched.
        parseEname(userInfo, param3Db);
        return userInfo;
    }

    /**
     * Builds a UserInfo carrying only the identifier, for queries that select just that column;
     * all other fields keep whatever the no-argument constructor gives them.
     */
    public static UserInfo fromCursorIdentifierOnly(Cursor cursor) {
        UserInfo userInfo;
        int identifierIndex = cursor.getColumnIndex("identifier");

        String identifier = cursor.getString(identifierIndex);

        userInfo = new UserInfo();
        userInfo.setIdentifier(identifier);
        return userInfo;
    }

    /**
     * Inserts only when no row with the same identifier exists yet. Returns false for a null user,
     * for an existing identifier, or when the insert throws, since the exception is printed and
     * swallowed. static synchronized locks on the class, so this check-then-insert does not
     * interleave with the other synchronized methods here.
     */
    public static synchronized boolean insertUser(Context mContext, UserInfo userInfo) {
        // The lookup is skipped for null input so getIdentifier is never called on null; the null
        // case is then rejected just below.
        UserInfo info = userInfo == null ? null : getUserByIdentifier(mContext, userInfo.getIdentifier());
        if (info != null) {
            Log.d(TAG, "userinfo not null or the user has alse exist");
            return false;
        }
        if (userInfo == null) {
            Log.d(TAG, "userinfo not null or the user has alse exist");
            return false;
        }
        ContentValues values = new ContentValues();

        values.put("userId", userInfo.getUserId());
        values.put("avatar", userInfo.getAvatar());
        values.put("nickName", userInfo.getNickName());
        values.put("universalInfo", userInfo.getUniversalInfo());
        values.put("sign", userInfo.getSign());
        values.put("owner", userInfo.getOwner());
        values.put("lastOperationTime", userInfo.getLastOperationTime());

        values.put("loginname", userInfo.getLoginname());
        values.put("role", userInfo.getRole());
        values.put("sex", userInfo.getSex());
        values.put("phone", userInfo.getPhone());
        values.put("fixedPhone", userInfo.getFixedPhone());
        values.put("email", userInfo.getEmail());
        values.put("address", userInfo.getAddress());
        values.put("groupType", userInfo.getGrouptype());

        values.put("usertype", userInfo.getUserType());
        values.put("identifier", userInfo.getIdentifier());
        values.put("pinyin", userInfo.getPinyin());
        values.put("pinyinWithSpace", userInfo.getPinyinWithSpace());
        values.put("initials", userInfo.getInitials());
        values.put("organizationId", userInfo.getOrganizationId());
        // A state of 0 is never stored: 0 becomes 1, while any other value such as 3 is kept as
        // is. Every write path in this class applies the same rule.
        values.put("state", (userInfo.getState() == 0) ? 1 : userInfo.getState());

        values.put("param1", userInfo.getParam1());
        values.put("param2", userInfo.getParam2());
        values.put("param3", userInfo.getParam3());

        try {
            // Success is any return value other than 0 from DatabaseHelper.insert.
            long rowcount = DatabaseHelper.getInstance(mContext).insert("userInformation", values);
            return rowcount != 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike insertUser, this neither checks for an existing identifier nor catches exceptions; a
     * failure propagates to the caller, which insertUsers relies on to abandon the whole batch.
     */
    public static synchronized boolean insertUserDirect(Context mContext, UserInfo userInfo) throws Exception {
        if (userInfo == null) {
            AppLogger.error(TAG, "userinfo can't be null");
            return false;
        }
        ContentValues values = new ContentValues();

        values.put("userId", userInfo.getUserId());
        values.put("avatar", userInfo.getAvatar());
        values.put("nickName", userInfo.getNickName());
        values.put("universalInfo", userInfo.getUniversalInfo());
        values.put("sign", userInfo.getSign());
        values.put("owner", userInfo.getOwner());
        values.put("lastOperationTime", userInfo.getLastOperationTime());

        values.put("loginname", userInfo.getLoginname());
        values.put("role", userInfo.getRole());
        values.put("sex", userInfo.getSex());
        values.put("phone", userInfo.getPhone());
        values.put("fixedPhone", userInfo.getFixedPhone());
        values.put("email", userInfo.getEmail());
        values.put("address", userInfo.getAddress());
        values.put("groupType", userInfo.getGrouptype());

        values.put("param1", userInfo.getParam1());
        values.put("param2", userInfo.getParam2());
        values.put("param3", userInfo.getParam3());

        values.put("usertype", userInfo.getUserType());
        values.put("identifier", userInfo.getIdentifier());
        values.put("pinyin", userInfo.getPinyin());
        values.put("pinyinWithSpace", userInfo.getPinyinWithSpace());
        values.put("initials", userInfo.getInitials());
        values.put("organizationId", userInfo.getOrganizationId());
        values.put("state", (userInfo.getState() == 0) ? 1 : userInfo.getState());

        long rowcount = DatabaseHelper.getInstance(mContext).insert("userInformation", values);
        return rowcount != 0L;
    }


    /**
     * Inserts a list inside a single transaction on the writable database and returns how many
     * inserts reported success. Null entries are skipped and not counted. If any insert throws,
     * the count is reset to 0 and setTransactionSuccessful is never reached, so endTransaction
     * rolls the transaction back; for example a list of 5 where the third throws returns 0 rather
     * than 2.
     */
    public static synchronized int insertUsers(Context mContext, List<UserInfo> userInfos) {
        if (userInfos == null || userInfos.size() <= 0) {
            AppLogger.error(TAG, "userInfos is null or is empty");
            return 0;
        }
        int insertCount = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDb();
        // The transaction begins before the loop and ends in finally, so it is closed on every
        // path, including the exception path.
        db.beginTransaction();

        try {
            Iterator iterator = userInfos.iterator();

            while (iterator.hasNext()) {
                UserInfo chatInfo = (UserInfo) iterator.next();
                if (chatInfo != null) {
                    boolean insert = insertUserDirect(mContext, chatInfo);
                    if (insert) {
                        ++insertCount;
                    }
                }
            }

            // Marks success only after every element has been processed without an exception.
            db.setTransactionSuccessful();
            AppLogger.info("DataBaseUtil=>insertUserAll", "插入数据成功,size:" + userInfos.size());
        } catch (Exception e) {
            insertCount = 0;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        AppLogger.info("DataBaseUtil=>", "总共插入" + insertCount + "条数据");
        return insertCount;
    }

    /**
     * Select list for the organization table aliased orgc. Unlike getUserColumns it has no
     * trailing comma, so a caller that appends more columns must add the separating comma itself,
     * as getFriendByIdentifier does.
     */
    public static String getOrganizationColumns() {
        StringBuilder sb = new StringBuilder();
        sb.append("orgc.organizationID,");
        sb.append("orgc.name,");
        sb.append("orgc.fullName,");
        sb.append("orgc.code,");
        sb.append("orgc.namePinyin,");
        sb.append("orgc.nameSimple,");
        sb.append("orgc.owner,");
        sb.append("orgc.universalInfo,");
        sb.append("orgc.lastOperationTime,");
        sb.append("orgc.param1,");
        sb.append("orgc.param2,");
        sb.append("orgc.param3");
        return sb.toString();
    }

    /**
     * optString yields an empty string when the key is absent, so valid JSON without ename sets
     * ename to empty. Invalid JSON is printed and leaves ename unchanged.
     */
    private static void parseEname(UserInfo userInfo, String param3) {
        if (!TextUtils.isEmpty(param3)) {
            try {
                JSONObject json = new JSONObject(param3);
                String ename = json.optString("ename");
                userInfo.setEname(ename);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads every userInformation row into a map keyed by identifier; if two rows share an
     * identifier, the one read later replaces the earlier. An empty table gives an empty map. A
     * closed database raises a RuntimeException before any query runs.
     */
    public static Map<String, UserInfo> getAllUsers(Context mContext) throws Exception {
        HashMap<String, UserInfo> userhashMap = new HashMap<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDb();
        if (!db.isOpen()) {
            throw new RuntimeException("The database has already closed!");
        } else {
            Cursor cursor = DatabaseHelper.getInstance(mContext).rawQuery("SELECT * FROM userInformation", null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        UserInfo userInfo = fromCursor(cursor);
                        userhashMap.put(userInfo.getIdentifier(), userInfo);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if fromCursor throws midway
                // through the rows.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return userhashMap;
        }
    }

    /**
     * Wraps getAllUsers and never throws: on any failure the assignment does not happen and the
     * empty map created above is returned, so callers cannot tell an empty table from an error.
     */
    public static Map<String, UserInfo> getAllUsersSafe(Context mContext) {
        Map<String, UserInfo> userhashMap = new HashMap<>();

        try {
            userhashMap = getAllUsers(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userhashMap;
    }


    /**
     * Returns a user only when they sit in a group that belongs to the current account, with their
     * organization and group type attached; null when no row matches or on any exception. The
     * select list is getUserColumns, whose trailing comma joins it directly to
     * getOrganizationColumns, then a comma and the relation columns from GroupRelationDao.
     */
    public static UserInfo getFriendByIdentifier(String identifier) {
        if (d.b(identifier)) {
            return null;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // 好友关系：用户 -> 所在分组(rsc) -> 当前账号(rsc2)
        String sql = "SELECT " + getUserColumns() + getOrganizationColumns() + "," + GroupRelationDao.Companion.getRelationColumns() + " " +
                "FROM userInformation AS usc " +
                "LEFT JOIN organization AS orgc ON usc.organizationId=orgc.organizationID " +
                "LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID " +
                "LEFT JOIN group_relationship AS rsc2 ON rsc.mainID=rsc2.subID " +
                "LEFT JOIN contact_view_info AS mgvm ON rsc2.subID=mgvm.friendViewId " +
                "WHERE rsc2.mainID=? " +
                "AND rsc.relationShip=\"81008\" " +
                "AND rsc.subID=?;";
        // Placeholders bind in order: the first (rsc2.mainID) gets the current account's
        // getIdentifier2 value and the second (rsc.subID) gets the requested identifier. Only the
        // first result row is used.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2()), String.valueOf(identifier)});
        try {
            if (cursor.moveToNext()) {
                UserInfo userInfo = fromCursor(cursor);
                // The same cursor row is read three ways: user fields, organization fields via
                // OrganizationDao, and the group type, which overwrites the groupType that
                // fromCursor took from the user column.
                userInfo.setOrganizationBean(OrganizationDao.fromCursor(cursor));
                String groupType = GroupRelationDao.Companion.getGroupType(cursor);
                userInfo.setGrouptype(groupType);
                return userInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据identifier获取用户
     */
    public static UserInfo getUserByIdentifier(Context mContext, String id) {
        // Returns the first row whose identifier equals id, or null when there is none or the
        // query throws. insertUser and saveUser use this null result to decide whether a row
        // already exists.
        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).query("userInformation", null, "identifier =? ", new String[]{id}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                userInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Finds the first user whose loginname and usertype both match; the int type is bound as a
     * string, so usertype 2 is passed as "2". Returns null on no match or on an exception.
     */
    public static UserInfo getUserByLoginnameAndType(Context mContext, String id, int usertype) {
        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).query("userInformation", null, "loginname =? and usertype =? ", new String[]{id, "" + usertype}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                userInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Runs the same identifier query as getUserByIdentifier with the same null result on a miss or
     * failure; updateUser relies on it to confirm the row exists before updating.
     */
    public static UserInfo getExistingUserByIdentifier(Context mContext, String id) {
        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).query("userInformation", null, "identifier =? ", new String[]{id}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                userInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * SQL gives AND higher precedence than OR, so the condition matches a row whose identifier
     * equals id, or whose loginname equals id and whose usertype equals the logged-in user's type.
     * The same id is bound twice and the first matching row wins. If reading the current user's
     * type throws, it is caught inside the try and null is returned.
     */
    public static UserInfo getUserByIdentifierOrLoginname(Context mContext, String id) {
        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).query("userInformation", null, "identifier =? or loginname =? and usertype =? ", new String[]{id, id, "" + MyApplication.getInstance().getUserInfo().getUserType()}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToNext();
                userInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * 保存用户：不存在则插入，存在则更新
     */
    public synchronized static boolean saveUser(Context mContext, UserInfo userInfo) {
        // The lookup decides between insertUser and updateUser; each repeats its own identifier
        // lookup, so one save runs two queries before writing. A null user reaches neither branch
        // and gives false.
        UserInfo info = userInfo == null ? null : getUserByIdentifier(mContext, userInfo.getIdentifier());
        if ((userInfo != null) && (info == null)) {
            return insertUser(mContext, userInfo);
        } else if (userInfo != null) {
            return updateUser(mContext, userInfo);
        }
        return false;
    }

    /**
     * 更新用户信息
     */
    public static boolean updateUser(Context mContext, UserInfo userInfo) {
        // Writes only when a row with this identifier already exists; otherwise logs and returns
        // false. The identifier is both the WHERE key and one of the values written, so it stays
        // unchanged. An exception from the update is printed and turns into false.
        UserInfo info = userInfo == null ? null : getExistingUserByIdentifier(mContext, userInfo.getIdentifier());
        if ((info != null) && (userInfo != null)) {
            ContentValues values = new ContentValues();

            values.put("userId", userInfo.getUserId());
            values.put("avatar", userInfo.getAvatar());
            values.put("nickName", userInfo.getNickName());
            values.put("universalInfo", userInfo.getUniversalInfo());
            values.put("sign", userInfo.getSign());
            values.put("owner", userInfo.getOwner());
            values.put("lastOperationTime", userInfo.getLastOperationTime());

            values.put("loginname", userInfo.getLoginname());
            values.put("role", userInfo.getRole());
            values.put("phone", userInfo.getPhone());
            values.put("fixedPhone", userInfo.getFixedPhone());
            values.put("email", userInfo.getEmail());
            values.put("address", userInfo.getAddress());
            values.put("groupType", userInfo.getGrouptype());

            values.put("sex", userInfo.getSex());
            values.put("usertype", userInfo.getUserType());
            values.put("identifier", userInfo.getIdentifier());
            values.put("pinyin", userInfo.getPinyin());
            values.put("pinyinWithSpace", userInfo.getPinyinWithSpace());
            values.put("initials", userInfo.getInitials());
            values.put("organizationId", userInfo.getOrganizationId());
            values.put("state", (userInfo.getState() == 0) ? 1 : userInfo.getState());

            values.put("param1", userInfo.getParam1());
            values.put("param2", userInfo.getParam2());
            values.put("param3", userInfo.getParam3());

            try {
                // Returns true when the update reports a nonzero count.
                long rowcount = DatabaseHelper.getInstance(mContext).update("userInformation", values, "identifier =? ", new String[]{userInfo.getIdentifier()});
                return rowcount != 0L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "userinfo not null or this user is not exist");
        }
        return false;
    }

    /**
     * Updates by identifier without checking existence first and lets exceptions propagate to the
     * caller; returns false when the count reported by DatabaseHelper.update is 0.
     */
    public static synchronized boolean updateUserDirect(Context mContext, UserInfo userInfo) throws Exception {
        if (userInfo == null) {
            AppLogger.error(TAG, "userinfo can't be null");
            return false;
        } else {
            ContentValues values = new ContentValues();

            values.put("userId", userInfo.getUserId());
            values.put("avatar", userInfo.getAvatar());
            values.put("nickName", userInfo.getNickName());
            values.put("universalInfo", userInfo.getUniversalInfo());
            values.put("sign", userInfo.getSign());
            values.put("owner", userInfo.getOwner());
            values.put("lastOperationTime", userInfo.getLastOperationTime());

            values.put("loginname", userInfo.getLoginname());
            values.put("role", userInfo.getRole());
            values.put("sex", userInfo.getSex());
            values.put("phone", userInfo.getPhone());
            values.put("fixedPhone", userInfo.getFixedPhone());
            values.put("email", userInfo.getEmail());
            values.put("address", userInfo.getAddress());
            values.put("groupType", userInfo.getGrouptype());
            values.put("param1", userInfo.getParam1());
            values.put("param2", userInfo.getParam2());
            values.put("param3", userInfo.getParam3());

            values.put("usertype", userInfo.getUserType());
            values.put("identifier", userInfo.getIdentifier());
            values.put("pinyin", userInfo.getPinyin());
            values.put("pinyinWithSpace", userInfo.getPinyinWithSpace());
            values.put("initials", userInfo.getInitials());
            values.put("organizationId", userInfo.getOrganizationId());
            values.put("state", (userInfo.getState() == 0) ? 1 : userInfo.getState());

            long rowcount = DatabaseHelper.getInstance(mContext).update("userInformation", values, "identifier =? ", new String[]{userInfo.getIdentifier()});
            return rowcount != 0L;
        }
    }


    /**
     * Batch counterpart of insertUsers built on updateUserDirect: one transaction, null entries
     * skipped, and insertCount counts updates that reported success. Any exception resets the
     * count to 0 and leaves the transaction unmarked, so endTransaction rolls it back. An entry
     * whose update reports a count of 0 is not an error and simply goes uncounted.
     */
    public static synchronized int updateUsers(Context mContext, List<UserInfo> userInfos) {
        if (userInfos == null || userInfos.size() <= 0) {
            AppLogger.error(TAG, "userInfos is null or is empty");
            return 0;
        }
        int insertCount = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getWritableDb();
        db.beginTransaction();
        try {
            Iterator iterator = userInfos.iterator();

            while (iterator.hasNext()) {
                UserInfo chatInfo = (UserInfo) iterator.next();
                if (chatInfo != null) {
                    boolean insert = updateUserDirect(mContext, chatInfo);
                    if (insert) {
                        ++insertCount;
                    }
                }
            }
            db.setTransactionSuccessful();
            AppLogger.info("DataBaseUtil=>updateUserAll", "插入数据成功,size:" + userInfos.size());
        } catch (Exception e) {
            insertCount = 0;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        AppLogger.info("DataBaseUtil=>", "总共插入" + insertCount + "条数据");
        return insertCount;
    }


    /**
     * Returns usc.identifier, the identifier column qualified by the alias that the joined queries
     * give userInformation.
     */
    public static String getIdentifierColumn() {
        StringBuilder sb = new StringBuilder();
        sb.append("usc.").append("identifier");
        return sb.toString();
    }

    /**
     * Select list of all 25 user columns that fromCursor reads, qualified by the alias usc. It
     * ends with a comma on purpose: getFriendByIdentifier appends getOrganizationColumns straight
     * after it, and removing that comma would fuse two column names into invalid SQL.
     */
    public static String getUserColumns() {
        StringBuilder sb = new StringBuilder();
        sb.append("usc.userId,");
        sb.append("usc.avatar,");
        sb.append("usc.nickName,");
        sb.append("usc.sign,");
        sb.append("usc.owner,");
        sb.append("usc.sex,");
        sb.append("usc.loginname,");
        sb.append("usc.role,");
        sb.append("usc.phone,");
        sb.append("usc.fixedPhone,");
        sb.append("usc.email,");
        sb.append("usc.address,");
        sb.append("usc.groupType,");
        sb.append("usc.usertype,");
        sb.append("usc.identifier,");
        sb.append("usc.pinyin,");
        sb.append("usc.pinyinWithSpace,");
        sb.append("usc.initials,");
        sb.append("usc.organizationId,");
        sb.append("usc.lastOperationTime,");
        sb.append("usc.universalInfo,");
        sb.append("usc.state,");
        sb.append("usc.param1,");
        sb.append("usc.param2,");
        sb.append("usc.param3,");
        return sb.toString();
    }

}

/*
 * Reads and writes the local SQLite tables multi_group (one row per group chat) and
 * group_relationship (rows that link a mainID to a subID with a numeric relationShip code and an
 * owner), all through the DatabaseManager singleton. readGroupBean turns group rows into Groupbean
 * objects and also decodes a group type from the JSON in param1. getGroup is the single-row lookup
 * that the save, upsert, update and my-groups methods build on. Relationship rows are parsed by
 * RelationshipDbUtil.parseRelationship; some queries put the group in mainID and the current user
 * (MyApplication.getInstance().getIdentifier2()) in subID, while the my-groups queries put the
 * user in mainID. Most methods catch exceptions, print the stack trace and fall back to false,
 * null, zero or an empty or partial collection.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDataUtil {


    /**
     * Deletes each relationship in the map's values by matching mainID, subID and relationShip;
     * the map keys are not used. A null or empty map does nothing.
     */
    public static void deleteRelationships(Context context, Map<String, RelationshipBean> relationshipMap) {
        if (relationshipMap != null) {
            if (relationshipMap.size() > 0) {
                SQLiteDatabase mSQLiteDatabase = DatabaseManager.getInstance(context).getWritableDatabase();
                try {
                    // The transaction is ended in finally and marked successful only when the loop
                    // finishes without an exception; an exception stops the loop and is only
                    // printed, not rethrown.
                    mSQLiteDatabase.beginTransaction();
                    Iterator<RelationshipBean> iterator = relationshipMap.values().iterator();
                    while (iterator.hasNext()) {
                        RelationshipBean relationshipBean = iterator.next();
                        // relationShip is an int turned into text by concatenation to fill the
                        // third placeholder, e.g. 102 becomes "102".
                        DatabaseManager.getInstance(context).delete("group_relationship", "mainID =? and subID =? and relationShip =? ", new String[]{relationshipBean.getMainID(), relationshipBean.getSubID(), relationshipBean.getRelationShip() + ""});
                    }
                    mSQLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mSQLiteDatabase.endTransaction();
                }
            }
        }
    }

    /**
     * Returns true only when at least one row with this id exists; an empty or null id and any
     * exception both give false.
     */
    public static boolean hasMultiGroup(Context context, String multiGroupID) {
        if (!TextUtils.isEmpty(multiGroupID)) {
            long result = 0;
            Cursor cursor = null;
            try {
                cursor = DatabaseManager.getInstance(context).query("multi_group", null, "multiChatID =? ", new String[]{multiGroupID}, null, null, null);
                if (cursor != null) {
                    result = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Any positive row count gives true; duplicates with the same id still count as a
            // match.
            if (result != 0) {
                return true;
            }
            return false;
        } else {
            // An empty id is only logged; no query is run.
            Logger.debug("GroupDataUtil", "primary key userid is " + " not null");

            return false;
        }
    }

    /**
     * Looks for a relationship row with the group in mainID and the current user in subID, of any
     * relationShip code. Returns true when the first such row parses into a bean, and false when
     * there is none or the query or parse throws. getRelationship runs the same query but returns
     * the bean itself.
     */
    public static boolean isRelatedToGroup(Context context, String groupID) {
        Cursor cursor = null;
        RelationshipBean relationshipBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and subID =? ", new String[]{groupID, MyApplication.getInstance().getIdentifier2()}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // 游标移到第一条记录准备获取数据
                    cursor.moveToNext();
                    relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBean == null ? false : true;
    }

    /**
     * Builds a Groupbean from the row the cursor currently points at, so the caller must have
     * moved the cursor onto a row first. Columns are found by name, so their order in the query
     * does not matter.
     */
    public static Groupbean readGroupBean(Cursor cursor) {
        int multiChatIDIndex = cursor.getColumnIndex("multiChatID");
        int multiChatNameIndex = cursor.getColumnIndex("multiChatName");
        int universalInfoIndex = cursor.getColumnIndex("universalInfo");
        int multiChatAvatarIndex = cursor.getColumnIndex("multiChatAvatar");
        int lastOperationTimeIndex = cursor.getColumnIndex("lastOperationTime");
        int param1Index = cursor.getColumnIndex("param1");
        int param2Index = cursor.getColumnIndex("param2");
        int param3Index = cursor.getColumnIndex("param3");
        int status = cursor.getColumnIndex("status");
        int describe = cursor.getColumnIndex("describe");
        int invitationAudit = cursor.getColumnIndex("invitationAudit");
        int wordsProhibited = cursor.getColumnIndex("wordsProhibited");
        int type = cursor.getColumnIndex("type");


        String multiChatID = cursor.getString(multiChatIDIndex);
        String multiChatName = cursor.getString(multiChatNameIndex);
        String multiChatAvatar = cursor.getString(multiChatAvatarIndex);
        int statusCode = cursor.getInt(status);
        String universalInfo = cursor.getString(universalInfoIndex);
        // lastOperationTime is read as text and parsed. A null column gives 0 and "12345" gives
        // 12345L, while non-numeric text makes Long.parseLong throw NumberFormatException, which
        // getGroup catches and turns into a null result.
        long lastOperationTime = cursor.getString(lastOperationTimeIndex) == null ? 0 : Long.parseLong(cursor.getString(lastOperationTimeIndex));
        String param1 = cursor.getString(param1Index);
        String param2 = cursor.getString(param2Index);
        String param3 = cursor.getString(param3Index);
        Groupbean groupbean = new Groupbean();
        groupbean.setMultiChatID(multiChatID);
        groupbean.setMultiChatName(multiChatName);
        groupbean.setMultiChatAvatar(multiChatAvatar);
        groupbean.setStatus(statusCode);
        groupbean.setLastOperationTime(lastOperationTime);
        groupbean.setUniversalInfo(universalInfo);
        groupbean.setParam1(param1);
        groupbean.setParam2(param2);
        groupbean.setParam3(param3);
        groupbean.setDescribe(cursor.getString(describe));
        // The save methods store these flags as 1 or 0; any stored value other than 1 reads back
        // as false.
        groupbean.setInvitationAudit(cursor.getInt(invitationAudit) == 1);
        groupbean.setWordsProhibited(cursor.getInt(wordsProhibited) == 1);
        groupbean.setType(cursor.getInt(type));
        // Runs last, so the anonymity and double-group flags are derived from param1 after all
        // plain columns are set.
        parseGroupType(groupbean, param1);
        return groupbean;
    }

    /**
     * Lists the same thirteen columns readGroupBean reads, each prefixed with the alias mgm, for a
     * hand-written query in which multi_group carries that alias. There is no trailing comma, so
     * the caller supplies whatever follows.
     */
    public static String getGroupColumns() {
        return "mgm.multiChatID,"
                + "mgm.multiChatName,"
                + "mgm.multiChatAvatar,"
                + "mgm.status,"
                + "mgm.universalInfo,"
                + "mgm.lastOperationTime,"
                + "mgm.param1,"
                + "mgm.param2,"
                + "mgm.param3,"
                + "mgm.describe,"
                + "mgm.wordsProhibited,"
                + "mgm.invitationAudit,"
                + "mgm.type";
    }


    /**
     * Inserts every group in the map's values into multi_group inside one transaction, without
     * first checking whether the id already exists; how a duplicate id is handled rests on
     * DatabaseManager.insert and the table's constraints. A null or empty map does nothing.
     */
    public static void saveGroups(
            Context context,
            Map<String, Groupbean> groupHashMap) {
        if (groupHashMap != null) {
            if (groupHashMap.size() > 0) {
                SQLiteDatabase mSQLiteDatabase = DatabaseManager.getInstance(context).getWritableDatabase();
                ContentValues mContentValues;
                try {
                    mSQLiteDatabase.beginTransaction();
                    Iterator<Groupbean> iterator = groupHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        Groupbean multiChat = iterator.next();
                        mContentValues = new ContentValues();
                        mContentValues.put("multiChatID", multiChat.getMultiChatID());
                        mContentValues.put("multiChatName", multiChat.getMultiChatName());
                        mContentValues.put("multiChatAvatar", multiChat.getMultiChatAvatar());
                        mContentValues.put("universalInfo", multiChat.getUniversalInfo());
                        mContentValues.put("status", multiChat.getStatus());
                        mContentValues.put("lastOperationTime", multiChat.getLastOperationTime());
                        mContentValues.put("param1", multiChat.getParam1());
                        mContentValues.put("param2", multiChat.getParam2());
                        mContentValues.put("param3", multiChat.getParam3());
                        // A null or empty description is stored as "", so rows written here never
                        // hold null in describe.
                        mContentValues.put("describe", TextUtils.isEmpty(multiChat.getDescribe()) ? "" : multiChat.getDescribe());
                        mContentValues.put("invitationAudit", multiChat.isInvitationAudit() ? 1 : 0);
                        mContentValues.put("wordsProhibited", multiChat.isWordsProhibited() ? 1 : 0);
                        mContentValues.put("type", multiChat.getType());
                        DatabaseManager.getInstance(context).insert("multi_group", mContentValues);
                    }
                    // Reached only when every insert returned without throwing; otherwise
                    // endTransaction in finally runs without the success mark.
                    mSQLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mSQLiteDatabase.endTransaction();
                }
            }
        }
    }


    /**
     * Inserts the group when getGroup finds no row for its id, and otherwise hands it to
     * updateGroup, which writes every column except lastOperationTime. Returns true when the
     * insert result is nonzero or the update reports success, and false on any exception.
     */
    public static boolean saveGroup(
            Context context,
            Groupbean newGroup) {
        Groupbean oldGroup = getGroup(context, newGroup.getMultiChatID());
        if (newGroup != null) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("multiChatID", newGroup.getMultiChatID());
            mContentValues.put("multiChatName", newGroup.getMultiChatName());
            mContentValues.put("multiChatAvatar", newGroup.getMultiChatAvatar());
            mContentValues.put("universalInfo", newGroup.getUniversalInfo());
            mContentValues.put("status", newGroup.getStatus());
            mContentValues.put("lastOperationTime", newGroup.getLastOperationTime());
            mContentValues.put("param1", newGroup.getParam1());
            mContentValues.put("param2", newGroup.getParam2());
            mContentValues.put("param3", newGroup.getParam3());
            mContentValues.put("describe", TextUtils.isEmpty(newGroup.getDescribe()) ? "" : newGroup.getDescribe());
            mContentValues.put("invitationAudit", newGroup.isInvitationAudit() ? 1 : 0);
            mContentValues.put("wordsProhibited", newGroup.isWordsProhibited() ? 1 : 0);
            mContentValues.put("type", newGroup.getType());
            long result = 0;
            try {
                if (oldGroup == null) {
                    result = DatabaseManager.getInstance(context).insert("multi_group", mContentValues);
                } else {
                    // The ContentValues built above are not used on this branch, so unlike
                    // upsertGroup the stored lastOperationTime is kept.
                    result = updateGroup(context, newGroup) ? 1 : 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (result != 0) {
                return true;
            }
            return false;
        } else {
            Logger.debug("GroupDataUtil", "groupbean not null");
            return false;
        }
    }

    /**
     * Makes the same insert-or-update choice as saveGroup, but the update writes the full
     * ContentValues, lastOperationTime included, to the row with this multiChatID. A nonzero
     * insert result or affected-row count gives true.
     */
    public static boolean upsertGroup(
            Context context,
            Groupbean newGroup) {
        Groupbean oldGroup = getGroup(context, newGroup.getMultiChatID());
        if (newGroup != null) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("multiChatID", newGroup.getMultiChatID());
            mContentValues.put("multiChatName", newGroup.getMultiChatName());
            mContentValues.put("multiChatAvatar", newGroup.getMultiChatAvatar());
            mContentValues.put("universalInfo", newGroup.getUniversalInfo());
            mContentValues.put("status", newGroup.getStatus());
            mContentValues.put("lastOperationTime", newGroup.getLastOperationTime());
            mContentValues.put("param1", newGroup.getParam1());
            mContentValues.put("param2", newGroup.getParam2());
            mContentValues.put("param3", newGroup.getParam3());
            mContentValues.put("describe", TextUtils.isEmpty(newGroup.getDescribe()) ? "" : newGroup.getDescribe());
            mContentValues.put("invitationAudit", newGroup.isInvitationAudit() ? 1 : 0);
            mContentValues.put("wordsProhibited", newGroup.isWordsProhibited() ? 1 : 0);
            mContentValues.put("type", newGroup.getType());
            long result = 0;
            try {
                if (oldGroup == null) {
                    result = DatabaseManager.getInstance(context).insert("multi_group", mContentValues);
                } else {
                    result = DatabaseManager.getInstance(context).update("multi_group", mContentValues, "multiChatID =? ", new String[]{newGroup.getMultiChatID()});
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (result != 0) {
                return true;
            }
            return false;
        } else {
            Logger.debug("GroupDataUtil", "groupbean not null");
            return false;
        }
    }

    /**
     * param1 holds JSON, and optInt returns 0 when groupType is absent or not numeric, so both
     * flags end false. groupType 55 sets only anonymity and 56 sets only doubleGroup. An empty
     * param1 leaves both flags untouched, and so does text that is not a JSON object, after its
     * stack trace is printed.
     */
    private static void parseGroupType(Groupbean groupbean, String param1) {
        if (TextUtils.isEmpty(param1)) {
            return;
        }
        try {
            JSONObject translateJson = new JSONObject(param1);
            int groupType = translateJson.optInt("groupType");
            groupbean.setAnonymity(groupType == 55);
            groupbean.setDoubleGroup(groupType == 56);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads relationship rows with the current user in mainID and relationShip "81001", then calls
     * getGroup for each subID, one extra query per row. Relationships whose group row is missing
     * are skipped.
     */
    public static List<Groupbean> getMyGroups(Context context) {
        Cursor cursor = null;
        List<Groupbean> groupbeans = new ArrayList<>();
        try {
            // 81001 is passed as text to fill the placeholder; here the user is in mainID, the
            // reverse of the orientation isRelatedToGroup queries.
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", new String[]{MyApplication.getInstance().getIdentifier2(), "81001"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                        Groupbean group = getGroup(context, relationshipBean.getSubID());
                        if (group != null) {
                            groupbeans.add(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Ordering comes from Groupbean's own compareTo. If an exception occurs part way through,
        // the groups collected so far are still returned, sorted.
        Collections.sort(groupbeans);
        return groupbeans;
    }

    /**
     * Same lookup as getMyGroups, but keyed by multiChatID, so a group reached through several
     * relationship rows appears once; the map has no order.
     */
    public static Map<String, Groupbean> getMyGroupMap(Context context) {
        Map<String, Groupbean> groupbeans = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", new String[]{MyApplication.getInstance().getIdentifier2(), "81001"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                        Groupbean group = getGroup(context, relationshipBean.getSubID());
                        if (group != null) {
                            groupbeans.put(group.getMultiChatID(), group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupbeans;
    }

    /**
     * Returns the first relationship row with the group in mainID and the current user in subID,
     * whatever its relationShip code, or null when there is none or the query fails. With several
     * rows, which one comes first is left to SQLite, since there is no ORDER BY.
     */
    public static RelationshipBean getRelationship(Context context, String groupID) {
        Cursor cursor = null;
        RelationshipBean relationshipBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and subID =? ", new String[]{groupID, MyApplication.getInstance().getIdentifier2()}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // 游标移到第一条记录准备获取数据
                    cursor.moveToNext();
                    relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBean;
    }


    /**
     * Users related to the given group, limited to groups the current user
     * holds relationship 81001 or 81005 with.
     */
    public static List<UserInfo> getGroupMemberInfos(String groupid) {
        // The id is passed to g.a.a.d.b first, and when that returns true the method returns null
        // rather than an empty list, so callers must handle both.
        if (g.a.a.d.b(groupid)) return null;
        List<UserInfo> userBeans = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getReadableDatabase();
        // rsc links each user (subID) to the group (mainID). rsc2 then requires the group itself
        // to appear as subID of a row owned by the current user with relationShip '81001' or
        // '81005'. Because the WHERE tests rsc and rsc2 columns, users without such rows drop out
        // despite the LEFT JOINs, while the organization join stays optional.
        String sql = "SELECT " + UserInfoDao.getUserColumns() + UserInfoDao.getOrganizationColumns()
                + " FROM userInformation AS usc LEFT JOIN organization AS orgc ON usc.organizationId=orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
                + " LEFT JOIN group_relationship AS rsc2 ON rsc.mainID=rsc2.subID"
                + " WHERE rsc2.owner=? AND  (rsc2.relationShip='81001' OR  rsc2.relationShip='81005') AND rsc.mainID=?;";
        // rawQuery runs before the try, so an error in it reaches the caller. Errors while reading
        // rows are caught, and the users read so far are returned.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2()), String.valueOf(groupid)});
        try {
            if (cursor.moveToNext())
                do {
                    UserInfo bean = UserInfoDao.fromCursor(cursor);
                    // Organization fields come from the same result row; orgc columns are null
                    // when the LEFT JOIN finds no matching organization.
                    bean.setOrganizationBean(OrganizationDao.fromCursor(cursor));
                    userBeans.add(bean);
                } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBeans;
    }

    /**
     * Counts relationship rows where the current user is both mainID and owner and relationShip is
     * "81001". Returns 0 when there are none or the query throws. The return inside try still runs
     * finally, so the cursor is closed before the count reaches the caller.
     */
    public static int getMyGroupCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? and owner =? ", new String[]{MyApplication.getInstance().getIdentifier2(), "81001", MyApplication.getInstance().getIdentifier2()}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return cursor.getCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * Same lookup as getRelationship but limited to relationShip "103", written as
     * String.valueOf(103) to fill the placeholder; null when no such row exists.
     */
    public static RelationshipBean getOwnerRelationship(Context context, String groupID) {
        Cursor cursor = null;
        RelationshipBean relationshipBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? and subID =? ", new String[]{groupID, String.valueOf(103), MyApplication.getInstance().getIdentifier2()}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // 游标移到第一条记录准备获取数据
                    cursor.moveToNext();
                    relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBean;
    }

    /**
     * Returns the group's relationship rows ordered by lastOperationTime, newest first, keeping
     * only codes 101, 102 and 103. The filtering is done in Java after the query, so the order is
     * kept and rows with other codes are read but dropped.
     */
    public static List<RelationshipBean> getGroupMemberRelations(Context context, String groupID) {
        Cursor cursor = null;
        List<RelationshipBean> relationshipBeans = new ArrayList<>();
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? ", new String[]{groupID}, null, null, "lastOperationTime desc ");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                        int relationShip = relationshipBean.getRelationShip();
                        if (relationShip == 103 ||
                                relationShip == 101 ||
                                relationShip == 102) {
                            relationshipBeans.add(relationshipBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBeans;
    }

    /**
     * Like getGroupMemberRelations, but the query also leaves out rows whose subID is the current
     * user.
     */
    public static List<RelationshipBean> getOtherMemberRelations(Context context, String groupID) {
        Cursor cursor = null;
        List<RelationshipBean> relationshipBeans = new ArrayList<>();
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and subID !=? ", new String[]{groupID, MyApplication.getInstance().getIdentifier2()}, null, null, "lastOperationTime desc ");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                        int relationShip = relationshipBean.getRelationShip();
                        if (relationShip == 103 ||
                                relationShip == 101 ||
                                relationShip == 102) {
                            relationshipBeans.add(relationshipBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBeans;
    }


    /**
     * Users holding the given relationship type in the given group.
     */
    public static List<UserInfo> getUsersByRelationship(String groupid, int relationshipType) {
        // Returns null when g.a.a.d.b returns true for the id. Otherwise it matches users through
        // a relationship row with this group as mainID, and the organization join stays optional.
        if (g.a.a.d.b(groupid)) return null;
        List<UserInfo> userBeans = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getReadableDatabase();
        String sql = "SELECT " + UserInfoDao.getUserColumns() + UserInfoDao.getOrganizationColumns()
                + " FROM userInformation AS usc LEFT JOIN organization AS orgc ON usc.organizationId=orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
                + " WHERE rsc.relationShip=" + relationshipType
                + " AND rsc.mainID=?;";
        // As in getGroupMemberInfos, an error in rawQuery reaches the caller; only errors while
        // reading rows are caught.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(groupid)});
        try {
            if (cursor.moveToNext())
                do {
                    UserInfo bean = UserInfoDao.fromCursor(cursor);
                    bean.setOrganizationBean(OrganizationDao.fromCursor(cursor));
                    userBeans.add(bean);
                } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBeans;
    }

    /**
     * Returns the first row with relationShip "102" for the group, whoever its subID is. No ORDER
     * BY is given, so with several such rows this query does not fix which one is returned.
     */
    public static RelationshipBean getSecondaryRelationship(Context context, String groupID) {
        Cursor cursor = null;
        RelationshipBean relationshipBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", new String[]{groupID, "102"}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // 游标移到第一条记录准备获取数据
                    cursor.moveToNext();
                    relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBean;
    }

    /**
     * Single-row lookup behind saveGroup, upsertGroup, updateGroup and the my-groups methods.
     * Returns null when no row has this id, or when the query or readGroupBean throws, for example
     * on a non-numeric lastOperationTime.
     */
    public static Groupbean getGroup(Context context, String groupID) {
        Cursor cursor = null;
        Groupbean groupbean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("multi_group", null, "multiChatID =? ", new String[]{groupID}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // 游标移到第一条记录准备获取数据
                    cursor.moveToNext();
                    groupbean = readGroupBean(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupbean;
    }

    /**
     * Counts every relationship row for the group regardless of relationShip code, unlike
     * getGroupMemberRelations, which keeps only 101, 102 and 103; returns 0 on error.
     */
    public static int countGroupRelations(Context context, String groupID) {
        Cursor cursor = null;
        int relationshipBeans = 0;
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "mainID =? ", new String[]{groupID}, null, null, null);
            if (cursor != null) {
                relationshipBeans = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBeans;
    }

    /**
     * Collects relationShip "102" rows from every group, keyed by subID, and logs each subID. When
     * two rows share a subID, such as the same user in two groups, the row read later replaces the
     * earlier one, so the map keeps one row per subID.
     */
    public static Map<String, RelationshipBean> getRelationshipMap(Context context) {
        Cursor cursor = null;
        Map<String, RelationshipBean> relationshipBeans = new HashMap<>();
        try {
            cursor = DatabaseManager.getInstance(context).query("group_relationship", null, "relationShip =? ", new String[]{"102"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(cursor);
                        relationshipBeans.put(relationshipBean.getSubID(), relationshipBean);
                        Logger.debug("relationshipSync", relationshipBean.getSubID() + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relationshipBeans;
    }

    /**
     * 没有改主键
     */
    public static void updateGroups(
            Context context,
            Map<String, Groupbean> groupHashMap) {
        // Updates the row matching each group's multiChatID inside one transaction,
        // lastOperationTime included. A group with no stored row matches nothing and is not
        // inserted. A null or empty map does nothing.
        if (groupHashMap != null) {
            if (groupHashMap.size() > 0) {
                SQLiteDatabase mSQLiteDatabase = DatabaseManager.getInstance(context).getWritableDatabase();
                ContentValues mContentValues;
                try {
                    mSQLiteDatabase.beginTransaction();
                    Iterator<Groupbean> iterator = groupHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        Groupbean multiChat = iterator.next();
                        mContentValues = new ContentValues();
                        mContentValues.put("multiChatName", multiChat.getMultiChatName());
                        mContentValues.put("multiChatAvatar", multiChat.getMultiChatAvatar());
                        mContentValues.put("universalInfo", multiChat.getUniversalInfo());
                        mContentValues.put("status", multiChat.getStatus());
                        mContentValues.put("lastOperationTime", multiChat.getLastOperationTime());
                        mContentValues.put("param1", multiChat.getParam1());
                        mContentValues.put("param2", multiChat.getParam2());
                        mContentValues.put("param3", multiChat.getParam3());
                        mContentValues.put("describe", TextUtils.isEmpty(multiChat.getDescribe()) ? "" : multiChat.getDescribe());
                        mContentValues.put("invitationAudit", multiChat.isInvitationAudit() ? 1 : 0);
                        mContentValues.put("wordsProhibited", multiChat.isWordsProhibited() ? 1 : 0);
                        mContentValues.put("type", multiChat.getType());
                        DatabaseManager.getInstance(context).update("multi_group", mContentValues, "multiChatID =? ", new String[]{multiChat.getMultiChatID()});
                    }
                    // Marked successful only if every update returned without throwing; otherwise
                    // endTransaction in finally runs without the mark.
                    mSQLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mSQLiteDatabase.endTransaction();
                }
            }
        }
    }

    /**
     * Inserts only those incoming relationships not already stored for this group, judged by
     * List.contains and so by RelationshipBean.equals. The method is synchronized on the class, so
     * two calls cannot interleave between reading the stored rows and inserting. It is the only
     * synchronized method here, so other writers are not held back.
     */
    public synchronized static void addNewRelationships(Context context, Groupbean groupbean, List<RelationshipBean> relationships) {
        if (relationships != null) {
            if (relationships.size() > 0) {
                List<RelationshipBean> relationshipBeanList = DataBaseUtil.getGroupRelationships(context, groupbean.getMultiChatID());
                // A null result from getGroupRelationships is treated as no stored relationships,
                // so every incoming one is kept.
                if (relationshipBeanList == null) {
                    relationshipBeanList = new ArrayList<>();
                }
                List<RelationshipBean> newRelationshipBeanList = new ArrayList<>();
                int index = 0;
                int max = relationships.size();
                while (index < max) {
                    if (index < max) {
                        RelationshipBean relationshipBean = relationships.get(index);
                        // Incoming entries are compared only with stored rows, not with each
                        // other, so an entry repeated in the incoming list is added to the insert
                        // list each time.
                        if (!relationshipBeanList.contains(relationshipBean)) {
                            newRelationshipBeanList.add(relationshipBean);
                        }
                    }
                    index++;
                }
                // Called even when every incoming relationship already exists, in which case the
                // list passed is empty.
                DataBaseUtil.insertAllRelationships(context, newRelationshipBeanList);
            }
        }
    }

    /**
     * Returns true only when a row for the group already exists and the update reports a nonzero
     * affected-row count. Returns false when getGroup finds nothing or the update throws.
     */
    public static boolean updateGroup(
            Context context,
            Groupbean newGroup) {
        Groupbean group = getGroup(context, newGroup.getMultiChatID());
        if (group != null) {
            if (newGroup != null) {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("multiChatID", newGroup.getMultiChatID());
                mContentValues.put("multiChatName", newGroup.getMultiChatName());
                mContentValues.put("multiChatAvatar", newGroup.getMultiChatAvatar());
                mContentValues.put("universalInfo", newGroup.getUniversalInfo());
                mContentValues.put("status", newGroup.getStatus());
                // lastOperationTime is not among the columns written, so the stored value stays;
                // upsertGroup and updateGroups do write it.
                mContentValues.put("param1", newGroup.getParam1());
                mContentValues.put("param2", newGroup.getParam2());
                mContentValues.put("param3", newGroup.getParam3());
                mContentValues.put("describe", TextUtils.isEmpty(newGroup.getDescribe()) ? "" : newGroup.getDescribe());
                mContentValues.put("invitationAudit", newGroup.isInvitationAudit() ? 1 : 0);
                mContentValues.put("wordsProhibited", newGroup.isWordsProhibited() ? 1 : 0);
                mContentValues.put("type", newGroup.getType());
                long result = 0;
                try {
                    result = DatabaseManager.getInstance(context).update("multi_group", mContentValues, "multiChatID =? ", new String[]{newGroup.getMultiChatID()});
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (result != 0) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Changes only the multiChatAvatar column of the row with this id, with no existence check
     * first. Returns false when no row matches (result 0) or the update throws.
     */
    public static boolean updateGroupAvatar(
            Context context,
            String groupID, String avatarUrl) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("multiChatAvatar", avatarUrl);
        long result = 0;
        try {
            result = DatabaseManager.getInstance(context).update("multi_group", mContentValues, "multiChatID =? ", new String[]{groupID});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (result != 0) {
            return true;
        } else {
            return false;
        }
    }
}

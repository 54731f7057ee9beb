/*
 * Keeps the current user's group views, which are named sets of chat groups, in
 * multi_group_view_info, and keeps their membership in group_relationship. A "81006" row links the
 * user (mainID) to a view (subID), and an "81005" row links a view (mainID) to a group (subID).
 * Most reads are limited to MyApplication's getIdentifier2() and build objects through
 * cursorToGroupViewInfo, which expects the columns listed by getGroupViewColumns. Two views exist
 * only in memory: "0" for the user's own groups and "-0X1000" for pinned groups, which are found
 * from conversation settings with flag 4 set. The batch writes each run in one transaction and
 * print errors rather than throw them.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: every member is static, and each call fetches DatabaseHelper.getInstance again,
 * so nothing is cached between calls.
 */
public class GroupViewDao {

    /**
     * Deletes each view by its own id and owner, then passes it to removeGroupViewRelation. All
     * deletions share one transaction on the writable database. If any step throws, the loop
     * stops, setTransactionSuccessful is skipped and endTransaction rolls back the work done
     * within this transaction. A null or empty list does nothing.
     */
    public static void deleteGroupViews(Context context, List<GroupViewInfo> groupViewInfos){
        if(groupViewInfos != null && groupViewInfos.size() > 0){
            DatabaseManager dbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getWritableDb();
            try {
                db.beginTransaction();
                for(GroupViewInfo groupViewInfo : groupViewInfos){
                    // The owner comes from the passed object, not from the current user.
                    DatabaseHelper.getInstance(context).delete("multi_group_view_info", "groupViewId =? and owner =? ", new String[] { groupViewInfo.getGroupViewId(), groupViewInfo.getOwner() });
                    removeGroupViewRelation(context, groupViewInfo);
                }
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /** Removes the stored view with that id and the user's link to it. */
    public static void deleteGroupView(Context context, String groupViewId) {
        GroupViewInfo groupViewInfo = getGroupViewById(context, groupViewId);
        if (groupViewInfo != null) {
            deleteGroupViews(context, java.util.Collections.singletonList(groupViewInfo));
        }
    }

    /** Empties the view: its "81005" links to groups are removed. */
    public static void resetGroupView(Context context, String groupViewId) {
        DatabaseHelper.getInstance(context).delete("group_relationship", "mainID =? and relationShip =? ", new String[]{groupViewId, "81005"});
    }

    /**
     * Does nothing for a null view or an empty id. Otherwise it passes the view id and the current
     * user's identifier to RelationshipDbUtil.deleteDefaultRelation.
     */
    private static void removeGroupViewRelation(Context context, GroupViewInfo groupViewInfo){
        if(groupViewInfo == null || TextUtils.isEmpty(groupViewInfo.getGroupViewId())){
            return;
        }
        RelationshipDbUtil.deleteDefaultRelation(context, groupViewInfo.getGroupViewId(), MyApplication.getInstance().getIdentifier2());
    }

    /**
     * Maps a view onto the table's columns. groupViewName is left out when empty, and sort is left
     * out when it equals -1, so an update through these values keeps the stored name or order. For
     * example, a rename with sort -1 keeps the row's position. All other columns are always
     * written, nulls included, and overwrite what is stored. groupCount is never stored.
     */
    private static ContentValues toContentValues(GroupViewInfo groupViewInfo) {
        ContentValues ret = new ContentValues();
        ret.put("groupViewId", groupViewInfo.getGroupViewId());
        if(!TextUtils.isEmpty(groupViewInfo.getGroupViewName())) {
            ret.put("groupViewName", groupViewInfo.getGroupViewName());
        }
        if(groupViewInfo.getSort() != -1) {
            ret.put("sort", Integer.valueOf(groupViewInfo.getSort()));
        }
        ret.put("owner", groupViewInfo.getOwner());
        ret.put("state", groupViewInfo.getState());
        ret.put("createTime", groupViewInfo.getCreateTime());
        ret.put("updateTime", groupViewInfo.getUpdateTime());
        ret.put("universalinfo", groupViewInfo.getUniversalinfo());
        ret.put("param1", groupViewInfo.getParam1());
        ret.put("param2", groupViewInfo.getParam2());
        ret.put("param3", groupViewInfo.getParam3());
        ret.put("param4", groupViewInfo.getParam4());
        ret.put("groupType", groupViewInfo.getGroupType());
        return ret;
    }

    /**
     * Inserts every value of the map and ignores the keys, all inside one transaction. A throw
     * from any insert skips setTransactionSuccessful, so endTransaction undoes the batch. A null
     * or empty map does nothing.
     */
    public static void insertGroupViews(Context context, Map<String, GroupViewInfo> groupViewMap){
        if(groupViewMap != null && groupViewMap.size() > 0){
            DatabaseManager dbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getWritableDb();
            try{
                db.beginTransaction();
                for(GroupViewInfo groupViewInfo : groupViewMap.values()){
                    ContentValues values = toContentValues(groupViewInfo);
                    DatabaseHelper.getInstance(context).insert("multi_group_view_info", values);
                }
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Updates each view by id and owner in one transaction. A view with no matching row changes
     * nothing and is not inserted. Columns that toContentValues drops keep their stored values.
     */
    public static void updateGroupViews(Context context, List<GroupViewInfo> groupViewList){
        if(groupViewList != null && groupViewList.size() > 0){
            DatabaseManager dbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getWritableDb();
            try{
                db.beginTransaction();
                for(GroupViewInfo groupViewInfo : groupViewList){
                    ContentValues values = toContentValues(groupViewInfo);
                    DatabaseHelper.getInstance(context).update("multi_group_view_info", values, "groupViewId =? and owner =? ", new String[] { groupViewInfo.getGroupViewId(), groupViewInfo.getOwner() });
                }
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Upserts one view. It updates when getGroupViewById finds the id for the current user, and
     * inserts otherwise. The lookup filters by the current user, but the update filters by the
     * object's own owner field. Returns false when the chosen call returns 0 or throws, and true
     * otherwise.
     */
    public static boolean saveGroupView(Context context, GroupViewInfo groupViewInfo){
        boolean result = true;
        GroupViewInfo group = getGroupViewById(context, groupViewInfo.getGroupViewId());
        ContentValues values = toContentValues(groupViewInfo);
        try{
            long row = group != null ?
                    DatabaseHelper.getInstance(context).update("multi_group_view_info", values, "groupViewId =? and owner =? ", new String[]{groupViewInfo.getGroupViewId(), groupViewInfo.getOwner()})
                    :
                    DatabaseHelper.getInstance(context).insert("multi_group_view_info", values);
            // For an update, 0 means no row matched. For an insert, the result is only compared
            // with 0.
            if(row == 0) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Inserts without checking for an existing row. Returns false for a null view, an empty id, a
     * thrown error or an insert result of 0.
     */
    public static boolean insertGroupView(Context context, GroupViewInfo groupViewInfo){
        boolean result = false;
        if(groupViewInfo != null && !TextUtils.isEmpty(groupViewInfo.getGroupViewId())) {
            getGroupViewById(context, groupViewInfo.getGroupViewId());
            ContentValues values = toContentValues(groupViewInfo);
            long row = 0;
            try {
                row = DatabaseHelper.getInstance(context).insert("multi_group_view_info", values);
                if (row != 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Projection of multi_group_view_info under the alias mgvm, so every query using it must name
     * the table AS mgvm. Each column named here is one that cursorToGroupViewInfo reads, so the
     * two lists must change together.
     */
    public static String getGroupViewColumns(){
        StringBuilder sb = new StringBuilder();
        sb.append("mgvm.groupViewId,")
                .append("mgvm.groupViewName,")
                .append("mgvm.owner,")
                .append("mgvm.sort,")
                .append("mgvm.state,")
                .append("mgvm.createTime,")
                .append("mgvm.updateTime,")
                .append("mgvm.universalinfo,")
                .append("mgvm.param4,")
                .append("mgvm.param1,")
                .append("mgvm.param2,")
                .append("mgvm.groupType,")
                .append("mgvm.param3");
        return sb.toString();
    }

    /**
     * Builds a view from the cursor's current row; the caller positions the cursor and keeps
     * ownership of it. All thirteen columns are looked up by name and their indexes are used
     * unchecked, so the projection must contain each of them. groupCount is not set here;
     * getGroupViewInfos fills it in separately.
     */
    public static GroupViewInfo cursorToGroupViewInfo(Cursor cursor) {
        int columnIndex0 = cursor.getColumnIndex("groupViewId");
        int columnIndex1 = cursor.getColumnIndex("groupViewName");
        int columnIndex2 = cursor.getColumnIndex("owner");
        int columnIndex3 = cursor.getColumnIndex("createTime");
        int columnIndex4 = cursor.getColumnIndex("updateTime");
        int columnIndex5 = cursor.getColumnIndex("sort");
        int columnIndex6 = cursor.getColumnIndex("universalinfo");
        int columnIndex7 = cursor.getColumnIndex("state");
        int columnIndex8 = cursor.getColumnIndex("param1");
        int columnIndex9 = cursor.getColumnIndex("param2");
        int columnIndex10 = cursor.getColumnIndex("param3");
        int columnIndex11 = cursor.getColumnIndex("param4");
        int columnIndex12 = cursor.getColumnIndex("groupType");

        GroupViewInfo groupViewInfo = new GroupViewInfo();
        groupViewInfo.setGroupViewId(cursor.getString(columnIndex0));
        groupViewInfo.setGroupViewName(cursor.getString(columnIndex1));
        groupViewInfo.setOwner(cursor.getString(columnIndex2));
        groupViewInfo.setCreateTime(cursor.getLong(columnIndex3));
        groupViewInfo.setUpdateTime(cursor.getLong(columnIndex4));
        groupViewInfo.setSort(cursor.getShort(columnIndex5));
        groupViewInfo.setUniversalinfo(cursor.getString(columnIndex6));
        groupViewInfo.setState(cursor.getInt(columnIndex7));
        groupViewInfo.setParam1(cursor.getString(columnIndex8));
        groupViewInfo.setParam2(cursor.getString(columnIndex9));
        groupViewInfo.setParam3(cursor.getString(columnIndex10));
        groupViewInfo.setParam4(cursor.getInt(columnIndex11));
        groupViewInfo.setGroupType(cursor.getString(columnIndex12));

        return groupViewInfo;
    }

    /**
     * Returns the views listed for the current user: custom views read in ascending sort order,
     * each with its group count, followed by the built-in views placed in front. The final order
     * is the pinned view (only when pinned groups exist), then "0", then the custom views. For
     * example, two custom views and three pinned groups give [pinned(3), "0", v1, v2]. A query
     * error is printed and shortens the custom part, but the built-ins are still added.
     */
    public static List<GroupViewInfo> getGroupViewInfos(Context context){
        List<GroupViewInfo> groupViewInfoList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        StringBuilder sb = new StringBuilder();
        // The WHERE on mgrm makes the LEFT JOIN act as a matching join, so a view row with no
        // "81006" link from the current user is not listed.
        sb.append("SELECT ").append(getGroupViewColumns()).append(" FROM multi_group_view_info AS mgvm")
                .append(" LEFT JOIN group_relationship AS mgrm ON mgvm.groupViewId=mgrm.subID")
                .append(" WHERE mgrm.mainID=?")
                .append(" AND mgrm.relationShip=\"81006\"")
                .append(" ORDER BY mgvm.sort ASC;");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2())});
        try{
            if(cursor.moveToNext()){
                do{
                    GroupViewInfo groupViewInfo = cursorToGroupViewInfo(cursor);
                    // One extra query per view: the number of its "81005" rows is the number of
                    // groups in it.
                    Cursor groupInfosCursor = DatabaseHelper.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", new String[]{groupViewInfo.getGroupViewId(), "81005"}, null, null, null);
                    if(groupInfosCursor != null) {
                        groupViewInfo.setGroupCount(groupInfosCursor.getCount());
                        groupInfosCursor.close();
                    }
                    groupViewInfoList.add(groupViewInfo);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        // Built-in view "0" is created in memory on each call. Its count comes from
        // GroupDataUtil.getMyGroupCount, not from group_relationship.
        GroupViewInfo myGroupView = new GroupViewInfo();
        myGroupView.setGroupViewId("0");
        myGroupView.setOwner(MyApplication.getInstance().getIdentifier2());
        myGroupView.setGroupViewName("我的群聊");
        myGroupView.setGroupType("1");
        myGroupView.setUpdateTime(System.currentTimeMillis());
        int myGroupCount = GroupDataUtil.getMyGroupCount(context);
        myGroupView.setGroupCount(myGroupCount);

        // The pinned view is only listed when at least one group is pinned
        GroupViewInfo topGroupView = null;
        // Passing true runs the full pinned-group scan over joined groups and settings.
        List<Groupbean> groupbeans = getTopGroups(context, true);
        if(groupbeans != null && groupbeans.size() > 0){
            topGroupView = new GroupViewInfo();
            topGroupView.setGroupViewId("-0X1000");
            topGroupView.setOwner(MyApplication.getInstance().getIdentifier2());
            topGroupView.setGroupViewName("置顶群聊");
            topGroupView.setGroupType("0");
            topGroupView.setUpdateTime(System.currentTimeMillis());
            topGroupView.setGroupCount(groupbeans.size());
        }

        // Inserting at index 0 twice leaves the pinned view ahead of "0".
        groupViewInfoList.add(0, myGroupView);
        if(topGroupView != null){
            groupViewInfoList.add(0, topGroupView);
        }
        return groupViewInfoList;
    }

    /**
     * Uses the same user-scoped join as getGroupViewInfos, but keys the result by groupViewId and
     * adds no group counts or built-in views. Errors are printed, and whatever was read so far is
     * returned.
     */
    public static Map<String, GroupViewInfo> getGroupViewMap(Context context){
        Map<String, GroupViewInfo> groupViewInfoMap = new HashMap<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(getGroupViewColumns()).append(" FROM multi_group_view_info AS mgvm")
                .append(" LEFT JOIN group_relationship AS mgrm ON mgvm.groupViewId=mgrm.subID")
                .append(" WHERE mgrm.mainID=?")
                .append(" AND mgrm.relationShip=\"81006\"")
                .append(" ORDER BY mgvm.createTime DESC;");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2())});
        try{
            if(cursor.moveToNext()){
                do{
                    GroupViewInfo groupViewInfo = cursorToGroupViewInfo(cursor);
                    groupViewInfoMap.put(groupViewInfo.getGroupViewId(), groupViewInfo);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return groupViewInfoMap;
    }

    /**
     * Resolves the groups of one view. Each "81005" row with the view as mainID gives a subID,
     * which GroupDataUtil.getGroup loads. Ids it cannot load are skipped. The map is keyed by
     * multiChatID, so duplicate links collapse into one entry. An empty map means there were no
     * links, no loadable groups or an error.
     */
    public static Map<String, Groupbean> getGroupMap(Context context, String groupViewId){
        Map<String, Groupbean> groupbeanMap = new HashMap<>();
        Cursor relationshipCursor = null;
        try{
            relationshipCursor = DatabaseHelper.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", new String[]{groupViewId, "81005"}, null, null, null);
            if(relationshipCursor != null && relationshipCursor.getCount() > 0){
                while (relationshipCursor.moveToNext()){
                    RelationshipBean relationshipBean = RelationshipDbUtil.parseRelationship(relationshipCursor);
                    Groupbean groupbean = GroupDataUtil.getGroup(context, relationshipBean.getSubID());
                    if(groupbean != null){
                        groupbeanMap.put(groupbean.getMultiChatID(), groupbean);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(relationshipCursor != null){
                relationshipCursor.close();
            }
        }
        return groupbeanMap;
    }

    /**
     * Looks up one view by id, limited to the current user as owner. Returns the first row, or
     * null when none matches or the query throws. The save and delete paths use it to test whether
     * a view exists.
     */
    public static GroupViewInfo getGroupViewById(Context context, final String groupViewId){
        GroupViewInfo groupViewInfo = null;
        Cursor groupViewCursor = null;
        try {
            groupViewCursor = DatabaseHelper.getInstance(context).queryWithLimit("multi_group_view_info", null, "groupViewId =? and owner =? ", new String[]{groupViewId, MyApplication.getInstance().getIdentifier2()}, null, null, null, null);
            if(null != groupViewCursor && groupViewCursor.getCount() > 0){
                groupViewCursor.moveToNext();
                groupViewInfo = cursorToGroupViewInfo(groupViewCursor);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(groupViewCursor != null){
                groupViewCursor.close();
            }
        }
        return groupViewInfo;
    }

    /**
     * Fallback for getGroupViewOfGroup. If GroupDataUtil.getRelationship finds a relationship for
     * the group, the group gets view "0". Otherwise the user's settings are scanned for a type-1
     * conversation whose last key field names a joined group with flag 4 set, which gives the
     * pinned view "-0X1000". Because "0" is checked first, a group matching both gets "0". Returns
     * null when neither applies.
     */
    public static GroupViewInfo getDefaultGroupView(Context context, String multiChatId){
        if(GroupDataUtil.getRelationship(context, multiChatId) != null){
            GroupViewInfo myGroupView = new GroupViewInfo();
            myGroupView.setGroupViewId("0");
            myGroupView.setOwner(MyApplication.getInstance().getIdentifier2());
            myGroupView.setGroupViewName("我的群聊");
            myGroupView.setGroupType("0");
            myGroupView.setUpdateTime(System.currentTimeMillis());
            return myGroupView;
        }else{
            List<Groupbean> groupbeans = getJoinedGroups(context);
            List<Setting> settingBeans = ConversationSettingDao.findSettingsByMainId(MyApplication.getInstance().getIdentifier2());

            if(settingBeans != null && settingBeans.size() > 0){
                // One probe object is reused for every setting: only its multiChatID is set before
                // indexOf compares it with the joined groups.
                Groupbean targetGroup = new Groupbean();
                for(Setting setting : settingBeans){
                    int conType = AesUtil.getConversationType(setting.getSettingkey());
                    if(conType == 1){
                        targetGroup.setMultiChatID(AesUtil.getLastField(setting.getSettingkey()));
                        int index = groupbeans.indexOf(targetGroup);
                        if(index >= 0){
                            if(SettingFlagUtils.isFlag4Set(setting.getSetting1())){
                                GroupViewInfo topGroupView = new GroupViewInfo();
                                topGroupView.setGroupViewId("-0X1000");
                                topGroupView.setOwner(MyApplication.getInstance().getIdentifier2());
                                topGroupView.setGroupViewName("置顶群聊");
                                topGroupView.setGroupType("0");
                                topGroupView.setUpdateTime(System.currentTimeMillis());
                                return topGroupView;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A custom view id queries the groups linked to the view by "81005", newest lastOperationTime
     * first. Errors are printed, and the groups read so far are returned.
     */
    public static List<Groupbean> getGroupsOfView(Context context, String groupViewId){
        if(!TextUtils.equals(groupViewId, "-0X1000") && !TextUtils.equals(groupViewId, "0")){
            List<Groupbean> groups = new ArrayList<>();
            SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ").append(GroupDataUtil.getGroupColumns()).append(" FROM multi_group AS mgm")
                    .append(" LEFT JOIN group_relationship AS mgrm ON mgm.multiChatID=mgrm.subID")
                    .append(" WHERE mgrm.mainID=?")
                    .append(" AND mgrm.relationShip=\"81005\"")
                    .append(" ORDER BY mgm.lastOperationTime DESC;");
            Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(groupViewId)});
            try{
                if(cursor.moveToNext()){
                    do{
                        groups.add(GroupDataUtil.readGroupBean(cursor));
                    }while(cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
            return groups;
        }
        // Built-in views: "-0X1000" lists the pinned groups, "0" the user's own groups
        return getTopGroups(context, TextUtils.equals(groupViewId, "-0X1000"));
    }

    /**
     * Deletes every "81006" link from the current user, so no custom view is listed afterwards.
     * The view rows themselves and their "81005" group links stay.
     */
    public static void clearGroupViewRelations(Context context){
        try{
            DatabaseHelper.getInstance(context).delete("group_relationship", "mainID =? and relationShip =? ", new String[]{MyApplication.getInstance().getIdentifier2(), "81006"});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the custom view holding a group by chaining two links: current user to view ("81006"),
     * then view to group ("81005"). If the group sits in several views, the first matching row
     * wins. With no match or an error it falls back to getDefaultGroupView, so the result can be a
     * built-in view or null.
     */
    public static GroupViewInfo getGroupViewOfGroup(Context context, String multiChatId){
        GroupViewInfo groupViewInfo = null;

        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(getGroupViewColumns()).append(" FROM multi_group_view_info AS mgvm")
                .append(" LEFT JOIN group_relationship AS mgrm ON mgvm.groupViewId=mgrm.subID")
                .append(" LEFT JOIN group_relationship AS mgrm1 ON mgrm1.mainID=mgrm.subID")
                .append(" WHERE mgrm.mainID=?")
                .append(" AND mgrm.relationShip=\"81006\"")
                .append(" AND mgrm1.relationShip=\"81005\"")
                .append(" AND mgrm1.subID=?;");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2()), String.valueOf(multiChatId)});
        try{
            if(cursor != null && cursor.moveToNext()){
                groupViewInfo = cursorToGroupViewInfo(cursor);
                if(groupViewInfo != null){
                    return groupViewInfo;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        // Not in a custom view: fall back to the built-in views
        return getDefaultGroupView(context, multiChatId);
    }

    /**
     * Collects the groups held in the user's views. mgrm1 finds rows whose mainID is the user, and
     * mgrm finds "81005" rows from those subIDs to groups, newest first. The type of mgrm1 is not
     * filtered, and a group in two views is listed twice. The result is GroupDataUtil.getMyGroups
     * with these groups appended, and it is null whenever that list is null.
     */
    public static List<Groupbean> getJoinedGroups(Context context){
        List<Groupbean> joinedGroups = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(GroupDataUtil.getGroupColumns()).append(" FROM multi_group AS mgm")
                .append(" LEFT JOIN group_relationship AS mgrm ON mgm.multiChatID=mgrm.subID")
                .append(" LEFT JOIN group_relationship AS mgrm1 ON mgrm1.subID=mgrm.mainID")
                .append(" WHERE mgrm1.mainID=?")
                .append(" AND mgrm.relationShip=\"81005\"")
                .append(" ORDER BY mgm.lastOperationTime DESC;");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(MyApplication.getInstance().getIdentifier2())});
        try{
            if(cursor.moveToNext()){
                do{
                    Groupbean groupbean = GroupDataUtil.readGroupBean(cursor);
                    joinedGroups.add(groupbean);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        List<Groupbean> myGroups = GroupDataUtil.getMyGroups(context);
        if(myGroups != null) {
            myGroups.addAll(joinedGroups);
        }
        return myGroups;
    }

    /**
     * With fullInfo false, returns GroupDataUtil.getMyGroups unchanged; view "0" relies on this.
     * With true, returns the joined groups (own groups included) whose setting1 has flag 4 set.
     * For each group it builds the settings key from the user id and multiChatID and finds that
     * key among the user's settings by indexOf. No settings or no groups gives an empty list.
     */
    public static List<Groupbean> getTopGroups(Context context, boolean fullInfo){
        List<Groupbean> myGroups = GroupDataUtil.getMyGroups(context);
        if(!fullInfo){
            return myGroups;
        }
        List<Groupbean> groupbeans = getJoinedGroups(context);
        List<Groupbean> topGroups = new ArrayList<>();
        List<Setting> settingBeans = ConversationSettingDao.findSettingsByMainId(MyApplication.getInstance().getIdentifier2());

        if(settingBeans != null && settingBeans.size() > 0){
            if(groupbeans != null && groupbeans.size() > 0) {
                Setting targetSetting = new Setting();
                for (Groupbean groupbean : groupbeans) {
                    Setting setting = new Setting();
                    setting.setSettingkey(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupbean.getMultiChatID()));
                    int index = settingBeans.indexOf(setting);
                    if (index >= 0) {
                        Setting gotSetting = settingBeans.get(index);
                        if (SettingFlagUtils.isFlag4Set(gotSetting.getSetting1())) {
                            topGroups.add(groupbean);
                        }
                    }
                }
            }
        }
        return topGroups;
    }

    /**
     * Moves a group into a view. If the exact link (subID, mainID, type) already exists, it
     * returns false. Otherwise deleteViewRelationship first drops the group's current view link,
     * then inserts a new row with an IdGenerator id. For example, adding g1 to v2 while g1 sits in
     * v1 removes the v1/g1 "81005" row, then inserts v2/g1. Errors from either call reach the
     * caller. Returns true when the insert returns non-zero.
     */
    public static boolean addRelationship(Context context, RelationshipBean relationshipBean) throws Exception {
        boolean result = false;
        if(relationshipBean != null){
            if(RelationshipDbUtil.findRelationshipByType(context, relationshipBean.getSubID(), relationshipBean.getMainID(), relationshipBean.getRelationShip() + "") != null){
                return false;
            }else {
                deleteViewRelationship(context, relationshipBean.getSubID());
                ContentValues values = new ContentValues();
                values.put("relationShipID", IdGenerator.getInstance().nextId());
                values.put("subID", relationshipBean.getSubID());
                values.put("mainID", relationshipBean.getMainID());
                values.put("relationShip", relationshipBean.getRelationShip());
                values.put("owner", relationshipBean.getOwner());
                long row = DatabaseHelper.getInstance(context).insert("group_relationship", values);
                if(row != 0){
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Every "81005" link whose mainID equals the argument is re-pointed to the current user with
     * type 81001. This is the pair deleteViewRelationship deletes for built-in views. Returns true when
     * at least one row changed.
     */
    public static boolean updateRelationship(Context context, String multiChatId){
        boolean result = false;
        if(!TextUtils.isEmpty(multiChatId)) {
            ContentValues values = new ContentValues();
            values.put("mainID", MyApplication.getInstance().getIdentifier2());
            values.put("relationShip", 81001);
            long row = 0;
            try {
                row = DatabaseHelper.getInstance(context).update("group_relationship", values, "mainID =? and relationShip =? ", new String[]{multiChatId, "81005"});
                if (row != 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * True when at least one row has this id with the current user as owner. False for an empty
     * id, no rows or a query error.
     */
    public static boolean isGroupViewExists(Context context, String groupViewId){
        boolean result = false;
        if(!TextUtils.isEmpty(groupViewId)){
            long row = 0;
            Cursor cursor = null;
            try{
                cursor = DatabaseHelper.getInstance(context).query("multi_group_view_info", null, "groupViewId =? and owner =? ", new String[]{groupViewId, MyApplication.getInstance().getIdentifier2()}, null, null, null);
                if(cursor != null){
                    row = cursor.getCount();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            if(row != 0){
                return true;
            }
        }
        return result;
    }

    /**
     * Removes the link that places a group in its current view, as found by getGroupViewOfGroup.
     * For a built-in view ("0" or "-0X1000"), it deletes the "81001" link from the current user to
     * the group. For a custom view, it deletes the view's "81005" link. Returns false for an empty
     * id, no view or no deleted row; errors from the delete reach the caller.
     */
    public static boolean deleteViewRelationship(Context context, String subId) throws Exception {
        boolean result = false;
        if (!TextUtils.isEmpty(subId)) {
            GroupViewInfo groupViewInfo = getGroupViewOfGroup(context, subId);
            if (groupViewInfo == null) {
                return result;
            }
            boolean flag = TextUtils.equals("-0X1000", groupViewInfo.getGroupViewId()) || TextUtils.equals("0", groupViewInfo.getGroupViewId());
            // Example: g1 in custom view v9 deletes (subID g1, mainID v9, "81005"). A pinned g1
            // outside any custom view deletes (subID g1, mainID user, "81001"), and only that row
            // is touched.
            long row = DatabaseHelper.getInstance(context).delete("group_relationship", "subID = ? and mainID = ? and relationShip =? ", new String[]{subId, flag ? MyApplication.getInstance().getIdentifier2() : groupViewInfo.getGroupViewId(), flag
                    ? "81001"
                    : "81005"});
            if (row != 0) {
                return true;
            }
        }
        return result;
    }

}

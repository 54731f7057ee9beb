/*
 * Reads and writes group-send records ("group hairs") in the multi_group_hair table. It also
 * manages their links to members and subgroups in the group_relationship table, all through the
 * shared DatabaseManager. The three loading methods first find the relationship rows where the
 * current user is both mainID and owner. They then fetch each linked group hair with
 * getGroupHairById, which hands a cursor already moved onto a row to parseGroupHair. Display
 * helpers such as fillGroupNames and getPreviewMembers build on getOtherMembers and the raw
 * relationship query, and batch writers run their loop inside one transaction on the writable
 * database. Most methods catch exceptions, print them and return false, null, zero or whatever was
 * gathered so far.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holder of static helpers with no fields; every call looks up DatabaseManager and the current
 * user again, so there is no cached state to keep in step.
 */
public class GroupDataUtil2 {

    /**
     * Deletes, in one transaction, the relationship row with code 81003 for each bean's mainID and
     * subID. Only the map's values are read and its keys are ignored; a null or empty map does
     * nothing.
     */
    public static void deleteGroupRelationships(Context ctx, Map<String,RelationshipBean> beanMap){
        if(beanMap!=null&&beanMap.size()>0){
            SQLiteDatabase db = DatabaseManager.getInstance(ctx).getWritableDatabase();
            try {
                // If any delete throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls back the transaction on db. The exception is only printed, so the
                // caller is not told.
                db.beginTransaction();
                for(RelationshipBean bean:beanMap.values()){
                    DatabaseManager.getInstance(ctx).delete("group_relationship","mainID =? and subID =? and relationShip =? ", new String[]{bean.getMainID(),bean.getSubID(), "81003"});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes every relationship row with this subID and code 101 and returns true when at least
     * one was removed, so a true result also means those links are now gone. An empty or null
     * subId returns false without touching the database, and a failing delete also gives false.
     */
    public static boolean isRelated(Context ctx,String subId){
        long n = 0;
        if(TextUtils.isEmpty(subId)) {
            Logger.debug("GroupDataUtil", "mainId is  not null");
            return false;
        }
        try {
            n = DatabaseManager.getInstance(ctx).delete("group_relationship","subID =? and relationShip =? ", new String[]{subId, "101",});
            if (n == 0)
                return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Removes the member link with code 81003 between group mainId and subId, limited to rows
     * owned by the identifier from getUserInfo(). Returns true when a row was deleted; empty ids,
     * no matching row or an exception give false.
     */
    public static boolean deleteMemberOfGroup(Context ctx,String mainId,String subId){
        long n = 0;
        if(TextUtils.isEmpty(mainId)||TextUtils.isEmpty(subId)) {
            Logger.debug("GroupDataUtil", "mainId is  not null");
            return false;
        }
        try {
            n = DatabaseManager.getInstance(ctx).delete("group_relationship","mainID =? and owner =? and subID =? and relationShip =? ", new String[]{mainId,MyApplication.getInstance().getUserInfo().getIdentifier(), subId, "81003"});
            if (n == 0)
                return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds a GroupHairBean from the row the cursor is currently on. The caller must already have
     * moved the cursor onto a row, and this method neither advances nor closes it.
     */
    public static GroupHairBean parseGroupHair(Cursor c){

        int groupHair_ID_Index = c.getColumnIndex("groupHairID");
        int groupHair_Name_Index = c.getColumnIndex("groupHairName");
        int groupHair_UniversalInfo_Index = c.getColumnIndex("universalInfo");
        int groupHair_Avatar_Index = c.getColumnIndex("groupHairAvatar");
        int last_Operation_Time_Index = c.getColumnIndex("lastOperationTime");

        int param1_Index = c.getColumnIndex("param1");
        int param2_Index = c.getColumnIndex("param2");
        int param3_Index = c.getColumnIndex("param3");
        int status_Index = c.getColumnIndex("status");
        int describe_Index = c.getColumnIndex("describe");
        int type_Index = c.getColumnIndex("type");

        String groupHair_ID = c.getString(groupHair_ID_Index);
        String groupHair_Name = c.getString(groupHair_Name_Index);
        String groupHair_Avatar = c.getString(groupHair_Avatar_Index);
        int status = c.getInt(status_Index);
        String universalInfo = c.getString(groupHair_UniversalInfo_Index);
        String last_Operation_Time_String = c.getString(last_Operation_Time_Index);
        // A null lastOperationTime becomes "0" and so 0. A non-numeric value throws
        // NumberFormatException out of this method, and getGroupHairById's catch then turns that
        // into a null result.
        long last_Operation_Time = Long.parseLong(Objects.toString(last_Operation_Time_String,"0"));

        String param1 = c.getString(param1_Index);
        String param2 = c.getString(param2_Index);
        String param3 = c.getString(param3_Index);

        GroupHairBean bean = new GroupHairBean();
        bean.setGroupHairID(groupHair_ID);
        bean.setGroupHairName(groupHair_Name);
        bean.setGroupHairAvatar(groupHair_Avatar);
        bean.setStatus(status);
        bean.setLastOperationTime(last_Operation_Time);
        bean.setUniversalInfo(universalInfo);
        bean.setParam1(param1);
        bean.setParam2(param2);
        bean.setParam3(param3);
        bean.setDescribe(c.getString(describe_Index));
        bean.setType(c.getInt(type_Index));

        return bean;
    }
    /**
     * Sets each bean's names text from up to three other members. Each name is the nickname, with
     * "@" and the organization name appended when an organization is present. Names are separated
     * by "、" in the members' order. For example, 5 other members give three names followed by the
     * "etc" string. A name loaded from the server arrives after this returns and is put in its
     * place then. A group with no other members gets the "no members" string instead. The list is
     * modified in place and returned; null or empty input is returned unchanged.
     */
    public static List<GroupHairBean> fillGroupNames(List<GroupHairBean> list, Context ctx){
       if(list!=null&&list.size()>0){
           for(int i =0; i<list.size();i++){
               // Other members come newest first (lastOperationTime desc) and exclude the current
               // user, so the names shown are those of the most recently changed links.
               List<RelationshipBean> rl =  getOtherMembers(ctx, list.get(i).getGroupHairID());
               StringBuffer names = new StringBuffer();
               int maxName = 3;
               if(rl!=null&&rl.size()>0){
                   int counter = rl.size();
                   if(counter>maxName){
                       counter = maxName;
                   }
                   // Each name has its member's place; the text is set again whenever a name
                   // comes in, so a user loaded from the server later still takes that place.
                   String[] shownNames = new String[counter];
                   // The suffix appears only when members were left out. With 2 members, counter
                   // stays 2 and etc is empty; with 5 members, counter is 3 and etc holds
                   // group_hair_etc.
                   String etc = counter<rl.size() ? ctx.getString(R.string.group_hair_etc) : "";
                   GroupHairBean bean = list.get(i);
                   // The runnable captures this group's bean and its own array, so a late callback
                   // updates the right group even after the outer loop has moved on.
                   Runnable setNames = () -> {
                       // The names buffer is reused across runs, and clearing it first stops a
                       // second run from appending onto the first text. Slots still null are
                       // skipped, so a user not yet loaded leaves no gap or stray separator.
                       names.setLength(0);
                       for (String name : shownNames) {
                           if (name != null) {
                               names.append(names.length() > 0 ? "、" : "").append(name);
                           }
                       }
                       bean.setNames(String.format(ctx.getString(R.string.group_hair_send_messages_to),names.toString() + etc));
                   };
                   for(int index = 0;index<counter;index++){
                       int finalIndex = index;
                       // A callback with a null user is ignored, which leaves that slot empty and
                       // its name out of the text.
                       UserInfoCache2.getInstance(ctx).loadUserAsync(""+rl.get(index).getSubID(), new CacheLoadListener<UserInfo>() {
                           @Override
                           public void onCacheLoader(UserInfo obj) {
                               if (obj != null) {
                                   shownNames[finalIndex] = obj.getNickName()
                                           + (obj.getOrganizationBean() == null ? "" : "@" + obj.getOrganizationBean().getName());
                                   setNames.run();
                               }
                           }
                       });

                   }
                   // This run sets the text even before any load has called back, so the bean
                   // always has names on return, possibly only the format with the etc suffix.
                   setNames.run();
               }else {
                   // The names buffer is empty here, so the text is only the no-members string,
                   // with no format applied.
                   names.append(ctx.getString(R.string.group_hair_the_group_has_no_members));
                   list.get(i).setNames(names.toString());
               }
           }
       }
       return list;

    }
    /**
     *批量存储
     * */
    public static void insertGroupHairs(Context ctx, Map<String, GroupHairBean> beanMap){
        // Inserts every map value as a new multi_group_hair row in one transaction. Existing rows
        // are not looked up first, so what a repeated groupHairID does depends on the table
        // definition.
        if(beanMap!=null&&beanMap.size()>0){
            SQLiteDatabase db = DatabaseManager.getInstance(ctx).getWritableDatabase();
            try {
                db.beginTransaction();
                for(GroupHairBean bean:beanMap.values()){
                    // A fresh ContentValues for each bean keeps one bean's columns from carrying
                    // over into the next insert.
                    ContentValues values = new ContentValues();
                    values.put("groupHairID", bean.getGroupHairID());
                    values.put("groupHairName", bean.getGroupHairName());
                    values.put("groupHairAvatar", bean.getGroupHairAvatar());
                    values.put("universalInfo", bean.getUniversalInfo());

                    values.put("status", bean.getStatus());
                    values.put("lastOperationTime", bean.getLastOperationTime());

                    values.put("param1", bean.getParam1());
                    values.put("param2", bean.getParam2());
                    values.put("param3", bean.getParam3());
                    // A null or empty description is stored as "", so none of this class's writers
                    // put null into describe.
                    values.put("describe", TextUtils.isEmpty(bean.getDescribe())?"":bean.getDescribe());
                    values.put("type", bean.getType());

                    DatabaseManager.getInstance(ctx).insert("multi_group_hair", values);
                }
                // Reached only if every insert returned without throwing; otherwise endTransaction
                // rolls the whole batch back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }
    /**
     * Inserts the bean when getGroupHairById finds no row with its id, and otherwise hands off to
     * updateGroupHair. That method looks the row up a second time and, unlike this insert, leaves
     * lastOperationTime unchanged.
     */
    public static boolean saveGroupHair(Context ctx, GroupHairBean bean){
        boolean isExist = (null==getGroupHairById(ctx,bean.getGroupHairID()))?false:true;
        long n = 0;
        if(bean == null) {
            Logger.debug("GroupDataUtil", "groupbean not null");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("groupHairID", bean.getGroupHairID());
        values.put("groupHairName", bean.getGroupHairName());
        values.put("groupHairAvatar", bean.getGroupHairAvatar());
        values.put("universalInfo", bean.getUniversalInfo());

        values.put("status", bean.getStatus());
        values.put("lastOperationTime", bean.getLastOperationTime());

        values.put("param1", bean.getParam1());
        values.put("param2", bean.getParam2());
        values.put("param3", bean.getParam3());
        values.put("describe", TextUtils.isEmpty(bean.getDescribe())?"":bean.getDescribe());
        values.put("type", bean.getType());


        try {
            if(!isExist) {
                n = DatabaseManager.getInstance(ctx).insert("multi_group_hair", values);
            }else {
                n = updateGroupHair(ctx,bean) ? 1 : 0;
            }

            // Only 0 counts as failure. The update branch is mapped to 1 or 0 from
            // updateGroupHair's boolean.
            if (n == 0)
                return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Runs the same query as loadGroupHairs without ordering, and the results are keyed by
     * groupHairID. A group linked twice therefore appears once, and the map allows lookup by id.
     */
    public static Map<String,GroupHairBean> loadGroupHairMap(Context ctx){
        Map<String,GroupHairBean> beanMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? and relationShip =? and owner =? ",
                    new String[]{MyApplication.getInstance().getIdentifier2(),
                            "81003", MyApplication.getInstance().getIdentifier2()},
                    null,//group by
                    null,//having
                    null);// order by
            // Each row's subID is used as a group hair id, and rows whose group hair is missing
            // from multi_group_hair are skipped. This makes one extra query per relationship row.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GroupHairBean bean =  getGroupHairById(ctx,RelationshipDbUtil.parseRelationship(cursor).getSubID());
                    if(bean!=null) {
                        beanMap.put(bean.getGroupHairID(),bean);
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
        return beanMap;
    }

    /**
     * Returns the mainIDs of every relationship row with this subID and code 101, in query order.
     * Null comes back for an empty subId, when no rows match and after an exception, so callers
     * never receive an empty list.
     */
    public static List<String> getMainIdsBySubId(Context ctx,String subId){
        if(TextUtils.isEmpty(subId)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "subID =? and relationShip =? ",
                    new String[]{subId,
                             "101"},
                    null,//group by
                    null,//having
                    null);// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("mainID")));
                }
                // Returning inside try still runs finally, so the cursor is closed before the list
                // reaches the caller.
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Lists group hairs from relationship rows where getIdentifier2 is both mainID and owner with
     * code 81003, newest relationship first. Each row's subID is looked up in multi_group_hair,
     * missing ones are dropped, and an exception returns the beans gathered so far.
     */
    public static List<GroupHairBean> loadGroupHairs(Context ctx){
        List<GroupHairBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? and relationShip =? and owner =? ",
                    new String[]{MyApplication.getInstance().getIdentifier2(),
                            "81003", MyApplication.getInstance().getIdentifier2()},
                    null,//group by
                    null,//having
                    "lastOperationTime desc ");// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GroupHairBean bean =  getGroupHairById(ctx,RelationshipDbUtil.parseRelationship(cursor).getSubID());
                    if(bean!=null) {
                        list.add(bean);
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

        return list;
    }
    /**
     * Works like loadGroupHairs, but each group also gets up to four preview members from
     * getPreviewMembers.
     */
    public static List<GroupHairBean> loadGroupHairsWithMembers(Context ctx){
        List<GroupHairBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? and relationShip =? and owner =? ",
                    new String[]{MyApplication.getInstance().getIdentifier2(),
                            "81003", MyApplication.getInstance().getIdentifier2()},
                    null,//group by
                    null,//having
                    "lastOperationTime desc ");// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RelationshipBean bean = RelationshipDbUtil.parseRelationship(cursor);
                    GroupHairBean groupHairBean =  getGroupHairById(ctx, bean.getSubID());
                    if(groupHairBean!=null) {
                        // The group hair's id, taken from the relationship's subID, is passed on
                        // as the mainID whose rows are the group's members.
                        groupHairBean.setMemberList(getPreviewMembers(ctx,bean.getSubID()));
                        list.add(groupHairBean);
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
        // The sort uses GroupHairBean's own ordering, which replaces the lastOperationTime order
        // from the query.
        Collections.sort(list);

        return list;
    }

    /**
     * Returns every relationship row whose mainID is mainId, of any relationship code and
     * including the current user, newest first. The list is empty when no rows match or the query
     * fails.
     */
    public static List<RelationshipBean> getRelationships(Context ctx,String mainId){
        List<RelationshipBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? ",
                    new String[]{mainId},
                    null,//group by
                    null,//having
                    "lastOperationTime desc ");// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RelationshipBean bean = RelationshipDbUtil.parseRelationship(cursor);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Works like getRelationships but drops rows whose subID is the current user's getIdentifier2.
     * Rows of every code are kept, including subIDs starting with G that getPreviewMembers treats
     * as subgroups.
     */
    public static List<RelationshipBean> getOtherMembers(Context ctx,String mainId){
        List<RelationshipBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? and subID !=? ",
                    new String[]{mainId, MyApplication.getInstance().getIdentifier2()},
                    null,//group by
                    null,//having
                    "lastOperationTime desc ");// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RelationshipBean bean = RelationshipDbUtil.parseRelationship(cursor);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Counts all rows for mainId, of any code and including the current user and subgroups.
     * Returns 0 when none are found or the query throws.
     */
    public static int countMembers(Context ctx,String mainId){
        List<RelationshipBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? ",
                    new String[]{mainId},
                    null,//group by
                    null,//having
                    null);// order by
            if (cursor != null && cursor.getCount() > 0) {
               return cursor.getCount();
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
     *  群成员预览：优先取普通成员，不足时用子群补足
     * */
    public static List<RelationshipBean> getPreviewMembers(Context ctx, String mainId){
        // Ordinary members, whose subID does not start with G or g, collect in list, and subgroups
        // collect in listGroup. At most four entries come back in total, members before subgroups.
        List<RelationshipBean> list = new ArrayList<>();
        List<RelationshipBean> listGroup = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).query("group_relationship",
                    null,
                    "mainID =? ",
                    new String[]{mainId},
                    null,//group by
                    null,//having
                    "lastOperationTime desc ");// order by
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Stops once four ordinary members are held; later rows are not read, since
                    // four members already fill the preview.
                    if(list.size()>3){
                        break;
                    }
                    RelationshipBean bean = RelationshipDbUtil.parseRelationship(cursor);
                    if(bean.getSubID().toUpperCase().startsWith("G")){
                        listGroup.add(bean);
                        continue;//过滤子群
                    }
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With four ordinary members they are returned as they are; subList returns a view backed
        // by list.
        if(list.size()>3){
            return list.subList(0,4);
        }
        // Fewer than four in total means everything fits, members first and then subgroups. For
        // example, 1 member and 2 subgroups gives 3 entries.
        if(listGroup.size()+list.size()<4){
            list.addAll(listGroup);
            return list;
        }
        // Otherwise subgroups fill the preview up to four entries. For example, 1 member and 5
        // subgroups takes min(5, 3) = 3 subgroups, 2 members and 3 subgroups takes 2, and 0
        // members with 6 subgroups takes 4.
        int groupCount;
        if(list.size()==2){
            groupCount = listGroup.size()<2?listGroup.size():2;
        }else {
            groupCount = Math.min(listGroup.size(), 4 - list.size());
        }
        list.addAll(listGroup.subList(0,groupCount));
        return list;
    }
    /**
     * Returns the first multi_group_hair row with this id, parsed by parseGroupHair. Returns null
     * when there is no such row or reading it fails, and the cursor is closed in every case.
     */
    public static GroupHairBean getGroupHairById(Context ctx,String groupId){
        GroupHairBean bean = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(ctx).queryWithLimit("multi_group_hair",
                    null,
                    "groupHairID =? ",
                    new String[]{groupId},
                    null,//group by
                    null,//having
                    null,null);// order by
            if (cursor != null && cursor.getCount() > 0) {
                // A fresh cursor starts before the first row, so moveToNext lands on row one,
                // where parseGroupHair expects it to be.
                cursor.moveToNext();
                bean = parseGroupHair(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }
    /**
     * Updates each map value's row, matched by groupHairID, in one transaction. Values with no
     * matching row change nothing and are not reported, and unlike updateGroupHair this also
     * writes lastOperationTime.
     */
    public static void updateGroupHairs(Context ctx,Map<String,GroupHairBean> beanMap){
        if(beanMap!=null&&beanMap.size()>0){
            SQLiteDatabase db = DatabaseManager.getInstance(ctx).getWritableDatabase();
            try {
                db.beginTransaction();
                for(GroupHairBean bean:beanMap.values()){
                    ContentValues values = new ContentValues();
                    values.put("groupHairID", bean.getGroupHairID());
                    values.put("groupHairName", bean.getGroupHairName());
                    values.put("groupHairAvatar", bean.getGroupHairAvatar());
                    values.put("universalInfo", bean.getUniversalInfo());

                    values.put("status", bean.getStatus());
                    values.put("lastOperationTime", bean.getLastOperationTime());

                    values.put("param1", bean.getParam1());
                    values.put("param2", bean.getParam2());
                    values.put("param3", bean.getParam3());
                    values.put("describe", TextUtils.isEmpty(bean.getDescribe())?"":bean.getDescribe());
                    values.put("type", bean.getType());

                    DatabaseManager.getInstance(ctx).update("multi_group_hair", values, "groupHairID =? ", new String[]{bean.getGroupHairID()});
                }
                // Reached only when no update threw; otherwise the batch is rolled back by
                // endTransaction.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }
    /**
     * Updates an existing row only, returning false when getGroupHairById finds no row with this
     * id and true when the update reports a changed row. lastOperationTime is not among the
     * written columns, so the stored value keeps its old time.
     */
    public static boolean updateGroupHair
            (Context ctx,GroupHairBean bean){
        boolean isExist = (null==getGroupHairById(ctx,bean.getGroupHairID()))?false:true;
        long n = 0;
        if(!isExist||bean == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("groupHairID", bean.getGroupHairID());
        values.put("groupHairName", bean.getGroupHairName());
        values.put("groupHairAvatar", bean.getGroupHairAvatar());
        values.put("universalInfo", bean.getUniversalInfo());

        values.put("status", bean.getStatus());

        values.put("param1", bean.getParam1());
        values.put("param2", bean.getParam2());
        values.put("param3", bean.getParam3());
        values.put("describe", TextUtils.isEmpty(bean.getDescribe())?"":bean.getDescribe());
        values.put("type", bean.getType());
        try {

            n = DatabaseManager.getInstance(ctx).update("multi_group_hair", values, "groupHairID =? ", new String[]{bean.getGroupHairID()});
            if (n == 0)
                return false;
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

}

/*
 * Stores and reads relationship rows in the group_relationship table through the helper returned
 * by DatabaseHelper.getInstance(context), mapping RelationshipBean fields to and from ten columns.
 * The single-row delete, insert, update and find methods turn the helper's affected-row count or
 * insert result into a boolean or bean. The list and map methods wrap many such calls in one
 * transaction opened on the helper's SQLiteDatabase. The single-row helpers catch and print their
 * own exceptions, except insertRelationshipRow, deleteRelationship and updateRelationshipRow,
 * which let them reach the transactional batches that end the transaction unmarked.
 * findRelationship guards the insert-if-absent and update-by-id paths, and parseRelationship
 * builds a bean from the cursor's current row.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.MiscUtils;

import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no state of its own, so each call fetches the helper
 * again from the context it is given.
 */
public class RelationshipDbUtil {


    // 删除 subID 与 mainID 匹配的关系记录，有记录被删除时返回 true
    public static boolean deleteBySubMain(Context context, String subId, String mainId) {
        // A null or empty subId returns false without touching the database; mainId is not checked
        // and is bound as given.
        if (TextUtils.isEmpty(subId)) {
            return false;
        }

        // count stays zero when delete throws, so a database error and a where clause that matched
        // nothing both return false.
        long count = 0;
        try {
            count = DatabaseHelper.getInstance(context).delete("group_relationship", "subID =? and mainID =? ", new String[]{subId, mainId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any nonzero count gives true, for example 2 when two rows share the same subID and
        // mainID.
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    // 删除属于当前登录用户的匹配关系记录
    public static boolean deleteByOwner(Context context, String subId, String mainId) {
        // Same rules as deleteBySubMain, with the row also limited to the identifier of the
        // logged-in user.
        if (TextUtils.isEmpty(subId)) {
            return false;
        }

        long count = 0;
        try {
            // The owner identifier is fetched inside the try, so if looking it up throws, the
            // error is printed, count stays zero and the method returns false.
            count = DatabaseHelper.getInstance(context).delete("group_relationship", "subID =? and mainID =? and owner =? ", new String[]{subId, mainId, MyApplication.getInstance().getUserInfo().getIdentifier()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    // 删除关系类型为 81006 的匹配关系记录
    public static boolean deleteDefaultRelation(Context context, String subId, String mainId) {
        // Same rules as deleteBySubMain, with the relationShip column also fixed to the literal
        // shown.
        if (TextUtils.isEmpty(subId)) {
            return false;
        }

        long count = 0;
        try {
            count = DatabaseHelper.getInstance(context).delete("group_relationship", "subID =? and mainID =? and relationShip =? ", new String[]{subId, mainId, "81006"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes rows matching subID, mainID and a relationship type, which is formatted with %d into
     * a decimal bind argument, so 3 becomes "3". Returns true when at least one row went; an empty
     * subId or a caught error gives false.
     */
    public static boolean deleteBySubMainType(Context context, String subId, String mainId, int relationShip) {
        if (TextUtils.isEmpty(subId)) {
            return false;
        }

        long count = 0;
        try {
            count = DatabaseHelper.getInstance(context).delete("group_relationship", "subID =? and mainID =? and relationShip =? ", new String[]{subId, mainId, String.format("%d", relationShip)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as deleteBySubMainType, but the owner comes from the caller instead of the logged-in
     * user, and the where clause is joined from four literals into one string with four
     * placeholders.
     */
    public static boolean deleteBySubMainTypeOwner(Context context, String subId, String mainId, int relationShip, String owner) {
        if (TextUtils.isEmpty(subId)) {
            return false;
        }

        long count = 0;
        try {
            count = DatabaseHelper.getInstance(context).delete("group_relationship", "subID =? and "
                    + "mainID =? and " + "relationShip =? and " +
                    "owner =? ", new String[]{subId, mainId, String.format("%d", relationShip), owner});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every row of one relationship type under one mainID for the given owner, whatever
     * the subID. Here the empty check is on mainId, since no subID is involved.
     */
    public static boolean deleteByType(Context context, String mainId, int relationShip, String owner) {
        if (TextUtils.isEmpty(mainId)) {
            return false;
        }

        long count = 0;

        // The builder joins only fixed text into "mainID =? and relationShip =? and owner =? ";
        // the three values stay in bind arguments in that order.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("mainID =? ");
        whereClause.append("and relationShip =? ");
        whereClause.append("and owner =? ");

        try {
            count = DatabaseHelper.getInstance(context).delete("group_relationship", whereClause.toString(), new String[]{mainId, String.format("%d", relationShip), owner});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Inserts each non-null bean through insertRelationshipRow in one transaction and returns how
     * many inserts reported success. Being synchronized static, it shares the class lock with the
     * other synchronized batch methods here, so none of those run at the same time. A null or
     * empty list returns 0 without opening a transaction.
     */
    public synchronized static int insertRelationships(Context context, List<RelationshipBean> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            // The transaction is begun, marked and ended on this database object, while each row
            // is written through DatabaseHelper.insert.
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            db.beginTransaction();
            try {
                for (RelationshipBean rb : list) {
                    if (rb != null) {
                        if (insertRelationshipRow(context, rb)) {
                            count++;
                            // Per-row lines are logged only when AppLogger.debugEnabled is set;
                            // the total after the transaction is logged every time.
                            if (AppLogger.debugEnabled) {
                                AppLogger.e("DataBaseUtil=>", rb.toString());
                                AppLogger.e("DataBaseUtil=>", "插入关系数据成功" + count);
                            }
                        }
                    }
                }
                // Only reached when every row went through. If any row throws, the transaction
                // ends unmarked and its changes are rolled back, and count is reset to zero.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            } finally {
                // The finally block closes the transaction on both the normal path and the
                // exception path before the total is logged.
                db.endTransaction();
            }
            AppLogger.e("DataBaseUtil=>", "总共插入组织关系" + count + "条数据");
        }
        return count;
    }

    // 本地不存在相同 subID 与 mainID 的关系时才插入
    public static boolean insertIfAbsent(Context context, RelationshipBean bean) {
        // The lookup matches on subID and mainID only, so an existing row with a different
        // relationship type or owner still blocks the insert.
        RelationshipBean relBean = findRelationship(context, bean.getSubID(), bean.getMainID());
        // The empty branch falls through to the insert; a found row returns false at once.
        if (relBean == null) {
        } else {
           return false;
        }

        if (bean != null) {
            ContentValues values = new ContentValues();
            values.put("relationShipID", bean.getRelationShipID());
            values.put("mainID", bean.getMainID());
            values.put("subID", bean.getSubID());
            values.put("relationShip", bean.getRelationShip());
            values.put("universalInfo", bean.getUniversalInfo());
            // The owner is stored as an empty string when MiscUtils.isSpecialRelation(bean) is
            // true, and as the bean's own owner otherwise.
            values.put("owner", MiscUtils.isSpecialRelation(bean)? "" : bean.getOwner());
            values.put("lastOperationTime", bean.getLastOperationTime());
            values.put("param1", bean.getParam1());
            values.put("param2", bean.getParam2());
            values.put("param3", bean.getParam3());

            try {
                long result = DatabaseHelper.getInstance(context).insert("group_relationship", values);
                // A result of zero counts as failure and any other value as success; a caught
                // exception ends in the false at the bottom.
                return result == 0 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Plain insert used by insertRelationships: it makes no existence check and writes the bean's
     * owner without the special-relation blanking. Exceptions propagate, so the caller's
     * transaction ends unmarked. A null bean returns false.
     */
    public static boolean insertRelationshipRow(Context context, RelationshipBean bean) throws Exception {
        if (bean != null) {
            ContentValues values = new ContentValues();
            values.put("relationShipID", bean.getRelationShipID());
            values.put("mainID", bean.getMainID());
            values.put("subID", bean.getSubID());
            values.put("relationShip", bean.getRelationShip());
            values.put("universalInfo", bean.getUniversalInfo());
            values.put("owner", bean.getOwner());
            values.put("lastOperationTime", bean.getLastOperationTime());
            values.put("param1", bean.getParam1());
            values.put("param2", bean.getParam2());
            values.put("param3", bean.getParam3());
            long result = DatabaseHelper.getInstance(context).insert("group_relationship", values);
            return result == 0 ? false : true;
        }
        return false;
    }


    /**
     * Writes all ten columns, including relationShipID, through DatabaseHelper.replace with no
     * prior lookup, unlike insertIfAbsent. Errors are printed and give false.
     */
    public static boolean insertRelationship(Context context, RelationshipBean bean) {
        if (bean != null) {
            ContentValues values = new ContentValues();
            values.put("relationShipID", bean.getRelationShipID());
            values.put("mainID", bean.getMainID());
            values.put("subID", bean.getSubID());
            values.put("relationShip", bean.getRelationShip());
            values.put("universalInfo", bean.getUniversalInfo());
            values.put("owner", MiscUtils.isSpecialRelation(bean)? "" : bean.getOwner());
            values.put("lastOperationTime", bean.getLastOperationTime());
            values.put("param1", bean.getParam1());
            values.put("param2", bean.getParam2());
            values.put("param3", bean.getParam3());
            try {
                long result = DatabaseHelper.getInstance(context).replace("group_relationship", values);
                return result == 0 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 本地已存在相同 subID 与 mainID 的关系时，按 relationShipID 更新该关系
    public static boolean updateRelationshipById(Context context, RelationshipBean bean) {
        // The guard finds a row by subID and mainID, but the update below is keyed on
        // relationShipID, so the row that changes is the one holding the bean's relationShipID.
        RelationshipBean relBean = findRelationship(context, bean.getSubID(), bean.getMainID());
        if (relBean != null) {
        } else {
            return false;
        }

        if (bean != null) {
            // relationShipID is left out of the values because it is the key of the where clause;
            // the other nine columns are overwritten from the bean.
            ContentValues values = new ContentValues();
            values.put("mainID", bean.getMainID());
            values.put("subID", bean.getSubID());
            values.put("relationShip", bean.getRelationShip());
            values.put("universalInfo", bean.getUniversalInfo());
            values.put("owner", MiscUtils.isSpecialRelation(bean)? "" : bean.getOwner());
            values.put("lastOperationTime", bean.getLastOperationTime());
            values.put("param1", bean.getParam1());
            values.put("param2", bean.getParam2());
            values.put("param3", bean.getParam3());

            try {
                long result = DatabaseHelper.getInstance(context).update("group_relationship", values, "relationShipID =? ", new String[]{bean.getRelationShipID()});
                return result == 0 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * With a non-empty relationShipID, deletes by that id alone; otherwise it matches mainID,
     * subID, relationShip and the owner from getIdentifier2(). A null bean returns false, and
     * exceptions propagate to the batch callers.
     */
    public static boolean deleteRelationship(Context context, RelationshipBean r) throws Exception {
        long count = 0;
        if (r != null) {
            if (!TextUtils.isEmpty(r.getRelationShipID())) {
                count = DatabaseHelper.getInstance(context).delete("group_relationship", "relationShipID = ? ", new String[]{r.getRelationShipID()});
            } else {
                count = DatabaseHelper.getInstance(context).delete("group_relationship", "mainID = ? and subID =? and " +
                        "relationShip =? and owner =? ",
                        new String[]{r.getMainID(), r.getSubID(), "" + r.getRelationShip(), MyApplication.getInstance().getIdentifier2()});
            }
        }
        return count != 0;
    }

    /**
     * Transactional batch over deleteRelationship that counts beans which removed at least one
     * row. If any delete throws, the whole batch is rolled back and 0 is returned; a null or empty
     * list returns 0 without a transaction.
     */
    public synchronized static int deleteRelationships(Context context, List<RelationshipBean> delRelationshipList) {
        int deleteCount = 0;
        if (delRelationshipList != null && delRelationshipList.size() > 0) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            db.beginTransaction();
            try {
                for (RelationshipBean relationshipBean : delRelationshipList) {
                    if (relationshipBean != null) {
                        // The boolean is mapped to 1 or 0, so each bean adds at most one to
                        // deleteCount even when it removed several rows.
                        long result = deleteRelationship(context, relationshipBean) == true ? 1 : 0;
                        if (result != 0) {
                            deleteCount++;
                            if (AppLogger.debugEnabled) {
                                AppLogger.d("DataBaseUtil=>", "删除关系数据成功" + deleteCount);
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                deleteCount = 0;
            } finally {
                db.endTransaction();
            }
            AppLogger.e("DataBaseUtil=>", "总共删除组织关系" + deleteCount + "条数据");
        }
        return deleteCount;
    }

    /**
     * Same flow as deleteRelationships, run over the map's values; the keys play no part in what
     * is deleted.
     */
    public synchronized static int deleteRelationshipsMap(Context context, Map<String, RelationshipBean> delRelationshipList) {
        int deleteCount = 0;
        if (delRelationshipList != null && delRelationshipList.size() > 0) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            db.beginTransaction();
            try {
                for (RelationshipBean relationshipBean : delRelationshipList.values()) {
                    if (relationshipBean != null){
                        long result = deleteRelationship(context, relationshipBean) == true ? 1 : 0;
                        if (result != 0) {
                            deleteCount++;
                            if (AppLogger.debugEnabled) {
                                AppLogger.d("DataBaseUtil=>", "删除关系数据成功" + deleteCount);
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                deleteCount = 0;
            } finally {
                db.endTransaction();
            }
            AppLogger.e("DataBaseUtil=>", "总共删除组织关系" + deleteCount + "条数据");
        }
        return deleteCount;
    }


    /**
     * Deletes by subID and mainID for each bean inside one transaction. Beans with an empty subID
     * are skipped by deleteBySubMain, and its errors are swallowed per row.
     */
    public static void deleteBySubMainBatch(Context context, List<RelationshipBean> delRelationshipList) {
        if (delRelationshipList != null && delRelationshipList.size() > 0) {
            DatabaseHelper.getInstance(context).getDatabase().beginTransaction();
            for (RelationshipBean delete : delRelationshipList) {
                deleteBySubMain(context, delete.getSubID(), delete.getMainID());
            }
            // The transaction is marked successful unconditionally, since deleteBySubMain catches
            // its own errors and only reports false.
            DatabaseHelper.getInstance(context).getDatabase().setTransactionSuccessful();
            DatabaseHelper.getInstance(context).getDatabase().endTransaction();
        }
    }

    /**
     * Deletes by subID, mainID and relationship type for each bean in one transaction.
     * deleteBySubMainType catches its own errors, so the transaction is still marked successful
     * when some rows fail, and nothing reports how many rows went.
     */
    public static void deleteBySubMainTypeBatch(Context context, List<RelationshipBean> delRelationshipList) {
        if (delRelationshipList != null && delRelationshipList.size() > 0) {
            DatabaseHelper.getInstance(context).getDatabase().beginTransaction();
            for (RelationshipBean delete : delRelationshipList) {
                deleteBySubMainType(context, delete.getSubID(), delete.getMainID(), delete.getRelationShip());
            }
            DatabaseHelper.getInstance(context).getDatabase().setTransactionSuccessful();
            DatabaseHelper.getInstance(context).getDatabase().endTransaction();
        }
    }

    // 按 subID 与 mainID 批量更新关系
    public static void updateBySubMainBatch(Context context, List<RelationshipBean> updateRelationshipList) {
        if (updateRelationshipList != null && updateRelationshipList.size() > 0) {
            DatabaseHelper.getInstance(context).getDatabase().beginTransaction();
            for (RelationshipBean relationshipBean : updateRelationshipList) {
                // Each bean writes all ten columns, including relationShipID, onto every row with
                // its subID and mainID; if none match, nothing is inserted.
                ContentValues values = new ContentValues();
                values.put("relationShipID", relationshipBean.getRelationShipID());
                values.put("mainID", relationshipBean.getMainID());
                values.put("subID", relationshipBean.getSubID());
                values.put("relationShip", relationshipBean.getRelationShip());
                values.put("universalInfo", relationshipBean.getUniversalInfo());
                values.put("owner", MiscUtils.isSpecialRelation(relationshipBean)? "" : relationshipBean.getOwner());
                values.put("lastOperationTime", relationshipBean.getLastOperationTime());
                values.put("param1", relationshipBean.getParam1());
                values.put("param2", relationshipBean.getParam2());
                values.put("param3", relationshipBean.getParam3());
                try {
                    // A failed update is printed and skipped, so the loop goes on and the
                    // transaction is still marked successful at the end.
                    DatabaseHelper.getInstance(context).update("group_relationship", values, "subID =? and mainID =? ",
                            new String[]{relationshipBean.getSubID(), relationshipBean.getMainID()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DatabaseHelper.getInstance(context).getDatabase().setTransactionSuccessful();
            DatabaseHelper.getInstance(context).getDatabase().endTransaction();
        }
    }

    /**
     * Transactional batch over updateRelationshipRow that returns the number of beans which
     * changed at least one row. If a row throws, the transaction ends unmarked and is rolled back,
     * and the count reached before the exception is returned.
     */
    public synchronized static int updateRelationshipsCount(Context context, List<RelationshipBean> addRelationshipList) {
        int updateCount = 0;
        if (addRelationshipList != null && addRelationshipList.size() > 0) {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
            db.beginTransaction();
            try {
                for (RelationshipBean relationshipBean : addRelationshipList) {
                    if (relationshipBean != null) {
                        long result = updateRelationshipRow(context, relationshipBean) == true ? 1 : 0;
                        if (result != 0) {
                            updateCount++;
                            AppLogger.e("DataBaseUtil=>", "更新关系数据成功" + updateCount);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            AppLogger.e("DataBaseUtil=>", "总共插入组织关系" + updateCount + "条数据");
        }
        return updateCount;
    }

    /**
     * Keyed on relationShipID; the bean's owner is written as it is, without the special-relation
     * blanking, and exceptions propagate to updateRelationshipsCount.
     */
    private static boolean updateRelationshipRow(Context context, RelationshipBean relationshipBean) throws Exception {


        if (relationshipBean != null) {
            ContentValues values = new ContentValues();
            values.put("relationShipID", relationshipBean.getRelationShipID());
            values.put("mainID", relationshipBean.getMainID());
            values.put("subID", relationshipBean.getSubID());
            values.put("relationShip", relationshipBean.getRelationShip());
            values.put("universalInfo", relationshipBean.getUniversalInfo());
            values.put("owner", relationshipBean.getOwner());
            values.put("lastOperationTime", relationshipBean.getLastOperationTime());
            values.put("param1", relationshipBean.getParam1());
            values.put("param2", relationshipBean.getParam2());
            values.put("param3", relationshipBean.getParam3());
            long result = DatabaseHelper.getInstance(context).update("group_relationship", values, "relationShipID = ? ", new String[]{relationshipBean.getRelationShipID()});
            return result == 0 ? false : true;
        }
        return false;
    }

    /**
     * Inserts every bean in one transaction without an existence check. Each insert error is
     * printed and skipped, and the transaction is still marked successful.
     */
    public static void insertAllRelationships(Context context, List<RelationshipBean> addRelationshipList) {
        if (addRelationshipList != null && addRelationshipList.size() > 0) {
            DatabaseHelper.getInstance(context).getDatabase().beginTransaction();
            for (RelationshipBean relationshipBean : addRelationshipList) {
                ContentValues values = new ContentValues();
                values.put("relationShipID", relationshipBean.getRelationShipID());
                values.put("mainID", relationshipBean.getMainID());
                values.put("subID", relationshipBean.getSubID());
                values.put("relationShip", relationshipBean.getRelationShip());
                values.put("universalInfo", relationshipBean.getUniversalInfo());
                values.put("owner", MiscUtils.isSpecialRelation(relationshipBean)? "" : relationshipBean.getOwner());
                values.put("lastOperationTime", relationshipBean.getLastOperationTime());
                values.put("param1", relationshipBean.getParam1());
                values.put("param2", relationshipBean.getParam2());
                values.put("param3", relationshipBean.getParam3());
                try {
                    DatabaseHelper.getInstance(context).insert("group_relationship", values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DatabaseHelper.getInstance(context).getDatabase().setTransactionSuccessful();
            DatabaseHelper.getInstance(context).getDatabase().endTransaction();
        }
    }

    public static void insertMissingRelationships(Context context, List<RelationshipBean> queryRelationshipList) {
        if (queryRelationshipList != null && queryRelationshipList.size() > 0) {
            // The map is read once before the transaction and is not updated in the loop, so two
            // beans with the same new subID both reach insert.
            Map<String, RelationshipBean> relationships = GroupDataUtil.getRelationshipMap(context);
            DatabaseHelper.getInstance(context).getDatabase().beginTransaction();
            for (RelationshipBean relationshipBean : queryRelationshipList) {
                // With a null map nothing is inserted, but the empty transaction is still begun
                // and ended.
                if (relationships != null) {
                    // Beans are filtered by subID alone, so a known subID skips the bean even when
                    // its mainID or type differs.
                    if (!relationships.containsKey(relationshipBean.getSubID())) {
                        ContentValues values = new ContentValues();
                        values.put("relationShipID", relationshipBean.getRelationShipID());
                        values.put("mainID", relationshipBean.getMainID());
                        values.put("subID", relationshipBean.getSubID());
                        values.put("relationShip", relationshipBean.getRelationShip());
                        values.put("universalInfo", relationshipBean.getUniversalInfo());
                        values.put("owner", MiscUtils.isSpecialRelation(relationshipBean)? "" : relationshipBean.getOwner());
                        values.put("lastOperationTime", relationshipBean.getLastOperationTime());
                        values.put("param1", relationshipBean.getParam1());
                        values.put("param2", relationshipBean.getParam2());
                        values.put("param3", relationshipBean.getParam3());
                        try {
                            DatabaseHelper.getInstance(context).insert("group_relationship", values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(context).getDatabase().setTransactionSuccessful();
            DatabaseHelper.getInstance(context).getDatabase().endTransaction();
        }
    }

    /**
     * Returns the first row matching subID and mainID, or null when none match or the query or
     * parsing throws; the cursor is closed in finally on both paths. The query gives no order, so
     * with several matches the row chosen is not fixed by this code.
     */
    public static RelationshipBean findRelationship(Context context, String subID, String mainID) {
        RelationshipBean relationshipBean = null;
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance(context).query("group_relationship", null, "subID =? and mainID =? "
                    , new String[]{subID, mainID}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // A new cursor sits before its first row, so one moveToNext lands on the first
                // match that parseRelationship then reads.
                cursor.moveToNext();
                relationshipBean = parseRelationship(cursor);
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
     * Same as findRelationship with relationShip also matched; the caller passes the type already
     * as a string, for example "3".
     */
    public static RelationshipBean findRelationshipByType(Context context, String subID, String mainID, String relationshipType) {
        RelationshipBean relationshipBean = null;
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance(context).query("group_relationship", null, "subID =? and mainID =? and relationShip =? "
                    , new String[]{subID, mainID, relationshipType}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                relationshipBean = parseRelationship(cursor);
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


    // 解析返回出来的Cursor执行查询，并封装成RelationshipBean对象
    public static RelationshipBean parseRelationship(Cursor cursor) {
        int relationshipIDIndex = cursor.getColumnIndex("relationShipID");
        int mainIDIndex = cursor.getColumnIndex("mainID");
        int universalInfoIndex = cursor.getColumnIndex("universalInfo");
        int subIDIndex = cursor.getColumnIndex("subID");
        int ownerIndex = cursor.getColumnIndex("owner");
        int lastOperationTimeIndex = cursor.getColumnIndex("lastOperationTime");

        int param1Index = cursor.getColumnIndex("param1");
        int param2Index = cursor.getColumnIndex("param2");
        int param3Index = cursor.getColumnIndex("param3");

        int relationshipIndex = cursor.getColumnIndex("relationShip");

        String relationshipIDString = cursor.getString(relationshipIDIndex);
        String mainIDString = cursor.getString(mainIDIndex);
        // relationShip is read with getInt, matching the int the write methods put into that
        // column.
        int relationshipInt = cursor.getInt(relationshipIndex);
        String subIDString = cursor.getString(subIDIndex);
        String universalInfoString = cursor.getString(universalInfoIndex);
        String ownerString = cursor.getString(ownerIndex);
        String lastOperationTimeString = cursor.getString(lastOperationTimeIndex);
        long lastOperationTimeLong = 0;

        // lastOperationTime is read as text; null or empty gives 0, "42" gives 42, and a
        // non-numeric value throws NumberFormatException, which the finders catch and turn into a
        // null result.
        if (!TextUtils.isEmpty(lastOperationTimeString)) {
            lastOperationTimeLong = Long.parseLong(lastOperationTimeString);
        }

        String param1String = cursor.getString(param1Index);
        String param2String = cursor.getString(param2Index);
        String param3String = cursor.getString(param3Index);

        RelationshipBean relationshipBean = new RelationshipBean();
        relationshipBean.setRelationShipID(relationshipIDString);
        relationshipBean.setMainID(mainIDString);
        relationshipBean.setSubID(subIDString);
        relationshipBean.setOwner(ownerString);
        relationshipBean.setRelationShip(relationshipInt);
        relationshipBean.setLastOperationTime(lastOperationTimeLong);
        relationshipBean.setUniversalInfo(universalInfoString);

        relationshipBean.setParam1(param1String);
        relationshipBean.setParam2(param2String);
        relationshipBean.setParam3(param3String);
        return relationshipBean;
    }
}

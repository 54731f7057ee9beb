/*
 * Keeps rows of the ideal_conversation_setting_extend table in SQLite in step with Setting
 * objects, and keeps a relationship row of type 81004 that links each setting key to a main ID
 * taken from that key. Each insert or replace also writes that relationship through
 * RelationshipDbUtil, and each delete removes it, so the two JOIN queries can find settings by
 * main ID. Batch writes share one transaction on the writable database. Several paths post
 * EventMessage objects on the default EventBus so listeners learn of added, changed or removed
 * settings. Failures are printed and swallowed, so callers see only a false or null result, or
 * nothing.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.IdGenerator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 会话设置对应的数据库工具类
 * @see Setting
 */
public class ConversationSettingDao {

    /** 删除本地数据库中的会话设置
     * @param context 上下文
     * @param settingList 需要删除的设置列表
     */
    public static void deleteSettings(Context context, List<Setting> settingList) {
        // A null or empty list returns at once, so no transaction is opened and no event is
        // posted.
        if (null == settingList || settingList.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDb();
        boolean deleted = false;
        try {
            database.beginTransaction();
            for (Setting setting : settingList) {
                // 删除掉无用的
                DatabaseHelper.getInstance(context).delete("ideal_conversation_setting_extend",
                    "settingkey =? ", new String[]{setting.getSettingkey()});
                // Each key's relationship row is removed in the same pass as its setting row.
                cacheSetting(context, setting);
            }
            database.setTransactionSuccessful();
            // This flag is set only when no exception was thrown in the loop, so events below are
            // posted only after a commit; after a rollback nothing is posted.
            deleted = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs on every path; without setTransactionSuccessful it rolls the
            // transaction back.
            database.endTransaction();
        }
        if (deleted) {
            // The event is posted after the transaction commits, once for each setting in the list.
            for (Setting setting : settingList) {
                EventMessage<Setting> eventMessage = new EventMessage<>(196625, setting);
                EventBus.getDefault().post(eventMessage);
            }
        }
    }

    /**
     * Removes the relationship row whose sub ID is the setting key and whose main ID is derived
     * from that key by AesUtil.getSecondLastField, the same pair saveRelationship writes. A null
     * setting or an empty key is skipped.
     */
    private static void cacheSetting(Context context, Setting setting) {
        if (setting == null || TextUtils.isEmpty(setting.getSettingkey())) {
            return;
        }
        RelationshipDbUtil.deleteBySubMain(context, setting.getSettingkey(),
            AesUtil.getSecondLastField(setting.getSettingkey()));
    }

    /**
     * 从数据库cursor中读取有用的数据列，并生成Setting对象
     *
     * @param cursor 数据库cursor
     * @return 从数据库中读取、构建的Setting对象
     */
    public static Setting readSetting(Cursor cursor) {
        // Columns are found by name, so the cursor must hold all nine names below and be
        // positioned on a row; the JOIN queries rely on this lookup by name.
        int iSettingkey = cursor.getColumnIndex("settingkey");
        int iSetting1 = cursor.getColumnIndex("setting1");
        int iSetting2 = cursor.getColumnIndex("setting2");
        int iSetting3 = cursor.getColumnIndex("setting3");
        int iSetting4 = cursor.getColumnIndex("setting4");
        int iSetting5 = cursor.getColumnIndex("setting5");
        int iParam1 = cursor.getColumnIndex("param1");
        int iParam2 = cursor.getColumnIndex("param2");
        int iParam3 = cursor.getColumnIndex("param3");

        // Integer, string and double columns are read with their own typed getters, which must
        // match how the insert paths store each field.
        Setting setting = new Setting();

        setting.setSettingkey(cursor.getString(iSettingkey));
        setting.setSetting1(cursor.getInt(iSetting1));
        setting.setSetting2(cursor.getString(iSetting2));
        setting.setSetting3(cursor.getInt(iSetting3));
        setting.setSetting4(cursor.getString(iSetting4));
        setting.setSetting5(cursor.getDouble(iSetting5));
        setting.setParam1(cursor.getInt(iParam1));
        setting.setParam2(cursor.getDouble(iParam2));
        setting.setParam3(cursor.getString(iParam3));

        return setting;
    }

    /**
     * 将关系保存到数据库中
     */
    private static void saveRelationship(Context context, Setting setting) {
        // A null setting or an empty key writes no relationship, which keeps the derived main ID
        // from being computed on an empty key.
        if (setting == null || TextUtils.isEmpty(setting.getSettingkey())) {
            return;
        }
        String settingkey = setting.getSettingkey();
        RelationshipBean relationshipBean = new RelationshipBean();
        // Each call makes a fresh relationship ID, and insertIfAbsent may leave an existing row in
        // place, so repeated saves of one key do not change the relation.
        relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
        // 81004 is the same relationship type that findSettingsByMainId and findFlaggedSettings
        // filter on.
        relationshipBean.setRelationShip(81004);
        relationshipBean.setMainID(AesUtil.getSecondLastField(settingkey));
        relationshipBean.setSubID(settingkey);
        relationshipBean.setLastOperationTime(System.currentTimeMillis());

        // 插入到数据库
        RelationshipDbUtil.insertIfAbsent(context, relationshipBean);
    }

    /**
     * Writes every setting with replace inside one transaction, then adds its relationship. No
     * event is posted, unlike insertSettingMap.
     */
    public static void insertSettings(Context context, List<Setting> settingList) {
        if (null == settingList || settingList.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDb();
        try {
            database.beginTransaction();
            for (Setting setting : settingList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("settingkey", setting.getSettingkey());
                contentValues.put("setting1", setting.getSetting1());
                // TextUtils.isEmpty is true for null as well as "", so a null setting2 is stored
                // as "" rather than SQL NULL; setting4 and param3 follow the same rule.
                contentValues.put("setting2", TextUtils.isEmpty(setting.getSetting2()) ? "" : setting.getSetting2());
                contentValues.put("setting3", setting.getSetting3());
                contentValues.put("setting4", TextUtils.isEmpty(setting.getSetting4()) ? "" : setting.getSetting4());
                contentValues.put("setting5", setting.getSetting5());
                contentValues.put("param1", setting.getParam1());
                contentValues.put("param2", setting.getParam2());
                contentValues.put("param3", TextUtils.isEmpty(setting.getParam3()) ? "" : setting.getParam3());
                // replace writes the full row for the key, so a stored setting whose key matches
                // is overwritten with these values.
                DatabaseHelper.getInstance(context).replace("ideal_conversation_setting_extend", contentValues);
                // 保存群组关系
                saveRelationship(context, setting);
            }
            // Reached only when every setting in the list was written; one exception anywhere
            // skips this, and the whole batch is rolled back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Does the same work as insertSettings for the map's values; the map keys are not read, and
     * each row's key comes from Setting.getSettingkey.
     */
    public static void insertSettingMap(Context context, Map<String, Setting> settingMap) {
        if (null == settingMap || settingMap.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDb();
        try {
            database.beginTransaction();
            for (Setting setting : settingMap.values()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("settingkey", setting.getSettingkey());
                contentValues.put("setting1", setting.getSetting1());
                contentValues.put("setting2", TextUtils.isEmpty(setting.getSetting2()) ? "" : setting.getSetting2());
                contentValues.put("setting3", setting.getSetting3());
                contentValues.put("setting4", TextUtils.isEmpty(setting.getSetting4()) ? "" : setting.getSetting4());
                contentValues.put("setting5", setting.getSetting5());
                contentValues.put("param1", setting.getParam1());
                contentValues.put("param2", setting.getParam2());
                contentValues.put("param3", TextUtils.isEmpty(setting.getParam3()) ? "" : setting.getParam3());
                DatabaseHelper.getInstance(context).replace("ideal_conversation_setting_extend", contentValues);
                // 保存群组关系
                saveRelationship(context, setting);
                // Events are posted inside the loop, before commit, so a listener can hear about a
                // setting whose batch later rolls back.
                EventMessage<Setting> eventMessage = new EventMessage<>(196624, setting);
                EventBus.getDefault().post(eventMessage);
            }
            // As in insertSettings, one failed setting means nothing in the map is committed,
            // though events for earlier settings have already been posted.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one setting without a transaction and returns true only when the insert gives a row
     * ID; a null setting or empty key returns false with no database work.
     */
    public static boolean insertSetting(Context context, Setting setting) {
        // 设置对象的唯一标识不能为空
        if (setting == null || TextUtils.isEmpty(setting.getSettingkey())) {
            return false;
        }
        // 从setting对象中取出想要的数据列并构建成ContentValues对象
        ContentValues contentValues = new ContentValues();
        contentValues.put("settingkey", setting.getSettingkey());
        contentValues.put("setting1", setting.getSetting1());
        contentValues.put("setting2", TextUtils.isEmpty(setting.getSetting2()) ? "" : setting.getSetting2());
        contentValues.put("setting3", setting.getSetting3());
        contentValues.put("setting4", TextUtils.isEmpty(setting.getSetting4()) ? "" : setting.getSetting4());
        contentValues.put("setting5", setting.getSetting5());
        contentValues.put("param1", setting.getParam1());
        contentValues.put("param2", setting.getParam2());
        contentValues.put("param3", TextUtils.isEmpty(setting.getParam3()) ? "" : setting.getParam3());
        try {
            // insert记录到数据库中
            long id = DatabaseHelper.getInstance(context).insert("ideal_conversation_setting_extend", contentValues);
            // 保存群组关系
            saveRelationship(context, setting);
            // Any id other than -1 counts as success. The relationship is saved before this check.
            return id != -1;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the insert or from saving the relationship yields false.
            return false;
        }
    }

    /**
     * 替换指定的群组设置
     * @param context 上下文，可以为Activity，可以为Service，可以为Application
     * @param setting 需要替换的设置
     * @return 是否替换成功
     */
    public static boolean replaceSetting(Context context, Setting setting) {
        // 先查询一次
        if (setting != null) {
            // The setting found here is discarded; only the null check guards the call.
            findSetting(context, setting.getSettingkey());
        }
        // 设置对象的唯一标识不能为空
        if (setting == null || TextUtils.isEmpty(setting.getSettingkey())) {
            // A null setting or empty key returns false before any write.
            return false;
        }
        // 从setting对象中取出想要的数据列并构建成ContentValues对象
        ContentValues contentValues = new ContentValues();
        contentValues.put("settingkey", setting.getSettingkey());
        contentValues.put("setting1", setting.getSetting1());
        contentValues.put("setting2", TextUtils.isEmpty(setting.getSetting2()) ? "" : setting.getSetting2());
        contentValues.put("setting3", setting.getSetting3());
        contentValues.put("setting4", TextUtils.isEmpty(setting.getSetting4()) ? "" : setting.getSetting4());
        contentValues.put("setting5", setting.getSetting5());
        contentValues.put("param1", setting.getParam1());
        contentValues.put("param2", setting.getParam2());
        contentValues.put("param3", TextUtils.isEmpty(setting.getParam3()) ? "" : setting.getParam3());
        // The relationship is saved even when replace returns -1, and the method then still returns
        // false.
        try {
            // replace记录到数据库中
            long id = DatabaseHelper.getInstance(context).replace("ideal_conversation_setting_extend", contentValues);
            // 保存群组关系
            saveRelationship(context, setting);
            return id != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param context  可以为Activity，可以为Service，可以为Application
     * @param settingkey 设置唯一标识
     * @return 查询到的设置对象
     */
    public static Setting findSetting(Context context, String settingkey) {
        // Stays null when no row matches, when the query fails, or when the cursor is null.
        Setting setting = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).query("ideal_conversation_setting_extend", null,
                "settingkey =? ", new String[]{settingkey}, null, null, null, null);
            // Only the first matching row is read; if more rows share the key, the rest are
            // ignored.
            if (cursor != null && cursor.getCount() > 0) {
                // A new cursor sits before its first row, so this step is needed before
                // readSetting can read columns.
                cursor.moveToNext();
                setting = readSetting(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }
        }
        return setting;
    }

    /**
     * Returns the settings linked to mainId by a type 81004 relationship, or null when there are
     * none. It never returns an empty list, so callers must check for null.
     */
    public static List<Setting> findSettingsByMainId(String mainId) {
        List<Setting> settingList = null;
        // settingColumns() ends with a comma and relationColumns() does not, so the two joined
        // give one valid column list. readSetting looks columns up by name, the cursor maps a
        // repeated name to its last column, and both tables have param1 to param3, so the setting
        // table's param columns are repeated at the end to make those names read its values.
        String FIELDS = settingColumns() + relationColumns()
            + ",setting.param1,setting.param2,setting.param3";//只需要所有字段的拼接而已
        // The database comes from the application context held in MyApplication, not from a
        // caller's context.
        SQLiteDatabase database = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // The WHERE filter on relation columns drops setting rows with no matching relation, so
        // this LEFT JOIN keeps only rows where a relationship exists.
        String SQL = "SELECT " + FIELDS + " FROM ideal_conversation_setting_extend"
            + " AS setting LEFT JOIN group_relationship AS relation ON setting.settingkey=relation.subID"
            + " WHERE relation.relationShip=\"81004\""
            + " AND relation.mainID=?;";

        // String.valueOf turns a null mainId into the text "null", which is then bound as the main
        // ID to match.
        Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(mainId)});
        try {
            // An empty result returns null here, and the finally block still closes the cursor.
            if (!cursor.moveToNext()) {
                return null;
            }
            settingList = new ArrayList<>();
            do {
                settingList.add(readSetting(cursor));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return settingList;
    }

    /**
     * Same query and column list as findSettingsByMainId, with one more filter on bit value 4 of
     * setting1. Returns null when nothing matches.
     */
    public static List<Setting> findFlaggedSettings(String mainId) {
        List<Setting> settingList = null;
        String FIELDS = settingColumns() + relationColumns()
            + ",setting.param1,setting.param2,setting.param3";//只需要所有字段的拼接而已
        SQLiteDatabase database = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // In SQLite & binds tighter than !=, so the test is (setting1 & 4) != 0: setting1 = 5
        // gives 5 & 4 = 4, so the row is kept, and setting1 = 3 gives 3 & 4 = 0, so it is dropped.
        String SQL = "SELECT " + FIELDS + " FROM ideal_conversation_setting_extend"
            + " AS setting LEFT JOIN group_relationship AS relation ON setting.settingkey=relation.subID"
            + " WHERE relation.relationShip=\"81004\""
            + " AND relation.mainID=?"
            + " AND setting.setting1 & 4 != 0;";

        Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(mainId)});
        try {
            // No rows, or an exception below, gives null instead of an empty list.
            if (!cursor.moveToNext()) {
                return null;
            }
            settingList = new ArrayList<>();
            do {
                settingList.add(readSetting(cursor));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return settingList;
    }

    /**
     * 获取关系表中所有列拼接的结果
     * @return 关系的所有字段拼接
     */
    public static String relationColumns() {
        // The last column has no trailing comma, so this string can end a SELECT list or be
        // followed by further ",column" text.
        return new StringBuilder()
            .append("relation.relationShipID,")
            .append("relation.mainID,")
            .append("relation.subID,")
            .append("relation.relationShip,")
            .append("relation.owner,")
            .append("relation.universalInfo,")
            .append("relation.lastOperationTime,")
            .append("relation.param1,")
            .append("relation.param2,")
            .append("relation.param3")
            .toString();
    }

    /**
     * 获取设置表中所有列拼接的结果
     * @return 设置的所有字段拼接
     */
    public static String settingColumns() {
        // Every column, the last included, ends with a comma, so relationColumns() or other
        // columns must follow or the SQL will not parse.
        return new StringBuilder()
            .append("setting.settingkey,")
            .append("setting.setting1,")
            .append("setting.setting2,")
            .append("setting.setting3,")
            .append("setting.setting4,")
            .append("setting.setting5,")
            .append("setting.param1,")
            .append("setting.param2,")
            .append("setting.param3,")
            .toString();
    }

    /**
     * 批量更新数据库设置表中部分标记位
     * @param context 应用上下文
     * @param settingList 需要更新标志列的设置对象列表
     */
    public static void updateSettingFlags(Context context, List<Setting> settingList) {
        // Null or empty input returns without opening a transaction.
        if (null == settingList || settingList.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDb();
        try {
            database.beginTransaction();
            for (Setting setting : settingList) {
                ContentValues contentValues = new ContentValues();
                // Only setting1 is written; all other columns keep their stored values.
                contentValues.put("setting1", setting.getSetting1());
                DatabaseHelper.getInstance(context).update("ideal_conversation_setting_extend", contentValues,
                    "settingkey =? ", new String[]{setting.getSettingkey()});
            }
            // A key with no stored row updates nothing and raises no error, so such settings are
            // skipped without notice.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 批量更新数据库设置表中部分标记位
     * @param context 应用上下文
     * @param settingMap 需要更新标志列的设置对象列表
     */
    public static void updateSettingFlagMap(Context context, Map<String, Setting> settingMap) {
        // Updates setting1 for each map value like updateSettingFlags, but also posts an event for
        // each setting.
        if (null == settingMap || settingMap.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDb();
        try {
            database.beginTransaction();
            for (Setting setting : settingMap.values()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("setting1", setting.getSetting1());
                DatabaseHelper.getInstance(context).update("ideal_conversation_setting_extend", contentValues,
                    "settingkey =? ", new String[]{setting.getSettingkey()});
                // Posted right after each update, inside the transaction, so it comes before the
                // commit and is still sent if a later update makes the batch roll back.
                EventMessage<Setting> eventMessage = new EventMessage<>(196624, setting);
                EventBus.getDefault().post(eventMessage);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}

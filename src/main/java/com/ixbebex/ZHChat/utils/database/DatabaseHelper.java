/*
 * Defines and evolves the app's SQLite schema through Android's SQLiteOpenHelper. On a fresh
 * install, onCreate creates every table of the current version at once. On an existing file of an
 * older version, onUpgrade picks a branch by the target version and adds the missing tables
 * through the shared helpers createExtraTables, upgradeToVersion7 and createViewTables. Every
 * CREATE statement uses IF NOT EXISTS, so these helpers can overlap and run again without failing.
 * Two public builders return SQL text for named message tables and for dropping tables, leaving
 * execution to the caller, and getInstance hands DAOs on to DatabaseManager.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbebex.ZHChat.utils.AppLogger;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passes the file name, cursor factory and schema version to SQLiteOpenHelper. On first open
     * it compares that version with the one stored in the file and then calls onCreate or
     * onUpgrade. The platform rejects a version below 1.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context) {
        // Fixes the file name and schema version 8. onUpgrade has a branch for 8, so raising this
        // number needs a matching branch there, or the upgrade adds no tables.
        this(context, "ixbebex_zhchat.db", null, 8);
    }

    /** The shared connection, for the DAOs that reach the database through this class. */
    public static DatabaseManager getInstance(Context context) {
        // Delegates to DatabaseManager with the given context; this helper opens nothing itself
        // here.
        return DatabaseManager.getInstance(context);
    }

    /** The group-view, friend-view and conversation-setting tables that the DAOs of version 8 use. */
    private void createViewTables(SQLiteDatabase db) {
        // Both view tables are keyed by view id plus owner, so the same view id can appear once
        // per owner account.
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_group_view_info (groupViewId text, groupViewName text, owner text, sort integer, state integer, createTime text, updateTime text, universalinfo text, groupType integer, param1 text, param2 text, param3 text, param4 text, PRIMARY KEY(groupViewId, owner))");
        db.execSQL("CREATE TABLE IF NOT EXISTS contact_view_info (friendViewId text, friendViewName text, owner text, sort text, type text, createTime text, updateTime text, universalinfo text, param1 text, param2 text, param3 text, param4 text, PRIMARY KEY(friendViewId, owner))");
        // The extend-table SQL comes from the public builder, so this helper and any other caller
        // of that builder create the same columns.
        db.execSQL(getConversationSettingExtendTableSql());
    }

    /**
     * Only builds the statement; the caller must run it. The name is concatenated unquoted, so it
     * must be a valid SQL identifier. netmessageid is unique, so a second insert of the same
     * server message id into one table violates the constraint unless the insert resolves
     * conflicts.
     */
    public String createMessageTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (localmessageid text PRIMARY KEY, netmessageid text unique, localconversationID text, messagetype integer, content text, universalinfo text, sender text, receiver text, messagetime text, " +
                "senderoperation integer, receiveroperation integer, displaymessagetime integer, revokeInfo text, " +
                "usersToAttract text, param1 text, param2 text, param3 text" + ");";
    }

    /**
     * 移除通讯录中有重复数据的搜索数据
     */
    private void removeDuplicateSearchUsers(SQLiteDatabase db) {
        // Targets login names that occur more than once in searchUser and also exist as an
        // organizationID, and keeps only the lowest id for each such name. For example, rows with
        // ids 3, 7 and 9 for a name that is also an organization lose 7 and 9 and keep 3. A name
        // with a single row, or one not found in organization, is left as is.
        String sql = "DELETE FROM searchUser WHERE  1=1 AND loginName in (SELECT loginName FROM (SELECT suc.loginName from searchUser as suc  LEFT JOIN organization AS orgc ON orgc.organizationID = suc.loginName  WHERE orgc.organizationID = suc.loginName GROUP BY suc.loginName HAVING COUNT(suc.loginName) > 1 )) AND id NOT IN( SELECT id FROM (SELECT min(id) AS id FROM searchUser AS suc GROUP BY suc.loginName HAVING COUNT(suc.loginName) > 1 ));";
        // A failure is logged and swallowed, so the upgrade that called this goes on and only the
        // cleanup is skipped.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogger.error("DBHelper", "fixOrganizationPinyinData:" + e.getMessage());
        }
    }

    /**
     * Creates four tables and then cleans duplicate search rows. It runs on the upgrades to 6 and
     * 7, and on the upgrade to 8 from below 7. onCreate does not call it: it creates these tables
     * itself, and a new file has no rows to clean.
     */
    private void createExtraTables(SQLiteDatabase db) {
        //多人群收
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_group_hair (groupHairID text, universalInfo text, groupHairName text, groupHairAvatar text, status integer, lastOperationTime text, describe text, type integer, param1 text, param2 text, param3 text, PRIMARY KEY(groupHairID))");
        //多人群信息缓存
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_ideal_cache (cacheId text, data2 text, data1 integer,PRIMARY KEY(cacheId))");
        //多人消息拓展
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessageExtensionForMultiSending (messageId text, multiSendingId text, param1 integer, param2 text, param3 text,PRIMARY KEY(messageId))");
        //指标通知
        db.execSQL("CREATE TABLE IF NOT EXISTS depth_market_notify (localStrategyId text PRIMARY KEY, netStrategyId integer, marketType integer, appId integer, notifyType integer, ccy text, deadline text, trade text, owner text, notifyClass1 integer, notifyClass2 integer, triggerValue text, triggerValueUnit text, frequency integer, openState integer, createTime text, updateTime text, universal text, param5 text, param4 text, param1 text, param2 text, param3 text);");
        // Runs after the table creation and needs searchUser and organization to exist; if the
        // statement fails, the helper catches the SQLException.
        removeDuplicateSearchUsers(db);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, and it builds the whole
     * version 8 schema directly, so a new install never passes through onUpgrade. The same table
     * definitions are repeated in the upgrade helpers and must stay in step with them, or fresh
     * and upgraded installs end up with different columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.error("onUpgrade", "onCreate(SQLiteDatabase db)");
        //用户表
        db.execSQL("CREATE TABLE IF NOT EXISTS userInformation (identifier text PRIMARY KEY, userId text, usertype integer, owner text, avatar text, loginname text, nickName text, universalInfo text, sign text, phone text, fixedPhone text, email text, address text, sex text, " +
                "groupType text, lastOperationTime text, role integer, pinyin text, pinyinWithSpace text, initials text, organizationId text, state integer, " +
                "param1 text, param2 text, param3 text" + ");");
        //查询表
        db.execSQL("CREATE TABLE IF NOT EXISTS searchUser(id integer PRIMARY KEY autoincrement, loginName text, pinYin text, simple text, pinyinSeparator text, complete text);");
        //会话
        db.execSQL("CREATE TABLE IF NOT EXISTS conversation (localconversationID text PRIMARY KEY, conversationType integer, universalInfo text, owner text, otherPartID text, unreadCount integer, lastOperationTime text, someoneAttractMe integer, state integer, topDisplay integer, draft text, param1 text, param2 text, param3 text" + ");");
        //群
        db.execSQL("CREATE TABLE IF NOT EXISTS group_info (groupId text, groupName text, groupOwner text, groupCreateDate integer, groupType integer,PRIMARY KEY(groupOwner, groupId))");

        //好友添加请求
        db.execSQL("CREATE TABLE IF NOT EXISTS add_friend_request(id integer PRIMARY KEY autoincrement, inviteLogin text, owner text, senderComment text, receiverComment text, token text, isAgree text, timeStamp integer, createTime " +
                "integer, msgId text, userLogin text, iarParentId text, parentId text, name text, opType text, msgDesc text, userImg text, orgName text, role integer, msgType text, noticeType text, lastOperationTime integer," +
                " universalInfo text, param1 text, param2 text, param3 text" +
                ");");
        //多人群
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_group (multiChatID text, universalInfo text, multiChatName text, multiChatAvatar text, status integer, lastOperationTime text, describe text, wordsProhibited integer, invitationAudit integer, type integer, param1 text, param2 text, param3 text, PRIMARY KEY(multiChatID))");

        //群成员
        db.execSQL("CREATE TABLE IF NOT EXISTS group_relationship (relationShipID text PRIMARY KEY , mainID text, subID text, relationShip integer, owner text, universalInfo text, lastOperationTime text, param1 text, param2 text, param3 text, unique(mainID, subID,relationShip,owner))");

        //组织机构数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS organization (organizationID text PRIMARY KEY , name text, fullName text, code text, namePinyin text, nameSimple text, owner text, universalInfo text, lastOperationTime text, param1 text, param2 text, param3 text)");

        //系统表情包
        db.execSQL("CREATE TABLE IF NOT EXISTS graph_system_plus ( " +
                "package_id  text, "
                + " user_from text, "
                + "create_time text, " +
                "comments text, " +
                "topic_url text, " +
                "PRIMARY KEY(package_id,user_from) " +
                " )");

        //表情
        db.execSQL("CREATE TABLE IF NOT EXISTS graph_expression (" +
                "expression_id text PRIMARY KEY , " +
                " expression_url text, " +
                "expression_comments text, " +
                "create_time text, " +
                "userlogin text, " +
                "parent_identify text, " +
                "package_id text," +
                " type text " +
                ")");

        //全平台发送表
        db.execSQL("CREATE TABLE IF NOT EXISTS ideal_broadcast (messageId text PRIMARY KEY , title text, content text, filelist text, type integer, sender text, receiver text, time text, param1 text, param2 text, param3 text)");
        //广告表
        db.execSQL("CREATE TABLE IF NOT EXISTS ideal_advertisement (adverId text PRIMARY KEY , name text, bak text, usertype integer, beginTime text, endTime text, createUser integer, createTime text, updateUser integer, updateTime text, imageUrlAndroid text, imageUrlHello text, sort integer, urlAndroid text, adLocation text, account text, state integer, param1 text, param2 text, param3 text)");
        //会话设置
        db.execSQL("CREATE TABLE IF NOT EXISTS ideal_conversation_setting (settingkey text PRIMARY KEY , setting1 integer, setting2 text, param1 text, param2 text, param3 text)");
        //多人群收
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_group_hair (groupHairID text, universalInfo text, groupHairName text, groupHairAvatar text, status integer, lastOperationTime text, describe text, type integer, param1 text, param2 text, param3 text, PRIMARY KEY(groupHairID))");
        //多人群信息缓存
        db.execSQL("CREATE TABLE IF NOT EXISTS multi_ideal_cache (cacheId text, data2 text, data1 integer,PRIMARY KEY(cacheId))");
        //多人消息拓展
        db.execSQL("CREATE TABLE IF NOT EXISTS chatmessageExtensionForMultiSending (messageId text, multiSendingId text, param1 integer, param2 text, param3 text,PRIMARY KEY(messageId))");
        //指标通知
        db.execSQL("CREATE TABLE IF NOT EXISTS depth_market_notify (localStrategyId text PRIMARY KEY, netStrategyId integer, marketType integer, appId integer, notifyType integer, ccy text, deadline text, trade text, owner text, notifyClass1 integer, notifyClass2 integer, triggerValue text, triggerValueUnit text, frequency integer, openState integer, createTime text, updateTime text, universal text, param5 text, param4 text, param1 text, param2 text, param3 text);");
        // Adds the version 8 view and extend tables last, using the same helper as the upgrade to
        // 8.
        createViewTables(db);
    }

    /**
     * SQLiteOpenHelper calls this once with the stored and target versions, not once per step. The
     * branch is chosen by newVersion alone, and only the branch for 8 looks at oldVersion. Tracing
     * 6 to 8: 6 is below 7, so upgradeToVersion7 runs and then createViewTables. From 7 to 8 only
     * createViewTables runs. A target without a branch, such as 5, changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.error("onUpgrade", "old-->" + oldVersion + "   -->" + newVersion);
        if (newVersion == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS multi_group_hair (groupHairID text, universalInfo text, groupHairName text, groupHairAvatar text, status integer, lastOperationTime text, describe text, type integer, param1 text, param2 text, param3 text, PRIMARY KEY(groupHairID))");
        } else if (newVersion == 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS multi_group_hair (groupHairID text, universalInfo text, groupHairName text, groupHairAvatar text, status integer, lastOperationTime text, describe text, type integer, param1 text, param2 text, param3 text, PRIMARY KEY(groupHairID))");
            db.execSQL("CREATE TABLE IF NOT EXISTS multi_ideal_cache (cacheId text, data2 text, data1 integer,PRIMARY KEY(cacheId))");
            db.execSQL("CREATE TABLE IF NOT EXISTS chatmessageExtensionForMultiSending (messageId text, multiSendingId text, param1 integer, param2 text, param3 text,PRIMARY KEY(messageId))");
        } else if (newVersion == 4) {
            // version 4 needs no schema change
        } else if (newVersion == 6) {
            createExtraTables(db);
        } else if (newVersion == 7) {
            upgradeToVersion7(db);
        } else if (newVersion == 8) {
            // Tables from version 7 and earlier are backfilled only when the file is older than 7;
            // IF NOT EXISTS would keep a repeat harmless anyway.
            if (oldVersion < 7) {
                upgradeToVersion7(db);
            }
            createViewTables(db);
        }
    }

    /**
     * Adds the sticker package table and the extra tables, then removes every row of graph_system,
     * since a null where clause and null arguments select all rows.
     */
    private void upgradeToVersion7(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS graph_system_plus ( " +
                "package_id  text, "
                + " user_from text, "
                + "create_time text, " +
                "comments text, " +
                "topic_url text, " +
                "PRIMARY KEY(package_id,user_from) " +
                " )");
        AppLogger.debug("upgradeVersion7----");
        createExtraTables(db);
        db.delete("graph_system", null, null);
    }

    /**
     * Returns text only. Without IF EXISTS, running it on an absent table throws, so a caller must
     * run it only for a table that exists.
     */
    public String dropTableSql(String tableName) {
        return "drop table " + tableName;
    }

    /**
     * The real-typed columns setting5 and param2 hold floating-point values, unlike the base
     * ideal_conversation_setting table, which has only integer and text columns.
     */
    public String getConversationSettingExtendTableSql() {
        return "CREATE TABLE IF NOT EXISTS ideal_conversation_setting_extend (settingkey text PRIMARY KEY , setting1 integer, setting2 text, setting3 integer, setting4 text, setting5 real, param1 integer, param2 real, param3 text" + ")";
    }

}

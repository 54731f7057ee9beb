package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The one open connection to the app's database (DatabaseHelper's schema), with the table
 * operations the DAOs share. Each conversation's messages sit in a table of their own, named by
 * DataBaseUtil.getChatMessageTable.
 */
public class DatabaseManager {

    private static volatile DatabaseManager instance;
    private final Context appContext;
    private final DatabaseHelper helper;

    private DatabaseManager(Context appContext) {
        this.appContext = appContext;
        helper = new DatabaseHelper(appContext);
    }

    /** One connection per application (a new application, as in each test, gets its own). */
    public static DatabaseManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        DatabaseManager current = instance;
        if (current == null || current.appContext != appContext) {
            synchronized (DatabaseManager.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new DatabaseManager(appContext);
                }
                current = instance;
            }
        }
        return current;
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Opens (creating or upgrading) the database now, as the application does at start. */
    public SQLiteDatabase open() {
        return helper.getWritableDatabase();
    }

    // ---- rows ----

    /** As its callers use it (a write that counts any id but 0 as stored): insert-or-replace on the table's key. */
    public long insert(String table, ContentValues values) {
        return insertOrReplace(table, values);
    }

    /** Inserts the row, or replaces the row with the same key. */
    public long insertOrReplace(String table, ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long replace(String table, ContentValues values) {
        return getWritableDatabase().replace(table, null, values);
    }

    public long save(String table, ContentValues values) {
        return insertOrReplace(table, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
                                 String groupBy, String having, String orderBy, String limit) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public long count(String table, String selection, String[] selectionArgs) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, selection, selectionArgs);
    }

    // ---- tables ----

    /** The names of all tables of the database. */
    public List<String> getAllKeys() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public boolean hasTable(String table) {
        return DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table}) > 0;
    }

    public boolean isTableExist(String table) {
        return hasTable(table);
    }

    /** Whether the messages table of this name (DataBaseUtil.toConversationId) exists. */
    public boolean hasConversation(String tableName) {
        return hasTable(tableName);
    }

    /** A messages table named as given. */
    public void createMessageTable(String tableName) {
        execSQL(helper.createMessageTableSql(tableName));
    }

    /** The messages table of the conversation, made when it is missing. */
    public void createTable(String conversationId) {
        createMessageTable(DataBaseUtil.getChatMessageTable(conversationId));
    }

    public void ensureTable(String conversationId) {
        createTable(conversationId);
    }

    public void addConversation(String conversationId) {
        createTable(conversationId);
    }

    /** Readies the conversation's messages table before a message is written to it. */
    public void clearChatTable(String conversationId) {
        createTable(conversationId);
    }

    /** Removes every row of the table; the table stays. */
    public void clearTable(String table) {
        if (hasTable(table)) {
            delete(table, null, null);
        }
    }

    public void deleteTable(String table) {
        clearTable(table);
    }

    /** Removes the table itself. */
    public void dropTable(String table) {
        execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
    }

    public void dropMessageTable(String tableName) {
        dropTable(tableName);
    }
}

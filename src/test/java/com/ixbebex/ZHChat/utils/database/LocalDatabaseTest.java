package com.ixbebex.ZHChat.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database: its schema, the per-conversation message tables, chat history pages and the message upsert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StartFixture.newProcess();
    }

    private static ChatMessage message(String localId, String netId, String conversation, String content, String time) {
        ChatMessage m = new ChatMessage();
        m.setLocalmessageid(localId);
        m.setNetmessageid(netId);
        m.setLocalconversationID(conversation);
        m.setMessagetype(1);
        m.setContent(content);
        m.setMessagetime(time);
        m.setSender("alice");
        m.setReceiver("bob");
        return m;
    }

    @Test
    public void aNewDatabaseHasEveryTableTheDaosWrite() {
        DatabaseManager db = DatabaseManager.getInstance(context);
        for (String table : new String[]{"conversation", "userInformation", "group_relationship", "multi_group",
                "multi_ideal_cache", "multi_group_view_info", "contact_view_info", "ideal_conversation_setting_extend"}) {
            assertTrue(table, db.hasTable(table));
        }
    }

    @Test
    public void anUpgradeFromVersion7AddsTheViewTablesAndKeepsTheRest() {
        String name = "upgrade-test.db";
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE graph_system (package_id text)");
        old.execSQL("CREATE TABLE conversation (localconversationID text PRIMARY KEY, unreadCount integer)");
        old.execSQL("INSERT INTO conversation VALUES ('c1', 3)");
        old.setVersion(7);
        old.close();

        SQLiteDatabase upgraded = new DatabaseHelper(context, name, null, 8).getWritableDatabase();
        assertEquals(8, upgraded.getVersion());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(upgraded, "sqlite_master",
                "type = ? AND name = ?", new String[]{"table", "multi_group_view_info"}));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(upgraded, "conversation"));
        upgraded.close();
    }

    /**
     * Chat history: each conversation has its own table, pages count back from the newest message
     * and come oldest first, and a page by time leaves out the message at that time.
     */
    @Test
    public void historyPagesCountBackFromTheNewestMessage() {
        String table = DataBaseUtil.getChatMessageTable("c3");
        String other = DataBaseUtil.getChatMessageTable("c4");
        assertNotEquals(table, other);
        DatabaseManager.getInstance(context).createTable("c3");
        DatabaseManager.getInstance(context).createTable("c4");
        for (int i = 1; i <= 25; i++) {
            DataBaseUtil.saveChatMessage(context, table, message("l" + i, "n" + i, "c3", "m" + i, String.valueOf(1000 + i)));
        }
        assertEquals(25, DataBaseUtil.getChatMessageCount(context, table));
        assertEquals(0, DataBaseUtil.getChatMessageCount(context, other));

        List<ChatMessage> newest = ChatMessageDb.queryMessagePage(context, table, "messagetime", 0, 25, 20);
        assertEquals(20, newest.size());
        assertEquals("m6", newest.get(0).getContent());
        assertEquals("m25", newest.get(19).getContent());
        List<ChatMessage> older = ChatMessageDb.queryMessagePage(context, table, "messagetime", 20, 25, 20);
        assertEquals(5, older.size());
        assertEquals("m1", older.get(0).getContent());

        List<ChatMessage> before = ChatMessageDb.loadMessagesPage(context, table, "messagetime", true, "1003");
        assertEquals(2, before.size());
        assertEquals("m1", before.get(0).getContent());
        List<ChatMessage> after = ChatMessageDb.loadMessagesPage(context, table, "messagetime", false, "1023");
        assertEquals(2, after.size());
        assertEquals("m24", after.get(0).getContent());
    }

    @Test
    public void aSearchHitLoadsTheMessagesJustBeforeIt() {
        String table = DataBaseUtil.getChatMessageTable("c5");
        DatabaseManager.getInstance(context).createTable("c5");
        for (int i = 1; i <= 3; i++) {
            DataBaseUtil.saveChatMessage(context, table, message("l" + i, "n" + i, "c5", "m" + i, String.valueOf(1000 + i)));
        }
        List<ChatMessage> around = ChatMessageDb.loadMessagesAroundTime(context, table, "1003");
        assertEquals(3, around.size());
        assertEquals("m2", around.get(1).getContent());
    }

    @Test
    public void savingAMessageAgainUpdatesItsRowAndKeepsItsLocalId() {
        String table = DataBaseUtil.getChatMessageTable("c1");
        DatabaseManager.getInstance(context).createTable("c1");

        assertTrue(ChatMessageDb.saveOrUpdateMessage(context, table, message("local-1", "net-1", "c1", "hello", "1000")));
        assertTrue(ChatMessageDb.saveOrUpdateMessage(context, table, message("local-2", "net-1", "c1", "edited", "1000")));
        assertTrue(ChatMessageDb.saveOrUpdateMessage(context, table, message("local-3", "net-2", "c1", "second", "2000")));

        assertEquals(2, DatabaseManager.getInstance(context).count(table, null, null));
        ChatMessage first = ChatMessageDb.findByNetMessageId(context, table, "net-1");
        assertEquals("local-1", first.getLocalmessageid());
        assertEquals("edited", first.getContent());
        assertEquals("second", ChatMessageDb.findLatestMessage(context, table).getContent());
    }

    @Test
    public void theTimeLabelReferenceIsTheCachedMessageElseTheLastLabelledOne() {
        String table = DataBaseUtil.getChatMessageTable("c2");
        DatabaseManager.getInstance(context).createTable("c2");
        ChatMessage labelled = message("l1", "n1", "c2", "first", "1000");
        labelled.setDisplaymessagetime(1);
        ChatMessageDb.saveOrUpdateMessage(context, table, labelled);
        ChatMessageDb.saveOrUpdateMessage(context, table, message("l2", "n2", "c2", "later, no label", "5000"));

        ChatMessageCache cache = ChatMessageCache.getInstance(context);
        cache.removeMessage("c2");
        assertEquals(1000L, cache.getMessageTimestamp("c2"));
        cache.cacheMessage("c2", message("l3", "n3", "c2", "just sent", "9000"));
        assertEquals(9000L, cache.getMessageTimestamp("c2"));
        assertEquals(0L, cache.getMessageTimestamp(""));
    }
}

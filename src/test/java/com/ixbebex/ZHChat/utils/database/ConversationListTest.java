package com.ixbebex.ZHChat.utils.database;

import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static org.junit.Assert.assertEquals;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ConversationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The saved conversations that the messages tab lists and counts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private static ConversationBean conversation(String id, String owner, int unread, long time, boolean pinned) {
        ConversationBean c = new ConversationBean(id, 0, null, owner, "other-" + id, unread, time);
        c.setTopDisplay(pinned);
        return c;
    }

    /**
     * Only the user's own conversations are listed and counted, pinned ones first and then the
     * most recent; saving a conversation again replaces it.
     */
    @Test
    public void ownConversationsPinnedFirstThenMostRecent() {
        saveAccount(3, "im-user");
        MyApplication app = MyApplication.getInstance();
        String me = app.getIdentifier2();
        DataBaseUtil.saveConversation(app, conversation("old", me, 1, 9000, false));
        DataBaseUtil.saveConversation(app, conversation("new", me, 2, 10000, false));
        DataBaseUtil.saveConversation(app, conversation("pinned", me, 0, 500, true));
        DataBaseUtil.saveConversation(app, conversation("someone-else", "another-user", 7, 99999, true));
        DataBaseUtil.saveConversation(app, conversation("old", me, 4, 9000, false));

        List<ConversationBean> list = DataBaseUtil.getConversations(app);
        assertEquals(3, list.size());
        assertEquals("pinned", list.get(0).getLocalconversationID());
        assertEquals("new", list.get(1).getLocalconversationID());
        assertEquals(4, DataBaseUtil.getConversation(app, "old").getUnreadCount());
        assertEquals(6, ConversationDao.getTotalUnreadCount(app));
    }
}

package com.ixbebex.ZHChat.module.home.chatmessage.search;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** B14: searching inside one chat finds the messages that hold the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void typedWordsFindTheMatchingMessage() {
        String conversationId = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        deliver("m1", 1700000000000L, "bond list is ready");
        deliver("m2", 1700000060000L, "lunch later?");
        String table = DataBaseUtil.getChatMessageTable(conversationId);
        assertTrue(waitUntil(() -> DataBaseUtil.getChatMessageCount(MyApplication.getInstance(), table) == 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChatUI.class)
                .putExtra("conversationId", conversationId);
        SearchChatUI search = Robolectric.buildActivity(SearchChatUI.class, intent).setup().get();

        View all = search.getSupportFragmentManager().getFragments().get(0).getView();
        EditText keyword = all.findViewById(R.id.search_edit);
        keyword.setText("bond");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView results = all.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1));
        // the result row as the search window lays it out, below its tabs: the text's height, not the window's
        View row = GroupFixture.shownRow(results, 0);
        assertTrue(row.getHeight() < search.getWindow().getDecorView().getHeight() / 4);
        assertTrue(GroupFixture.texts(row), GroupFixture.texts(row).contains("bond list is ready"));
    }

    private void deliver(String id, long time, String text) {
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"" + id + "\",\"from\":\"u2\","
                + "\"to\":\"u1\",\"sessionId\":\"u2\",\"msgTime\":" + time + ",\"userData\":\"{}\",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"" + text + "\"}}");
    }
}

package com.ixbebex.ZHChat.chatting.adapter.action;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MarketCardJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /** B23: a post-trade announcement card that Ann sent shows in the chat; tapping it opens the post-trade workbench app on that announcement. */
    @Test
    public void announcementCardOpensItsWorkbenchPage() {
        GroupFixture.signIn();
        String conversation = AesUtil.buildPrivateConversationKeyForUser("id-im-user", "u2");
        ChatMessage card = new ChatMessage();
        card.setNetmessageid("n1");
        card.setLocalmessageid("l1");
        card.setLocalconversationID(conversation);
        card.setMessagetype(1);
        card.setSender("u2");
        card.setReceiver("id-im-user");
        card.setContent("[announcement]");
        card.setMessagetime(String.valueOf(System.currentTimeMillis()));
        card.setParam1("customtype=1501," + Base64Utils.encode(("{\"announcementId\":\"a7\",\"title\":\"Settlement notice\","
                + "\"abstractContent\":\"Settlement moves to T+1\",\"attachmentCounts\":\"0\"}").getBytes()));
        // Stored as the IM receiver stores a message: the conversation's table readied first.
        DatabaseManager.getInstance(MyApplication.getInstance()).addConversation(conversation);
        DataBaseUtil.saveChatMessage(MyApplication.getInstance(), DataBaseUtil.getChatMessageTable(conversation), card);

        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                        .putExtra("loaclConversationId", conversation).putExtra("jump_type", 1)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.activity_chat_message_recyclerView);
        assertTrue(waitUntil(() -> messages.getAdapter().getItemCount() == 1));
        GroupFixture.layOut(messages);
        View shown = chat.findViewById(R.id.item_chat_post_trade_announce_ll);
        assertTrue(GroupFixture.texts(shown), GroupFixture.texts(shown).contains("Settlement notice|"));

        tap(shown);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        WorkStageActionConfig<?> page = (WorkStageActionConfig<?>) opened.getSerializableExtra("work_stage_config");
        assertEquals("30", page.getAppId());
        assertEquals("a7", ((TargetData<?>) page.getData()).getData());
    }
}

package com.ixbebex.ZHChat.module.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.postscript.PostScriptActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** A contact's profile opened from a friend notice. */
@RunWith(RobolectricTestRunner.class)
public class ContactUserInfoJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    /** A stranger's profile shows who they are and offers a chat and an add-friend request. */
    @Test
    public void strangerProfileOffersChatAndAdd() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        UserInfo stranger = new UserInfo();
        stranger.setIdentifier("id-stranger");
        stranger.setLoginname("stranger");
        stranger.setNickName("Stranger Name");
        stranger.setSign("hello there");
        UserInfoDao.insertUser(RuntimeEnvironment.getApplication(), stranger);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUserInfoActivity.class)
                .putExtra(ContactUserInfoActivity.EXTRA_RECIPIENTS, "id-stranger");
        ContactUserInfoActivity page = Robolectric.buildActivity(ContactUserInfoActivity.class, intent).setup().get();

        assertEquals("Stranger Name", ((TextView) page.findViewById(R.id.item_user_detail_name)).getText().toString());
        assertEquals("hello there", ((TextView) page.findViewById(R.id.item_user_detail_sign)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.stranger_parent).getVisibility());

        page.findViewById(R.id.stranger_add_friend_btn).performClick();
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(PostScriptActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("id-stranger", add.getStringExtra("addLogin"));

        page.findViewById(R.id.stranger_send_msg_btn).performClick();
        assertEquals(ChatMessageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A profile whose send-message button is shown for a stranger in state 10 opens the chat. */
    @Test
    public void stateTenSendMessageButtonOpensChat() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        UserInfo stranger = new UserInfo();
        stranger.setIdentifier("id-stranger");
        stranger.setLoginname("stranger");
        stranger.setNickName("Stranger Name");
        stranger.setState(10);
        UserInfoDao.insertUser(RuntimeEnvironment.getApplication(), stranger);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUserInfoActivity.class)
                .putExtra(ContactUserInfoActivity.EXTRA_RECIPIENTS, "id-stranger");
        ContactUserInfoActivity page = Robolectric.buildActivity(ContactUserInfoActivity.class, intent).setup().get();

        TextView operate = page.findViewById(R.id.operateFriendBtn);
        assertEquals(View.VISIBLE, operate.getVisibility());
        assertEquals(page.getString(R.string.send_message), operate.getText().toString());
        operate.performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat == null ? null : chat.getComponent().getClassName());
    }
}

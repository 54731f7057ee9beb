package com.ixbebex.ZHChat.module.home.chatmessage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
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

/** B3: a text typed in a one-to-one chat goes out through the IM SDK to the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("p05");

    @Before
    public void logIn() {
        pointAppAtBackend();
        agree();
        UserInfo me = new UserInfo();
        me.setIdentifier("u1");
        me.setLoginname("u1");
        me.setNickName("Me");
        MyApplication.getInstance().setUserInfo(me);
        UserInfo other = new UserInfo();
        other.setIdentifier("u2");
        other.setNickName("Ann");
        DataBaseUtil.saveUser(MyApplication.getInstance(), other);
        RongXinSdkHelper.setChatReceiveListener(IMChattingHelper.getInstance());
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
    }

    @Test
    public void typedTextIsSentToTheOtherUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("loaclConversationId", AesUtil.buildPrivateConversationKeyForUser("u1", "u2"))
                .putExtra("jump_type", 1);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();

        ((EditText) chat.findViewById(R.id.chatting_footer_edit)).setText("hello Ann");
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("hello Ann") && sent.contains("u2"));
    }
}

package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** The details of a one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailForChatJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    /**
     * The page names the contact; pinning the chat is sent and the switch turns on once
     * accepted; muting it in the same visit keeps the pin. The messages tab, open behind it,
     * then lists that chat first, and both flags are stored.
     */
    @Test
    public void chatIsPinnedAndMutedFromItsDetails() {
        StartFixture.pointAppAtBackend();
        StartFixture.agree();
        StartFixture.saveAccount(3, "im-user");
        UserInfo contact = new UserInfo();
        contact.setIdentifier("id-contact");
        contact.setNickName("Contact Name");
        UserInfoDao.insertUser(RuntimeEnvironment.getApplication(), contact);
        SearchJobsTest.freshUserCache();
        String[] others = {"id-contact", "id-newer"};
        for (int i = 0; i < others.length; i++) {
            DataBaseUtil.saveConversation(RuntimeEnvironment.getApplication(), new ConversationBean(
                    AesUtil.buildPrivateConversationKeyForUser("id-im-user", others[i]), 0, null, null, others[i], 0, 1000 + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailForChatActivity.class)
                .putExtra("identifier", "id-contact");
        ContactDetailForChatActivity page = Robolectric.buildActivity(ContactDetailForChatActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> "Contact Name".contentEquals(((TextView) page.findViewById(R.id.item_user_detail_name)).getText())));
        // the member strip (the contact, then the square that starts a group) stands above the rows
        int[] strip = new int[2];
        int[] rows = new int[2];
        page.findViewById(R.id.item_add_group_member).getLocationInWindow(strip);
        page.findViewById(R.id.footerView).getLocationInWindow(rows);
        assertTrue(strip[1] < rows[1]);
        ImageView pin = page.findViewById(R.id.user_detail_top_switch);
        Drawable off = pin.getDrawable().getCurrent();

        StartFixture.tap(pin);

        String path = "/cfetsmessenger/cm-base-group/group/UpdateSessionTop";
        assertTrue(waitUntil(() -> pin.isSelected()));
        // the switch shows that it is on
        assertNotSame(off, pin.getDrawable().getCurrent());
        String sent = backend.stub().requests(path).get(0).body;
        assertTrue(sent, sent.contains("id-contact") && sent.contains("\"topType\":1"));
        backend.stub().reply("/cfetsmessenger/imers/user/v1/im/setFriendNotice", "{\"code\":0}");
        page.findViewById(R.id.user_detail_notification_switch).performClick();
        assertTrue(waitUntil(() -> page.findViewById(R.id.user_detail_notification_switch).isSelected()));
        int flags = ConversationSettingDao.findSetting(page, AesUtil.buildPrivateConversationKeyForUser("id-im-user", "id-contact")).getSetting1();
        assertEquals(6, flags & 6);
        ScreenText.laidOut(main.getWindow().getDecorView(), 1920);
        assertEquals("Contact Name: ", ChatFixture.conversationRow(list.getChildAt(0)));
    }

    /**
     * From a one-to-one chat, its details, then the contact's avatar, open the contact's page, which shows
     * their organisation (the chat had wiped it from the cached contact, and the page threw).
     */
    @Test
    public void contactPageFromAChatShowsTheOrganisation() {
        StartFixture.pointAppAtBackend();
        StartFixture.agree();
        StartFixture.saveAccount(3, "im-user");
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID("org1");
        org.setName("Test Org");
        DataBaseUtil.saveOrganization(RuntimeEnvironment.getApplication(), org);
        ChatFixture.saveContact("id-contact", "Contact Name");
        SearchJobsTest.freshUserCache();
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("id-im-user", "id-contact"));
        TextView title = chat.findViewById(R.id.activity_chatmessage_title);
        assertTrue(waitUntil(() -> "Contact Name".contentEquals(title.getText())));

        StartFixture.tap(chat.findViewById(R.id.activity_chatmessage_right_img));
        ContactDetailForChatActivity details = GroupFixture.follow(chat, ContactDetailForChatActivity.class);
        View avatar = details.findViewById(R.id.item_user_detail_icon);
        assertTrue(waitUntil(() -> avatar.isShown() && avatar.getHeight() > 0));
        StartFixture.tap(avatar);
        ContactMoreDetailActivity contact = GroupFixture.follow(details, ContactMoreDetailActivity.class);
        View institution = contact.findViewById(R.id.setting_institution).findViewById(R.id.content_tv);
        assertTrue(waitUntil(() -> institution.isShown() && institution.getHeight() > 0));
        assertEquals("Test Org|", GroupFixture.texts(institution));
        // the title bar's back control has its word; the page's actions stand side by side
        TextView back = contact.findViewById(R.id.tvBack);
        assertTrue(StartFixture.shownInWindow(back) && back.length() > 0);
        View send = contact.findViewById(R.id.send_msg_btn);
        View add = contact.findViewById(R.id.add_friend_btn);
        assertTrue(send.isShown() && add.isShown() && StartFixture.topInWindow(send) == StartFixture.topInWindow(add));
    }
    /**
     * A contact first shown on the messages tab, before the sync stored her organisation, opens her page
     * with it (the cached copy had none, and the page threw).
     */
    @Test
    public void contactFirstShownOnTheMessagesTabOpensWithHerOrganisation() {
        StartFixture.pointAppAtBackend();
        StartFixture.agree();
        StartFixture.saveAccount(3, "im-user");
        ChatFixture.saveContact("id-contact", "Contact Name");
        SearchJobsTest.freshUserCache();
        DataBaseUtil.saveConversation(RuntimeEnvironment.getApplication(), new ConversationBean(
                AesUtil.buildPrivateConversationKeyForUser("id-im-user", "id-contact"), 0, null, null, "id-contact", 0, 1000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        assertTrue(waitUntil(() -> "Contact Name: ".equals(ChatFixture.conversationRow(GroupFixture.shownRow(list, 0)))));
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID("org1");
        org.setName("Test Org");
        DataBaseUtil.saveOrganization(RuntimeEnvironment.getApplication(), org);

        StartFixture.tap(GroupFixture.shownRow(list, 0));
        ChatMessageActivity chat = GroupFixture.follow(main, ChatMessageActivity.class);
        StartFixture.tap(chat.findViewById(R.id.activity_chatmessage_right_img));
        ContactDetailForChatActivity details = GroupFixture.follow(chat, ContactDetailForChatActivity.class);
        View avatar = details.findViewById(R.id.item_user_detail_icon);
        assertTrue(waitUntil(() -> avatar.isShown() && avatar.getHeight() > 0));
        StartFixture.tap(avatar);
        ContactMoreDetailActivity contact = GroupFixture.follow(details, ContactMoreDetailActivity.class);
        View institution = contact.findViewById(R.id.setting_institution).findViewById(R.id.content_tv);
        assertTrue(waitUntil(() -> institution.isShown() && institution.getHeight() > 0));
        assertEquals("Test Org|", GroupFixture.texts(institution));
    }
}

package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactUI;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** A contact's business card is shared from the contact's page with a friend picked by a search, in view in the 320x470 window; a received one opens its user's page. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardJobsTest {
    private static final String SHARE = "/cfetsmessenger/cm-base-group/group/shareFriendCard";
    private static final String LOOKUP = "/cfetsmessenger/ers/usermanage/v1/queryUserInfo";

    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void cardOfAContactIsSentToThePickedFriend() {
        saveOrganization();
        UserInfo bob = ChatFixture.saveContact("u3", "Bob");
        bob.setGrouptype("1");
        DataBaseUtil.saveUser(MyApplication.getInstance(), bob);
        SearchJobsTest.storeFriend("u2", "Ann", "ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactMoreDetailActivity.class)
                .putExtra("identifier", "u3");
        ContactMoreDetailActivity page = Robolectric.buildActivity(ContactMoreDetailActivity.class, intent).setup().get();

        page.findViewById(R.id.share_card_btn).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectContactUI.class.getName(), started.getComponent().getClassName());
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, started).setup().get();
        ((EditText) picker.findViewById(R.id.multi_select_contact_edittext)).setText("ann");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        View[] row = {null};
        assertTrue(waitUntil(() -> (row[0] = shownRow(list, "Ann")) != null));
        assertTrue(GroupFixture.top(row[0]) + row[0].getHeight() <= 470);
        tap(row[0]);
        picker.findViewById(R.id.rightPane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transmit_card_sure).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(SHARE).isEmpty()));
        String body = backend.stub().requests(SHARE).get(0).body;
        assertTrue(body, body.contains("\"cardSelf\":\"u3\"") && body.contains("\"cardReceiver\":\"u2\""));
    }

    /** The server refuses the card; the user is told the sending failed and the picker stays open to try again. */
    @Test
    public void refusedCardSaysSendingFailedAndKeepsThePicker() {
        backend.stub().reply(SHARE, "{\"code\":1,\"message\":\"refused\"}");
        saveOrganization();
        ChatFixture.saveContact("u3", "Bob");
        SearchJobsTest.storeFriend("u2", "Ann", "ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactMoreDetailActivity.class)
                .putExtra("identifier", "u3");
        ContactMoreDetailActivity page = Robolectric.buildActivity(ContactMoreDetailActivity.class, intent).setup().get();

        page.findViewById(R.id.share_card_btn).performClick();
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) picker.findViewById(R.id.multi_select_contact_edittext)).setText("ann");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        View[] row = {null};
        assertTrue(waitUntil(() -> (row[0] = shownRow(list, "Ann")) != null));
        tap(row[0]);
        picker.findViewById(R.id.rightPane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transmit_card_sure).performClick();

        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(LanguageHelper.getAppString(R.string.fail_in_send), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(picker.isFinishing());
    }

    private static void saveOrganization() {
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID("org1");
        org.setName("Test Org");
        DataBaseUtil.saveOrganization(MyApplication.getInstance(), org);
    }

    /**
     * Bob's card that Ann shares reaches the user as the server sends it (its own message, customtype 505); her
     * chat, opened, shows it as a card of his name and institution. Cara's card, delivered while the chat is open,
     * shows her name too, and a tap on it opens Cara's page.
     */
    @Test
    public void receivedCardOpensItsUsersPageFromTheName() throws Exception {
        saveOrganization();
        ChatFixture.saveContact("u3", "Bob");
        ChatFixture.saveContact("u4", "Cara");
        String conversation = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        deliverCard("u3", "card-1");
        assertTrue(waitUntil(() -> DataBaseUtil.getChatMessageCount(MyApplication.getInstance(), DataBaseUtil.getChatMessageTable(conversation)) == 1));
        ChatMessageActivity chat = ChatFixture.openChat(conversation);

        View card = ChatFixture.row(chat, 0).findViewById(R.id.item_chat_card);
        assertTrue(waitUntil(() -> ScreenText.shownText(card, "Bob") != null && ScreenText.shownText(card, "@Test Org") != null));
        deliverCard("u4", "card-2");
        assertTrue(waitUntil(() -> chat.getAdapter2().getItemCount() == 2));
        View[] name = {null};
        assertTrue(waitUntil(() -> (name[0] = ScreenText.shownText(ChatFixture.row(chat, 1).findViewById(R.id.item_chat_card), "Cara")) != null));
        ChatFixture.touch(name[0]);

        ContactMoreDetailActivity page = GroupFixture.follow(chat, ContactMoreDetailActivity.class);
        assertTrue(waitUntil(() -> ScreenText.shownText(page.getWindow().getDecorView(), "Cara") != null));
    }

    /**
     * Ann shares the card of Dan, a user the app does not hold, while her chat is open; once the server answers
     * the lookup, the card in the window shows his name.
     */
    @Test
    public void receivedCardOfAnUnheldUserShowsTheNameTheServerGives() throws Exception {
        backend.stub().reply(LOOKUP, "{\"error_code\":0,\"data\":{\"account\":\"u5\",\"username\":\"Dan Wu\",\"loginname\":\"dan.wu\"}}");
        // the answer comes after the card is laid out
        backend.stub().delay(LOOKUP, 1000);
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
        deliverCard("u5", "card-5");

        assertTrue(waitUntil(() -> chat.getAdapter2().getItemCount() == 1));
        assertTrue(waitUntil(() -> ScreenText.shownText(ChatFixture.row(chat, 0).findViewById(R.id.item_chat_card), "Dan Wu") != null));
    }

    /** Ann shares the card of that user, as the server sends it. */
    private void deliverCard(String user, String id) throws Exception {
        String domain = "customtype=505," + Base64Utils.encode(("{\"cardSelf\":\"" + user + "\",\"clientMsgId\":\"" + id + "\"}").getBytes());
        JSONObject shared = new JSONObject().put("msgType", 106).put("msgSender", "u2").put("msgReceiver", "u1")
                .put("msgDateCreated", String.valueOf(System.currentTimeMillis()))
                .put("msgDomain", Base64Utils.encode(domain.getBytes()));
        backend.stub().deliver("u1", new JSONObject().put("kind", "undefined").put("message", shared.toString()).toString());
    }

    /** The row of the list named so, as the picker's own window lays it out. */
    private static View shownRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText()) && row.isShown() && row.getHeight() > 0) {
                return row;
            }
        }
        return null;
    }
}

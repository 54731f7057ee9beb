package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactUI;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** B11: a contact's business card is shared from the contact's page with a picked friend. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardJobsTest {
    private static final String SHARE = "/cfetsmessenger/cm-base-group/group/shareFriendCard";

    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void cardOfAContactIsSentToThePickedFriend() {
        OrganizationBean org = new OrganizationBean();
        org.setOrganizationID("org1");
        org.setName("Test Org");
        DataBaseUtil.saveOrganization(MyApplication.getInstance(), org);
        UserInfo bob = ChatFixture.saveContact("u3", "Bob");
        bob.setGrouptype("1");
        DataBaseUtil.saveUser(MyApplication.getInstance(), bob);
        UserInfo ann = DataBaseUtil.getUser(MyApplication.getInstance(), "u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactMoreDetailActivity.class)
                .putExtra("identifier", "u3");
        ContactMoreDetailActivity page = Robolectric.buildActivity(ContactMoreDetailActivity.class, intent).setup().get();

        page.findViewById(R.id.share_card_btn).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectContactUI.class.getName(), started.getComponent().getClassName());
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, started).setup().get();
        picker.onItemTagSelected(0, ann);
        picker.findViewById(R.id.rightPane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transmit_card_sure).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(SHARE).isEmpty()));
        String body = backend.stub().requests(SHARE).get(0).body;
        assertTrue(body, body.contains("\"cardSelf\":\"u3\"") && body.contains("\"cardReceiver\":\"u2\""));
    }
}

package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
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
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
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

/** B11: a contact's business card is shared from the contact's page with a friend picked by a search, in view in the 320x470 window. */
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

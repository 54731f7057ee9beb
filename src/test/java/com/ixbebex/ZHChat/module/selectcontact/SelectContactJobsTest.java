package com.ixbebex.ZHChat.module.selectcontact;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.ContactDetailForChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** D12: the contact picker, as a one-to-one chat's "start a group" opens it: a contact found by name joins the chat's partner. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void pickedContactJoinsTheNewGroup() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply("/cfetsmessenger/imers/user/v1/im/userSearch", "{\"error_code\":0,\"data\":{\"friend\":[]}}");
        SearchJobsTest.storeFriend("id-contact", "Contact Name", "contactname");
        SearchJobsTest.storeFriend("id-alice", "Alice Example", "aliceexample");
        ContactDetailForChatActivity details = Robolectric.buildActivity(ContactDetailForChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactDetailForChatActivity.class).putExtra("identifier", "id-contact")).setup().get();
        assertTrue(waitUntil(() -> "Contact Name".contentEquals(((TextView) details.findViewById(R.id.item_user_detail_name)).getText())));
        details.findViewById(R.id.item_add_group_member).performClick();

        Intent pickerIntent = shadowOf(details).getNextStartedActivity();
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, pickerIntent).setup().get();
        ((EditText) picker.findViewById(R.id.multi_select_contact_edittext)).setText("alice");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> SearchJobsTest.rowNamed(list, "Alice Example") != null));
        SearchJobsTest.rowNamed(list, "Alice Example").performClick();
        picker.findViewById(R.id.rightPane).performClick();

        String create = "/cfetsmessenger/cm-base-group/group/createGroup";
        assertTrue(waitUntil(() -> !backend.stub().requests(create).isEmpty()));
        String sent = backend.stub().requests(create).get(0).body;
        assertTrue(sent, sent.contains("id-alice") && sent.contains("id-contact"));
    }
}

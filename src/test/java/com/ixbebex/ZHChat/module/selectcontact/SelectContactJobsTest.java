package com.ixbebex.ZHChat.module.selectcontact;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.ContactDetailForChatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/**
 * The contact picker, as a one-to-one chat's "start a group" opens it: a contact found by name joins the chat's partner;
 * Picked members leave the list in the window.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectContactJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void signIn() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        backend.stub().reply("/cfetsmessenger/imers/user/v1/im/userSearch", "{\"error_code\":0,\"data\":{\"friend\":[]}}");
    }

    @Test
    public void pickedContactJoinsTheNewGroup() {
        SearchJobsTest.storeFriend("id-alice", "Alice Example", "aliceexample");
        SelectContactUI picker = openPicker();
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

    /**
     * Six members picked sit as avatars in one strip beside the search field, so the list keeps a contact
     * row in the 320x470 window, and a seventh is picked from it.
     */
    @Test
    public void sixPickedMembersLeaveAContactRowInView() {
        String[] names = {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus"};
        for (String name : names) {
            SearchJobsTest.storeFriend("id-" + name, name + " Trader", name.toLowerCase() + "trader");
        }
        SelectContactUI picker = openPicker();
        EditText search = picker.findViewById(R.id.multi_select_contact_edittext);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        ViewGroup avatars = picker.findViewById(R.id.multi_select_contact_avatar_ll);
        for (String name : names) {
            search.setText(name.toLowerCase());
            View[] row = {null};
            assertTrue(name, waitUntil(() -> (row[0] = shownRowNamed(list, name + " Trader")) != null));
            StartFixture.tap(row[0]);
        }
        assertEquals(8, avatars.getChildCount());
    }

    /** The list's row with this name as the picker's window lays it out, when it is in that window. */
    private static View shownRowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText()) && StartFixture.shownInWindow(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The picker as a one-to-one chat's "start a group" opens it, with the chat's partner picked. */
    private static SelectContactUI openPicker() {
        SearchJobsTest.storeFriend("id-contact", "Contact Name", "contactname");
        ContactDetailForChatActivity details = Robolectric.buildActivity(ContactDetailForChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactDetailForChatActivity.class).putExtra("identifier", "id-contact")).setup().get();
        assertTrue(waitUntil(() -> "Contact Name".contentEquals(((TextView) details.findViewById(R.id.item_user_detail_name)).getText())));
        details.findViewById(R.id.item_add_group_member).performClick();
        return Robolectric.buildActivity(SelectContactUI.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }
}

package com.ixbebex.ZHChat.module.user;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** Privacy settings: who may chat with me, group-invite approval (the notice for changing my info: ComplainJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MySettingJobsTest {
    private static final String INVITE = "/cfetsmessenger/cm-base-group/group/updateGroupInviteSet";

    @Rule
    public BackendRule backend = new BackendRule("me");

    private MySettingActivity page;

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        page = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    /** The dialog's two choices, each once: a worded box in dark text on the white card, inside the window. */
    private static void choicesReadOnce(Dialog dialog) {
        View card = (View) dialog.findViewById(R.id.always_allow_parent).getParent();
        assertEquals("Always allow|Require verification|", GroupFixture.texts(card));
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
        for (int id : new int[] {R.id.always_allow, R.id.need_verify}) {
            CheckBox box = dialog.findViewById(id);
            assertTrue(waitUntil(() -> StartFixture.shownInWindow(box)));
            assertTrue(Color.luminance(box.getCurrentTextColor()) < 0.3f);
        }
    }

    /** The stranger setting shows what the server holds, each choice once and readable; asking for verification sends 0. */
    @Test
    public void strangerChatSettingIsShownAndChanged() {
        View row = page.findViewById(R.id.else_contact_chat);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(row)));
        assertTrue(GroupFixture.texts(row).contains("Chats from strangers|"));
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(() -> ((CheckBox) dialog.findViewById(R.id.always_allow)).isChecked()));
        choicesReadOnce(dialog);

        dialog.findViewById(R.id.need_verify_parent).performClick();

        assertTrue(waitUntil(() -> backend.stub().requests().stream().anyMatch(r -> r.path.endsWith("/alterStrangerFlag"))));
        assertTrue(backend.stub().requests().stream().filter(r -> r.path.endsWith("/alterStrangerFlag"))
                .findFirst().get().body.contains("\"strangersetting\":0"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Group invites start as "needs verification", each choice shown once and readable; choosing "always allow"
     * is sent and ticked once accepted.
     */
    @Test
    public void groupInviteApprovalIsChanged() {
        TextView row = page.findViewById(R.id.group_chat_verify);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(row)));
        assertEquals("Group invitations", row.getText().toString());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.need_verify)).isChecked());
        choicesReadOnce(dialog);

        dialog.findViewById(R.id.always_allow_parent).performClick();

        assertTrue(waitUntil(() -> ((CheckBox) dialog.findViewById(R.id.always_allow)).isChecked()));
        assertTrue(backend.stub().requests(INVITE).get(0).body.contains("\"inviteSet\":0"));
        assertFalse(((CheckBox) dialog.findViewById(R.id.need_verify)).isChecked());
    }
}

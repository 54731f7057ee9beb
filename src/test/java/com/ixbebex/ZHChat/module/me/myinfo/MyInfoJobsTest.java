package com.ixbebex.ZHChat.module.me.myinfo;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** My profile page, its edit mode and what a save sends. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest {
    private static final String RESET_INFO = "/cfetsmessenger/cm-base-user/usermanage/v2/resetInfo";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    /** The list binds its rows (and its header) at a layout pass of its screen, one tall enough for every row. */
    public static void layOut(RecyclerView list) {
        GroupFixture.layOut(list);
    }

    /** The row of the profile list whose label is the given text. */
    static View row(RecyclerView list, String label) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tag = child.findViewById(R.id.tv_me_item_tag);
            if (tag != null && label.contentEquals(tag.getText())) {
                return child;
            }
        }
        return null;
    }

    /**
     * A local (RMB) user of a bank, signed in, opens their profile as a user does: the main screen's me
     * tab, then its header (which opens the profile for every user but an IM one).
     */
    public static MyInfoActivity openFromMeTab() {
        StartFixture.agree();
        StartFixture.saveAccount(2, "rmb-user");
        OrganizationBean bank = new OrganizationBean();
        bank.setName("Test Bank");
        MyApplication.getInstance().getUserInfo().setOrganizationBean(bank);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartFixture.tap(main.findViewById(R.id.linlayout_me));
        View header = main.findViewById(R.id.mHeadView);
        assertTrue(waitUntil(() -> header.isShown() && header.getHeight() > 0));
        StartFixture.tap(header);
        return GroupFixture.follow(main, MyInfoActivity.class);
    }

    /** The profile's row of that label as the profile's window lays it out, scrolled to. */
    public static View shownRow(MyInfoActivity page, String label) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView tag = GroupFixture.shownRow(list, i).findViewById(R.id.tv_me_item_tag);
            if (tag != null && label.contentEquals(tag.getText())) {
                return GroupFixture.shownRow(list, i);
            }
        }
        throw new AssertionError("the profile shows no row " + label);
    }

    /**
     * From the me tab, the profile shows its Edit button (laid out, with its word) and not yet Save or Cancel;
     * Edit brings them; the e-mail is edited in place and saved to the server, and the page returns to view mode
     * showing it. Edited and saved once more, the e-mail alone changes: the request keeps the institution,
     * department and sex (the recycled fields of the first edit blanked them).
     */
    @Test
    public void editedEmailIsSavedAndShown() {
        MyInfoActivity page = openFromMeTab();
        MyApplication.getInstance().getUserInfo().setSex("1");
        MyApplication.getInstance().getUserInfo().setParam3("{\"dprtmnt\":\"Treasury\"}");
        TextView edit = page.findViewById(R.id.infodetail_edit_tv);
        View save = page.findViewById(R.id.infodetail_save_tv);
        View cancel = page.findViewById(R.id.infodetail_cancle_tv);
        assertTrue(waitUntil(() -> edit.isShown() && edit.getHeight() > 0));
        assertEquals(page.getString(R.string.Edit), edit.getText().toString());
        assertFalse(save.isShown() || cancel.isShown());
        // the header shows the user's name in the window, above the profile's rows
        TextView name = page.findViewById(R.id.tv_user_detail_name);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(name)));
        assertEquals("rmb-user", name.getText().toString());
        // the title bar's back control has its word; a row reads its word, then its value beside it, a row's height
        TextView back = page.findViewById(R.id.tvBack);
        assertTrue(StartFixture.shownInWindow(back) && back.length() > 0);
        View account = shownRow(page, page.getString(R.string.account));
        View value = account.findViewById(R.id.tv_me_item_content);
        assertTrue(value.getLeft() > account.findViewById(R.id.tv_me_item_tag).getRight()
                && account.getHeight() >= 44 * page.getResources().getDisplayMetrics().density);

        StartFixture.tap(edit);
        assertTrue(waitUntil(() -> save.isShown() && save.getHeight() > 0 && cancel.isShown() && cancel.getHeight() > 0));
        assertFalse(edit.isShown());
        assertTrue(saveEmail(page, "me@bank.com").contains("me@bank.com"));
        assertEquals("me@bank.com", ((TextView) shownRow(page, page.getString(R.string.email)).findViewById(R.id.tv_me_item_content)).getText().toString());

        StartFixture.tap(GroupFixture.shownRow(page.findViewById(R.id.recyclerView), 0).findViewById(R.id.infodetail_edit_tv));
        String body = saveEmail(page, "me2@bank.com");
        assertTrue(body.contains("\"email\":\"me2@bank.com\"") && body.contains("\"instnCnShrtNm\":\"Test Bank\"")
                && body.contains("\"sex\":\"1\"") && body.contains("\"dprtmnt\":\"Treasury\""));
    }

    /**
     * In edit mode, types the e-mail, scrolls down to the page's end and back up to tap Save, as a user does, and
     * waits for the page's view mode; the request's body.
     */
    private String saveEmail(MyInfoActivity page, String email) {
        int sent = backend.stub().requests(RESET_INFO).size();
        EditText field = shownRow(page, page.getString(R.string.email)).findViewById(R.id.tv_me_item_content_edit);
        field.requestFocus();
        field.setText(email);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        GroupFixture.shownRow(list, list.getAdapter().getItemCount() - 1);
        StartFixture.tap(GroupFixture.shownRow(list, 0).findViewById(R.id.infodetail_save_tv));
        assertTrue(waitUntil(() -> backend.stub().requests(RESET_INFO).size() > sent));
        TextView shownEdit = GroupFixture.shownRow(list, 0).findViewById(R.id.infodetail_edit_tv);
        assertTrue(waitUntil(() -> shownEdit.isShown() && shownEdit.getHeight() > 0));
        return backend.stub().requests(RESET_INFO).get(sent).body;
    }

    /** A malformed e-mail or a blank name is refused with the page's message and nothing is sent. */
    @Test
    public void badEmailOrBlankNameIsRefused() {
        MyInfoActivity page = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        layOut(list);
        page.findViewById(R.id.infodetail_edit_tv).performClick();
        View save = page.findViewById(R.id.infodetail_save_tv);

        ((EditText) row(list, page.getString(R.string.email)).findViewById(R.id.tv_me_item_content_edit)).setText("not-an-email");
        save.performClick();
        assertEquals(page.getString(R.string.the_email_format_is_incorrect), dialogText());

        ((EditText) row(list, page.getString(R.string.email)).findViewById(R.id.tv_me_item_content_edit)).setText("");
        ((EditText) row(list, page.getString(R.string.name)).findViewById(R.id.tv_me_item_content_edit)).setText(" ");
        save.performClick();
        assertEquals(page.getString(R.string.name_column_cannot_be_empty), dialogText());
        assertTrue(backend.stub().requests(RESET_INFO).isEmpty());
    }

    /** A well-formed invitation code typed in the footer and saved is sent, and the saved code replaces the field. */
    @Test
    public void savedInvitationCodeIsSentAndShown() {
        backend.stub().reply("/cfetsmessenger/ers/v1/bind/invitation/code", "{\"code\":0}");
        MyInfoActivity page = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        layOut(page.findViewById(R.id.recyclerView));
        ((EditText) page.findViewById(R.id.register_invitation_code_ed)).setText("V123456789");
        page.findViewById(R.id.register_invitation_code_save).performClick();
        TextView shown = page.findViewById(R.id.register_invitation_code_tv);
        assertTrue(waitUntil(() -> "V123456789".contentEquals(shown.getText())));
        assertTrue(backend.stub().requests("/cfetsmessenger/ers/v1/bind/invitation/code").get(0).body.contains("\"fillCode\":\"V123456789\""));
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }
}

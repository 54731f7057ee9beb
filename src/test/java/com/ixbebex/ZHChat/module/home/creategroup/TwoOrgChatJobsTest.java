package com.ixbebex.ZHChat.module.home.creategroup;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.home.groupinfo.specialorg.SpecialGroupOrgDialog;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.selectcontact.ui.SelectOrganizationContactUI;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AesUtil;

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

@RunWith(RobolectricTestRunner.class)
public class TwoOrgChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /** The signed-in user of "Org One". */
    @Before
    public void signIn() {
        pointAppAtBackend();
        agree();
        saveAccount(3, "im-user");
        OrganizationBean own = new OrganizationBean();
        own.setOrganizationID("o1");
        own.setCode("o1");
        own.setName("Org One");
        MyApplication.getInstance().getUserInfo().setOrganizationBean(own);
        MyApplication.getInstance().getUserInfo().setOrganizationId("o1");
    }

    /** A two-institution chat: name it, pick the other institution, pick its member; the group is created for both and its conversation handed back
     * (nothing in the tree opens the page: it is opened directly). */
    @Test
    public void twoInstitutionChatIsCreated() {
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));

        CreateGroupChatStepActivity page = Robolectric.buildActivity(CreateGroupChatStepActivity.class).setup().get();
        page.etGroupName.setText("Joint desk");
        tap(page.findViewById(R.id.rb_group_2));
        tap(page.searchEdit);
        PopupWindow orgs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText key = orgs.getContentView().findViewById(R.id.search_edit);
        key.setText("Bank");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = orgs.getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> found.getAdapter().getItemCount() > 0));
        layOut(found);
        tap(found.getChildAt(0).findViewById(R.id.parentView));
        assertEquals("Bank Two", page.searchEdit.getText().toString());

        tap(page.btnCreate);
        SelectOrganizationContactUI picker = Robolectric.buildActivity(SelectOrganizationContactUI.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView members = picker.findViewById(R.id.recyclerView);
        layOut(members);
        tap(withText(members, "Bank Two"));
        assertTrue(waitUntil(() -> SearchJobsTest.rowNamed(members, "Eve") != null));
        tap(SearchJobsTest.rowNamed(members, "Eve"));
        tap(picker.findViewById(R.id.rightPane)); // apply the institution's pick
        tap(picker.findViewById(R.id.rightPane)); // create

        assertTrue(waitUntil(page::isFinishing));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-group/group/createGroup").get(0).body;
        assertTrue(sent, sent.contains("\"groupType\":\"56\"") && sent.contains("\"localOrg\":\"o1\"")
                && sent.contains("\"memberOrg\":\"o2\"") && sent.contains("\"u5\"") && sent.contains("Joint desk"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(AesUtil.buildGroupConversationKey("id-im-user", "g1"),
                shadowOf(page).getResultIntent().getStringExtra("locconversationId"));
    }

    /** A two-institution chat needs another institution: none picked, or the user's own, goes no further. */
    @Test
    public void otherInstitutionIsRequired() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/queryOrg", "{\"code\":0,\"data\":[{\"orgName\":\"Org One\",\"orgCode\":\"o1\"}]}");
        CreateGroupChatStepActivity page = Robolectric.buildActivity(CreateGroupChatStepActivity.class).setup().get();
        page.etGroupName.setText("Joint desk");
        tap(page.findViewById(R.id.rb_group_2));
        tap(page.btnCreate);
        assertEquals("请选择机构", toast());

        tap(page.searchEdit);
        PopupWindow orgs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText key = orgs.getContentView().findViewById(R.id.search_edit);
        key.setText("Org");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = orgs.getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> found.getAdapter().getItemCount() > 0));
        layOut(found);
        tap(found.getChildAt(0).findViewById(R.id.parentView));

        assertEquals("请选择非本方机构", toast());
        assertTrue(orgs.isShowing());
        assertEquals("", page.searchEdit.getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The owner of a two-institution group that holds only its own institution is asked for the other one as
     * the chat opens: the worded field opens the institution search, the picked institution enables Save, and Save
     * sends it for the group. The institution is picked by a tap on its row, under the search bar in the panel's window.
     */
    @Test
    public void ownerSetsTheGroupsOtherInstitution() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo", "{\"code\":0,\"data\":[{\"groupId\":\"g1\","
                + "\"groupName\":\"Desk\",\"groupType\":56,\"joinTime\":\"1700000000000\",\"groupLeader\":\"id-im-user\","
                + "\"groupOrg\":[{\"orgCode\":\"o1\",\"orgName\":\"Org One\"}]}]}");
        GroupFixture.syncGroup();
        ChatFixture.openChat(AesUtil.buildGroupConversationKey("id-im-user", "g1"));
        Dialog[] shown = new Dialog[1];
        assertTrue(waitUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof SpecialGroupOrgDialog && d.isShowing()).findFirst().orElse(null)) != null));
        Dialog dialog = shown[0];
        TextView field = dialog.findViewById(R.id.search_edit);
        View save = dialog.findViewById(R.id.btn_save);
        assertEquals("Org One", ((TextView) dialog.findViewById(R.id.tv_own_org)).getText().toString());
        assertTrue(shownInWindow(field) && field.getHint().length() > 0 && shownInWindow(save) && !save.isEnabled());

        tap(field);
        PopupWindow orgs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText key = orgs.getContentView().findViewById(R.id.search_edit);
        key.setText("Bank");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the institution's row under the search bar, in the panel's window; a tap on it picks the institution
        View[] row = {null};
        assertTrue(waitUntil(() -> (row[0] = ScreenText.shownText(orgs.getContentView(), "Bank Two")) != null));
        assertTrue(shownInWindow(key) && GroupFixture.top(key) + key.getHeight() <= GroupFixture.top(row[0]));
        ChatFixture.touch(row[0]);
        assertEquals("Bank Two", field.getText().toString());
        assertTrue(save.isEnabled() && !orgs.isShowing());

        tap(save);
        String path = "/cfetsmessenger/cm-base-group/group/setGroupOrg";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        String sent = backend.stub().requests(path).get(0).body;
        assertTrue(sent, sent.contains("\"groupId\":\"g1\"") && sent.contains("\"memberOrg\":\"o2\""));
    }

    /** The text of the app toast shown last (its view is the text). */
    private static String toast() {
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
        String text = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        ShadowToast.reset();
        return text;
    }

    /** The innermost view with a click listener that shows the given text (the picker's institution headers). */
    private static View withText(View view, String text) {
        if (!GroupFixture.texts(view).contains(text + "|")) {
            return null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }
}

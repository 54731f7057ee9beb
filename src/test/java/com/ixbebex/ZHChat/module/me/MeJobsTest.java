package com.ixbebex.ZHChat.module.me;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.me.password.ModifyPasswordActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** The me tab, once shown, asks for the user's medals and points, and the header shows the points. */
    @Test
    public void meTabShowsTheUsersPoints() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserIntegration", "{\"code\":0,\"integration\":1280}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));

        TextView points = main.findViewById(R.id.points_tv);
        assertTrue(waitUntil(() -> "1280".equals(points.getText().toString())));
        assertTrue(waitUntil(() -> shownInWindow(points)));
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/queryUserMedal").isEmpty()));
    }

    /** The me tab's header lists the user's labels; with none, its "编辑标签" entry opens the profile to edit them. */
    @Test
    public void labelEntryOpensTheProfileToEditLabels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));
        View entry = GroupFixture.shownRow(main.findViewById(R.id.labelRecyclerView), 0);
        assertEquals("编辑标签|", GroupFixture.texts(entry));
        assertTrue(shownInWindow(entry));

        tap(entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("editLabel", false));
    }

    /**
     * A long press on the avatar medal of a user without an avatar opens its dialog, whose worded button (an
     * empty 0x19 view before) stands in the window and opens the info page.
     */
    @Test
    public void avatarMedalDialogLeadsToTheInfoPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.findViewById(R.id.linlayout_me));
        View medal = main.findViewById(R.id.img_user_detail_avatar);
        assertTrue(waitUntil(medal::isShown));
        medal.performLongClick();

        TextView complete = ShadowDialog.getLatestDialog().findViewById(R.id.perfect_userinf_perfect);
        assertEquals(main.getString(R.string.to_complete), complete.getText().toString());
        assertTrue(waitUntil(() -> shownInWindow(complete) && complete.getWidth() > 0));
        tap(complete);
        assertEquals(MyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the me tab of a local-account user, the row shown as "Change password" opens the modify password page. */
    @Test
    public void modifyPasswordRowOpensItsPage() {
        saveAccount(1, "local-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_me));
        RecyclerView list = main.findViewById(R.id.rv_me);
        View foot = GroupFixture.shownRow(list, list.getAdapter().getItemCount() - 1);

        ArrayList<View> titled = new ArrayList<>();
        foot.findViewsWithText(titled, "Change password", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());
        View row = titled.get(0);
        while (!(row instanceof SettingItem)) {
            row = (View) row.getParent();
        }
        assertTrue(titled.get(0).isShown() && titled.get(0).getWidth() > 0 && row.getHeight() > 0);
        // the annual inspection entry waits for a user config that names its page
        assertFalse(foot.findViewById(R.id.me_check_url_item).isShown());
        tap(row);
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.ixbebex.ZHChat.module.home.specialconverse.nafmii;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NafmiiJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    /** The NAFMII investor conversation lists the bond-holder meeting notices the server sends. */
    @Test
    public void investorNoticesAreListed() {
        GroupFixture.signIn();
        NafmiiInvestorUI page = Robolectric.buildActivity(NafmiiInvestorUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        layOut(list);

        String shown = texts(list);
        assertTrue(shown, shown.contains("Holders' meeting: Alpha MTN 2026|") && shown.contains("Vote by 20 December|"));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-rmb-meeting/v1/meeting/querylist").get(0).body.contains("token-im-user"));
    }

    /**
     * A meeting notice's page (its name over the introduction and the meetings' cards, Update contact at the foot)
     * opens the contact form (the window's width, Cancel beside OK), which is saved to the meeting service.
     */
    @Test
    public void investorContactIsSavedToTheMeetingService() {
        GroupFixture.signIn();
        NafmiiInvestorUI page = Robolectric.buildActivity(NafmiiInvestorUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        layOut(list);
        list.getChildAt(0).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> (detail[0] = shown(main.getSupportFragmentManager().getFragments())) != null));
        View notice = detail[0].getView();
        View card = GroupFixture.shownRow(notice.findViewById(R.id.recyclerView), 0);
        View update = notice.findViewById(R.id.update_contact_btn);
        assertTrue("the notice's name, its introduction, a meeting's card, then Update contact across the foot",
                top(notice.findViewById(R.id.meeting_name)) < top(notice.findViewById(R.id.meeting_introduce))
                        && top(notice.findViewById(R.id.meeting_introduce)) < top(card) && top(card) < top(update)
                        && update.getWidth() > notice.getWidth() * 3 / 4);

        tap(update);
        Dialog form = ShadowDialog.getLatestDialog();
        View cancel = form.findViewById(R.id.btn_cancel);
        View ok = form.findViewById(R.id.btn_ok);
        assertTrue(waitUntil(() -> ok.getWidth() > 0));
        assertTrue("the form as wide as the window, Cancel beside OK", form.getWindow().getDecorView().getWidth()
                == main.getWindow().getDecorView().getWidth() && GroupFixture.top(cancel) == GroupFixture.top(ok));
        ((EditText) form.findViewById(R.id.contact_name)).setText("Li Lei");
        ((EditText) form.findViewById(R.id.phone)).setText("13900000000");
        tap(form.findViewById(R.id.btn_ok));

        String save = "/cfetsmessenger/cm-rmb-meeting/v1/meeting/savecontact";
        assertTrue(waitUntil(() -> !backend.stub().requests(save).isEmpty()));
        assertTrue(backend.stub().requests(save).get(0).body.contains("13900000000"));
    }

    private static Fragment shown(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof InvestorDetailFragment && f.getView() != null) return f;
            Fragment inner = f.isAdded() ? shown(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}

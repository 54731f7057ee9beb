package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.contrarywind.view.WheelView;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.ApplyInfoAdapter;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** Area (rural) financial services, app 22610cc1…, for a local RMB user of an associated group. */
@RunWith(RobolectricTestRunner.class)
public class AreaFinanceJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * F23: the page takes the user's first associated group, asks for the user's rights in it and
     * lists the group's declarations; an organisation admin (role 1) may switch groups. The row is read as the
     * activity's window lays it out, under a filter header of one row of words.
     */
    @Test
    public void declarationsOfTheFirstGroupAreListed() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();

        assertTrue(waitUntil(() -> !lists(page, ApplyInfoAdapter.class).isEmpty()
                && lists(page, ApplyInfoAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View row = GroupFixture.shownRow(lists(page, ApplyInfoAdapter.class).get(0), 0);
        assertEquals("DCL-001", ((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
        // the direction tag's word stands on an outline in its colour, clear inside (it was a solid square of that colour)
        GradientDrawable tag = (GradientDrawable) row.findViewById(R.id.tv_bs).getBackground();
        assertEquals(0, Color.alpha(tag.getColor().getDefaultColor()));
        // the filter header over the list, its words in one row
        View header = ((View) lists(page, ApplyInfoAdapter.class).get(0).getParent().getParent()).findViewById(R.id.filter_header);
        TextView term = header.findViewById(R.id.prd_tv);
        TextView date = header.findViewById(R.id.update_date_tv);
        assertEquals("申报日期", date.getText().toString());
        assertTrue(term.isShown() && term.length() > 0 && GroupFixture.top(term) == GroupFixture.top(date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.switch_iv).getVisibility());
        // the tapped row opens its detail: the declaration's number on top, then the tabs over its rows
        tap(row);
        View window = WorkbenchFixture.mainScreen.get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> window.findViewById(R.id.recyclerView1) != null && window.findViewById(R.id.recyclerView1).isShown()));
        View detail = window.findViewById(R.id.recyclerView1);
        View screen = detail;
        while (screen.findViewById(R.id.tvTitle) == null) {
            screen = (View) screen.getParent();
        }
        View title = screen.findViewById(R.id.tvTitle);
        assertEquals("DCL-001", ((TextView) title).getText().toString());
        View tabs = screen.findViewById(R.id.tabLayout);
        assertTrue(GroupFixture.top(title) < GroupFixture.top(tabs) && GroupFixture.top(tabs) + tabs.getHeight() <= GroupFixture.top(GroupFixture.shownRow((RecyclerView) detail, 0)));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-rmb-bm/pro/association/v2/queryUserAuth").get(0).body.contains("\"groupId\":\"G-1\""));
        assertTrue(backend.stub().requests("/cfetsmessenger/reposervice/regional/v2/get/declare/list").get(0).body.contains("\"groupId\":\"G-1\""));
    }

    /**
     * F23: the list filter's dates (申报日期 here; 报价's 更新日期 opens the same filter) are picked
     * in their boxes: the start box opens the date picker, a start a year back is taken, and OK
     * asks for the list from that date to today.
     */
    @Test
    public void filterDatesArePickedInTheirBoxes() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();
        assertTrue(waitUntil(() -> !lists(page, ApplyInfoAdapter.class).isEmpty()
                && lists(page, ApplyInfoAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View header = ((View) lists(page, ApplyInfoAdapter.class).get(0).getParent().getParent()).findViewById(R.id.filter_header);
        tap(header.findViewById(R.id.update_date_tv));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View start = filter.findViewById(R.id.rl_start_date_parent);
        View end = filter.findViewById(R.id.rl_end_date_parent);
        assertTrue(waitUntil(() -> shownInWindow(start) && shownInWindow(end)));
        // each date shows in its box, side by side
        assertTrue(inside(filter.findViewById(R.id.tv_start_date_text), start) && inside(filter.findViewById(R.id.tv_end_date_text), end)
                && GroupFixture.top(start) == GroupFixture.top(end));

        tap(start);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView year = firstOf(picker, WheelView.class);
        year.setCurrentItem(year.getCurrentItem() - 1);
        tap(withText(picker, "确定"));
        String yearBack = LocalDate.now().minusYears(1).toString();
        assertEquals(yearBack, ((TextView) filter.findViewById(R.id.tv_start_date_text)).getText().toString());
        tap(filter.findViewById(R.id.btn_ok));
        String list = "/cfetsmessenger/reposervice/regional/v2/get/declare/list";
        assertTrue(waitUntil(() -> backend.stub().requests(list).size() == 2));
        String sent = backend.stub().requests(list).get(1).body;
        assertTrue(sent, sent.contains("\"startTime\":\"" + yearBack + "\"") && sent.contains("\"endTime\":\"" + LocalDate.now() + "\""));
    }

    private static boolean inside(View inner, View outer) {
        int[] in = new int[2];
        int[] out = new int[2];
        inner.getLocationInWindow(in);
        outer.getLocationInWindow(out);
        return inner.getWidth() > 0 && in[0] >= out[0] && in[1] >= out[1]
                && in[0] + inner.getWidth() <= out[0] + outer.getWidth() && in[1] + inner.getHeight() <= out[1] + outer.getHeight();
    }

    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * F23 rule: only an organisation admin (role 1) gets the group switch; a "no data" answer
     * (code 105) shows the empty list.
     */
    @Test
    public void groupSwitchNeedsTheAdminRoleAndCode105IsAnEmptyList() {
        backend.stub().reply("/cfetsmessenger/cm-rmb-bm/pro/association/v2/queryUserAuth", "{\"code\":0,\"data\":{\"userOrgRole\":\"2\"}}");
        backend.stub().reply("/cfetsmessenger/reposervice/regional/v2/get/declare/list", "{\"code\":105,\"message\":\"no data\"}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/reposervice/regional/v2/get/declare/list").isEmpty()));
        // the list shows its empty view (and hides its rows) once the answer is in
        assertTrue(waitUntil(() -> lists(page, ApplyInfoAdapter.class).get(0).getVisibility() == View.INVISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.switch_iv).getVisibility());
        assertEquals(0, lists(page, ApplyInfoAdapter.class).get(0).getAdapter().getItemCount());
        assertTrue(ShadowToast.getLatestToast() == null
                || !"no data".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
    }
}

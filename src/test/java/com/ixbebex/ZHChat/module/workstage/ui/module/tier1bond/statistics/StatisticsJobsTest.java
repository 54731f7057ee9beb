package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.NotifyJobsTest.shown;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.BidBookKeepJobsTest.orderSummaryBidButton;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest.find;
import static org.junit.Assert.assertEquals;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondTenderAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.StatisticsAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.SubsInfoAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.backend.BackendRule;

/** Bid statistics of the underwriter's own bonds in the primary bond app. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    static final String API = "/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/labelsumtab/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        MyApplication.getInstance().getUserInfo().setOrganizationId("org-1");
    }

    /**
     * The order summary's statistics list the bids of the institution's bonds; sharing one
     * opens the contact picker (one contact) and forwards the bond's bid summary to the chosen user.
     */
    @Test
    public void bidStatisticsAreForwardedToAChosenContact() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        ((View) orderSummaryBidButton(fm).getParent()).findViewById(R.id.statistics_view).performClick();
        assertTrue(waitUntil(() -> find(fm, StatisticsListFragment.class) != null));
        View page = find(fm, StatisticsListFragment.class).getView();
        assertTrue(waitUntil(() -> lists(page, StatisticsAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View row = shownRow(lists(page, StatisticsAdapter.class).get(0), 0);
        assertTrue(((TextView) row.findViewById(R.id.tv_bond_name)).getText().toString().contains("Test Power 26 SCP04"));

        row.findViewById(R.id.iv_share).performClick();
        Intent[] picker = new Intent[1];
        assertTrue(waitUntil(() -> (picker[0] = shadowOf(page.getContext() instanceof android.app.Activity
                ? (android.app.Activity) page.getContext() : workbench.getActivity()).getNextStartedActivity()) != null));
        assertEquals(CreateGroupActivity.class.getName(), picker[0].getComponent().getClassName());
        assertEquals(1, picker[0].getIntExtra("maxLimit", 0));
        CreateGroupActivity chooser = Robolectric.buildActivity(CreateGroupActivity.class, picker[0]).setup().get();
        UserInfo peer = new UserInfo();
        peer.setLoginname("peer-user");
        peer.setIdentifier("id-peer-user");
        chooser.setSelectedUsers(Collections.singletonList(peer));
        chooser.findViewById(R.id.rightPane).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(API + "forward").isEmpty()));
        String sent = backend.stub().requests(API + "forward").get(0).body;
        assertTrue(sent, sent.contains("\"receiverId\":\"peer-user\"") && sent.contains("\"bondID\":\"B004\"")
                && sent.contains("\"tenderQuantity\":\"100\""));
    }

    /**
     * A bond's statistics are not forwarded when its bids are stopped, when it belongs to
     * another institution, or when it has no confirmed bids; each says why and opens no picker.
     */
    @Test
    public void forwardingIsRefusedForStoppedForeignOrBidlessBonds() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        ((View) orderSummaryBidButton(fm).getParent()).findViewById(R.id.statistics_view).performClick();
        assertTrue(waitUntil(() -> find(fm, StatisticsListFragment.class) != null));
        View page = find(fm, StatisticsListFragment.class).getView();
        assertTrue(waitUntil(() -> lists(page, StatisticsAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View share = shownRow(lists(page, StatisticsAdapter.class).get(0), 0).findViewById(R.id.iv_share);
        String[][] cases = {
                {"\"bondStatus\":\"2\",\"instnCd\":\"org-1\",\"tenderList\":[{\"tenderQuantity\":\"1\"}]", "不可转发已截标债券"},
                {"\"bondStatus\":\"1\",\"instnCd\":\"org-2\",\"tenderList\":[{\"tenderQuantity\":\"1\"}]", "不可转发非本机构债券的标位汇总"},
                {"\"bondStatus\":\"1\",\"instnCd\":\"org-1\",\"tenderList\":[]", "暂无已确认订单，不可发送"}};
        for (String[] c : cases) {
            backend.stub().reply(API + "querysubsbond", "{\"code\":0,\"bondInfoList\":[{\"bondID\":\"B004\"," + c[0] + "}]}");
            share.performClick();
            assertTrue(c[1], waitUntil(() -> ShadowToast.getLatestToast() != null
                    && c[1].contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText())));
            assertEquals(null, shadowOf(workbench.getActivity()).getNextStartedActivity());
        }
    }

    /**
     * A bond's row shows its name with a worded 统计 over its tenders' columns; its 统计 opens the statistics
     * result in place of the list, under one title bar: a head row over the tenders' columns (tender mark | reference
     * rate | total volume), a row per tender in those columns, whose row opens and closes its subscriptions under it.
     */
    @Test
    public void statisticsResultShowsItsHeadRowAndTenders() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        ((View) orderSummaryBidButton(fm).getParent()).findViewById(R.id.statistics_view).performClick();
        assertTrue(waitUntil(() -> find(fm, StatisticsListFragment.class) != null));
        View list = find(fm, StatisticsListFragment.class).getView();
        assertTrue(waitUntil(() -> lists(list, StatisticsAdapter.class).get(0).getAdapter().getItemCount() == 1));
        // the bond's row reads as a user reads it: its name on top with the worded 统计 right of it, then the range,
        // then the tenders' three columns side by side on one line
        View bond = shownRow(lists(list, StatisticsAdapter.class).get(0), 0);
        TextView name = bond.findViewById(R.id.tv_bond_name), statistics = bond.findViewById(R.id.iv_statistics);
        assertEquals("统计", statistics.getText().toString());
        assertTrue(left(statistics) >= left(name) + name.getWidth() && top(name) < top(statistics) + statistics.getHeight()
                && top(statistics) + statistics.getHeight() <= top(bond.findViewById(R.id.tv_interval)));
        int[] columns = {R.id.tv_value1, R.id.tv_value2, R.id.tv_value3};
        for (int i = 1; i < columns.length; i++) {
            View before = bond.findViewById(columns[i - 1]), column = bond.findViewById(columns[i]);
            assertTrue(column.isShown() && top(column) == top(before) && left(column) >= left(before) + before.getWidth()
                    && top(column) > top(bond.findViewById(R.id.tv_interval)));
        }
        tap(statistics);
        assertTrue(waitUntil(() -> find(fm, StatisticsFragment.class) != null));
        View page = find(fm, StatisticsFragment.class).getView();
        RecyclerView tenders = lists(page, BondTenderAdapter.class).get(0);
        assertTrue(waitUntil(() -> tenders.getAdapter().getItemCount() == 2));
        // the list's own bar stood over the result's
        assertEquals(1, shown(list, R.id.titleBar));

        ViewGroup head = (ViewGroup) page.findViewById(R.id.tv_key_reference).getParent();
        assertEquals("标位|参考利率|投标总量（万元）|", texts(head));
        assertTrue(head.getChildAt(1).isShown() && top(head) + head.getHeight() <= top(tenders));
        View row = shownRow(tenders, 0);
        assertEquals("3.20|2.10|100|", texts(row.findViewById(R.id.ll_item1_parent)));
        int[] values = {R.id.tv_value1, R.id.tv_value_refrence, R.id.tv_value2};
        for (int i = 0; i < values.length; i++) {
            int[] at = new int[2], column = new int[2];
            row.findViewById(values[i]).getLocationInWindow(at);
            head.getChildAt(i).getLocationInWindow(column);
            assertEquals(column[0], at[0]);
        }
        // the first tender opens on its subscriptions; a tap on its row closes them
        View subscription = shownRow(lists(row, SubsInfoAdapter.class).get(0), 0);
        assertEquals("Bank A/Trader A|60|已确认|", texts(subscription));
        assertTrue(row.findViewById(R.id.expand_layout1).getHeight() >= subscription.getHeight());
        tap(row.findViewById(R.id.ll_item1_parent));
        assertTrue(waitUntil(() -> row.findViewById(R.id.expand_layout1).getHeight() == 0));
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /**
     * The result's chart draws the bond's two tenders as two bars inside its plot, the later
     * one ending at the plot's right edge and the earlier one a step left of it. The page posts its series once laid
     * out and fills it from the answer, so the answer comes as from a server across a network.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statisticsChartDrawsTheTendersInsideItsPlot() {
        backend.stub().reply(API + "querysubsbond", "{\"code\":0,\"bondInfoList\":[{\"bondID\":\"B004\",\"bondStatus\":\"1\","
                + "\"tenderList\":[{\"tenderMarker\":\"3.20\",\"tenderQuantity\":\"100\"},{\"tenderMarker\":\"3.30\",\"tenderQuantity\":\"50\"}]}]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        ((View) orderSummaryBidButton(fm).getParent()).findViewById(R.id.statistics_view).performClick();
        assertTrue(waitUntil(() -> find(fm, StatisticsListFragment.class) != null));
        View list = find(fm, StatisticsListFragment.class).getView();
        assertTrue(waitUntil(() -> lists(list, StatisticsAdapter.class).get(0).getAdapter().getItemCount() == 1));
        backend.stub().delay(API + "querysubsbond", 300);
        tap(shownRow(lists(list, StatisticsAdapter.class).get(0), 0).findViewById(R.id.iv_statistics));
        assertTrue(waitUntil(() -> find(fm, StatisticsFragment.class) != null));
        View chart = find(fm, StatisticsFragment.class).getView().findViewById(R.id.statisticsBarView);
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        int[] ends = {chart.getWidth(), 0};
        assertTrue(waitUntil(() -> {
            chart.draw(new Canvas(drawn));
            // the series' blue line (#3897F1), right of its legend
            for (int y = 0; y < drawn.getHeight(); y++) {
                for (int x = drawn.getWidth() / 3; x < drawn.getWidth(); x++) {
                    if (Color.blue(drawn.getPixel(x, y)) - Color.red(drawn.getPixel(x, y)) > 64) {
                        ends[0] = Math.min(ends[0], x);
                        ends[1] = Math.max(ends[1], x);
                    }
                }
            }
            return ends[1] > 0;
        }));
        // the plot ends where its grid lines (#E6E6E6) end: the right end of the greyest row
        int plotRight = 0;
        for (int y = 0, most = 0; y < drawn.getHeight(); y++) {
            int count = 0, end = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) == Color.blue(c) && Color.red(c) >= 0xD8 && Color.red(c) < 0xF6) {
                    count++;
                    end = x;
                }
            }
            if (count > most) {
                most = count;
                plotRight = end;
            }
        }
        assertTrue(ends[0] + ".." + ends[1] + " in a plot ending at " + plotRight,
                Math.abs(ends[1] - plotRight) <= 2 && ends[1] - ends[0] > plotRight / 10);
        // each tender is a bar of its own: the row just above their base crosses the blue twice, with the ground
        // between (one line through both tenders crossed it once, where it was lowest)
        int base = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = drawn.getWidth() / 3; x < drawn.getWidth(); x++) {
                if (Color.blue(drawn.getPixel(x, y)) - Color.red(drawn.getPixel(x, y)) > 64) base = y;
            }
        }
        int columns = 0;
        for (int x = drawn.getWidth() / 3, y = base - 2; x < drawn.getWidth(); x++) {
            boolean blue = Color.blue(drawn.getPixel(x, y)) - Color.red(drawn.getPixel(x, y)) > 64;
            boolean before = Color.blue(drawn.getPixel(x - 1, y)) - Color.red(drawn.getPixel(x - 1, y)) > 64;
            if (blue && !before) columns++;
        }
        assertEquals(2, columns);
    }
}

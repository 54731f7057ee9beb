package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.contrarywind.view.WheelView;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.main.AreaFinanceTabFragment;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.ApplyInfoAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingDealAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingOfferAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingOfferLendingAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.intention.AreaFinanceIntentionFragment;
import com.ixbebex.ZHChat.module.workstage.ui.intention.IntentionListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.CapitalTransactionDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.RepoQuoteDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
     * The page takes the user's first associated group, asks for the user's rights in it and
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
     * The list filter's dates (申报日期 here; 报价's 更新日期 opens the same filter) are picked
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
     * Only an organisation admin (role 1) gets the group switch; a "no data" answer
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

    /**
     * Pledged-repo rows: a quote of 报价 -> 质押式回购 and a deal of 成交 show their state words
     * (进行中, 已确认) on their flags in the window, and the tapped deal opens its detail: the deal's
     * number and state on top, its fields under them. The flags' ground was a generated picture the
     * code recoloured as a shape, so the page threw ClassCastException as soon as a list had rows.
     */
    @Test
    public void repoQuoteAndDealRowsShowTheirStateAndTheDealOpens() {
        backend.stub().reply("/cfetsmessenger/reposervice/regional/v2/get/pledge/fund/quote/list", "{\"code\":0,\"total\":1,"
                + "\"data\":[{\"groupPledgeNo\":\"GP-001\",\"groupId\":\"G-1\",\"originatorName\":\"Trader A\",\"dir\":\"B\","
                + "\"prd\":\"7D\",\"status\":\"10\",\"updateTime\":\"2026-12-16 09:30:00\",\"rate\":\"1.85\",\"quoteId\":\"Q-1\"}]}");
        backend.stub().reply("/cfetsmessenger/reposervice/regional/v2/get/pledge/deal/list", "{\"code\":0,\"total\":1,"
                + "\"data\":[{\"pledgeNo\":\"PLG-001\",\"status\":\"2\",\"prd\":\"7D\",\"rate\":\"1.85\",\"originatorName\":\"Trader A\","
                + "\"recipientName\":\"Trader B\",\"recipientOrgShortName\":\"Test RCB\",\"dealAmount\":\"5000\","
                + "\"updateTime\":\"1797384600000\",\"groupId\":\"G-1\",\"originatorOrgCode\":\"O1\",\"quoteId\":\"Q-1\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-p-repo/v2/pledge/negotiate/batchquery", "{\"error_code\":0,\"total\":1,"
                + "\"result\":[{\"amnt\":\"5000\",\"dealCode\":\"D-9\",\"limitDay\":\"7\",\"quoteId\":\"PLG-001\",\"quoteStatus\":\"2\","
                + "\"quoteTime\":\"2026-12-16 09:30:00\",\"repoRate\":\"1.85\",\"senderId\":\"t-a\",\"senderName\":\"Trader A\","
                + "\"receiverName\":\"Trader B\",\"side\":\"B\",\"updateTime\":\"1797384600000\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() == 3));
        tap(tabs.getTabAt(1).view);
        FragmentManager fm = WorkbenchFixture.mainScreen.get().getSupportFragmentManager();
        TabLayout sub = CdrJobsTest.find(fm, AreaFinanceTabFragment.class).getView().findViewById(R.id.tabLayout);
        tap(sub.getTabAt(1).view);
        assertTrue(waitUntil(() -> !lists(page, FundingOfferAdapter.class).isEmpty()
                && lists(page, FundingOfferAdapter.class).get(0).getAdapter().getItemCount() == 1));
        TextView quoteState = GroupFixture.shownRow(lists(page, FundingOfferAdapter.class).get(0), 0).findViewById(R.id.sv_state);
        assertEquals("进行中", quoteState.getText().toString());
        assertTrue(shownInWindow(quoteState));

        tap(tabs.getTabAt(2).view);
        assertTrue(waitUntil(() -> !lists(page, FundingDealAdapter.class).isEmpty()
                && lists(page, FundingDealAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View deal = GroupFixture.shownRow(lists(page, FundingDealAdapter.class).get(0), 0);
        assertEquals("已确认", ((TextView) deal.findViewById(R.id.sv_state)).getText().toString());
        assertTrue(shownInWindow(deal.findViewById(R.id.sv_state)));
        assertEquals("Trader B@Test RCB", ((TextView) deal.findViewById(R.id.tv_subscriber)).getText().toString());
        tap(deal);
        assertTrue(waitUntil(() -> CdrJobsTest.find(fm, CapitalTransactionDetailFragment.class) != null));
        View detail = CdrJobsTest.find(fm, CapitalTransactionDetailFragment.class).getView();
        assertTrue(waitUntil(() -> GroupFixture.texts(detail).contains("交易金额(万元)|5000|")));
        assertEquals("PLG-001", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        TextView state = detail.findViewById(R.id.state);
        assertEquals("已确认", state.getText().toString());
        assertTrue(shownInWindow(state) && shownInWindow(((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildAt(0)));
    }

    /**
     * The user's own pledged-repo quote (报价 -> 质押式回购, a row the user sent): the tapped row opens its detail
     * with the quote's number and the plan left beside their names in the window, and its 报价信息 tab shows the
     * quote's repo rate. The detail's layout was a generated placeholder: bare values without their names in a
     * column, and the two tabs empty views of no height.
     */
    @Test
    public void ownRepoQuoteOpensItsDetail() {
        backend.stub().reply("/cfetsmessenger/reposervice/regional/v2/get/pledge/fund/quote/list", "{\"code\":0,\"total\":1,"
                + "\"data\":[{\"groupPledgeNo\":\"GP-001\",\"groupId\":\"G-1\",\"originatorName\":\"rmb-user\",\"dir\":\"B\","
                + "\"prd\":\"7D\",\"status\":\"10\",\"updateTime\":\"2026-12-16 09:30:00\",\"quoteId\":\"Q-1\",\"originatorTkrTrdrCd\":\"rmb-user\"}]}");
        backend.stub().reply("/cfetsmessenger/reposervice/v2/queryquoteinfo", "{\"error_code\":0,\"repoQuote\":{\"quoteId\":\"Q-1\","
                + "\"quoteSn\":\"GP-001\",\"initDir\":\"B\",\"amnt\":\"3\",\"subAmnt\":\"1\",\"repoMrty\":\"7\",\"remoRate\":\"1.85\"},"
                + "\"repoquoteDtls\":[{\"quoteId\":\"Q-1\",\"cpName\":\"Trader B\",\"repoAmnt\":\"1\",\"cpRate\":\"1.80\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() == 3));
        tap(tabs.getTabAt(1).view);
        FragmentManager fm = WorkbenchFixture.mainScreen.get().getSupportFragmentManager();
        tap(((TabLayout) CdrJobsTest.find(fm, AreaFinanceTabFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).view);
        assertTrue(waitUntil(() -> !lists(page, FundingOfferAdapter.class).isEmpty()
                && lists(page, FundingOfferAdapter.class).get(0).getAdapter().getItemCount() == 1));
        tap(GroupFixture.shownRow(lists(page, FundingOfferAdapter.class).get(0), 0));
        assertTrue(waitUntil(() -> CdrJobsTest.find(fm, RepoQuoteDetailFragment.class) != null));
        View detail = CdrJobsTest.find(fm, RepoQuoteDetailFragment.class).getView();
        assertTrue(waitUntil(() -> GroupFixture.texts(detail).contains("报价单号|GP-001|")));
        assertTrue(GroupFixture.texts(detail).contains("剩余计划正回购量(亿元)|2|"));
        assertTrue(shownInWindow(detail.findViewById(R.id.order_no)) && shownInWindow(detail.findViewById(R.id.remain_planned_repurchase_amount)));
        View quoteTab = detail.findViewById(R.id.tab2_ll);
        assertTrue(shownInWindow(quoteTab));
        tap(quoteTab);
        RecyclerView terms = detail.findViewById(R.id.recycleview2);
        assertTrue(waitUntil(() -> GroupFixture.texts(terms).contains("回购利率(%)|1.85|")));
        assertTrue(terms.isShown() && !detail.findViewById(R.id.recycleview1).isShown());
    }

    static final String QUOTES = "/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/";

    /** The page of the app's 报价 tab, opened on its first sub-tab, 资金意向, whose hall answers with one quote. */
    private View openIntentions() {
        backend.stub().reply(QUOTES + "queryallquote", "{\"code\":0,\"data\":[{\"srNoId\":\"Q1\",\"oprtrId\":\"t-a\",\"oprtrNm\":\"Trader A\","
                + "\"oprtrInstnNm\":\"Test RCB\",\"qtVrty\":\"1\",\"qtDir\":\"0\",\"qtAmnt\":\"5000\",\"prd\":\"7\",\"prdUnit\":\"1\",\"intrstRt\":\"1.85\"}]}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() == 3));
        tap(tabs.getTabAt(1).view);
        return page;
    }

    /** The intention list of the 资金意向 page's hall (0) or my quotes (1), once it lays out a row. */
    private static RecyclerView quotes(int list) {
        RecyclerView[] shown = {null};
        assertTrue(waitUntil(() -> {
            AreaFinanceIntentionFragment page = CdrJobsTest.find(WorkbenchFixture.mainScreen.get().getSupportFragmentManager(),
                    AreaFinanceIntentionFragment.class);
            shown[0] = page == null ? null : ((IntentionListFragment) page.getFragments().get(list)).getRecyclerView();
            return shown[0] != null && shown[0].isShown() && shown[0].getChildCount() > 0 && shown[0].getChildAt(0).getHeight() > 0;
        }));
        return shown[0];
    }

    /**
     * Intentions (报价 -> 资金意向): the hall asks for the group's capital quotes and lists them; 我的报价 asks
     * for the user's own and lists them; the 存放同业 sub-tab then switches to its term and demand lists.
     */
    @Test
    public void intentionQuotesAreAskedForAndListed() {
        backend.stub().reply(QUOTES + "querymyquote", "{\"code\":0,\"data\":[{\"srNoId\":\"Q2\",\"oprtrId\":\"rmb-user\","
                + "\"oprtrNm\":\"rmb-user\",\"oprtrInstnNm\":\"Test RCB\",\"qtVrty\":\"2\",\"qtDir\":\"1\",\"qtAmnt\":\"8000\",\"prd\":\"1\",\"prdUnit\":\"1\"}]}");
        View page = openIntentions();

        View hall = GroupFixture.shownRow(quotes(0), 0);
        assertTrue(GroupFixture.texts(hall), GroupFixture.texts(hall).contains("质押式回购|") && GroupFixture.texts(hall).contains("Trader A@Test RCB|"));
        assertTrue(shownInWindow(hall.findViewById(R.id.tv_order_name)));
        assertTrue(backend.stub().requests(QUOTES + "queryallquote").get(0).body.contains("\"groupId\":\"G-1\""));
        TextView mine = page.findViewById(R.id.intention_mine_btn);
        assertEquals("我的报价", mine.getText().toString());
        tap(mine);
        assertTrue(waitUntil(() -> !backend.stub().requests(QUOTES + "querymyquote").isEmpty()));
        assertTrue(waitUntil(() -> GroupFixture.texts(quotes(1).getChildAt(0)).contains("同业拆借|")));

        FragmentManager fm = WorkbenchFixture.mainScreen.get().getSupportFragmentManager();
        TabLayout sub = CdrJobsTest.find(fm, AreaFinanceTabFragment.class).getView().findViewById(R.id.tabLayout);
        tap(sub.getTabAt(3).view);
        assertTrue(waitUntil(() -> {
            View due = CdrJobsTest.find(fm, com.ixbebex.ZHChat.module.workstage.ui.areafinance.tab.AreaFinanceTabFragment.class).getView();
            TabLayout kinds = due.findViewById(R.id.tabLayout);
            return kinds.getTabCount() == 2 && shownInWindow(kinds.getTabAt(0).view) && GroupFixture.texts(kinds).contains("定期|");
        }));
    }

    /**
     * Intentions after a group switch: an admin switches the page to the second group, whose organisation's
     * pushed quotes then show at the top of the hall; a quote pushed for the first group's organisation stays out
     * (the first group's channels stayed subscribed and were subscribed again with the second's).
     */
    @Test
    public void switchedGroupsHallShowsOnlyItsOwnPushedQuotes() {
        backend.stub().reply("/cfetsmessenger/ers/groupmnmt/v1/queryOrgAndGroup", "{\"error_code\":0,\"groups\":["
                + "{\"groupId\":\"G-1\",\"orgName\":\"Test Rural Alliance\",\"orgCode\":\"ORG-R1\"},"
                + "{\"groupId\":\"G-2\",\"orgName\":\"Second Alliance\",\"orgCode\":\"ORG-R2\"}]}");
        View page = openIntentions();
        quotes(0);
        View switchGroup = page.findViewById(R.id.switch_iv);
        assertTrue(waitUntil(() -> shownInWindow(switchGroup)));
        tap(switchGroup);
        View second = GroupFixture.shownRow(firstOf(shownPopup(null).getContentView(), RecyclerView.class), 1);
        assertTrue(GroupFixture.texts(second), GroupFixture.texts(second).contains("Second Alliance|"));
        tap(second);
        assertTrue(waitUntil(() -> backend.stub().requests(QUOTES + "queryallquote").stream().anyMatch(r -> r.body.contains("\"groupId\":\"G-2\""))));

        // published until the page's subscriptions for the second group are in place
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/CAPITAL/PUB/QUOTE/ORG-R2", pushedQuote("Q-NEW", "New Trader"));
            return GroupFixture.texts(quotes(0)).contains("New Trader@");
        }));
        backend.stub().publish("/RMB/CAPITAL/PUB/QUOTE/ORG-R1", pushedQuote("Q-OLD", "Old Trader"));
        backend.stub().publish("/RMB/CAPITAL/PUB/QUOTE/ORG-R2", pushedQuote("Q-NEXT", "Next Trader"));
        assertTrue(waitUntil(() -> GroupFixture.texts(GroupFixture.shownRow(quotes(0), 0)).contains("Next Trader@")));
        // the quote pushed before it is the row under it, as the user scrolls to it
        View below = GroupFixture.shownRow(quotes(0), 1);
        assertFalse(GroupFixture.texts(below), GroupFixture.texts(below).contains("Old Trader@"));
    }

    /** A capital quote channel's push: one open quote of the trader's. */
    private static String pushedQuote(String id, String trader) {
        return "[{\"srNoId\":\"" + id + "\",\"oprtrId\":\"t-x\",\"oprtrNm\":\"" + trader + "\",\"oprtrInstnNm\":\"Test RCB\","
                + "\"qtVrty\":\"1\",\"qtDir\":\"0\",\"qtSt\":\"1\",\"qtAmnt\":\"5000\",\"prd\":\"7\",\"prdUnit\":\"1\",\"intrstRt\":\"1.85\"}]";
    }

    /** The popup window now showing, once a new one shows. */
    private static PopupWindow shownPopup(PopupWindow before) {
        PopupWindow[] popup = {null};
        assertTrue(waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != before
                && popup[0].isShowing()));
        return popup[0];
    }

    /** Types the text into the field as a user does, the field focused. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /**
     * Intention filters: the header words its five filters; 期限 drops its choices and a typed range whose unit box
     * picks Y or D, and 7 to 14 days is asked for; 额度 drops its choices and a range in 万 or 亿, and 1 亿 upward is
     * asked for.
     */
    @Test
    public void termAndAmountFiltersAskForTheTypedRanges() {
        openIntentions();
        View header = ((View) quotes(0).getParent()).findViewById(R.id.filter_header);
        assertEquals("品种|方向|利率|期限|额度|", GroupFixture.texts(header));
        assertTrue(shownInWindow(header.findViewById(R.id.amount_iv)));

        tap(header.findViewById(R.id.prd_tv));
        View term = shownPopup(null).getContentView();
        assertTrue(waitUntil(() -> GroupFixture.texts(term.findViewById(R.id.cv_term_item)).contains("全部|隔夜|2-7D|7-14D|14D以上|")));
        type(term.findViewById(R.id.et_item2_min), "7");
        type(term.findViewById(R.id.et_item2_max), "14");
        PopupWindow termPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(term.findViewById(R.id.ll_max_select_box));
        View units = shownPopup(termPopup).getContentView();
        assertEquals("Y|D|", GroupFixture.texts(units));
        tap(units.findViewById(R.id.tv_day));
        assertEquals("D", ((TextView) term.findViewById(R.id.tv_max_select_box_text)).getText().toString());
        assertTrue(shownInWindow(term.findViewById(R.id.btn_ok)));
        tap(term.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(QUOTES + "queryallquote").size() == 2));
        String sent = backend.stub().requests(QUOTES + "queryallquote").get(1).body;
        assertTrue(sent, sent.contains("\"startPrd\":\"7D\"") && sent.contains("\"endPrd\":\"14D\""));

        PopupWindow unitPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(header.findViewById(R.id.amount_iv));
        View amount = shownPopup(unitPopup).getContentView();
        assertTrue(waitUntil(() -> GroupFixture.texts(amount.findViewById(R.id.cv_term_item)).contains("全部|5000万以下|5000万-1亿|1亿以上|")));
        PopupWindow amountPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(amount.findViewById(R.id.ll_min_select_box));
        View amountUnits = shownPopup(amountPopup).getContentView();
        assertEquals("万|亿|", GroupFixture.texts(amountUnits));
        tap(amountUnits.findViewById(R.id.tv_day));
        type(amount.findViewById(R.id.et_item2_min), "1");
        tap(amount.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(QUOTES + "queryallquote").size() == 3));
        assertTrue(backend.stub().requests(QUOTES + "queryallquote").get(2).body.contains("\"startQtAmnt\":\"1亿\""));
    }

    /**
     * Intention filters: 利率 drops its typed range, min and max side by side in one row with their hints, over
     * 重置 | 确定; 1.5 in the left field and 2.5 in the right one are asked for as the start and end rates.
     */
    @Test
    public void rateFilterAsksForTheTypedRangeInOrder() {
        openIntentions();
        View header = ((View) quotes(0).getParent()).findViewById(R.id.filter_header);
        tap(header.findViewById(R.id.rate_tv));
        View rate = shownPopup(null).getContentView();
        List<EditText> fields = new ArrayList<>();
        collectFields(rate, fields);
        assertTrue(waitUntil(() -> rate.getHeight() > 0));
        fields.sort(Comparator.comparingInt((EditText f) -> GroupFixture.top(f)).thenComparingInt(f -> {
            int[] at = new int[2];
            f.getLocationInWindow(at);
            return at[0];
        }));
        assertEquals(2, fields.size());
        assertTrue(waitUntil(() -> shownInWindow(fields.get(0))));
        assertEquals(GroupFixture.top(fields.get(0)), GroupFixture.top(fields.get(1)));
        assertEquals("最小值|最大值", fields.get(0).getHint() + "|" + fields.get(1).getHint());
        type(fields.get(0), "1.5");
        type(fields.get(1), "2.5");
        TextView ok = rate.findViewById(R.id.btn_ok);
        assertTrue(shownInWindow(ok) && "确定".contentEquals(ok.getText()));
        tap(ok);
        assertTrue(waitUntil(() -> backend.stub().requests(QUOTES + "queryallquote").size() == 2));
        String sent = backend.stub().requests(QUOTES + "queryallquote").get(1).body;
        assertTrue(sent, sent.contains("\"startIntrstRt\":\"1.5\"") && sent.contains("\"endIntrstRt\":\"2.5\""));
    }

    /**
     * Intention quotes pushed to the organisation's channel while the hall is filtered to rates 1.5 to 2.5: of a
     * pushed pair, the first at 3.00 is left out and the second at 2.00 is listed (the first ended the whole push).
     */
    @Test
    public void pushedQuoteInsideTheRateFilterIsListedAfterOneOutsideIt() {
        openIntentions();
        View header = ((View) quotes(0).getParent()).findViewById(R.id.filter_header);
        tap(header.findViewById(R.id.rate_tv));
        View rate = shownPopup(null).getContentView();
        List<EditText> fields = new ArrayList<>();
        collectFields(rate, fields);
        assertTrue(waitUntil(() -> rate.getHeight() > 0 && shownInWindow(fields.get(0))));
        fields.sort(Comparator.comparingInt((EditText f) -> {
            int[] at = new int[2];
            f.getLocationInWindow(at);
            return at[0];
        }));
        type(fields.get(0), "1.5");
        type(fields.get(1), "2.5");
        tap(rate.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(QUOTES + "queryallquote").size() == 2));
        assertTrue(waitUntil(() -> GroupFixture.texts(quotes(0)).contains("Trader A@Test RCB|")));

        String pushed = "[{\"srNoId\":\"Q8\",\"oprtrId\":\"t-y\",\"oprtrNm\":\"Trader Y\",\"oprtrInstnNm\":\"Test RCB\",\"qtVrty\":\"1\","
                + "\"qtDir\":\"0\",\"qtAmnt\":\"5000\",\"prd\":\"7\",\"prdUnit\":\"1\",\"intrstRt\":\"3.00\"},"
                + "{\"srNoId\":\"Q9\",\"oprtrId\":\"t-z\",\"oprtrNm\":\"Trader Z\",\"oprtrInstnNm\":\"Test RCB\",\"qtVrty\":\"1\","
                + "\"qtDir\":\"0\",\"qtAmnt\":\"5000\",\"prd\":\"7\",\"prdUnit\":\"1\",\"intrstRt\":\"2.00\"}]";
        // pushed again until the page's subscription has taken it
        int[] ticks = {0};
        assertTrue(waitUntil(() -> {
            if (ticks[0]++ % 40 == 0) {
                backend.stub().publish("/RMB/CAPITAL/PUB/QUOTE/ORG-R1", pushed);
            }
            return GroupFixture.texts(quotes(0)).contains("Trader Z@Test RCB|");
        }));
        assertTrue(!GroupFixture.texts(quotes(0)).contains("Trader Y@Test RCB|"));
    }

    /**
     * Bond-lending quotes (报价 -> 债券借贷) filtered to 进行中: the listed quote, pushed again as cancelled, leaves
     * the list without being asked for, and a new quote in progress pushed after it is asked for and listed.
     */
    @Test
    public void pushedLendingQuoteOutsideTheStateFilterStaysOut() {
        String sl = "/cfetsmessenger/cm-tas-rmb-sl/v1/work/qoute/";
        backend.stub().reply(sl + "querygroupsllist", "{\"code\":0,\"data\":{\"size\":1,\"list\":[" + lendingQuote("SL-1", "Trader A", "10") + "]}}");
        backend.stub().reply(sl + "querygroupslinfo", "{\"code\":0,\"data\":{\"size\":1,\"list\":[" + lendingQuote("SL-3", "Trader C", "10") + "]}}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "22610cc1ee8509bf5d9e57a1d032a88dfb359b5f").getView();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertTrue(waitUntil(() -> tabs.getTabCount() == 3));
        tap(tabs.getTabAt(1).view);
        FragmentManager fm = WorkbenchFixture.mainScreen.get().getSupportFragmentManager();
        tap(((TabLayout) CdrJobsTest.find(fm, AreaFinanceTabFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).view);
        assertTrue(waitUntil(() -> !lists(page, FundingOfferLendingAdapter.class).isEmpty()
                && lists(page, FundingOfferLendingAdapter.class).get(0).getAdapter().getItemCount() == 1));
        RecyclerView list = lists(page, FundingOfferLendingAdapter.class).get(0);
        tap(((View) list.getParent().getParent()).findViewById(R.id.filter_header).findViewById(R.id.state_iv));
        View states = shownPopup(null).getContentView();
        assertTrue(waitUntil(() -> withText(states, "进行中") != null));
        tap(withText(states, "进行中"));
        tap(states.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> backend.stub().requests(sl + "querygroupsllist").size() == 2));

        // pushed again until the page's subscription has taken them
        int[] ticks = {0};
        assertTrue(waitUntil(() -> {
            if (ticks[0]++ % 40 == 0) {
                backend.stub().publish("/RMB/SLSERVICE/GROUPQUOUE/G-1", lendingQuote("SL-1", "Trader A", "20"));
                backend.stub().publish("/RMB/SLSERVICE/GROUPQUOUE/G-1", lendingQuote("SL-3", "Trader C", "10"));
            }
            return GroupFixture.texts(list).contains("Trader C|");
        }));
        assertTrue(GroupFixture.texts(GroupFixture.shownRow(list, 0)).contains("SL-3|"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(GroupFixture.texts(list).contains("Trader A|"));
        assertFalse(backend.stub().requests(sl + "querygroupslinfo").stream().anyMatch(r -> r.body.contains("Q-SL-1")));
    }

    /** A bond-lending quote of the group, as its list and its push carry it. */
    private static String lendingQuote(String orderId, String sender, String status) {
        return "{\"orderId\":\"" + orderId + "\",\"quoteId\":\"Q-" + orderId + "\",\"dir\":\"1\",\"status\":\"" + status + "\","
                + "\"sendName\":\"" + sender + "\",\"sendinstnName\":\"Test RCB\",\"prd\":\"7D\",\"lndngRate\":\"1.20\","
                + "\"plndTotlLmt\":\"100\",\"acmltdSbscrbAmnt\":\"0\",\"bondCd\":\"220001\",\"bondName\":\"22 Bond 01\","
                + "\"updateTime\":\"2026-12-16 09:30:00\"}";
    }

    private static void collectFields(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectFields(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

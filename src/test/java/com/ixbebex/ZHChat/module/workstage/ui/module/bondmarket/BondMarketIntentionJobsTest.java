package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.utils.AesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BondMarketIntentionJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
    }

    /**
     * On the bond market's intention tab, "my quotes" lists the user's quotes from the server;
     * editing one and changing nothing asks to close rather than sending an update;
     * a buy quote picked from the bond search and published is sent to the server with its bond,
     * yield and amount.
     */
    @Test
    public void publishedBuyQuoteIsSent() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist", "{\"code\":0,\"data\":["
                + "{\"id\":\"m1\",\"bondCode\":\"220002\",\"showCode\":\"220002.IB\",\"bondShortName\":\"Test Bond D\",\"quoteCode\":\"QC1\","
                + "\"price\":\"2.4100\",\"amount\":\"2000\",\"dir\":\"2\",\"settlementSpeed\":\"1\",\"updateTime\":1765843200000,"
                + "\"quoteSubType\":\"3\",\"quoteType\":\"3\",\"anonymousIndicator\":\"0\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief",
                "{\"code\":0,\"result\":[{\"showCode\":\"210001.IB\",\"bondShortName\":\"Test Bond C\"}]}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteAdd", "{\"code\":0,\"qtCd\":[\"QC2\"]}");

        Fragment mine = openMyQuotes();

        RecyclerView rows = mine.getView().findViewById(R.id.recyclerView);
        tap(inWindow(shownRow(rows, 0)).findViewById(R.id.modify));
        View unchanged = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        unchanged.findViewById(R.id.btn_ok).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未修改数据，确认是否关闭弹窗"));
        ShadowDialog.getLatestDialog().dismiss();

        mine.getView().findViewById(R.id.purchaseBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View edit = popup.getContentView();
        EditText search = edit.findViewById(R.id.intention_search_edit);
        search.requestFocus();
        search.setText("210001");
        RecyclerView found = edit.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> texts(found).contains("Test Bond C")));
        found.getChildAt(0).performClick();
        ((EditText) edit.findViewById(R.id.intention_yield_edit)).setText("2.35");
        ((EditText) edit.findViewById(R.id.intention_amount_edit)).setText("5000");
        edit.findViewById(R.id.btn_ok).performClick();

        String add = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteAdd";
        assertTrue(waitUntil(() -> !backend.stub().requests(add).isEmpty()));
        String body = backend.stub().requests(add).get(0).body;
        for (String field : new String[]{"\"showCode\":\"210001.IB\"", "\"price\":\"2.35\"", "\"amount\":\"5000\"", "\"dir\":\"1\""}) {
            assertTrue(body, body.contains(field));
        }
    }

    /**
     * In "my quotes", a row's anonymity switch goes to the per-quote anonymity endpoint with
     * the quote's code, and "all quotes anonymous", once confirmed, to the one for all quotes.
     */
    @Test
    public void anonymitySwitchesGoToTheAnonymityEndpoints() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist", "{\"code\":0,\"data\":["
                + "{\"id\":\"m1\",\"bondCode\":\"220002\",\"showCode\":\"220002.IB\",\"bondShortName\":\"Test Bond D\",\"quoteCode\":\"QC1\","
                + "\"price\":\"2.4100\",\"amount\":\"2000\",\"dir\":\"2\",\"anonymousIndicator\":\"0\",\"updateTime\":1765843200000}]}");
        Fragment mine = openMyQuotes();
        RecyclerView rows = mine.getView().findViewById(R.id.recyclerView);

        tap(inWindow(shownRow(rows, 0)).findViewById(R.id.anonymity_yes));
        String one = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/anymsIndctr";
        assertTrue(waitUntil(() -> !backend.stub().requests(one).isEmpty()));
        assertTrue(backend.stub().requests(one).get(0).body.contains("\"quoteCode\":\"QC1\""));

        mine.getView().findViewById(R.id.anonymityBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        String all = "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allanymsIndctr";
        assertTrue(waitUntil(() -> !backend.stub().requests(all).isEmpty()));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allrevoke").isEmpty());
    }

    /**
     * On the intention tab, quotes pushed on the market quote channel show as rows, a named
     * one with its user's organisation; tapping an anonymous quote's price asks the server for an
     * anonymous chat on that quote and opens the chat with the group it names.
     */
    @Test
    public void anonymousQuoteOpensAnAnonymousChat() {
        String create = "/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/createanoncath";
        backend.stub().reply(create, "{\"code\":0,\"groupId\":\"anon-g1\"}");
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo", "{\"code\":0,\"data\":[{\"groupId\":\"anon-g1\","
                + "\"groupName\":\"Anonymous\",\"groupType\":11,\"joinTime\":\"1700000000000\",\"groupLeader\":\"id-dealer-b\"}]}");
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList",
                "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\",\"f4f7d7f23efb7bfc0be04e3705e0361029a9b33a\"]}");
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        TabLayout tabs = ((BondMarketFragment) market).mBondMarketTab;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("意向报价".contentEquals(tabs.getTabAt(i).getText())) {
                tap(tabs.getTabAt(i).view);
            }
        }
        View[] intention = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : market.getChildFragmentManager().getFragments()) {
                for (Fragment page : f.getView() == null ? new ArrayList<Fragment>() : f.getChildFragmentManager().getFragments()) {
                    intention[0] = page instanceof BondMarketTopicIntentionFragment ? page.getView() : intention[0];
                }
            }
            return intention[0] != null;
        }));
        RecyclerView[] list = {intention[0].findViewById(R.id.recyclerView)};
        assertTrue(waitUntil(() -> {
            backend.stub().publish(BondMarketFragment.MARKET_QUOTE_TOPIC, "["
                    + quote("QA1", "Dealer A", "Org A", "0", "1") + "," + quote("QB1", "Dealer B", "Org B", "1", "2") + "]");
            return list[0].getAdapter().getItemCount() >= 2;
        }));
        int anonymous = 0;
        for (int i = 0; i < 2; i++) {
            View row = inWindow(shownRow(list[0], i));
            if ("匿名".equals(((TextView) row.findViewById(R.id.bond_intention_user)).getText().toString())) {
                anonymous = i;
            } else {
                TextView org = row.findViewById(R.id.bond_intention_org);
                assertEquals("@Org A", org.getText().toString());
                assertTrue(org.isShown() && org.getHeight() > 0);
            }
        }
        View header = intention[0].findViewById(R.id.filter_header);
        assertTrue("the list takes the page under its one-line filter header",
                header.getHeight() <= header.findViewById(R.id.bond_sort_tv).getHeight()
                && list[0].getHeight() == intention[0].getHeight() - header.getHeight());

        tap(shownRow(list[0], anonymous).findViewById(R.id.ofr_clinch_price));
        assertTrue(waitUntil(() -> !backend.stub().requests(create).isEmpty()));
        String body = backend.stub().requests(create).get(0).body;
        assertTrue(body, body.contains("\"quoteCode\":\"QB1\"") && body.contains("\"dir\":\"2\""));
        Intent[] chat = {null};
        assertTrue(waitUntil(() -> (chat[0] = shadowOf(market.requireActivity()).getNextStartedActivity()) != null));
        assertEquals(ChatMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), "anon-g1"),
                chat[0].getStringExtra("loaclConversationId"));
    }

    /**
     * A user without the X-Bond app searches a bond on the bond market: "my quotes" shows only its quote;
     * the user clears the search, and a bond searched next narrows "my quotes" to that bond's quote. Clearing the
     * search looked up the X-Bond and iDeal优选 tabs this user lacks on the filter thread and threw there, so the
     * next search was never applied.
     */
    @Test
    public void myQuotesFollowTheSearchAfterItIsCleared() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist", "{\"code\":0,\"data\":["
                + "{\"id\":\"m1\",\"bondCode\":\"220002\",\"showCode\":\"220002.IB\",\"bondShortName\":\"Test Bond D\",\"quoteCode\":\"QC1\","
                + "\"price\":\"2.4100\",\"amount\":\"2000\",\"dir\":\"2\",\"anonymousIndicator\":\"0\",\"updateTime\":1765843200000},"
                + "{\"id\":\"m2\",\"bondCode\":\"220003\",\"showCode\":\"220003.IB\",\"bondShortName\":\"Test Bond F\",\"quoteCode\":\"QC2\","
                + "\"price\":\"2.5100\",\"amount\":\"3000\",\"dir\":\"1\",\"anonymousIndicator\":\"0\",\"updateTime\":1765843100000}]}");
        Fragment mine = openMyQuotes();
        Fragment market = mine.getParentFragment().getParentFragment();
        RecyclerView rows = mine.getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> shownCodes(rows).equals(Arrays.asList("220002.IB", "220003.IB"))));

        pickSearchedBond(market, "220002");
        assertTrue(waitUntil(() -> shownCodes(rows).equals(Arrays.asList("220002.IB"))));
        tap(market.getView().findViewById(R.id.search_clear));
        assertTrue(waitUntil(() -> shownCodes(rows).equals(Arrays.asList("220002.IB", "220003.IB"))));

        pickSearchedBond(market, "220003");
        assertTrue("my quotes show " + shownCodes(rows), waitUntil(() -> shownCodes(rows).equals(Arrays.asList("220003.IB"))));
    }

    /** The search icon of the bond market, the code typed, and the bond the server finds for it picked from the list. */
    private void pickSearchedBond(Fragment market, String code) {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief", "{\"code\":0,\"result\":[{\"bondID\":\"" + code
                + "\",\"showCode\":\"" + code + ".IB\",\"bondShortName\":\"Bond " + code + "\"}]}");
        tap(market.getView().findViewById(R.id.bond_search_iv));
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) search.getContentView().findViewById(R.id.search_bar)).setText(code);
        RecyclerView found = search.getContentView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> texts(found).contains(code + ".IB")));
        tap(shownRow(found, 0));
        assertTrue(waitUntil(() -> !search.isShowing()));
    }

    /** The bond codes of the rows a list lays out, top to bottom. */
    private static List<String> shownCodes(RecyclerView rows) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (String text : GroupFixture.texts(rows.getChildAt(i)).split("\\|")) {
                if (text.endsWith(".IB")) {
                    codes.add(text);
                }
            }
        }
        return codes;
    }

    /** The row, checked to start inside the window (the lists were laid out below it, or got no height). */
    private static View inWindow(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue("row at y " + at[1] + " of a " + row.getRootView().getHeight() + " px window",
                at[1] >= 0 && at[1] < row.getRootView().getHeight());
        return row;
    }

    /** A quote as the market quote channel carries it, from another user; anonymous is "1". */
    private static String quote(String code, String user, String org, String anonymous, String dir) {
        return "{\"id\":\"" + code + "\",\"bondCode\":\"230001\",\"showCode\":\"230001.IB\",\"tradeMarket\":\"1\","
                + "\"quoteCode\":\"" + code + "\",\"bondShortName\":\"Test Bond E\",\"price\":\"2.3000\",\"amount\":\"1000\","
                + "\"dir\":\"" + dir + "\",\"settlementSpeed\":\"1\",\"quoteStatus\":\"0\",\"quoteType\":\"3\","
                + "\"updateTime\":1765843260000,\"userId\":\"u-" + code + "\",\"userCode\":\"" + user + "\",\"userName\":\"" + user
                + "\",\"userOrgName\":\"" + org + "\",\"anonymousIndicator\":\"" + anonymous + "\"}";
    }

    /** The bond market app from its workbench tile, on "my quotes" of the intention tab, its first row shown in the window. */
    private static Fragment openMyQuotes() {
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        ((ViewPager) market.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        Fragment[] mine = {null};
        assertTrue(waitUntil(() -> (mine[0] = myQuotes(market)) != null));
        RecyclerView rows = mine[0].getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        assertTrue(GroupFixture.texts(shownRow(rows, 0)).contains("2000|"));
        return mine[0];
    }

    private static Fragment myQuotes(Fragment market) {
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f instanceof BondMarketIntentionFragment && f.getView() != null) {
                ((ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof IntentionQuoteFragment && page.getView() != null) return page;
                }
            }
        }
        return null;
    }
}

package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerSnapShotPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondTabPagerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.ForeignBondMarketJobsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BondBrokerJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsbond");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\"]}");
        backend.stub().reply("/cfetsmessenger/cm-rmb-bm/appmanager/user/queryUserAuth",
                "{\"error_code\":0,\"data\":{\"authOne\":\"1\",\"authTwo\":\"0\",\"authTPSC\":\"0\",\"authCBBJ\":\"0\",\"authTJXT\":\"0\",\"authUYMB\":\"0\"}}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote", "{\"endFlag\":0,\"data\":["
                + "{\"id\":\"b1\",\"bondID\":3001,\"bondCode\":\"210001\",\"showCode\":\"210001.IB\",\"bondShortName\":\"Test Bond C\","
                + "\"quoteSource\":\"1\",\"quoteTime\":1765843200000,\"bidPrice\":\"2.3100\",\"bidVol\":\"5000\",\"ofrPrice\":\"2.2900\","
                + "\"ofrVol\":\"3000\",\"term\":\"1Y\",\"termDay\":\"365\"}]}");
    }

    /**
     * In the bond market of a user with the broker quotes app alone, the broker the server
     * authorises (国际) has its tab list the quotes that broker's service gives once its channel is
     * subscribed.
     */
    @Test
    public void brokerTabShowsItsQuotes() {
        RecyclerView rows = openInternationalQuotes();
        assertTrue(waitUntil(() -> rowNames(rows).contains("Test Bond C")));
    }

    /**
     * A one-sided quote of 国际, an offer with no bid price, is listed, and so is the quote after it in the
     * same answer (the missing price threw and the whole answer was lost).
     */
    @Test
    public void oneSidedQuoteIsListedWithTheOthers() {
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote", "{\"endFlag\":0,\"data\":["
                + "{\"id\":\"b2\",\"bondID\":3002,\"bondCode\":\"210002\",\"showCode\":\"210002.IB\",\"bondShortName\":\"Test Bond D\","
                + "\"quoteSource\":\"1\",\"quoteTime\":1765843100000,\"ofrPrice\":\"2.4000\",\"ofrVol\":\"2000\",\"term\":\"2Y\",\"termDay\":\"730\"},"
                + "{\"id\":\"b1\",\"bondID\":3001,\"bondCode\":\"210001\",\"showCode\":\"210001.IB\",\"bondShortName\":\"Test Bond C\","
                + "\"quoteSource\":\"1\",\"quoteTime\":1765843200000,\"bidPrice\":\"2.3100\",\"bidVol\":\"5000\",\"ofrPrice\":\"2.2900\","
                + "\"ofrVol\":\"3000\",\"term\":\"1Y\",\"termDay\":\"365\"}]}");
        RecyclerView rows = openInternationalQuotes();
        assertTrue(waitUntil(() -> rowNames(rows).contains("Test Bond D") && rowNames(rows).contains("Test Bond C")));
    }

    /**
     * A tap on a 国际 quote's bid opens the snapshot popup; its contacts are 48dp rows in the window, each the name
     * over @institution; the user picks the second and sends, and the snapshot goes to that contact. Each row was a
     * loose column of its pieces, so the second lay below the window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotIsSentToTheSecondContactPicked() {
        backend.stub().reply("/cfetsmessenger/ers/all/broker/queryContact", "{\"error_code\":0,\"data\":["
                + "{\"userlogin\":\"dealer-a\",\"account\":\"acc-a\",\"username\":\"Dealer A\",\"orgname\":\"Bank A\"},"
                + "{\"userlogin\":\"dealer-b\",\"account\":\"acc-b\",\"username\":\"Dealer B\",\"orgname\":\"Bank B\"}]}");
        String send = "/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/send";
        backend.stub().reply(send, "{\"error_code\":0,\"snapshotId\":\"s1\"}");
        RecyclerView rows = openInternationalQuotes();
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        ForeignBondMarketJobsTest.sendSnapshotToSecondContact(rows, BondBrokerSnapShotPopup.class);
        assertTrue(waitUntil(() -> !backend.stub().requests(send).isEmpty()));
        String body = backend.stub().requests(send).get(0).body;
        assertTrue(body, body.contains("\"brokerIds\":[\"dealer-b\"]") && body.contains("\"showCode\":\"210001.IB\""));
    }

    /**
     * A user the server authorises for 上田 opens its tab, which lists the quotes 上田's service gives (the
     * tab asked for a channel no one is authorised for, so it never subscribed and stayed empty).
     */
    @Test
    public void uedaTabShowsItsQuotes() {
        backend.stub().reply("/cfetsmessenger/cm-rmb-bm/appmanager/user/queryUserAuth",
                "{\"error_code\":0,\"data\":{\"authOne\":\"1\",\"authTwo\":\"0\",\"authTPSC\":\"0\",\"authCBBJ\":\"0\",\"authTJXT\":\"0\",\"authUYMB\":\"1\"}}");
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-ueda/v1/uymb/queryAllQuote", "{\"endFlag\":0,\"data\":["
                + "{\"id\":\"u1\",\"bondID\":3101,\"bondCode\":\"210101\",\"showCode\":\"210101.IB\",\"bondShortName\":\"Test Bond U\","
                + "\"quoteSource\":\"9\",\"quoteTime\":1765843200000,\"bidPrice\":\"2.1100\",\"bidVol\":\"4000\",\"ofrPrice\":\"2.0900\","
                + "\"ofrVol\":\"2000\",\"term\":\"1Y\",\"termDay\":\"365\"}]}");
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> brokerOf(market) != null && listOf(brokerOf(market), "上田") != null));
        BondBrokerFragment broker = brokerOf(market);
        ViewPager pages = broker.getView().findViewById(R.id.viewpager);
        List<Fragment> tabs = ((BondTabPagerAdapter) pages.getAdapter()).getFragments();
        // as in openInternationalQuotes, the user comes to the tab from another one, which makes its list the refreshing one
        pages.setCurrentItem(0);
        for (int i = 0; i < tabs.size(); i++) {
            if ("上田".equals(((BondBrokerQuoteSourceFragment) tabs.get(i)).getCategory())) pages.setCurrentItem(i);
        }
        RecyclerView rows = listOf(broker, "上田");
        // the first pull may wait a random 0 to 9 s after the handshake
        assertTrue(waitUntil(() -> rowNames(rows).contains("Test Bond U")) || waitUntil(() -> rowNames(rows).contains("Test Bond U")));
    }

    /**
     * A 国际 quote pushed while the first pull of 国际's quotes is on its way is listed with the pulled one
     * (the push was parsed and dropped, and the pull's merge of held pushes found nothing).
     */
    @Test
    public void quotePushedDuringTheFirstPullIsListed() {
        String pull = "/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote";
        backend.stub().delay(pull, 3000);
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> brokerOf(market) != null && listOf(brokerOf(market), "国际") != null));
        BondBrokerFragment broker = brokerOf(market);
        ViewPager pages = broker.getView().findViewById(R.id.viewpager);
        pages.setCurrentItem(0);
        // the pull may start a random 0 to 9 s after the handshake
        assertTrue(waitUntil(() -> !backend.stub().requests(pull).isEmpty()) || waitUntil(() -> !backend.stub().requests(pull).isEmpty()));
        backend.stub().publish(BondBrokerFragment.cnexQuoteChannel, "["
                + "{\"id\":\"b5\",\"bondID\":3005,\"bondCode\":\"210005\",\"showCode\":\"210005.IB\",\"bondShortName\":\"Test Bond E\","
                + "\"quoteSource\":\"1\",\"quoteTime\":1765843300000,\"bidPrice\":\"2.5100\",\"bidVol\":\"1000\",\"ofrPrice\":\"2.4900\","
                + "\"ofrVol\":\"1000\",\"term\":\"3Y\",\"termDay\":\"1095\"}]");
        assertTrue(waitUntil(() -> BondBrokerDataManager.getInstance().getOptimalBonds().size() > 0));
        pages.setCurrentItem(1);
        RecyclerView rows = listOf(broker, "国际");
        assertTrue(waitUntil(() -> rowNames(rows).contains("Test Bond C") && rowNames(rows).contains("Test Bond E")));
    }

    /**
     * 国际 lists eight quotes, newest first. The user scrolls down a little and back to the top; a new quote is
     * pushed and shows first; scrolling down, every quote follows in order. The list was told only that its
     * shown rows changed, not that one was added, so the rows kept aside below the window showed stale quotes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pushedQuoteShiftsTheRowsBelowTheWindow() {
        StringBuilder quotes = new StringBuilder();
        List<String> names = new ArrayList<>();
        names.add("Test Bond N");
        for (int i = 1; i <= 8; i++) {
            quotes.append(i == 1 ? "" : ",").append(quote("q" + i, 3100 + i, "Test Bond " + i, 1765843200000L - i * 1000L));
            names.add("Test Bond " + i);
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote", "{\"endFlag\":0,\"data\":[" + quotes + "]}");
        RecyclerView rows = openInternationalQuotes();
        assertTrue(waitUntil(() -> shownNames(rows).size() > 2 && shownNames(rows).get(0).equals("Test Bond 1")));
        rows.scrollBy(0, 2 * rows.getChildAt(0).getHeight());
        rows.scrollBy(0, -2 * rows.getChildAt(0).getHeight());
        assertTrue(waitUntil(() -> shownNames(rows).get(0).equals("Test Bond 1")));

        backend.stub().publish(BondBrokerFragment.cnexQuoteChannel, "[" + quote("qn", 3100, "Test Bond N", 1765843300000L) + "]");
        assertTrue(waitUntil(() -> shownNames(rows).get(0).equals("Test Bond N")));
        List<String> seen = new ArrayList<>(shownNames(rows));
        for (int i = 0; i < 10 && seen.size() < names.size(); i++) {
            rows.scrollBy(0, rows.getChildAt(0).getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            for (String name : shownNames(rows)) {
                if (!seen.contains(name)) seen.add(name);
            }
        }
        assertEquals(names, seen);
    }

    /**
     * 国际 lists sixty quotes, fifty to a page. With the parse thread that a bond's detail shares busy, the user
     * scrolls to the end of the list, which asks that thread for the next page, and leaves the main screen before
     * the page is ready. The parse thread goes on and serves the next task (the page's answer read the list's
     * view, which is cleared when the view goes, and the thrown error ended the thread).
     */
    @Test
    public void leavingWhileTheNextPageLoadsKeepsTheParseThread() throws InterruptedException {
        StringBuilder quotes = new StringBuilder();
        for (int i = 1; i <= 60; i++) {
            quotes.append(i == 1 ? "" : ",").append(quote("q" + i, 3100 + i, "Test Bond " + i, 1765843200000L - i * 1000L));
        }
        backend.stub().reply("/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote", "{\"endFlag\":0,\"data\":[" + quotes + "]}");
        RecyclerView rows = openInternationalQuotes();
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 50));
        // the thread a bond's detail starts and shares through the data manager (the market page clears it)
        BondParseThread parseThread = new BondParseThread("WorkBondDetailThread");
        parseThread.start();
        assertTrue(waitUntil(() -> parseThread.getHandler() != null));
        BondBrokerDataManager.getInstance().setParseThread(parseThread);

        Handler parse = parseThread.getHandler();
        CountDownLatch busy = new CountDownLatch(1);
        parse.post(() -> {
            try {
                busy.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        int end = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(end);
        assertTrue(waitUntil(() -> rows.findViewHolderForAdapterPosition(end) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WorkbenchFixture.mainScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        busy.countDown();

        CountDownLatch served = new CountDownLatch(1);
        parse.post(served::countDown);
        assertTrue(served.await(10, TimeUnit.SECONDS));
        parseThread.quitLooper();
    }

    /** One quote of 国际, as its service sends it. */
    private static String quote(String id, int bondId, String name, long time) {
        return "{\"id\":\"" + id + "\",\"bondID\":" + bondId + ",\"bondCode\":\"" + bondId + "\",\"showCode\":\"" + bondId + ".IB\","
                + "\"bondShortName\":\"" + name + "\",\"quoteSource\":\"1\",\"quoteTime\":" + time + ",\"bidPrice\":\"2.3100\","
                + "\"bidVol\":\"5000\",\"ofrPrice\":\"2.2900\",\"ofrVol\":\"3000\",\"term\":\"1Y\",\"termDay\":\"365\"}";
    }

    /** The names in the rows the list has laid out, as the window shows them. */
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.bond_short_name);
            if (name != null && list.getChildAt(i).isShown()) names.add(name.getText().toString());
        }
        return names;
    }

    /** The bond market opened from the workbench tile, on its broker 国际's quote list. */
    private RecyclerView openInternationalQuotes() {
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> brokerOf(market) != null && listOf(brokerOf(market), "国际") != null));
        BondBrokerFragment broker = brokerOf(market);
        ViewPager pages = broker.getView().findViewById(R.id.viewpager);
        // The page picks a random first tab (1 to 6) before its pages exist, so no list is made the
        // refreshing one then (the market page's later sync in initTabs runs only with its view set,
        // which initViews is not). The user swipes to 全部, whose pages subscribe every authorised
        // broker, and once 国际's quotes are pulled (after a handshake the pull may wait a random 0 to
        // 9 s: the page's refresh scheduler), on to 国际, which then shows its list.
        pages.setCurrentItem(0);
        BooleanSupplier pulled = () -> !backend.stub().requests("/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote").isEmpty()
                && !BondBrokerDataManager.getInstance().getOptimalBonds().isEmpty();
        assertTrue(waitUntil(pulled) || waitUntil(pulled));
        pages.setCurrentItem(1);
        return listOf(broker, "国际");
    }

    /**
     * 筛选: the filter's tab of a far section (上市地点) scrolls that section's choices into the filter's
     * window, where a choice is picked; OK, in the window too, applies the filter, which the header's 筛选 shows
     * in its highlight.
     */
    @Test
    public void filterAppliesAChoiceOfAFarSection() {
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> brokerOf(market) != null && brokerOf(market).getView().findViewById(R.id.bond_filter_tv).isShown()));
        TextView filterTab = brokerOf(market).getView().findViewById(R.id.bond_filter_tv);
        int plain = filterTab.getCurrentTextColor();
        tap(filterTab);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        RecyclerView tabs = filter.findViewById(R.id.filterRecycleView);
        // the user scrolls the column of tabs down to 上市地点 and taps it
        assertTrue(waitUntil(() -> {
            tabs.scrollToPosition(27);
            return tabs.findViewHolderForAdapterPosition(27) != null && tabs.findViewHolderForAdapterPosition(27).itemView.isShown();
        }));
        assertEquals("上市地点", ((TextView) tabs.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.text)).getText().toString());
        tap(tabs.findViewHolderForAdapterPosition(27).itemView);
        View cell = cell(filter.findViewById(R.id.cvGoPublicLocationItem), "上交所");
        View scroll = filter.findViewById(R.id.scrollView);
        int screen = market.getView().getRootView().getHeight();
        assertTrue("上交所 out of the filter's window", waitUntil(() -> cell.isShown() && cell.getHeight() > 0
                && onScreen(cell) >= onScreen(scroll) && onScreen(cell) + cell.getHeight() <= onScreen(scroll) + scroll.getHeight()
                && onScreen(scroll) + scroll.getHeight() <= screen));
        View ok = filter.findViewById(R.id.btn_ok);
        assertTrue("OK at " + onScreen(ok) + "+" + ok.getHeight() + " of " + screen, ok.isShown() && onScreen(ok) + ok.getHeight() <= screen);

        tap(cell);
        tap(ok);
        assertTrue(waitUntil(() -> !popup.isShowing()));
        assertTrue(waitUntil(() -> filterTab.getCurrentTextColor() != plain));
        assertNotEquals(plain, filterTab.getCurrentTextColor());
    }

    /**
     * 筛选: under the tab 主体 the user picks the rating AAA+, which shows checked; OK applies the filter, which
     * the header's 筛选 shows in its highlight. The tap on a 主体 choice toggled a list that is never set, and threw.
     */
    @Test
    public void filterAppliesASubjectRating() {
        Fragment market = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> brokerOf(market) != null && brokerOf(market).getView().findViewById(R.id.bond_filter_tv).isShown()));
        TextView filterTab = brokerOf(market).getView().findViewById(R.id.bond_filter_tv);
        int plain = filterTab.getCurrentTextColor();
        tap(filterTab);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        RecyclerView tabs = filter.findViewById(R.id.filterRecycleView);
        assertTrue(waitUntil(() -> {
            tabs.scrollToPosition(11);
            return tabs.findViewHolderForAdapterPosition(11) != null && tabs.findViewHolderForAdapterPosition(11).itemView.isShown();
        }));
        assertEquals("主体", ((TextView) tabs.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.text)).getText().toString());
        tap(tabs.findViewHolderForAdapterPosition(11).itemView);
        View scroll = filter.findViewById(R.id.scrollView);
        assertTrue("AAA+ out of the filter's window", waitUntil(() -> {
            View cell = cell(filter.findViewById(R.id.cvSubjectItem), "AAA+");
            return cell.isShown() && cell.getHeight() > 0
                    && onScreen(cell) >= onScreen(scroll) && onScreen(cell) + cell.getHeight() <= onScreen(scroll) + scroll.getHeight();
        }));

        tap(cell(filter.findViewById(R.id.cvSubjectItem), "AAA+"));
        assertTrue(waitUntil(() -> cell(filter.findViewById(R.id.cvSubjectItem), "AAA+").findViewById(R.id.tv_name).isSelected()));
        tap(filter.findViewById(R.id.btn_ok));
        assertTrue(waitUntil(() -> !popup.isShowing()));
        assertTrue(waitUntil(() -> filterTab.getCurrentTextColor() != plain));
    }

    /** How far down the screen the view lies (a popup's window starts below its anchor). */
    public static int onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The choice of a filter's check list that bears this word. */
    public static View cell(View checkList, String word) {
        RecyclerView cells = checkList.findViewById(R.id.rv_list);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (word.equals(((TextView) cells.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return cells.getChildAt(i);
            }
        }
        throw new AssertionError("no choice " + word);
    }

    private static BondBrokerFragment brokerOf(Fragment market) {
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (f instanceof BondBrokerFragment && f.getView() != null) return (BondBrokerFragment) f;
        }
        return null;
    }

    private static RecyclerView listOf(BondBrokerFragment broker, String category) {
        for (Fragment f : broker.getChildFragmentManager().getFragments()) {
            if (f instanceof BondBrokerQuoteSourceFragment && category.equals(((BondBrokerQuoteSourceFragment) f).getCategory())) {
                Fragment list = ((BondBrokerQuoteSourceFragment) f).getFragment(true);
                return list != null && list.getView() != null ? list.getView().findViewById(R.id.recyclerView) : null;
            }
        }
        return null;
    }

    private static List<String> rowNames(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.bond_short_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
